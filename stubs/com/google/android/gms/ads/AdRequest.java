/*
 * Stand-in for the AdMob SDK's AdRequest: what an ad view or ad is asked to load with. It goes to
 * no network, so it carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {

		/** Kept nowhere: the request reaches no network. */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
