package org.c.a.a;

import android.util.Log;

/**
 * The app's debug log helper.
 */
public class a_2 {
	private static final String TAG = "fengmi";

	public static void d(String message) {
		Log.d(TAG, message);
	}

	public static void b(String message) {
		// Same output as d: both log at debug level under one tag.
		Log.d(TAG, message);
	}
}
