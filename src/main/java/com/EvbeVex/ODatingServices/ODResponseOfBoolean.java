/*
 * Reads IsSuccess and, when a Data property is present, its boolean; otherwise data stays null.
 */
package com.EvbeVex.ODatingServices;

import org.ksoap2.serialization.SoapObject;

public class ODResponseOfBoolean {

	public boolean isSuccess;
	public Boolean data;

	public ODResponseOfBoolean(SoapObject obj) {
		isSuccess = SoapReader.bool(obj, "IsSuccess");
		if (SoapReader.get(obj, "Data") != null)
			data = SoapReader.bool(obj, "Data");
	}
}
