/*
 * Stand-in for the StartApp SDK's interstitial (the code's name g_2). No ad is fetched: a load only
 * keeps its listener, and the ad is loaded once a test plays the network's part with deliverAd.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;

public class g_2 extends a_2 {
	/** The ad delivered last and not shown yet: the one the static show shows. */
	private static g_2 delivered;
	private c_2 listener;
	private boolean shown;

	public g_2(Context context) {
	}

	/** Loads: the listener hears back only when deliverAd is called. */
	public void a(c_2 listener) {
		this.listener = listener;
	}

	/** Shows the delivered ad, which is then used up; does nothing when none is waiting. */
	public static void b(Activity activity) {
		if (delivered != null) {
			delivered.shown = true;
			delivered = null;
		}
	}

	/** Plays the network's part: the ad arrives and the load listener is told. */
	public void deliverAd() {
		if (listener == null)
			throw new IllegalStateException("no ad was requested");
		delivered = this;
		listener.a(this);
	}

	public boolean isShown() {
		return shown;
	}
}
