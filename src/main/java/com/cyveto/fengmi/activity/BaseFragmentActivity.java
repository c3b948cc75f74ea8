package com.cyveto.fengmi.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the older line's fragment screens (full details, the drawer shell).
 */
public class BaseFragmentActivity extends FragmentActivity {
}
