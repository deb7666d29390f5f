/*
 * Converts a record of eight fields (id, phone number, title, description, gender, region, picture
 * URL and price) between ksoap2 SOAP objects and Java fields through the KvmSerializable contract.
 * The SoapObject constructor reads each named property from an incoming message into the public
 * fields. getPropertyCount, getProperty and getPropertyInfo describe the same eight fields by
 * index so ksoap2 can write them out. Index order is the shared contract: position n in
 * getProperty must carry the value whose name and type getPropertyInfo gives at n.
 */
package com.EvbeVex.ODatingServices;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PhoneEntity implements KvmSerializable {

	// /////////////////////////
	// Properties
	// /////////////////////////
	public int id;
	public String phoneNumber;
	public String title;
	public String description;
	public WS_Enums.EnumProfileGender gender;
	public String region;
	public String picUrl;
	public String price;

	// C'tor
	public PhoneEntity() {

	}

	/**
	 * Copies each property present in obj into the matching field. A property that is missing,
	 * null or of another type leaves its field at the default (0 or null). A null obj gives the
	 * same empty entity as the no-arg constructor.
	 */
	public PhoneEntity(SoapObject obj) {
		this();
		if (obj != null) {
			Object property;

			if (obj.hasProperty("Id")) {
				property = obj.getProperty("Id");
				// The exact-class test means a subclass of SoapPrimitive skips this branch. The
				// text must be a plain decimal int, e.g. "42" gives 42; other text makes
				// Integer.parseInt throw NumberFormatException out of the constructor.
				if (property != null
						&& property.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j = (SoapPrimitive) property;
					id = Integer.parseInt(j.toString());
				} else if (property != null && property instanceof Number) {
					id = (int) property;
				}
			}

			// PhoneNumber
			if (obj.hasProperty("PhoneNumber")) {
				property = obj.getProperty("PhoneNumber");
				if (property != null
						&& property.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j = (SoapPrimitive) property;
					phoneNumber = j.toString();
				} else if (property != null && property instanceof String) {
					phoneNumber = (String) property;
				}
			}

			// Title
			if (obj.hasProperty("Title")) {
				property = obj.getProperty("Title");
				if (property != null
						&& property.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j = (SoapPrimitive) property;
					title = j.toString();
				} else if (property != null && property instanceof String) {
					title = (String) property;
				}
			}

			// Description
			if (obj.hasProperty("Description")) {
				property = obj.getProperty("Description");
				if (property != null
						&& property.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j = (SoapPrimitive) property;
					description = j.toString();
				} else if (property != null && property instanceof String) {
					description = (String) property;
				}
			}

			// Gender
			if (obj.hasProperty("Gender")) {
				property = obj.getProperty("Gender");
				// Gender has no native-object branch, so only SoapPrimitive text is read. Text
				// other than exactly Default, Man or Woman makes fromString return null, e.g.
				// "man" leaves gender null.
				if (property != null
						&& property.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j = (SoapPrimitive) property;
					this.gender = WS_Enums.EnumProfileGender.fromString(j
							.toString());
				}
			}

			// region
			if (obj.hasProperty("Region")) {
				property = obj.getProperty("Region");
				if (property != null
						&& property.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j = (SoapPrimitive) property;
					region = j.toString();
				} else if (property != null && property instanceof String) {
					region = (String) property;
				}
			}

			// PicUrl
			if (obj.hasProperty("PicUrl")) {
				property = obj.getProperty("PicUrl");
				if (property != null
						&& property.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j = (SoapPrimitive) property;
					this.picUrl = j.toString();
				} else if (property != null && property instanceof String) {
					picUrl = (String) property;
				}
			}

			// Price
			if (obj.hasProperty("Price")) {
				// Price stays as text, so no numeric parsing or formatting happens here.
				property = obj.getProperty("Price");
				if (property != null
						&& property.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j = (SoapPrimitive) property;
					price = j.toString();
				} else if (property != null && property instanceof String) {
					price = (String) property;
				}
			}
		}
	}

	@Override
	public Object getProperty(int arg0) {
		// Returns the field at the same index getPropertyInfo names, and null for indices outside
		// 0 to 7. Index 4 calls toString on gender, so gender must be set before this entity is
		// serialized.
		switch (arg0) {
		case 0:
			return this.id;
		case 1:
			return this.phoneNumber;
		case 2:
			return this.title;
		case 3:
			return this.description;
		case 4:
			return this.gender.toString();
		case 5:
			return this.region;
		case 6:
			return this.picUrl;
		case 7:
			return this.price;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of cases handled in getProperty and getPropertyInfo, because
		// ksoap2 walks indices 0 to count minus 1.
		return 8;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "Id";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PhoneNumber";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Title";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Description";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Gender";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Region";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "PicUrl";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Price";
			break;
		}
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
	}
}
