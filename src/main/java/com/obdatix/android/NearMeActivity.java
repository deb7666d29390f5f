package com.obdatix.android;

/**
 * The users near me: the pictures wall of type "near".
 */
public class NearMeActivity extends PicturesWallActivity {

	public NearMeActivity() {
		type = "near";
	}
}
