/*
 * Reads only the ContainerData list of an inbox page; containerData stays null when that property
 * is absent or not an object.
 */
package com.EvbeVex.ODatingServices;

import org.ksoap2.serialization.SoapObject;

public class PagedDataResponseOfPrivateMessageEntity {

	public VectorPrivateMessageEntity containerData;

	public PagedDataResponseOfPrivateMessageEntity(SoapObject obj) {
		if (SoapReader.obj(obj, "ContainerData") != null)
			containerData = new VectorPrivateMessageEntity(SoapReader.obj(obj, "ContainerData"));
	}
}
