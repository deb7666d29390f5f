/*
 * Reads IsSuccess and one user from Data for GetUserProfile; data stays null without Data.
 */
package com.EvbeVex.ODatingServices;

import org.ksoap2.serialization.SoapObject;

public class ODResponseOfUserEntity {

	public boolean isSuccess;
	public UserEntity data;

	public ODResponseOfUserEntity(SoapObject obj) {
		isSuccess = SoapReader.bool(obj, "IsSuccess");
		if (SoapReader.obj(obj, "Data") != null)
			data = new UserEntity(SoapReader.obj(obj, "Data"));
	}
}
