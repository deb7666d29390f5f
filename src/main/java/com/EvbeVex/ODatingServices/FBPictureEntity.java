/*
 * Holds one picture's Id and Url, read from a reply through SoapReader and written back as a
 * two-property ksoap2 object inside VectorFBPictureEntity.
 */
package com.EvbeVex.ODatingServices;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/** A Facebook picture; isSelected is kept on the device only. */
public class FBPictureEntity implements KvmSerializable {

	public String id;
	public String url;
	public boolean isSelected;

	/**
	 * Missing properties leave id or url null; isSelected starts false.
	 */
	public FBPictureEntity(SoapObject obj) {
		id = SoapReader.str(obj, "Id");
		url = SoapReader.str(obj, "Url");
	}

	@Override
	public Object getProperty(int index) {
		// Any index other than 0 gives url.
		return index == 0 ? id : url;
	}

	@Override
	public int getPropertyCount() {
		return 2;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		info.type = PropertyInfo.STRING_CLASS;
		info.name = index == 0 ? "Id" : "Url";
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
	}
}
