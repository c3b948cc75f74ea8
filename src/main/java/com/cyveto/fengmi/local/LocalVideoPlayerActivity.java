/*
 * Full-screen local video player. onCreate reads a LocalFile from the intent, builds a
 * BFMediaPlayerControllerVod as the content view and sets the file path as data source, choosing
 * MediaPlayer decoding for a few file extensions. While resumed, a ProgressTask is posted on the
 * handler; onPause saves the position, stops the player and removes the task. The remote button
 * casts through DLNA: with a device already selected it builds a VideoItem served by
 * LocalHttpServer, stores it and the current position in DlnaManager and opens
 * DLNAPlayerUrlActivity; otherwise it opens the device list, and onActivityResult repeats the
 * casting steps for request code 0.
 */
package com.cyveto.fengmi.local;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import bf.cloud.android.playutils.DecodeMode;
import bf.cloud.android.playutils.VodPlayer;

import com.veltetia.airplay.model.PlayState;
import com.veltetia.util.ToastUtils;
import com.veltetia.upnp.UpnpControlPoint;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.cloudplayer.player.BFMediaPlayerControllerBase;
import com.cyveto.fengmi.cloudplayer.player.BFMediaPlayerControllerVod;
import com.cyveto.fengmi.dlna.DlnaManager;
import com.cyveto.fengmi.local.dlna.DidlUtils;
import com.cyveto.fengmi.library.utils.Logger;
import com.cyveto.fengmi.library.utils.TimeUtils;
import com.cyveto.fengmi.local.dlna.LocalHttpServer;
import com.cyveto.fengmi.local.model.LocalFile;
import com.cyveto.fengmi.piandan.audio.PiandanTracker;
import com.cyveto.fengmi.remote.DLNADevicesActivity;
import com.cyveto.fengmi.remote.DLNAPlayerUrlActivity;

import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.item.VideoItem;

public class LocalVideoPlayerActivity extends Activity implements View.OnClickListener {
    public static final String EXTRA_URL = "args_url";
    BFMediaPlayerControllerVod videoController;
    VodPlayer player;

    private LocalFile localFile;
    /**
     * Position in milliseconds, -1 when unset; taken from the DlnaManager play state on resume and
     * from the player on pause, and read by pushToDlna.
     */
    long resumePosition = -1;

    /**
     * Only file names ending in these get the MEDIAPLYAER decode mode; other files keep the
     * player's default mode.
     */
    private String[] supportedExtensions = {".3gp", ".3g2", ".avi"};

    public static void start(Context context, LocalFile localFile) {
        Intent intent = new Intent(context, LocalVideoPlayerActivity.class);
        intent.putExtra(EXTRA_URL, localFile);
        context.startActivity(intent);
    }

    /**
     * Case-insensitive suffix match: "Clip.AVI" becomes "clip.avi" and matches; a null or empty
     * name returns false.
     */
    private boolean isSupportedVideo(String videoName) {
        boolean isVideo = false;
        if (!TextUtils.isEmpty(videoName)) {
            videoName = videoName.toLowerCase();

            for (String supportedExtension : supportedExtensions) {
                if (videoName.endsWith(supportedExtension)) {
                    isVideo = true;
                    break;
                }
            }
        }
        return isVideo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 打开屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Bundle extras = getIntent().getExtras();
        if(extras != null){
            localFile = (LocalFile) extras.getSerializable(EXTRA_URL);
        }
        if(localFile == null || TextUtils.isEmpty(localFile.getPath())){
            ToastUtils.show("视频地址为空");
            // With nothing to play the screen closes; onDestroy then finds no player.
            finish();
            return;
        }

        videoController = new BFMediaPlayerControllerVod(this, true);
        player = (VodPlayer) videoController.getPlayer();
        if(isSupportedVideo(localFile.getName())){
            player.setDecodeMode(DecodeMode.MEDIAPLYAER);
        }

        videoController.setSimpleSource(true);
        videoController.setLocalPlayer(true);
        videoController.setVideoName(localFile.getName());

        // Orientation is switched manually rather than by the sensor, and the screen is reset to
        // its starting layout.
        videoController.setOrientationSensor(false);   //  横屏竖屏手动切换
        videoController.setAutoChangeScreen(false);
        videoController.resetScreen();

        videoController.setControlsEnabled(true);
        videoController.setOnPlayEndListener(playEndListener);
        videoController.setOnButtonClickListener(this);

        setContentView(videoController);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        player.setDataSource(localFile.getPath());
        player.setIsDownload(true);
    }

    private Handler handler = new Handler();
    private Runnable progressRunnable = new ProgressTask(this);

    @Override
    protected void onStart() {
        PiandanTracker.getInstance().requestAudioFocus();
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A stored DLNA play state holds seconds, so it is scaled to milliseconds here: 75 becomes
        // 75000.
        PlayState playState = DlnaManager.getInstance().getPlayState();
        if (playState != null) {
            resumePosition = playState.position * 1000L;
        }

        // The progress task starts 100 ms after each resume and is removed again in onPause.
        handler.postDelayed(progressRunnable, 100);
    }

    @Override
    protected void onPause() {
        // The position is read before stop so it can be handed to pushToDlna or reused later.
        resumePosition = player.getCurrentPosition();
        player.stop();
        handler.removeCallbacks(progressRunnable);
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Pairs with the focus request in onStart.
        PiandanTracker.getInstance().abandonAudioFocus();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
            try {
                videoController.finalize();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.remote_button:
                // With a device already selected the file is cast at once; otherwise the device
                // list opens first.
                if (UpnpControlPoint.getInstance().isDeviceSelected()) {
                    ToastUtils.show("正在投屏...");
                    VideoItem item = buildDlnaItem();
                    DlnaManager.getInstance().setVideoItem(item);
                    pushToDlna();
                    DLNAPlayerUrlActivity.start(this);
                } else {
                    DLNADevicesActivity.start(this, "action.request.local.video");
                }
                break;
            default:
                break;
        }
    }

    private VideoItem buildDlnaItem() {
        // The remote device fetches the file through the local HTTP server, so its base URL is
        // joined with the file's uri; the item uses the file id, parent id "1" and creator
        // "unknown".
        String uri = LocalHttpServer.getServerUrl(this) + localFile.uri;
        Logger.debug("mLocalFile.getType() = " + localFile.getType());
        Res res = DidlUtils.createRes(localFile.getType(), localFile.getPath(), uri, localFile.getSize());
        res.setDuration(TimeUtils.formatDuration(localFile.getDuration()));
        VideoItem item = new VideoItem(localFile.id, String.valueOf(1), localFile.getName(), "unknown", res);
        return item;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    VideoItem item = buildDlnaItem();
                    DlnaManager.getInstance().setVideoItem(item);
                    pushToDlna();
                    DLNAPlayerUrlActivity.start(this);
                    break;
            }
        }
    }

    private void pushToDlna() {
        PlayState playState = new PlayState();
        // The player position is converted to seconds; if it is 0 or less and a saved position
        // exists, that one is used once and cleared, so resumePosition 42500 becomes 42.
        playState.position = player.getCurrentPosition() / 1000L;
        if (player.getCurrentPosition() <= 0 && resumePosition > 0) {
            playState.position = resumePosition / 1000L;
            resumePosition = -1;
        }
        DlnaManager.getInstance().setPlayState(playState);
    }

    /**
     * Initialised at construction, before onCreate registers it with the controller.
     */
    private BFMediaPlayerControllerBase.PlayEndListener playEndListener = new VideoPlayEndListener(this);

}
