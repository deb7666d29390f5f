package com.obdatix.android;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;

/**
 * Hands each push to MainTabActivity's receiver as the DISPLAY_MESSAGE broadcast, with the push's
 * "message" extra (a PushMessage as JSON).
 */
public class GCMIntentService extends GCMBaseIntentService {

	@Override
	protected void onMessage(Context context, Intent intent) {
		Intent display = new Intent("com.obdatix.android.DISPLAY_MESSAGE");
		display.putExtra("message", intent.getStringExtra("message"));
		context.sendBroadcast(display);
	}
}
