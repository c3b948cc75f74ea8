/*
 * Casts the current video from DlnaManager to a UPnP renderer in a full-screen landscape window
 * and shows the renderer's transport state. onCreate takes the PlaybackController from the
 * embedded DLNAPlayerFragment and fetches the shared MediaRenderer. It then attaches the renderer
 * and transport listeners, requests playback, and only after that subscribes and binds; onDestroy
 * undoes these steps and releases DlnaManager. playVideo resolves the playable URL asynchronously
 * through BFRealUrlGetter. The position field carries progress that onPause writes back to the
 * current video. The listener helper classes get this activity so they can call back into it.
 */
package com.cyveto.fengmi.remote;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.veltetia.airremoter.model.V;
import com.veltetia.upnp.MediaRenderer;
import com.veltetia.upnp.UpnpCallback;
import com.veltetia.upnp.UpnpController;
import com.veltetia.upnp.event.TransportListener;
import com.veltetia.upnp.event.renderer.RendererListener;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.BaseCompatActivity;
import com.cyveto.fengmi.activity.DialogHelper;
import com.cyveto.fengmi.widget.ConfirmDialog;
import com.cyveto.fengmi.dlna.DlnaManager;
import com.cyveto.fengmi.widget.BFRealUrlGetter;

import org.fourthline.cling.support.model.TransportState;

public class DLNAPlayerActivity extends BaseCompatActivity {

    /**
     * Shared MediaRenderer singleton. It is fetched again in initControlPoint and
     * onActivityResult, so it always refers to whatever instance the singleton currently holds.
     */
    MediaRenderer controlPoint;

    DLNAPlayerFragment fragment;
    PlaybackController controller;

    // 当前播放进度.
    long position;

    BFRealUrlGetter.Temp realUrlReply;
    UpnpController upnpManager;

    /**
     * The two extras are read by DLNAPlayerFragment.onCreate: "args_serieslist" is a JSON series
     * list and "args_series" is the index into it.
     */
    public static void startPlayer(Context context, String seriesList, int series) {
        Intent intent = new Intent(context, DLNAPlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("args_serieslist", seriesList);
        intent.putExtra("args_series", series);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(R.layout.activity_dlna_control);
        // The controller is created in the fragment's onViewCreated, so this relies on the layout
        // fragment's view already existing after setContentView; otherwise getController returns
        // null.
        fragment = (DLNAPlayerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_dlna_control);
        controller = fragment.getController();
        controlPoint = initControlPoint();

        // Listeners are attached before playVideo and subscribe so that the first renderer and
        // transport events already reach this activity.
        controlPoint.setRendererListener(deviceListener);
        controlPoint.setTransportListener(transportListener);

        V currentVideo = DlnaManager.getInstance().getCurrentVideo();
        // Saved progress of 5 or less counts as starting over: a position of 3 becomes 0, while 6
        // is kept and passed to playVideo.
        if (currentVideo != null && currentVideo.position <= 5) {
            currentVideo.position = 0;// 如果是重新开始播放, 则position为0;
        }
        playVideo(currentVideo);
        controlPoint.subscribe();
        controlPoint.bind();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only fetches the singletons again and replays; the listeners, subscription and binding
        // from onCreate are kept as they are.
        controlPoint = initControlPoint();
        playVideo(DlnaManager.getInstance().getCurrentVideo());
    }

    public MediaRenderer initControlPoint() {
        upnpManager = UpnpController.getInstance();
        controlPoint = MediaRenderer.getInstance();
        upnpManager.setCallback(new DeviceStateCallback(this, upnpManager.getDevice()));
        return controlPoint;
    }

    // 先获取真实播放地址, 再投屏播放.
    public void playVideo(V video) {
        // Seeding position from the video means onPause can store it back even if no seek or
        // progress update has arrived yet.
        position = video.position;
        String url = video.url;
        // Playback continues in RealUrlCallback, which receives this activity and the video once
        // the real URL lookup returns.
        BFRealUrlGetter.fetchRealUrl(url, new RealUrlCallback(this, video));
    }

    public void setPosition(long position) {
        this.position = position;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The seek listener is active only between onResume and onPause, so seek-bar events are
        // not forwarded while the screen is in the background.
        controller.setOnSeekBarChangeListener(seekListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.setOnSeekBarChangeListener(null);
        // Only positions above 1 are stored, so a value of 0 or 1 never overwrites the progress
        // saved in the current video.
        if (position > 1) {
            V current = DlnaManager.getInstance().getCurrentVideo();
            current.position = position;
        }
    }

    public Dialog createDisconnectDialog() {
        ConfirmDialog dialog = DialogHelper.ProgressDialogHelper.create(this, "断开DLNA");
        dialog.setMessage("是否断开DLNA连接？");
        dialog.setPositiveButton("断开", new DisconnectClickListener(this));
        return dialog;
    }

    @Override
    public void onBackPressed() {
        // While the renderer is not stopped, leaving asks for a disconnect confirmation instead of
        // closing directly.
        if (!upnpManager.getRenderer().isStopped()) {
            createDisconnectDialog().show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the shared controller and renderer are fetched again and the current video
        // from DlnaManager is played once more.
        if (resultCode == RESULT_OK) {
            upnpManager = UpnpController.getInstance();
            controlPoint = MediaRenderer.getInstance();
            playVideo(DlnaManager.getInstance().getCurrentVideo());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These calls undo the subscribe and bind made in onCreate, and DlnaManager is then
        // released for the whole session.
        controlPoint.unsubscribe();
        controlPoint.unbind();
        DlnaManager.getInstance().release();
    }

    private RendererListener deviceListener = new PlayerRendererListener(this);

    /**
     * Maps a transport state to the status text in the fragment. TRANSITIONING and RECORDING show
     * the same text, and any state not listed leaves the current message unchanged.
     */
    void updateTransportState(TransportState state) {
        switch (state) {
            case STOPPED:
                fragment.showMessage("播放已停止");
                break;
            case PLAYING:
                fragment.showMessage("正在播放...");
                break;
            case PAUSED_PLAYBACK:
                fragment.showMessage("暂停中...");
                break;
            case TRANSITIONING:
                fragment.showMessage("即将播放...");
                break;
            case NO_MEDIA_PRESENT:
                fragment.showMessage("等待媒体播放");
                break;
            case RECORDING:
                fragment.showMessage("即将播放...");
                break;
        }
    }

    private TransportListener transportListener = new PlayerTransportListener(this);

    UpnpCallback remoteCallback = new PlayerUpnpCallback(this, 3);

    private SeekBar.OnSeekBarChangeListener seekListener = new PlayerSeekListener(this);
}
