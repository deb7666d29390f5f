package com.EvbeVex.ODatingServices;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Reads properties the way PhoneEntity does: a property is read only when it is present and is
 * either a SoapPrimitive or already of the field's type; anything else gives the default.
 */
class SoapReader {

	static Object get(SoapObject obj, String name) {
		return obj != null && obj.hasProperty(name) ? obj.getProperty(name) : null;
	}

	static String str(SoapObject obj, String name) {
		Object p = get(obj, name);
		return p instanceof SoapPrimitive || p instanceof String ? p.toString() : null;
	}

	static int integer(SoapObject obj, String name) {
		Object p = get(obj, name);
		return p instanceof SoapPrimitive ? Integer.parseInt(p.toString()) : p instanceof Integer ? (Integer) p : 0;
	}

	static double dbl(SoapObject obj, String name) {
		Object p = get(obj, name);
		return p instanceof SoapPrimitive ? Double.parseDouble(p.toString()) : p instanceof Double ? (Double) p : 0;
	}

	static boolean bool(SoapObject obj, String name) {
		Object p = get(obj, name);
		return p instanceof SoapPrimitive ? Boolean.parseBoolean(p.toString()) : p instanceof Boolean && (Boolean) p;
	}

	/** Gender travels as the constant name; unrecognised text gives null. */
	static WS_Enums.EnumProfileGender gender(SoapObject obj, String name) {
		Object p = get(obj, name);
		return p instanceof SoapPrimitive ? WS_Enums.EnumProfileGender.fromString(p.toString()) : null;
	}

	/** A nested entity or list, or null when absent. */
	static SoapObject obj(SoapObject obj, String name) {
		Object p = get(obj, name);
		return p instanceof SoapObject ? (SoapObject) p : null;
	}
}
