// Plain stand-in for Google Analytics' Tracker (com.google.analytics.tracking.android): logs only.
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

	public void sendEvent(String category, String action, String label, Long value) {
		Log.d("Tracker", "event " + category + "/" + action + "/" + label + "/" + value);
	}

	public void sendView(String appScreen) {
		Log.d("Tracker", "view " + appScreen);
	}
}
