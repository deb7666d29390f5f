// Plain stand-in for Google Cloud Messaging's GCMRegistrar (com.google.android.gcm): register() keeps a
// locally generated registration id in SharedPreferences.
package com.google.android.gcm;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;

public class GCMRegistrar {

	private static final String PREFS = "com.google.android.gcm", KEY = "regId";

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString(KEY, "");
	}

	/**
	 * Stores a random id at once; the library gets one from Google asynchronously.
	 */
	public static void register(Context context, String... senderIds) {
		prefs(context).edit().putString(KEY, UUID.randomUUID().toString()).commit();
	}

	public static void onDestroy(Context context) {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
