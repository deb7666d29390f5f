/*
 * Reads IsSuccess and the signed-in user from Data, leaving data null when Data is missing.
 */
package com.EvbeVex.ODatingServices;

import org.ksoap2.serialization.SoapObject;

public class ODResponseOfMyUserEntity {

	public boolean isSuccess;
	public MyUserEntity data;

	public ODResponseOfMyUserEntity(SoapObject obj) {
		isSuccess = SoapReader.bool(obj, "IsSuccess");
		if (SoapReader.obj(obj, "Data") != null)
			data = new MyUserEntity(SoapReader.obj(obj, "Data"));
	}
}
