/*
 * Holds the signed-in user read from a Login reply, and writes the same fields, plus position and
 * new pictures, as a nine-property ksoap2 object for UpdateProfile. getProperty and
 * getPropertyInfo must keep one index order.
 */
package com.EvbeVex.ODatingServices;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/** The signed-in user as Login answers it; UpdateProfile sends it back. */
public class MyUserEntity implements KvmSerializable {

	public int userId;
	public String firstName;
	public WS_Enums.EnumProfileGender myGender;
	public String photoGuid;
	public String facebookId;
	public String token;
	public double lat;
	public double longt;
	public VectorFBPictureEntity profilePicsUpdate;

	/**
	 * Only six fields are read here; lat, longt and profilePicsUpdate stay 0, 0 and null until the
	 * app sets them.
	 */
	public MyUserEntity(SoapObject obj) {
		userId = SoapReader.integer(obj, "UserId");
		firstName = SoapReader.str(obj, "FirstName");
		myGender = SoapReader.gender(obj, "MyGender");
		photoGuid = SoapReader.str(obj, "PhotoGuid");
		facebookId = SoapReader.str(obj, "FacebookId");
		token = SoapReader.str(obj, "Token");
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return userId;
		case 1:
			return firstName;
		case 2:
			return myGender;
		case 3:
			return photoGuid;
		case 4:
			return facebookId;
		case 5:
			return token;
		case 6:
			return lat;
		case 7:
			return longt;
		}
		// Index 8, and any index outside 0 to 7, gives profilePicsUpdate.
		return profilePicsUpdate;
	}

	@Override
	public int getPropertyCount() {
		return 9;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		// An index outside 0 to 8 throws ArrayIndexOutOfBoundsException, since both arrays hold
		// nine entries.
		info.type = new Object[] { PropertyInfo.INTEGER_CLASS, PropertyInfo.STRING_CLASS, PropertyInfo.STRING_CLASS,
				PropertyInfo.STRING_CLASS, PropertyInfo.STRING_CLASS, PropertyInfo.STRING_CLASS, Double.class,
				Double.class, PropertyInfo.VECTOR_CLASS }[index];
		info.name = new String[] { "UserId", "FirstName", "MyGender", "PhotoGuid", "FacebookId", "Token", "Lat",
				"Longt", "ProfilePicsUpdate" }[index];
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
	}
}
