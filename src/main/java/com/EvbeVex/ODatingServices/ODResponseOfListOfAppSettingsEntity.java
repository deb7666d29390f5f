/*
 * Reads IsSuccess and, when Data is a nested object, the list of settings; otherwise data stays
 * null.
 */
package com.EvbeVex.ODatingServices;

import org.ksoap2.serialization.SoapObject;

public class ODResponseOfListOfAppSettingsEntity {

	public boolean isSuccess;
	public VectorAppSettingsEntity data;

	public ODResponseOfListOfAppSettingsEntity(SoapObject obj) {
		isSuccess = SoapReader.bool(obj, "IsSuccess");
		if (SoapReader.obj(obj, "Data") != null)
			data = new VectorAppSettingsEntity(SoapReader.obj(obj, "Data"));
	}
}
