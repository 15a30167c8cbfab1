/*
 * Stand-in for the StartApp SDK's Banner: an empty FrameLayout so the launcher can lay it out. No
 * ad is fetched.
 */
package com.startapp.android.publish.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

	public Banner(Context context) {
		super(context);
	}
}
