package com.obdatix.android.Objects;

/**
 * The signed-in user as the app keeps it in the "UserData" preference.
 */
public class MUser {
	// "male" or "female"
	public String mGender;
	public String currentAddress;
}
