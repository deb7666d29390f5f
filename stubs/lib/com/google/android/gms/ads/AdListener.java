// Plain stand-in for AdMob's AdListener (com.google.android.gms.ads).
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
