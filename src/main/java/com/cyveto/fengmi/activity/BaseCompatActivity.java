package com.cyveto.fengmi.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the older line's activities.
 */
public class BaseCompatActivity extends AppCompatActivity {
}
