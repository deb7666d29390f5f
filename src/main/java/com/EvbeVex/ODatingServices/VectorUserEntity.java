/*
 * Builds one UserEntity for each child of Data, in reply order; no children give an empty list.
 */
package com.EvbeVex.ODatingServices;

import java.util.Vector;

import org.ksoap2.serialization.SoapObject;

public class VectorUserEntity extends Vector<UserEntity> {

	public VectorUserEntity(SoapObject obj) {
		for (int i = 0; i < obj.getPropertyCount(); i++)
			add(new UserEntity((SoapObject) obj.getProperty(i)));
	}
}
