/*
 * Reads another user from a reply through SoapReader: absent text fields stay null, numbers 0,
 * flags false, and an unrecognised gender null.
 */
package com.EvbeVex.ODatingServices;

import org.ksoap2.serialization.SoapObject;

/** Another user as the caller sees them; distance is in km from the caller. */
public class UserEntity {

	public int userId;
	public String firstName;
	public int age;
	public WS_Enums.EnumProfileGender gender;
	public String photoGuid;
	public double distance;
	public String likedMeDate;
	public String watchedMeDate;
	public boolean isFav;
	public boolean isMsg;
	public VectorFBPictureEntity pictures;

	public UserEntity(SoapObject obj) {
		userId = SoapReader.integer(obj, "UserId");
		firstName = SoapReader.str(obj, "FirstName");
		age = SoapReader.integer(obj, "Age");
		gender = SoapReader.gender(obj, "Gender");
		photoGuid = SoapReader.str(obj, "PhotoGuid");
		// A Distance text that is not a number throws NumberFormatException, which ODatingServices
		// turns into a null result.
		distance = SoapReader.dbl(obj, "Distance");
		likedMeDate = SoapReader.str(obj, "LikedMeDate");
		watchedMeDate = SoapReader.str(obj, "WatchedMeDate");
		isFav = SoapReader.bool(obj, "IsFav");
		isMsg = SoapReader.bool(obj, "IsMsg");
		// Pictures stays null when that property is absent or not an object.
		if (SoapReader.obj(obj, "Pictures") != null)
			pictures = new VectorFBPictureEntity(SoapReader.obj(obj, "Pictures"));
	}
}
