/*
 * One Key, Value and Extra setting from GetSettings; a missing or non-text property leaves its
 * field null.
 */
package com.EvbeVex.ODatingServices;

import org.ksoap2.serialization.SoapObject;

public class AppSettingsEntity {

	public String key;
	public String value;
	public String extra;

	public AppSettingsEntity(SoapObject obj) {
		key = SoapReader.str(obj, "Key");
		value = SoapReader.str(obj, "Value");
		extra = SoapReader.str(obj, "Extra");
	}
}
