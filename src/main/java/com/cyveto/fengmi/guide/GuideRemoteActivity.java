/*
 * Full-screen remote-control guide that closes on any touch and records in AppSettings that it has
 * been shown.
 */
package com.cyveto.fengmi.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.cyveto.fengmi.AppSettings;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.view.activity.BaseActivity;

public class GuideRemoteActivity extends BaseActivity {
    
    public static void start(Context context) {
        Intent intent = new Intent(context, GuideRemoteActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_remote);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Because every touch event is consumed and ends the guide, any tap anywhere on the screen
        // closes it.
        finish();
        return true;
    }
    
    @Override
    public void finish() {
        // Setting the flag inside finish covers every way the activity closes through finish, not
        // only touches.
        AppSettings settings = AppSettings.getInstance();
        settings.putBoolean("has.guide.remote.shown", true);
        super.finish();
    }
}
