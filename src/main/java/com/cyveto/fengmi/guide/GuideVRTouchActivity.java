/*
 * Guide for VR touch control. It opens a VrTouchDialog over a layout whose touch-mode view starts
 * hidden, and it reveals that view once the dialog is cancelled. A touch on the activity itself
 * finishes it, and finish records "has.guide.vr.touch.shown" in AppSettings.
 */
package com.cyveto.fengmi.guide;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.cyveto.fengmi.AppSettings;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.BaseActivity;

public class GuideVRTouchActivity extends BaseActivity implements DialogInterface.OnCancelListener {
    
    private VrTouchDialog dialog;
    private View touchModeView;
    
    public static void start(Context context) {
        Intent intent = new Intent(context, GuideVRTouchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_vr_touch);
        touchModeView = findViewById(R.id.guide_vr_touch_mode);
        // INVISIBLE rather than GONE keeps the view's space in the layout while the dialog is up.
        touchModeView.setVisibility(View.INVISIBLE);
        dialog = new VrTouchDialog(this);
        dialog.setOnCancelListener(this);
        dialog.show();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
    
    @Override
    public void onBackPressed() {
        // Back steps the dialog one page back instead of closing the activity.
        if (dialog != null) {
            dialog.setPage(dialog.getPage() - 1);
        }
    }
    
    @Override
    public void finish() {
        AppSettings settings = AppSettings.getInstance();
        settings.putBoolean("has.guide.vr.touch.shown", true);
        super.finish();
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling only shows the touch-mode view; the activity stays open until it is touched.
        touchModeView.setVisibility(View.VISIBLE);
    }
}
