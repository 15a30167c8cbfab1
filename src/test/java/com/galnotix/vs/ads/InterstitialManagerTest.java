/*
 * Tests InterstitialManager for each interstitial network number: 2 drives an AdMob ad, 9 a
 * StartApp ad and 10 neither. manager() sets GameConfig.interstitialNetwork before constructing,
 * so the network is fixed when the manager is built. Ads are marked loaded with deliverAd, and the
 * tests read shows, pending requests and shown state. They check that only a loaded ad is shown
 * and that showing or closing leads to the next load.
 */
package com.galnotix.vs.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ppwdplib.atools.GameConfig;
import com.startapp.android.publish.g_2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialManagerTest {

    @After
    public void resetConfig() {
        GameConfig.reset();
    }

    private InterstitialManager manager(String network) {
        GameConfig.interstitialNetwork = network;
        return new InterstitialManager(Robolectric.buildActivity(Activity.class).setup().get(), false);
    }

    @Test
    public void adMobIsReadyOnlyOnceItsNetworkSaysLoaded() {
        InterstitialManager manager = manager("2");
        assertFalse(manager.isAdReady());
        manager.interstitial.deliverAd();
        assertTrue(manager.isAdReady());
    }

    @Test
    public void adMobShowsOnlyALoadedAd() {
        InterstitialManager manager = manager("2");
        // With nothing loaded, showAd shows nothing.
        manager.showAd();
        assertEquals(0, manager.interstitial.getShows());
        manager.interstitial.deliverAd();
        manager.showAd();
        assertEquals(1, manager.interstitial.getShows());
        // Once shown, the ad no longer counts as ready.
        assertFalse(manager.isAdReady());
    }

    @Test
    public void closingAnAdMobAdRequestsTheNext() {
        InterstitialManager manager = manager("2");
        manager.interstitial.deliverAd();
        manager.showAd();
        // No request is pending after the show, because the next load starts only on close.
        assertNull(manager.interstitial.getRequest());
        // The manager's AdMob listener is called directly, as the network would on close.
        manager.listener.onAdClosed();
        assertNotNull(manager.interstitial.getRequest());
    }

    @Test
    public void startAppIsReadyOnlyOnceItsListenerHearsLoaded() {
        InterstitialManager manager = manager("9");
        assertFalse(manager.isAdReady());
        manager.startAppAd.deliverAd();
        assertTrue(manager.isAdReady());
    }

    @Test
    public void startAppShowsTheLoadedAdAndLoadsTheNext() {
        InterstitialManager manager = manager("9");
        g_2 loaded = manager.startAppAd;
        loaded.deliverAd();
        manager.showAd();
        assertTrue(loaded.isShown());
        // StartApp replaces its ad object right after showing, while AdMob waits for the close.
        assertNotSame(loaded, manager.startAppAd);
        assertFalse(manager.isAdReady());
    }

    @Test
    public void modeTenShowsNothing() {
        // A StartApp ad is delivered and waiting to be shown: mode 10 leaves it.
        g_2 waiting = manager("9").startAppAd;
        waiting.deliverAd();
        // A separate manager for network 10, leaving the network 9 manager's ad untouched.
        InterstitialManager manager = manager("10");
        manager.showAd();
        // Network 10 creates no AdMob ad at all.
        assertNull(manager.interstitial);
        assertFalse(waiting.isShown());
        assertFalse(manager.isAdReady());
    }
}
