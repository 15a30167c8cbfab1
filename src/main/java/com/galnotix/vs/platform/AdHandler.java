/*
 * Every method returns nothing, so the game cannot tell whether the launcher acted on a call.
 */
package com.galnotix.vs.platform;

/**
 * What the game asks of its launcher: interstitial and exit dialog, the loading flag, the banner.
 */
public interface AdHandler {
    void showInterstitialAd(boolean exitDialog);

    void setLoading(boolean loading);

    void setBannerVisible(boolean visible);
}
