/*
 * A single test that starts the launcher with fixed ad settings, prints one line per stage of the
 * start and then asserts the same facts. Because every print comes before the first assert, a
 * failing run still shows in its output how far the start got. The settings are written before
 * launch so the start sees them. launch and banner are package helpers that AndroidLauncherTest
 * reuses.
 */
package com.galnotix.vs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galnotix.vs.ads.AdConfig;
import com.galnotix.vs.ads.Interstitials;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.ppwdplib.atools.DataDecoder;
import com.ppwdplib.atools.GameConfig;
import com.startapp.android.publish.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: AndroidLauncher as Android starts it, with Robolectric as the Android host, and what
 * the start reached printed. The ad settings are those the ad service might answer (GameConfig
 * stands in for it): the banner in slot 1 from StartApp, both interstitials from AdMob and one
 * source. Run alone with: mvn -B -q test -Dtest=StartTest
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void resetConfig() {
        GameConfig.reset();
    }

    /** AndroidLauncher created, started, resumed and shown, as Android starts it. */
    static ActivityController<AndroidLauncher> launch() {
        // setup() runs create, start, postCreate, resume and visible in that order.
        return Robolectric.buildActivity(AndroidLauncher.class).setup();
    }

    /** The banner: the view in the overlay the launcher laid last over its content. */
    static View banner(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Precondition: the content's last child must be a ViewGroup holding the banner first, or
        // the cast fails.
        return ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
    }

    private static void print(String fact) {
        // The start: prefix makes these lines easy to pick out of the test output.
        System.out.println("start: " + fact);
    }

    @Test
    public void start() {
        // Slot 1 places the banner top left, as asserted below.
        GameConfig.bannerSlot = "1";
        // Network 9 selects a StartApp banner, as asserted below.
        GameConfig.bannerNetwork = 9;
        // Cleared first, so the later equality shows that the start itself handed the encoded data
        // over.
        DataDecoder.data = null;
        AndroidLauncher launcher = launch().get();
        VsGame game = (VsGame) launcher.getApplicationListener();
        View banner = banner(launcher);
        // A non-zero rule entry means the rule is set; RelativeLayout.TRUE is -1.
        int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
        InterstitialAd primary = Interstitials.adMob(launcher.primaryAd);
        RewardedVideoAd rewarded = MobileAds.getRewardedVideoAdInstance(launcher);

        ViewGroup content = launcher.findViewById(android.R.id.content);
        // Child 0 is the first view in the content, beneath the banner overlay added later.
        print("activity resumed, shown " + content.isShown() + ": " + content.getChildAt(0).getClass().getSimpleName()
                + " (libGDX's GL view) under the banner overlay");
        // The screen is printed but not asserted, since create may not have run without a GL
        // surface.
        print("game " + game.getClass().getSimpleName() + ", launcher and callbacks the activity "
                + (game.launcher == launcher && game.callbacks == launcher) + ", screen " + game.getScreen()
                + " (VsGame.create waits for a GL surface)");
        print("ad settings read: banner slot " + GameConfig.getBannerSlot() + " network " + GameConfig.getBannerNetwork()
                + ", interstitial networks " + GameConfig.getInterstitialNetwork() + "/" + GameConfig.getSecondaryInterstitialNetwork()
                + ", sources " + GameConfig.getPrimaryAdSource() + "/" + GameConfig.getSecondaryAdSource()
                + "; encoded data handed to DataDecoder " + AdConfig.encodedData.equals(DataDecoder.data));
        // Turns the rules into words. Top is chosen whenever ALIGN_PARENT_TOP is set, otherwise
        // bottom. Left is checked before centre, and right is the fallback.
        print("banner " + banner.getClass().getSimpleName() + " laid out "
                + (rules[RelativeLayout.ALIGN_PARENT_TOP] != 0 ? "top " : "bottom ")
                + (rules[RelativeLayout.ALIGN_PARENT_LEFT] != 0 ? "left" : rules[RelativeLayout.CENTER_HORIZONTAL] != 0 ? "centre" : "right")
                + ", shown " + banner.isShown());
        // One ad source shows up here as the secondary manager being the very same object as the
        // primary.
        print("interstitials: primary AdMob ad requested " + (primary.getRequest() != null) + ", ready "
                + launcher.primaryAd.isAdReady() + "; secondary the same manager " + (launcher.secondaryAd == launcher.primaryAd));
        print("rewarded video requested " + (rewarded.getRequest() != null) + ", ready " + rewarded.isLoaded());

        // The asserts repeat the printed facts. Both game references are the launcher, and the
        // decoder got the encoded data. The banner is StartApp's at top left, the interstitial
        // manager is shared, and both the interstitial and the rewarded video have a request out.
        assertSame(launcher, game.launcher);
        assertSame(launcher, game.callbacks);
        assertEquals(AdConfig.encodedData, DataDecoder.data);
        assertTrue(banner instanceof Banner);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_LEFT]);
        assertNotNull(primary.getRequest());
        assertSame(launcher.primaryAd, launcher.secondaryAd);
        assertNotNull(rewarded.getRequest());
    }
}
