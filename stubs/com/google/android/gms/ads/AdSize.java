/*
 * Stand-in for the AdMob SDK's AdSize: the banner sizes BannerAds chooses between.
 */
package com.google.android.gms.ads;

public final class AdSize {
	/**
	 * No size is held, unlike the SDK's AdSize, which answers getWidth and getHeight.
	 */
	public static final AdSize BANNER = new AdSize();
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
