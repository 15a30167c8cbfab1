/*
 * Builds the quit confirmation dialog, whose texts and button actions depend on
 * GameConfig.getExitMode(). In mode 1 it offers a download: Yes opens the store URL and then
 * quits, and No quits too. In any other mode Yes quits and No only closes the dialog.
 */
package com.galnotix.vs.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ppwdplib.atools.GameConfig;

public class ExitDialog extends AlertDialog.Builder {
	
	public ExitDialog(Context context) {
		super(context);
		final Activity activity = (Activity) context;
		if (GameConfig.getExitMode() == 1) {
			this.setTitle("Download game");
		} else {
			this.setTitle("Exit game");
		}

		// A null message gets one default text, a blank one gets another, and anything else is
		// shown as configured.
		if (GameConfig.getExitMessage() != null) {
			if (GameConfig.getExitMessage().trim().isEmpty()) {
				this.setMessage("Do you really want to exit game?");
			} else {
				this.setMessage(GameConfig.getExitMessage());
			}
		} else {
			this.setMessage("Do you want game exit?");
		}

		this.setCancelable(true);
		this.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				if (GameConfig.getExitMode() == 1) {
					ExitDialog.openStore(activity);
				}
				AdConfig.adsPaused = false;
				dialog.dismiss();
				activity.finish();
				System.gc();
				// Ends the process outright after finishing the activity.
				System.exit(0);
			}
		});
		this.setNegativeButton("No", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				if (GameConfig.getExitMode() == 1) {
					AdConfig.adsPaused = false;
					activity.finish();
					System.gc();
					System.exit(0);
				}
				dialog.dismiss();
			}
		});
	}

	public static void openStore(Activity mContext) {
		// Failures such as no app being able to open the URL are ignored.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(GameConfig.getStoreUrl()));
			mContext.startActivity(intent);
		} catch (Exception e) {}
	}
}
