/*
 * Reads pictures from a reply's children, in order, and writes itself back as a ksoap2 list whose
 * elements are the pictures themselves.
 */
package com.EvbeVex.ODatingServices;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/** Sent as one FBPictureEntity element for each picture. */
public class VectorFBPictureEntity extends Vector<FBPictureEntity> implements KvmSerializable {

	/**
	 * Starts empty, for lists built on the device.
	 */
	public VectorFBPictureEntity() {
	}

	public VectorFBPictureEntity(SoapObject obj) {
		for (int i = 0; i < obj.getPropertyCount(); i++)
			add(new FBPictureEntity((SoapObject) obj.getProperty(i)));
	}

	@Override
	public Object getProperty(int index) {
		// An index outside 0 to size minus 1 throws ArrayIndexOutOfBoundsException.
		return get(index);
	}

	@Override
	public int getPropertyCount() {
		return size();
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		info.type = FBPictureEntity.class;
		info.name = "FBPictureEntity";
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
	}
}
