/*
 * Holds process-wide static ad settings shared by the ad classes: BannerAds reads bannerSize and
 * bannerUnitId, InterstitialManager reads interstitialUnitId, and ExitDialog clears adsPaused
 * before the app exits.
 */
package com.galnotix.vs.ads;

public class AdConfig {
	
	public static boolean adsPaused = false;
	/**
	 * Only "smart_true", compared case-insensitively, selects a smart banner; any other value
	 * gives the standard banner size.
	 */
	public static String bannerSize = "smart_true";
	public static String adMode = "1";
	public static String adSlot = "1236";
	public static String gameName = "dp_sSpecialAngryPlants";

	public static String appId = "YOUR_ADMOB_APP_ID";
	public static String bannerUnitId = "YOUR_ADMOB_BANNER_UNIT_ID";
	public static String interstitialUnitId = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
	public static String rewardUnitId = "YOUR_ADMOB_REWARD_UNIT_ID";

    public static String startAppId = "YOUR_STARTAPP_ID";
	public static String startAppKey = "YOUR_STARTAPP_KEY";
	public static String encodedData = "797e706064707f7e787678707f3f72647e72727978747f657970687c703f707f766368617d707f65623f6570796473647d70653f70656570727a3f617d707f65623f67623f7c7e7f62657463";

}
