package com.cyveto.fengmi.remoter;

import android.content.Context;
import android.content.Intent;

/**
 * The remoter's name for the remote screen: launch opens com.cyveto.fengmi.remote.RemoteControlActivity
 * (key pad and swipe pad), which sends through the sender set in SenderImpl.
 */
public class RemoteControlActivity {

    /**
     * NEW_TASK lets a non-Activity context, such as the application context, start the screen.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, com.cyveto.fengmi.remote.RemoteControlActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
