package com.cyveto.fengmi.piandan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cyveto.fengmi.library.bean.VideoBean;

/**
 * Base of the video detail pages: the video they show (extra "args_video") and whether the page is
 * the one in use (not handed over to a player).
 */
public class BasePiandanActivity extends AppCompatActivity {

    protected VideoBean video;
    protected boolean active;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null when the intent has no "args_video". Subclasses should read it only after
        // super.onCreate.
        video = (VideoBean) getIntent().getSerializableExtra("args_video");
    }

    protected void setActive(boolean active) {
        this.active = active;
    }
}
