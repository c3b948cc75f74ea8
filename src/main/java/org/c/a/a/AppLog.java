/*
 * Writes debug messages to Android's log under one fixed tag.
 */
package org.c.a.a;

import android.util.Log;

/**
 * The app's debug log helper.
 */
public class AppLog {
	private static final String TAG = "fengmi";

	public static void d(String message) {
		Log.d(TAG, message);
	}
}
