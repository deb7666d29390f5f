// Stands in for the ksoap2 library: the text of a leaf element of a reply.
package org.ksoap2.serialization;

public class SoapPrimitive {

	private String value;

	public SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
