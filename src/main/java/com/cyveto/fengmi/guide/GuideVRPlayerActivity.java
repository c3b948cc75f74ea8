/*
 * Steps through three guide images for the VR player. A tap on the image advances, and back goes
 * to the previous image. Tapping past the last image finishes the activity, and finish records
 * "has.guide.vr.player.shown" in AppSettings.
 */
package com.cyveto.fengmi.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cyveto.fengmi.AppSettings;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.BaseActivity;

public class GuideVRPlayerActivity extends BaseActivity implements View.OnClickListener {
    
    private ImageView actionImage;
    
    /**
     * Position in actionImages; it starts at 0 and is raised past the last index only by the tap
     * that finishes the guide.
     */
    private int index;
    
    private int[] actionImages = {
        R.mipmap.ic_guide_vr_player_action_1,
        R.mipmap.ic_guide_vr_player_action_2,
        R.mipmap.ic_guide_vr_player_action_3,
    };
    
    public static void start(Context context) {
        Intent intent = new Intent(context, GuideVRPlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_vr_player);
        
        actionImage = (ImageView) findViewById(R.id.action_image);
        actionImage.setOnClickListener(this);
        
        showPage(index);
    }
    
    @Override
    public void onClick(View view) {
        index++;
        if (index < actionImages.length) {
            showPage(index);
        } else {
            finish();
        }
    }
    
    @Override
    public void onBackPressed() {
        // On the first image back does nothing: index drops to -1 and is reset to 0 without
        // leaving the activity.
        index--;
        if (index < 0) {
            index = 0;
        } else if (index >= 0 && index < actionImages.length) {
            showPage(index);
        } else {
            super.onBackPressed();
        }
    }
    
    @Override
    public void finish() {
        AppSettings settings = AppSettings.getInstance();
        settings.putBoolean("has.guide.vr.player.shown", true);
        super.finish();
    }
    
    private void showPage(int index) {
        // Clamps the page into 0..length-1, so out-of-range values show the first or last image
        // instead of throwing.
        index = Math.max(0, Math.min(index, actionImages.length - 1));
        actionImage.setImageResource(actionImages[index]);
    }
}
