/*
 * Carries the token, latitude, longitude and language as a four-property ksoap2 object sent as
 * userCredentials with each request; LoginActivity fills token after signing in.
 */
package com.EvbeVex.ODatingServices;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/** The signed-in user's token, position and language, sent with every call. */
public class UserCredentials implements KvmSerializable {

	public String token;
	public double lat;
	public double longt;
	public String language;

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return token;
		case 1:
			return lat;
		case 2:
			return longt;
		}
		// Index 3, and any index above it, gives language.
		return language;
	}

	@Override
	public int getPropertyCount() {
		return 4;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		// Indexes 1 and 2 are typed Double; an index outside 0 to 3 throws when the name is looked
		// up.
		info.type = index == 1 || index == 2 ? Double.class : PropertyInfo.STRING_CLASS;
		info.name = new String[] { "Token", "Lat", "Longt", "Language" }[index];
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
	}
}
