/*
 * Shows a guide overlay for the piandan DLNA feature that closes on any touch. Closing goes
 * through finish, which saves the flag that marks the guide as shown. When the orientation
 * changes, portrait leaves fullscreen and sets the guide view's top margin to 5 dp, while
 * landscape goes fullscreen with 6 dp.
 */
package com.cyveto.fengmi.guide;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.cyveto.fengmi.AppSettings;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.BaseActivity;
import com.cyveto.fengmi.library.utils.ScreenUtils;

public class GuidePiandanDLNAActivity extends BaseActivity {

    private View guideView;

    public static void start(Context context) {
        Intent intent = new Intent(context, GuidePiandanDLNAActivity.class);
        // NEW_TASK allows starting from a non-activity context such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_dlna);
        guideView = findViewById(R.id.guide_vr_touch_mode);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event closes the guide, whatever its action.
        finish();
        return true;
    }

    @Override
    public void finish() {
        // The flag is saved before the activity closes, so every way out of finish records the
        // guide as seen.
        AppSettings.getInstance().putBoolean("has.guide.piandan.dlna.shown", true);
        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The cast requires the guide view's parent to be a RelativeLayout. The margin is written
        // into this existing params object, and orientations other than portrait and landscape
        // leave it unchanged.
        RelativeLayout.LayoutParams LP = (RelativeLayout.LayoutParams) guideView.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            LP.topMargin = ScreenUtils.dp2px(this, 5);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            LP.topMargin = ScreenUtils.dp2px(this, 6);
        }
    }
}
