/*
 * Builds one PrivateMessageEntity for each child of ContainerData, keeping reply order; the
 * no-argument constructor gives an empty list.
 */
package com.EvbeVex.ODatingServices;

import java.util.Vector;

import org.ksoap2.serialization.SoapObject;

public class VectorPrivateMessageEntity extends Vector<PrivateMessageEntity> {

	public VectorPrivateMessageEntity() {
	}

	public VectorPrivateMessageEntity(SoapObject obj) {
		for (int i = 0; i < obj.getPropertyCount(); i++)
			add(new PrivateMessageEntity((SoapObject) obj.getProperty(i)));
	}
}
