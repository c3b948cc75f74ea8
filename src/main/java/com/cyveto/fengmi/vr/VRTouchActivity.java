/*
 * Shows the gesture-control screen for a video playing on a remote device, hosting a
 * VRTouchFragment. It listens to AppManager from onCreate to onDestroy and closes itself when the
 * connection closes. The Next button stops the remote player and reopens the video locally in 3D
 * at the fragment's progress.
 */
package com.cyveto.fengmi.vr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.veltetia.airplay.AirPlayDeviceListener;
import com.veltetia.airplay.AirPlayManager;
import com.cyveto.fengmi.AppManager;
import com.cyveto.fengmi.AppSettings;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.guide.GuideVRTouchActivity;
import com.cyveto.fengmi.library.widget.TitleBar;

/**
 * VR手势操控页面
 */
public class VRTouchActivity extends AppCompatActivity implements View.OnClickListener, AirPlayDeviceListener {

    public static final String EXTRA_NAME = "args_name";
    public static final String EXTRA_URL = "args_url";

    public static void start(Context context, String name, String url) {
        Intent intent = new Intent(context, VRTouchActivity.class);
        // NEW_TASK lets callers start it from a non-activity context, such as the base context
        // VRPlayerActivity passes in.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    private VRTouchFragment fragment;
    private String name, url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vr_touch);

        // The String extras are read back through getSerializableExtra and cast.
        name = (String) getIntent().getSerializableExtra(EXTRA_NAME);
        url = (String) getIntent().getSerializableExtra(EXTRA_URL);
        initTitleBar();

        // The fragment comes from the layout, so setContentView must run first.
        fragment = (VRTouchFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_vr_touch);

        AppManager.getInstance().addListener(this);

        if (!AppSettings.getInstance().isVRTouchGuideShown()) {
            GuideVRTouchActivity.start(this);
        }
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        // Without a titlebar in the layout, the buttons and title are skipped.
        if (titleBar != null) {
            titleBar.addImageItem(R.id.Back, R.drawable.menu_back_light).setOnClickListener(this);
            titleBar.addImageItem(R.id.Next, R.mipmap.ic_vr_vr3d).setOnClickListener(this);
            titleBar.setTitle(name);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.Next:
                // Stops remote playback first, then opens the local player in 3D, passing the
                // fragment's progress as its start position.
                AirPlayManager.getInstance().getRemotePlayer().stop();

                long pos = fragment.getProgress();
                VRPlayerActivity.start(this, url, name, true, pos);
                finish();
                break;
        }
    }

    @Override
    public void onError(Exception ex) {

    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // A closed connection ends this screen.
        finish();
    }

    @Override
    public void onOpen(org.java_websocket.handshake.ServerHandshake handshakedata) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addListener call in onCreate.
        AppManager.getInstance().removeListener(VRTouchActivity.this);
    }
}
