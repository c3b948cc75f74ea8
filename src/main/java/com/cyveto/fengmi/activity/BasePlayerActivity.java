package com.cyveto.fengmi.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the older line's player screens.
 */
public class BasePlayerActivity extends FragmentActivity {
}
