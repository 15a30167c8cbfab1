/*
 * Stand-in for the ad settings library's DataDecoder. It decodes nothing: it keeps the string it
 * was handed.
 */
package com.ppwdplib.atools;

import android.content.Context;

public class DataDecoder {
	/** The string decode was last handed, as it was; null before any. */
	public static String data;

	public static void decode(Context context, String encoded) {
		data = encoded;
	}
}
