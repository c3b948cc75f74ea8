/*
 * Plays a downloaded video full screen with the cloud VOD player. When the VR flag is set, it uses
 * sphere rendering and locks to landscape. start packs the URL, definition, name and VR flag into
 * extras. onCreate reads them back, sets the controller up for local playback with definition
 * switching, auto screen change and DLNA turned off, and then hands the URL to the player. onStart
 * and onStop bracket a PiandanTracker session, and onStart also schedules a delayed state check.
 * onPause saves the position and stops playback, and onDestroy releases the player and controller.
 */
package com.cyveto.fengmi.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;

import bf.cloud.android.base.BFVRConst;
import bf.cloud.android.playutils.VodPlayer;

import com.veltetia.util.ToastUtils;
import com.cyveto.fengmi.cloudplayer.player.BFMediaPlayerControllerBase;
import com.cyveto.fengmi.cloudplayer.player.BFMediaPlayerControllerVod;
import com.cyveto.fengmi.library.utils.Logger;
import com.cyveto.fengmi.piandan.audio.PiandanTracker;

public class LocalPlayerActivity extends Activity {
    /**
     * The message code that onStart posts to messageHandler after 300 ms.
     */
    public static final int MSG_CHECK_STATE = 1;

    public static final String EXTRA_URL = "args_url";
    public static final String EXTRA_DEFINITION = "args_definition";
    public static final String EXTRA_VIDEO_NAME = "args_videoname";
    public static final String EXTRA_IS_VR = "args_isvr";

    private String url;
    private String definition;
    private String videoName;
    private boolean isVr;

    private BFMediaPlayerControllerVod playerController;
    VodPlayer vodPlayer;
    /**
     * -1 until the first onPause, which overwrites it with the current position each time.
     */
    long lastPosition = -1;

    public static void start(Context context, String url, String definition, String videoName, boolean isVr) {
        Intent intent = new Intent(context, LocalPlayerActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_DEFINITION, definition);
        intent.putExtra(EXTRA_VIDEO_NAME, videoName);
        intent.putExtra(EXTRA_IS_VR, isVr);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        loadArguments();

        // vodPlayer comes from the controller, so the controller must exist before any player call
        // below.
        playerController = new BFMediaPlayerControllerVod(this, true);
        vodPlayer = (VodPlayer) playerController.getPlayer();
        vodPlayer.setVideoRenderMode(isVr ? BFVRConst.RenderMode.SPHERE : BFVRConst.RenderMode.NORMAL);

        playerController.setLocalPlayer(true);
        playerController.setVideoName(videoName);
        playerController.setDefinitionEnabled(false);
        playerController.setAutoChangeScreen(false);
        playerController.enterFullScreen();
        playerController.setDlnaEnabled(false);

        playerController.setOnPlayEndListener(playEndListener);
        // The controller view itself is the content view, so no layout resource is inflated.
        setContentView(playerController);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (isVr) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // The source is set only after the render mode and all controller options. When the extra
        // was missing, the empty string from loadArguments is what gets passed.
        vodPlayer.setDataSource(url);
        vodPlayer.setDefinition(definition);
        vodPlayer.setIsDownload(true);
    }

    private void loadArguments() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, the strings stay null and isVr stays false.
        if (bundle != null) {
            url = bundle.getString(EXTRA_URL);
            definition = bundle.getString(EXTRA_DEFINITION);
            videoName = bundle.getString(EXTRA_VIDEO_NAME);
            isVr = bundle.getBoolean(EXTRA_IS_VR);
        }
        Logger.log("url=" + url + ", definition=" + definition);
        // A null or empty URL shows a toast and is replaced with "". The activity still continues
        // into player setup.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show("视频地址为空");
            url = "";
        }
    }

    @Override
    protected void onStart() {
        PiandanTracker.getInstance().start();
        // Posts one delayed check-state message to messageHandler each time the activity starts.
        messageHandler.sendEmptyMessageDelayed(MSG_CHECK_STATE, 300);
        super.onStart();
    }

    @Override
    protected void onPause() {
        // The position is read before stop() and kept in lastPosition.
        lastPosition = vodPlayer.getCurrentPosition();
        vodPlayer.stop();
        super.onPause();
    }

    @Override
    protected void onStop() {
        PiandanTracker.getInstance().stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        vodPlayer.release();
        try {
            // finalize is called directly. Any Throwable is only printed, so super.onDestroy still
            // runs.
            playerController.finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Field initializers run before onCreate, so the handler and end listener exist before
     * onCreate and onStart use them. Both are built with this activity.
     */
    private Handler messageHandler = new PlayerMessageHandler(this);

    private BFMediaPlayerControllerBase.PlayEndListener playEndListener = new PlayEndListener(this);
}
