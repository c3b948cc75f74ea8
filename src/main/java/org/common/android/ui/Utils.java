package org.common.android.ui;

import com.veltetia.widget.Toast;

/**
 * UI helpers of the older line: toasts go through the app-wide Toast.
 */
public class Utils {

	public static void showToast(CharSequence text) {
		// Dropped without notice until Toast.init has run.
		Toast.show(text);
	}
}
