/*
 * Tests BannerAds directly on a plain Robolectric activity. The tests cover which banner each
 * network number yields, where each slot string places it, and how BannerAds' AdMob and StartApp
 * modes follow GameConfig. bannerFor sets the network first, builds BannerAds with the slot and
 * returns the banner view, or null when no layout was made.
 */
package com.galnotix.vs.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.ppwdplib.atools.GameConfig;
import com.startapp.android.publish.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerAdsTest {

    @After
    public void resetConfig() {
        GameConfig.reset();
    }

    private View bannerFor(int network, String slot) {
        GameConfig.bannerNetwork = network;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout layout = new BannerAds(activity, slot, "1").bannerLayout;
        // A null bannerLayout means no banner was made at all.
        return layout == null ? null : layout.getChildAt(0);
    }

    private void assertPlaced(String slot, int vertical, int horizontal) {
        // Every placement check uses network 2, an AdMob banner, so only the slot varies.
        int[] rules = ((RelativeLayout.LayoutParams) bannerFor(2, slot).getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[vertical]);
        assertEquals(RelativeLayout.TRUE, rules[horizontal]);
    }

    @Test
    public void slotsBelowFourGoToTheTopAndTheRestToTheBottom() {
        // Slots 1 to 3 run top left, centre and right, and 4 to 6 do the same along the bottom.
        // For example, slot 5 aligns bottom and centre.
        assertPlaced("3", RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT);
        assertPlaced("1", RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT);
        assertPlaced("2", RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_HORIZONTAL);
        assertPlaced("4", RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT);
        assertPlaced("5", RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL);
        assertPlaced("6", RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    @Test
    public void networksOneAndTenShowNoBanner() {
        // Networks 1 and 10 produce no bannerLayout at all.
        assertNull(bannerFor(1, "5"));
        assertNull(bannerFor(10, "5"));
    }

    @Test
    public void networkNineShowsAStartAppBanner() {
        assertTrue(bannerFor(9, "5") instanceof Banner);
    }

    @Test
    public void networkTwoAndOthersLoadAnAdMobBanner() {
        // An AdMob banner has already sent its request when it is returned.
        assertNotNull(((AdView) bannerFor(2, "5")).getRequest());
        // Network 7 has no case of its own and falls to AdMob like 2.
        assertNotNull(((AdView) bannerFor(7, "5")).getRequest());
    }

    @Test
    public void modesFollowTheBannerAndEitherInterstitialNetwork() {
        // Right after reset, AdMob mode holds and StartApp mode does not.
        assertTrue(BannerAds.isAdMobMode());
        assertFalse(BannerAds.isStartAppMode());
        GameConfig.bannerNetwork = 9;
        // A banner on 9 with the primary interstitial on 10 still leaves AdMob mode.
        GameConfig.interstitialNetwork = "10";
        assertTrue(BannerAds.isAdMobMode());
        // Setting the secondary interstitial to 9 as well switches the mode to StartApp.
        GameConfig.secondaryInterstitialNetwork = "9";
        assertFalse(BannerAds.isAdMobMode());
        assertTrue(BannerAds.isStartAppMode());
        // With the banner on 1 and only the primary on 9, StartApp mode still holds, so either
        // interstitial network on 9 is enough.
        GameConfig.bannerNetwork = 1;
        GameConfig.secondaryInterstitialNetwork = "10";
        GameConfig.interstitialNetwork = "9";
        assertTrue(BannerAds.isStartAppMode());
    }
}
