/*
 * Launches this screen from any Context and, once it is created, inflates its layout and fills the
 * title bar from a string resource.
 */
package com.cyveto.fengmi.lib.webcom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.view.activity.BaseActivity;
import com.cyveto.fengmi.widget.TitleBar;

/**
 * Friends from the phone's address book: hosts WebcomPhonebookFragment under a title bar.
 */
public class WebcomPhonebookActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, WebcomPhonebookActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first: before it, findViewById finds no title bar and the chained
        // call would throw NullPointerException.
        setContentView(R.layout.activity_webcom_phonebook);
        ((TitleBar) findViewById(R.id.titlebar)).setTitle(R.string.webcom_phonebook);
    }
}
