/*
 * Common Activity base for every guide screen; it adds no behaviour.
 */
package com.cyveto.fengmi.guide;

import android.app.Activity;

public class BaseGuideActivity extends Activity {
}
