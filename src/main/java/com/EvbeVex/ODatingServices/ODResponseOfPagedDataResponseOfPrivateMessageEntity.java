/*
 * Reads IsSuccess and one inbox page from Data; a missing Data leaves data null, so GetInbox
 * callers check it before reading containerData.
 */
package com.EvbeVex.ODatingServices;

import org.ksoap2.serialization.SoapObject;

public class ODResponseOfPagedDataResponseOfPrivateMessageEntity {

	public boolean isSuccess;
	public PagedDataResponseOfPrivateMessageEntity data;

	public ODResponseOfPagedDataResponseOfPrivateMessageEntity(SoapObject obj) {
		isSuccess = SoapReader.bool(obj, "IsSuccess");
		if (SoapReader.obj(obj, "Data") != null)
			data = new PagedDataResponseOfPrivateMessageEntity(SoapReader.obj(obj, "Data"));
	}
}
