package com.cyveto.fengmi.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the older line's plain screens (splash, intro, SMS sign-up).
 */
public class BaseActivity extends FragmentActivity {
}
