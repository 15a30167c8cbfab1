/*
 * Stand-in for the ad settings library's GameConfig. Nothing is fetched: the getters answer from
 * the public fields below, which hold the defaults (AdMob, code 2, for the banner and both
 * interstitials) until a test sets them.
 */
package com.ppwdplib.atools;

import android.content.Context;

public class GameConfig {
	public static String bannerSlot;
	public static int bannerNetwork;
	public static String interstitialNetwork;
	public static String secondaryInterstitialNetwork;
	public static int primaryAdSource;
	public static int secondaryAdSource;
	public static int exitMode;
	public static String exitMessage;
	public static String storeUrl;

	static {
		reset();
	}

	/** Puts every field back to its default; null means not configured. */
	public static void reset() {
		bannerSlot = null;
		bannerNetwork = 2;
		interstitialNetwork = "2";
		secondaryInterstitialNetwork = "2";
		primaryAdSource = 2;
		secondaryAdSource = 2;
		exitMode = 0;
		exitMessage = null;
		storeUrl = null;
	}

	/**
	 * Fetches nothing and leaves the fields alone, so settings a test made before the launcher
	 * starts stay in force.
	 */
	public static void init(Context context, String slot, String gameName, String store, String kind) {
	}

	public static String getBannerSlot() {
		return bannerSlot;
	}

	public static int getBannerNetwork() {
		return bannerNetwork;
	}

	public static String getInterstitialNetwork() {
		return interstitialNetwork;
	}

	public static String getSecondaryInterstitialNetwork() {
		return secondaryInterstitialNetwork;
	}

	public static int getPrimaryAdSource() {
		return primaryAdSource;
	}

	public static int getSecondaryAdSource() {
		return secondaryAdSource;
	}

	public static int getExitMode() {
		return exitMode;
	}

	public static String getExitMessage() {
		return exitMessage;
	}

	public static String getStoreUrl() {
		return storeUrl;
	}
}
