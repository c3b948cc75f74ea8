/*
 * Click listener for MyMidanActivity's back item that only finishes the activity.
 */
package com.cyveto.fengmi.activity;

import android.view.View;

/**
 * MyMidanActivity's Back item: closes the screen.
 */
class MyMidanBackListener implements View.OnClickListener {
    private final MyMidanActivity activity;

    MyMidanBackListener(MyMidanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
