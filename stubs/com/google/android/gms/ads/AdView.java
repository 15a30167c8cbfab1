/*
 * Stand-in for the AdMob SDK's AdView: a banner, here an empty FrameLayout so the launcher can lay
 * it out. No ad is fetched; loadAd only keeps the request.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private AdRequest request;
	private boolean destroyed;

	public AdView(Context context) {
		super(context);
	}

	/** Kept nowhere: no ad is fetched. */
	public void setAdUnitId(String adUnitId) {
	}

	/** Kept nowhere: the view stays empty. */
	public void setAdSize(AdSize adSize) {
	}

	public void loadAd(AdRequest request) {
		this.request = request;
	}

	/** The request loadAd was last handed; null before any. */
	public AdRequest getRequest() {
		return request;
	}

	/** Nothing to release: no ad is held; the call is only noted. */
	public void destroy() {
		destroyed = true;
	}

	/** Whether destroy was called. */
	public boolean isDestroyed() {
		return destroyed;
	}
}
