/*
 * Robolectric tests that start AndroidLauncher through StartTest.launch and drive it as the
 * Android system, the game or the ad network would. As these tests use the ad objects, deliverAd
 * marks an ad loaded, getShows counts its shows and getRequest shows whether a load is pending. A
 * test can therefore load, show and close an ad and then check whether a new one was requested.
 * Each test starts its own activity, and GameConfig is reset after each test so settings do not
 * carry over. idle() runs the main looper so posted UI work lands before the asserts.
 */
package com.galnotix.vs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.SharedLibraryLoader;
import com.galnotix.vs.ads.Interstitials;
import com.galnotix.vs.game.GameState;
import com.galnotix.vs.platform.RewardListener;
import com.galnotix.vs.play.PlayScreen;
import com.galnotix.vs.testing.Headless;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.ppwdplib.atools.GameConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

// The ad jobs AndroidLauncher offers, each through the launcher as Android, the game or the ad
// network calls it. Never clicks Yes, nor No in exit mode 1: both call System.exit.
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    @After
    public void resetConfig() {
        // GameConfig holds static settings, so without this reset one test's values would reach
        // the next.
        GameConfig.reset();
    }

    private static AndroidLauncher launch() {
        return StartTest.launch().get();
    }

    private static VsGame game(AndroidLauncher launcher) {
        // The libGDX application listener is the VsGame the launcher runs.
        return (VsGame) launcher.getApplicationListener();
    }

    private static RewardedVideoAd rewarded(AndroidLauncher launcher) {
        // The tests rely on this returning the same instance the launcher itself requested.
        return MobileAds.getRewardedVideoAdInstance(launcher);
    }

    private static void idle() {
        // Runs the tasks posted to the main looper, so dialog and view changes happen before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theBackKeyIsConsumedAndNothingHappens() {
        AndroidLauncher launcher = launch();
        // Both the down and the up of BACK are sent, as a real press does. Afterwards the activity
        // must not be finishing.
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(launcher.isFinishing());
    }

    @Test
    public void exitShowsTheReadyPrimaryAdAndTheExitDialogWhichNoDismisses() {
        AndroidLauncher launcher = launch();
        InterstitialAd primary = Interstitials.adMob(launcher.primaryAd);
        // The primary interstitial is marked loaded first, so exitOrShowAd has a ready ad to show.
        primary.deliverAd();
        game(launcher).exitOrShowAd();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The ad is shown exactly once, next to the exit dialog.
        assertEquals(1, primary.getShows());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theRewardedVideoIsReadyOnlyOnceTheNetworkReportsItLoaded() {
        AndroidLauncher launcher = launch();
        // Not ready yet, even though a request is out.
        assertFalse(launcher.isRewardedAdReady());
        rewarded(launcher).deliverAd();
        assertTrue(launcher.isRewardedAdReady());
    }

    @Test
    public void showingARewardedVideoShowsALoadedOneElseRequestsOne() {
        AndroidLauncher launcher = launch();
        RewardedVideoAd ad = rewarded(launcher);
        ad.deliverAd();
        // The first call shows the loaded ad and leaves no pending request. The second call finds
        // nothing loaded, so the show count stays at 1 and a new request appears instead.
        launcher.showRewardedAd();
        assertEquals(1, ad.getShows());
        assertNull(ad.getRequest());
        launcher.showRewardedAd();
        assertEquals(1, ad.getShows());
        assertNotNull(ad.getRequest());
    }

    @Test
    public void aRewardGivesThePlayScreen300Coins() {
        AndroidLauncher launcher = launch();
        // PlayScreen's scene loader makes a batch, which needs libGDX's natives (the activity's
        // start loads none here) and a GL.
        new SharedLibraryLoader().load("gdx");
        Headless.start();
        // Today's rewarded plays start afresh: the headless preferences outlive a run.
        Preferences plays = Gdx.app.getPreferences("DATA_TIME");
        plays.clear();
        plays.flush();
        // The screen is only constructed, never shown, and that is enough for the reward to reach
        // the coins.
        new PlayScreen(game(launcher));
        int coins = GameState.getInstance().coins;
        // The reward item's own amount of 10 is not what gets added; the expected gain is a fixed
        // 300.
        launcher.onRewarded(new RewardItem("coins", 10));
        assertEquals(coins + 300, GameState.getInstance().coins);
    }

    @Test
    public void closingARewardedVideoClearsReadyRequestsTheNextAndTellsTheListener() {
        AndroidLauncher launcher = launch();
        // An array lets the anonymous listener count into a final local variable.
        final int[] closed = {0};
        // callbacks is the launcher itself, as StartTest asserts, so this sets the launcher's
        // listener.
        game(launcher).callbacks.setRewardListener(new RewardListener() {
            @Override
            public void onReward(String type, int amount) {
            }

            @Override
            public void onRewardClosed() {
                closed[0]++;
            }

            @Override
            public void onRewardLoaded() {
            }
        });
        RewardedVideoAd ad = rewarded(launcher);
        ad.deliverAd();
        launcher.showRewardedAd();
        // Called directly, as the network would on close. The launcher must request the next ad,
        // stop reporting ready and tell the listener once.
        launcher.onRewardedVideoAdClosed();
        assertNotNull(ad.getRequest());
        assertFalse(launcher.isRewardedAdReady());
        assertEquals(1, closed[0]);
    }

    @Test
    public void theGameHidesTheBannerAndOnDestroyDestroysIt() {
        ActivityController<AndroidLauncher> controller = StartTest.launch();
        // Found through the same view lookup StartTest uses.
        AdView banner = (AdView) StartTest.banner(controller.get());
        assertTrue(banner.isShown());
        // Hidden through the game's launcher reference; idle() then applies any posted view change
        // before the check.
        game(controller.get()).launcher.setBannerVisible(false);
        idle();
        assertFalse(banner.isShown());
        // Takes the activity through pause, stop and destroy, so onDestroy runs and must destroy
        // the banner.
        controller.pause().stop().destroy();
        assertTrue(banner.isDestroyed());
    }
}
