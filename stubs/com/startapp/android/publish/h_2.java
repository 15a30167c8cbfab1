/*
 * Stand-in for the StartApp SDK's start (the code's name h_2). Nothing is started or fetched.
 */
package com.startapp.android.publish;

import android.app.Activity;

public class h_2 {

	/** Starts nothing: no ad service is reached. */
	public static void a(Activity activity, String appId, String appKey, boolean flag) {
	}
}
