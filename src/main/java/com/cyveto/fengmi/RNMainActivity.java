/*
 * Activity subclass with no overrides, so the platform defaults apply.
 */
package com.cyveto.fengmi;

import android.app.Activity;

public class RNMainActivity extends Activity {
}
