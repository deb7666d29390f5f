/*
 * Reads IsSuccess and the users in Data; data stays null when Data is absent or not an object.
 */
package com.EvbeVex.ODatingServices;

import org.ksoap2.serialization.SoapObject;

public class ODResponseOfListOfUserEntity {

	public boolean isSuccess;
	public VectorUserEntity data;

	public ODResponseOfListOfUserEntity(SoapObject obj) {
		isSuccess = SoapReader.bool(obj, "IsSuccess");
		if (SoapReader.obj(obj, "Data") != null)
			data = new VectorUserEntity(SoapReader.obj(obj, "Data"));
	}
}
