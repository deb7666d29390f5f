// Plain stand-in for Google Cloud Messaging's GCMBaseIntentService (com.google.android.gcm): hands each
// received message intent to onMessage.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	public GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null && "com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction()))
			onMessage(getApplicationContext(), intent);
	}

	protected abstract void onMessage(Context context, Intent intent);
}
