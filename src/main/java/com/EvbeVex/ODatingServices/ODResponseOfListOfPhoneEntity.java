/*
 * Reads IsSuccess and the phone list from Data; data stays null when Data is absent or not an
 * object.
 */
package com.EvbeVex.ODatingServices;

import org.ksoap2.serialization.SoapObject;

public class ODResponseOfListOfPhoneEntity {

	public boolean isSuccess;
	public VectorPhoneEntity data;

	public ODResponseOfListOfPhoneEntity(SoapObject obj) {
		isSuccess = SoapReader.bool(obj, "IsSuccess");
		if (SoapReader.obj(obj, "Data") != null)
			data = new VectorPhoneEntity(SoapReader.obj(obj, "Data"));
	}
}
