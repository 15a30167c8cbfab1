/*
 * Part of the stand-ins for the AdMob SDK, not of the SDK: the load-and-show state that
 * InterstitialAd and RewardedVideoAd share. Nothing is fetched: a load only keeps its request, and
 * an ad is loaded once a test plays the network's part with deliverAd.
 */
package com.google.android.gms.ads;

public abstract class StandInAd {
	private AdRequest request;
	private boolean loaded;
	private int shows;

	protected void request(AdRequest request) {
		this.request = request;
	}

	/** Tells the ad's listener that the ad has loaded. */
	protected abstract void tellLoaded();

	public boolean isLoaded() {
		return loaded;
	}

	/** Shows the loaded ad, which is then used up; does nothing when none is loaded. */
	public void show() {
		// No listener hears of the show, unlike the SDK, which calls onAdClosed and, for a
		// rewarded video, onRewarded.
		if (loaded) {
			loaded = false;
			shows++;
		}
	}

	/** The request still waiting for the network's answer; null when none is. */
	public AdRequest getRequest() {
		return request;
	}

	/** How many ads have been shown. */
	public int getShows() {
		return shows;
	}

	/** Plays the network's part: it answers the waiting request with an ad and tells the listener. */
	public void deliverAd() {
		if (request == null)
			throw new IllegalStateException("no ad was requested");
		request = null;
		loaded = true;
		tellLoaded();
	}
}
