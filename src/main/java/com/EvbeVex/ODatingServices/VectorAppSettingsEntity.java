/*
 * Builds one AppSettingsEntity for each child of the Data element, in reply order; every child
 * must be a nested object.
 */
package com.EvbeVex.ODatingServices;

import java.util.Vector;

import org.ksoap2.serialization.SoapObject;

public class VectorAppSettingsEntity extends Vector<AppSettingsEntity> {

	public VectorAppSettingsEntity(SoapObject obj) {
		for (int i = 0; i < obj.getPropertyCount(); i++)
			add(new AppSettingsEntity((SoapObject) obj.getProperty(i)));
	}
}
