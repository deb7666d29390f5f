package com.obdatix.android.Objects;

/**
 * App-wide constants and flags.
 */
public class Consts {

	// set by OneDateApplication from R.bool.isDebugMode
	public static boolean IS_DEV_AREA = false;

	// base of the pictures on the picture host
	public static final String PICS_URL = "http://localhost:8737/pics/";
}
