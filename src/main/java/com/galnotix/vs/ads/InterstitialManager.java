/*
 * Loads and shows one full-screen interstitial from the network named in GameConfig, using the
 * primary or the secondary setting as chosen by the constructor flag. The parsed number in adMode
 * drives loading in the constructor and later drives showAd and isAdReady. Mode 2 uses an AdMob
 * InterstitialAd, 9 a StartApp ad, and 10 nothing. AdMob ads are reloaded when closed and StartApp
 * ads right after showing, so each manager keeps one ad pending.
 */
package com.galnotix.vs.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ppwdplib.atools.GameConfig;
import com.startapp.android.publish.g_2;

public class InterstitialManager {
	InterstitialAd interstitial;
	Activity activity;
	g_2 startAppAd;
	private boolean startAppLoaded;
	int adMode;
	public final int modeOne = 1;
	public final int modeTwo = 2;
	public final int modeThree = 3;

	public final int modeFour = 4;
	public final int modeFive = 5;
	public final int modeSix = 6;

	public final int modeSeven = 7;
	public final int modeEight = 8;
	public final int modeNine = 9;
	public final int modeTen = 10;

	boolean secondaryAds = false;

	public InterstitialManager(Activity activity, boolean secondaryAds) {
		this.activity = activity;
		this.secondaryAds = secondaryAds;
		startAppAd = new g_2(activity);
		startAppLoaded = false;

		String config = "";
		if (!secondaryAds)
			config = GameConfig.getInterstitialNetwork();
		else
			config = GameConfig.getSecondaryInterstitialNetwork();

		try {
			// A non-numeric setting becomes -1, which like any unlisted value loads nothing, so
			// showAd and isAdReady find no interstitial.
			adMode = Integer.parseInt(config);
		} catch (NumberFormatException e) {
			adMode = -1;
		}
		switch (adMode) {
			case 2 :
				loadAdMobInterstitial();
				break;

			case 9:
				loadStartAppAd();
				break;
			case 10:
				setupNone();
				break;
		}
	}

	public AdListener listener = new AdListener() {

		public void onAdFailedToLoad(int errorCode) {
			logMessage("Load bi loi errorCode : " + errorCode);
		}

		public void onAdLoaded() {
			logMessage("Load thanh cong !!!!!!!!1");
			if (interstitial != null) {
			}
		}

		// Requesting the next ad as soon as one is closed lets isAdReady turn true again once it
		// loads, ready for the following showAd call.
		public void onAdClosed() {
			reloadInterstitial();
		}
	};

	private void reloadInterstitial() {
		if (interstitial != null) {
			AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
			interstitial.loadAd(adRequest);
		}
	}
	private void setupNone() {
		
	}

	private void loadAdMobInterstitial() {
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(AdConfig.interstitialUnitId.trim());
		interstitial.setAdListener(listener);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
		interstitial.loadAd(adRequest);
	}

	private void loadStartAppAd() {
		startAppLoaded = false;
		startAppAd = new g_2(activity);
		startAppAd.a(new com.startapp.android.publish.c_2() {
			@Override
			public void a(com.startapp.android.publish.a_2 startAppAd) {
				startAppLoaded = true;
			}

			@Override
			public void b(com.startapp.android.publish.a_2 startAppAd) {}
		});
	}

	public void showAd() {

		switch (adMode) {
		case 2 :
			// Showing is skipped while the ad is still loading or has failed; nothing is queued
			// for later.
			if (interstitial != null && interstitial.isLoaded()) {
				interstitial.show();
			}
			break;

		case 9:
			showStartAppAd();
			break;
		case 10:
			break;
		default :
			if (interstitial != null && interstitial.isLoaded()) {
				interstitial.show();
			}
			break;
		}
	}

	public void logMessage(String str) {
		System.out.println(str);
	}

	public boolean isAdReady() {
		boolean ready = false;
		switch (adMode) {
		case 2 :
			// No null check is needed here because mode 2 always creates interstitial in the
			// constructor.
			ready = interstitial.isLoaded();
			break;
		case 9:
			// Becomes true only from the StartApp callback a, and false again each time
			// loadStartAppAd restarts.
			ready = startAppLoaded;
			break;
		default :
			ready = (interstitial == null) ? false : interstitial.isLoaded();
			break;
		}
		return ready;
	}

	public void showStartAppAd() {
		if (startAppAd != null) {
			g_2.b(activity);
			// A fresh ad object and callback are created after each show, resetting startAppLoaded
			// until the next load completes.
			loadStartAppAd();
		}
	}
}
