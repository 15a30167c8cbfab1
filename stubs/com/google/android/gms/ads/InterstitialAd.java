/*
 * Stand-in for the AdMob SDK's InterstitialAd: a full-screen ad loaded ahead and shown on demand.
 * No ad is fetched; see StandInAd for how a test plays the network's part.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd extends StandInAd {
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	/** Kept nowhere: no ad is fetched. */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		request(request);
	}

	@Override
	protected void tellLoaded() {
		if (listener != null)
			listener.onAdLoaded();
	}
}
