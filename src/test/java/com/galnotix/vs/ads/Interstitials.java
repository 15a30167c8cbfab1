/*
 * Reads an InterstitialManager's interstitial field from inside its package, so tests in other
 * packages can drive the AdMob ad in the network's place.
 */
package com.galnotix.vs.ads;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Lets tests outside this package play the network's part for a manager's AdMob interstitial.
 */
public final class Interstitials {
    private Interstitials() {
    }

    /** The manager's AdMob ad; null when its network is not AdMob. */
    public static InterstitialAd adMob(InterstitialManager manager) {
        return manager.interstitial;
    }
}
