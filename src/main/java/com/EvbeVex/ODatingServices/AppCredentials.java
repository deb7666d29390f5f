/*
 * Carries the app's user name and password as a two-property ksoap2 object that ODatingServices
 * adds to each request as appCredentials.
 */
package com.EvbeVex.ODatingServices;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/** The app's own credentials, sent with every call as User and Pwd. */
public class AppCredentials implements KvmSerializable {

	public String user;
	public String pwd;

	@Override
	public Object getProperty(int index) {
		// Index 0 gives user; every other index gives pwd.
		return index == 0 ? user : pwd;
	}

	@Override
	public int getPropertyCount() {
		return 2;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		info.type = PropertyInfo.STRING_CLASS;
		// Names follow the same index order as getProperty.
		info.name = index == 0 ? "User" : "Pwd";
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
	}
}
