/*
 * Reads IsSuccess and, when Data is a nested object, its pictures; a missing or non-object Data
 * leaves data null.
 */
package com.EvbeVex.ODatingServices;

import org.ksoap2.serialization.SoapObject;

public class ODResponseOfListOfFBPictureEntity {

	public boolean isSuccess;
	public VectorFBPictureEntity data;

	public ODResponseOfListOfFBPictureEntity(SoapObject obj) {
		isSuccess = SoapReader.bool(obj, "IsSuccess");
		if (SoapReader.obj(obj, "Data") != null)
			data = new VectorFBPictureEntity(SoapReader.obj(obj, "Data"));
	}
}
