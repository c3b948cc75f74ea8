/*
 * Casts a local VideoItem taken from DlnaManager, showing its progress and state in a full-screen
 * landscape window. It inflates the same control layout as the fragment directly into this
 * activity. It always uses TV mode, with the series and definition buttons hidden. playItem
 * converts the item to DIDL-Lite XML and hands its first resource URL to the MediaRenderer
 * singleton. initControlPoint attaches the listeners and bind follows, and a RESULT_OK return
 * unbinds, re-initialises, rebinds and plays again. savedPosition is written back to the current
 * video on pause.
 */
package com.cyveto.fengmi.remote;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veltetia.airremoter.model.V;
import com.veltetia.upnp.MediaRenderer;
import com.veltetia.upnp.UpnpController;
import com.veltetia.upnp.event.TransportListener;
import com.veltetia.upnp.event.renderer.RendererListener;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.BaseCompatActivity;
import com.cyveto.fengmi.activity.DialogHelper;
import com.cyveto.fengmi.dlna.DlnaManager;
import com.cyveto.fengmi.local.dlna.DidlUtils;
import com.cyveto.fengmi.vr.VRTouchView;

import org.fourthline.cling.support.model.TransportState;
import org.fourthline.cling.support.model.item.VideoItem;

public class DLNAPlayerUrlActivity extends BaseCompatActivity implements View.OnClickListener {

    private View tvView;
    private View tvLightView;
    PlaybackController controller;

    private TextView statusText;
    private VRTouchView touchView;
    /**
     * Progress taken from the current video in playItem and written back in onPause.
     */
    long savedPosition;
    boolean resumeRequested;
    UpnpController upnpManager;
    MediaRenderer controlPoint;

    public static void start(Context context) {
        Intent intent = new Intent(context, DLNAPlayerUrlActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        setContentView(R.layout.fragment_dlna_control);
        // The views come straight from the decor view because no fragment hosts this layout here,
        // so setContentView must come first.
        initViews(getWindow().getDecorView());

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha_tv_light);
        tvLightView.startAnimation(animation);
        statusText = (TextView) findViewById(R.id.MessageText1);

        controlPoint = initControlPoint();
        // Replaces the controller fetched in initControlPoint with the renderer's own
        // UpnpController.
        upnpManager = controlPoint.getUpnpController();

        playItem(DlnaManager.getInstance().getCurrentItem());
        controlPoint.bind();
    }

    public void playItem(VideoItem item) {
        V currentVideo = DlnaManager.getInstance().getCurrentVideo();
        if (currentVideo != null) {
            // As in DLNAPlayerActivity, a saved position of 5 or less restarts from 0, while a
            // larger one is kept in savedPosition.
            if (currentVideo.position <= 5) {
                currentVideo.position = 0;// 如果是重新开始播放, 则position为0;
            }
            savedPosition = currentVideo.position;
        }

        // The DIDL-Lite metadata travels with the URL; only the item's first resource is cast.
        String requestMetadata = DidlUtils.toDidlXml(item);
        controlPoint.setDataSource(item.getFirstResource().getValue(), requestMetadata);
    }

    public MediaRenderer initControlPoint() {
        upnpManager = UpnpController.getInstance();
        controlPoint = MediaRenderer.getInstance();
        // Listeners are attached on every initialisation, including the re-initialisation after
        // onActivityResult, so the renderer always reports to this activity.
        controlPoint.setRendererListener(deviceListener);
        controlPoint.setTransportListener(transportListener);
        return controlPoint;
    }

    private void initViews(View view) {
        View controlView = view.findViewById(R.id.layout_control);
        controller = new PlaybackController();
        controller.attach(controlView);
        controller.setTransportState(TransportState.NO_MEDIA_PRESENT);
        controller.setOnClickListener(this);

        touchView = (VRTouchView) view.findViewById(R.id.VRTouchView);
        tvView = view.findViewById(R.id.layout_tv);
        tvLightView = view.findViewById(R.id.image_tv_light);
        tvView.setVisibility(View.VISIBLE);
        touchView.setVisibility(View.GONE);
        controller.showTvControls();

        // These buttons come from the shared layout but have no function for a single local item,
        // so they are hidden.
        findViewById(R.id.series).setVisibility(View.GONE);
        findViewById(R.id.definition).setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.setOnSeekBarChangeListener(seekListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.setOnSeekBarChangeListener(null);
        // Only positions above 1 are stored, so a reset to 0 does not overwrite progress saved
        // earlier.
        if (savedPosition > 1) {
            V current = DlnaManager.getInstance().getCurrentVideo();
            current.position = savedPosition;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The old binding is released before the singleton is re-initialised and bound again;
            // the current item is then cast afresh.
            controlPoint.unbind();
            controlPoint = initControlPoint();
            controlPoint.bind();
            playItem(DlnaManager.getInstance().getCurrentItem());
        }
    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation, whatever the renderer's state.
        confirmExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // DlnaManager is released and the renderer unbound; this screen never subscribes, so there
        // is nothing to unsubscribe.
        DlnaManager.getInstance().release();
        controlPoint.unbind();
    }

    private void confirmExit() {
        DialogHelper.ProgressDialogHelper.show(this, "是否退出当前投屏？", new ExitConfirmListener(this));
    }

    /**
     * Maps a transport state to the status text. CUSTOM shows a preparing message, and states not
     * listed leave the text unchanged.
     */
    void updateStatusText(TransportState state) {
        switch (state) {
            case STOPPED:
                statusText.setText("播放已停止");
                break;
            case PLAYING:
                statusText.setText("正在播放...");
                break;
            case PAUSED_PLAYBACK:
                statusText.setText("暂停中...");
                break;
            case CUSTOM:
                statusText.setText("准备播放...");
                break;
        }
    }

    private RendererListener deviceListener = new UrlRendererListener(this);

    private TransportListener transportListener = new UrlTransportListener(this);

    private SeekBar.OnSeekBarChangeListener seekListener = new UrlSeekListener(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.poweroff:/*电源按钮*/
                confirmExit();
                break;
            case R.id.remote:
                DLNADevicesActivity.start(this, "action.request.local.video");
                break;
            case R.id.play:
                TransportState currentState = upnpManager.getRenderer().getTransportState(); //获取当前状态
                // If the renderer is stopped or empty, the whole item is cast again. savedPosition
                // is recomputed from the current video, which may still hold progress above 5.
                if (!upnpManager.getRenderer().isStopped()
                        && currentState != TransportState.NO_MEDIA_PRESENT) {
                    controlPoint.play();
                } else {
                    playItem(DlnaManager.getInstance().getCurrentItem());
                }
                break;
            case R.id.pause:
                controlPoint.pause();
                break;
            case R.id.volume_up: {
                // Volume moves in steps of 10 and is clamped to 0–100, for example 95 goes up to
                // 100.
                long volume = controlPoint.getUpnpController().getRenderer().getVolume();
                controlPoint.setVolume(Math.min(volume + 10, 100));
                break;
            }
            case R.id.volume_down: {
                long volume = controlPoint.getUpnpController().getRenderer().getVolume();
                controlPoint.setVolume(Math.max(volume - 10, 0));
                break;
            }
            default:
                break;
        }
    }
}
