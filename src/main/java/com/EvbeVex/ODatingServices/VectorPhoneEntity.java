/*
 * Builds one PhoneEntity for each child of Data, in reply order; a non-object child throws
 * ClassCastException.
 */
package com.EvbeVex.ODatingServices;

import java.util.Vector;

import org.ksoap2.serialization.SoapObject;

public class VectorPhoneEntity extends Vector<PhoneEntity> {

	public VectorPhoneEntity(SoapObject obj) {
		for (int i = 0; i < obj.getPropertyCount(); i++)
			add(new PhoneEntity((SoapObject) obj.getProperty(i)));
	}
}
