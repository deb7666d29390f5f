/*
 * Checks, with no network, how PhoneEntity reads its fields from a SOAP object, and how each enum
 * nested in WS_Enums turns a name back into its constant.
 */
package com.EvbeVex.ODatingServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Method;

import org.junit.Test;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/** The reading rules that every reply rests on. */
public class ClientRulesTest {

	@Test
	public void phoneEntityReadsPrimitivesAndTypedValuesAndSkipsTheRest() {
		// Price, given as an Integer, and Region, given as a nested object, are expected to stay
		// null, and so is the absent Title.
		SoapObject obj = new SoapObject("", "PhoneEntity").addProperty("Id", new SoapPrimitive("7"))
				.addProperty("PhoneNumber", "0501111111").addProperty("Gender", new SoapPrimitive("Woman"))
				.addProperty("Price", 3).addProperty("Region", new SoapObject("", "Region"));
		PhoneEntity phone = new PhoneEntity(obj);
		assertEquals(7, phone.id);
		assertEquals("0501111111", phone.phoneNumber);
		assertEquals(WS_Enums.EnumProfileGender.Woman, phone.gender);
		assertNull(phone.price);
		assertNull(phone.region);
		assertNull(phone.title);
		// Yet an Id given as a plain Integer is read: 5.
		assertEquals(5, new PhoneEntity(new SoapObject("", "PhoneEntity").addProperty("Id", 5)).id);
	}

	@Test
	public void enumsFromStringTakeExactlyTheConstantNames() throws Exception {
		for (Class<?> type : WS_Enums.class.getDeclaredClasses()) {
			Method fromString = type.getMethod("fromString", String.class);
			for (Object constant : type.getEnumConstants()) {
				String name = ((Enum<?>) constant).name();
				// fromString must match the exact name only: lower case, a trailing space and the
				// empty string all give null.
				assertEquals(constant, fromString.invoke(null, name));
				assertNull(fromString.invoke(null, name.toLowerCase()));
				assertNull(fromString.invoke(null, name + " "));
			}
			assertNull(fromString.invoke(null, ""));
		}
	}
}
