/*
 * Places one ad banner as a full-screen overlay on an activity. The ad network comes from
 * GameConfig.getBannerNetwork() and the position from a numeric layout code. The constructor turns
 * the code into vertical and horizontal strings. A loader then builds the ad view and hands it to
 * placeBanner, which wraps it in a RelativeLayout, applies opacity and adds it over the content
 * view. The wrapper is kept in bannerLayout, so setVisible and removeBannerViews act on the most
 * recently placed banner.
 */
package com.galnotix.vs.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ppwdplib.atools.GameConfig;
import com.startapp.android.publish.banner.Banner;

public class BannerAds {
    RelativeLayout bannerLayout;
    private AdView adView;
    private Activity activity = null;

    /**
     * Layout and opacity arrive as strings; a layout that is not an integer throws
     * NumberFormatException, which is swallowed, so no banner is placed.
     */
    public BannerAds(Activity activity, String layout, String opacity) {
        this.activity = activity;
        int layoutID = 0;
        try {
            layoutID = Integer.parseInt(layout);
            String vertical = "";
            String horizontal = "";
            // layout ids below 4 go to the top, the rest to the bottom
            if (layoutID < 4)
                vertical = "1";
            else
                vertical = "0";
            // The column comes from layoutID modulo 3: 0 is right, 1 is left, 2 is centered. For
            // example, layout 5 is bottom (5 is not below 4) and centered (5 % 3 = 2). Negative
            // codes give a negative remainder, match no case and leave horizontal empty, which
            // placeBanner treats as right.
            switch (layoutID % 3) {
                case 0: horizontal = "2";
                    break;
                case 1: horizontal = "1";
                    break;
                case 2: horizontal = "0";
                    break;
            }

            // Networks 1 and 10 place nothing, 9 places a StartApp banner, and 2 or any other
            // value loads an AdMob banner.
            switch (GameConfig.getBannerNetwork()) {
                case 1:
                    skipBanner(vertical, horizontal, opacity);
                    break;

                case 10:
                    showNoBanner(vertical, horizontal, opacity);
                    break;

                case 9:
                    showStartAppBanner(vertical, horizontal, opacity);
                    showNoBanner(vertical, horizontal, opacity);
                    break;

                case 2:
                    loadAdMobBanner(vertical, horizontal, opacity);
                    break;

                default:
                    loadAdMobBanner(vertical, horizontal, opacity);
                    break;
            }
        } catch (NumberFormatException e) {
        }
    }

    @SuppressLint("NewApi")
    private RelativeLayout placeBanner(View bannerView, String vertical, String horizontal, String opacity) {
        RelativeLayout layout = null;
        try {
            // Each call replaces bannerLayout, so later visibility and removal calls reach only
            // the newest overlay.
            bannerLayout = new RelativeLayout(activity);

            RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (vertical.equals("1")) {
                bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            } else {
                bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            if (horizontal.equals("0")) {
                bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else if (horizontal.equals("1")) {
                bannerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                bannerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            bannerLayout.addView(bannerView, bannerParams);
            float alpha = 1;
            // An unparsable opacity keeps alpha at 1, which leaves the view fully opaque and skips
            // both branches below.
            try {
                alpha = Float.valueOf(opacity);
            } catch (NumberFormatException e) {
            }
            if (alpha != 1) {
                // Before API 11 views have no setAlpha, so a zero-length AlphaAnimation with
                // fillAfter holds the faded look instead.
                if (Build.VERSION.SDK_INT < 11) {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
                    alphaAnimation.setDuration(0);
                    alphaAnimation.setFillAfter(true);
                    bannerView.startAnimation(alphaAnimation);
                }
                else
                    bannerView.setAlpha(alpha);
            }
            // The wrapper fills the whole window, so the alignment rules above are measured
            // against the screen edges.
            activity.addContentView(bannerLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            layout = bannerLayout;
        } catch (Exception e0) {
        }
        // Returns null if any step above threw; both callers ignore the result.
        return layout;
    }

    private void loadAdMobBanner(String vertical, String horizontal, String opacity) {
        adView = new AdView(activity);
        adView.setAdUnitId(AdConfig.bannerUnitId.trim());
        if (AdConfig.bannerSize.equalsIgnoreCase("smart_true"))
            adView.setAdSize(AdSize.SMART_BANNER);
        else
            adView.setAdSize(AdSize.BANNER);
        // The view is attached before the request is sent, so it is already in the layout when the
        // ad arrives.
        placeBanner(adView, vertical, horizontal, opacity);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void skipBanner(String vertical, String horizontal, String opacity) {
    }

    public void showNoBanner(String vertical, String horizontal, String opacity){

    }
    public static boolean isStartAppMode() {
        // True when the banner network is 9 or either interstitial network string is "9".
        return GameConfig.getBannerNetwork() == 9 || GameConfig.getSecondaryInterstitialNetwork().equals("9")
                || GameConfig.getInterstitialNetwork().equals("9");
    }

    private void showStartAppBanner(String vertical, String horizontal, String opacity) {
        // Empties any previous overlay first; on the first placement bannerLayout is still null
        // and this does nothing.
        removeBannerViews();
        Banner banner = new Banner(activity);
        placeBanner(banner, vertical, horizontal, opacity);
    }

    public static boolean isAdMobMode() {
        return GameConfig.getBannerNetwork() == 2 || GameConfig.getSecondaryInterstitialNetwork().equals("2")
                || GameConfig.getInterstitialNetwork().equals("2");
    }

    public void destroyAdView() {
        // Only an AdMob banner sets adView, so for other networks this does nothing.
        if (adView != null)
            adView.destroy();
    }

    /**
     * Shows or hides the banner's overlay; nothing happens when no banner was placed.
     */
    public void setVisible(boolean visible) {
        if (bannerLayout != null)
            bannerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void removeBannerViews() {
        // Clears the children but leaves the empty wrapper attached to the activity.
        if (bannerLayout != null)
            bannerLayout.removeAllViewsInLayout();
    }

}
