/*
 * Stand-in for the AdMob SDK's RewardedVideoAd: a video that grants a reward when watched. No ad
 * is fetched; see StandInAd for how a test plays the network's part.
 */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInAd;

public class RewardedVideoAd extends StandInAd {
	private RewardedVideoAdListener listener;

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	/** The unit id is kept nowhere: no ad is fetched. */
	public void loadAd(String adUnitId, AdRequest request) {
		request(request);
	}

	@Override
	protected void tellLoaded() {
		if (listener != null)
			listener.onRewardedVideoAdLoaded();
	}
}
