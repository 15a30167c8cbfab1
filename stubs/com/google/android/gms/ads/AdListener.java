/*
 * Stand-in for the AdMob SDK's AdListener: the interstitial's events, which a listener overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
