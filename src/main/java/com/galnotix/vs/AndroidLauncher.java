/*
 * Hosts the libGDX game inside an Android activity and serves it ads through the AdHandler and
 * RewardedAdHandler interfaces it implements. onCreate starts the game with this activity as both
 * handlers and sets up GameConfig. It then initializes the ad networks chosen by the BannerAds
 * mode checks and builds the banner, the interstitial managers and the rewarded video, in that
 * order. Game calls that touch an ad view or the rewarded video are posted with runOnUiThread. The
 * load and close callbacks set and clear the rewardReady flag, so the game can poll readiness
 * cheaply.
 */
package com.galnotix.vs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.galnotix.vs.ads.AdConfig;
import com.galnotix.vs.ads.BannerAds;
import com.galnotix.vs.ads.ExitDialog;
import com.galnotix.vs.ads.InterstitialManager;
import com.galnotix.vs.platform.AdHandler;
import com.galnotix.vs.platform.RewardListener;
import com.galnotix.vs.platform.RewardedAdHandler;
import com.ppwdplib.atools.DataDecoder;
import com.ppwdplib.atools.GameConfig;
import com.startapp.android.publish.h_2;

public class AndroidLauncher extends AndroidApplication implements RewardedVideoAdListener, AdHandler, RewardedAdHandler {
	/**
	 * Set to this activity in onCreate; a static reference to an Activity trips the leak lint
	 * check, hence the suppression.
	 */
	@SuppressLint("StaticFieldLeak")
	static Activity currentActivity;
    private RewardedVideoAd rewardedVideoAd;
    private RewardListener rewardListener;
    int adCounter = 0;
	BannerAds bannerAd;
	InterstitialManager primaryAd;
	/**
	 * Holds the same instance as primaryAd when GameConfig reports one source for both, so only
	 * one manager exists then.
	 */
	InterstitialManager secondaryAd;
	/**
	 * True from onRewardedVideoAdLoaded until onRewardedVideoAdClosed; isRewardedAdReady answers
	 * from it without touching the ad object.
	 */
	private boolean rewardReady;
	/**
	 * Set while the game is loading; the loading screen clears it.
	 */
	private boolean loading = true;

	/**
	 * Shows the primary interstitial only if it is already loaded; otherwise nothing happens and
	 * no load is started here.
	 */
	public void showPrimaryAd() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (primaryAd.isAdReady()) {
					primaryAd.showAd();
				}
			}
		});
	}


	/**
	 * Keeps a configured slot of 1 to 6. A number outside that range becomes 5, and a blank, null
	 * or non-numeric value leaves the default "6"; for example " 3 " gives "3", "9" gives "5" and
	 * "x" gives "6".
	 */
	public void initBannerAd(Activity actv) {
		String slot = "6";
		try {
			int slotNo = Integer.parseInt(GameConfig.getBannerSlot().trim());
			if (slotNo < 1 || slotNo > 6) {
				slotNo = 5;
			}
			slot = String.valueOf(slotNo);
		} catch (Exception e) {
		}
		bannerAd = new BannerAds(actv, slot, AdConfig.adMode);
	}

	/**
	 * Left empty without calling super, so the system back key neither finishes the activity nor
	 * gets default handling.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void showInterstitialAd(boolean exitDialog) {
		if (exitDialog) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showPrimaryAd();
					new ExitDialog(AndroidLauncher.this).show();
				}
			});
		} else {
			showPrimaryAd();
		}
	}

	@Override
	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	@Override
	public void setBannerVisible(final boolean visible) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				bannerAd.setVisible(visible);
			}
		});
	}

	@Override
	public void setRewardListener(RewardListener rewardListener) {
		this.rewardListener = rewardListener;
	}

	/**
	 * Returns the cached flag at once. When it is false, this also posts a check that starts a
	 * load if none is loaded, so polling keeps a load going, and the result reflects the moment of
	 * the call.
	 */
	@Override
	public boolean isRewardedAdReady() {
		if (rewardReady) {
			return true;
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!rewardedVideoAd.isLoaded()) {
						loadRewardedAd();
					}
				}
			});

			return false;
		}
	}


	public void initRewardedVideo() {
		rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
		rewardedVideoAd.setRewardedVideoAdListener(this);

		loadRewardedAd();

	}

	/**
	 * Each call starts a new request for AdConfig.rewardUnitId; the outcome arrives through the
	 * listener callbacks below.
	 */
	public void loadRewardedAd() {
		rewardedVideoAd.loadAd(AdConfig.rewardUnitId, new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
	}

	@Override
	public void showRewardedAd() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (rewardedVideoAd.isLoaded()) {
					rewardedVideoAd.show();
				} else {
                    loadRewardedAd();
                }
			}
		});

	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// The game receives this activity as both its AdHandler and its RewardedAdHandler.
		initialize(new VsGame(this, this), config);

		currentActivity = this;

		//setting up game config
		GameConfig.init(this, AdConfig.adSlot.trim(),
				AdConfig.gameName.trim(),
				"GooglePlay", "pu");

		// Decoding is skipped when encodedData is null, empty, or the word "empty" in any letter
		// case.
		if (AdConfig.encodedData != null && !AdConfig.encodedData.isEmpty() && !AdConfig.encodedData.equalsIgnoreCase("empty")) {
			DataDecoder.decode(this, AdConfig.encodedData);
		}

		//initialise StartApp in StartApp mode
		if (BannerAds.isStartAppMode()) {
			h_2.a(this, AdConfig.startAppId.trim(), AdConfig.startAppKey.trim(), true);
		}

		// MobileAds is initialized only in AdMob mode and with a non-empty app id; the rewarded
		// video below is created in every mode.
		if (BannerAds.isAdMobMode()) {
			if (AdConfig.appId != null && !AdConfig.appId.isEmpty())
				MobileAds.initialize(this, AdConfig.appId);
		}
		initBannerAd(this);

        primaryAd = new InterstitialManager(this, false);
        if (GameConfig.getSecondaryAdSource() == GameConfig.getPrimaryAdSource()) {
            secondaryAd = primaryAd;
        } else {
            secondaryAd = new InterstitialManager(this, true);
        }

        initRewardedVideo();
	}

	/**
	 * Destroy the banner ad, if it exists,
	 * when the app exits.
	 */
	@Override
	protected void onDestroy() {
		if (bannerAd != null) {
			bannerAd.destroyAdView();
		}
		super.onDestroy();
	}



	@Override
	public void onRewarded(RewardItem reward) {
		if (rewardListener != null)
			rewardListener.onReward(reward.getType(), reward.getAmount());
	}

	@Override
	public void onRewardedVideoAdLeftApplication() {
	}

	@Override
	public void onRewardedVideoAdClosed() {
        rewardReady = false;
        loadRewardedAd();
		if (rewardListener != null) {
			rewardListener.onRewardClosed();
		}
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {

	}

	@Override
	public void onRewardedVideoAdLoaded() {
		if (rewardListener != null)
			rewardListener.onRewardLoaded();
		rewardReady = true;
	}

	@Override
	public void onRewardedVideoAdOpened() {

	}

	@Override
	public void onRewardedVideoStarted() {

	}
}
