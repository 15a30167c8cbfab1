/*
 * Stand-in for the AdMob SDK's MobileAds: the SDK's start and its rewarded video. Nothing is
 * started or fetched.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.Map;
import java.util.WeakHashMap;

public class MobileAds {
	private static final Map<Context, RewardedVideoAd> rewardedAds = new WeakHashMap<Context, RewardedVideoAd>();

	/** Starts nothing: no ad service is reached. */
	public static void initialize(Context context, String appId) {
	}

	/** One ad per context, so a test reaches the launcher's ad by asking with the launcher. */
	public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		RewardedVideoAd ad = rewardedAds.get(context);
		if (ad == null) {
			ad = new RewardedVideoAd();
			rewardedAds.put(context, ad);
		}
		return ad;
	}
}
