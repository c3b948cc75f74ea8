/*
 * Plays a VR video full screen in a head-tracked full-sight player, in 3D or flat mode, and can
 * hand playback to a remote device. onCreate reads the extras and builds the player plus a hidden
 * network-warning overlay, which handler messages later show or hide. The lifecycle methods pause
 * and resume playback, and onStop saves the position that onRestart starts from again. When a
 * remote connection opens, or touch_portrait is tapped, the URL, name and position in seconds go
 * to AppManager, the touch-control screen starts and this one closes.
 */
package com.cyveto.fengmi.vr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import bf.cloud.android.base.BFVRConst;
import bf.cloud.android.playutils.BasePlayer;
import bf.cloud.android.playutils.VideoManager;
import bf.cloud.android.playutils.VodPlayer;

import com.veltetia.airplay.AirPlayDeviceListener;
import com.veltetia.airplay.AirPlayManager;
import com.veltetia.airplay.RemotePlayer;
import com.veltetia.airremoter.model.V;
import com.cyveto.fengmi.AppManager;
import com.cyveto.fengmi.AppSettings;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.cloudplayer.player.BFMediaPlayerControllerBase;
import com.cyveto.fengmi.cloudplayer.player.BFMediaPlayerControllerVod;
import com.cyveto.fengmi.guide.GuideVRPlayerActivity;
import com.cyveto.fengmi.network.NetworkUtils;
import com.cyveto.fengmi.remote.dlna.Device;
import com.cyveto.fengmi.remote.dlna.Discover;
import com.cyveto.fengmi.remote.dlna.RoutersDialog;

import org.common.android.ui.Logger;

import java.util.ArrayList;

public class VRPlayerActivity extends Activity implements View.OnClickListener, AirPlayDeviceListener {

    /**
     * Message codes posted to handler; MSG_CHECK_NETWORK is sent from onStart and MSG_HIDE_WARNING
     * after the warning appears.
     */
    public static final int MSG_IDLE = 0;
    public static final int MSG_CHECK_NETWORK = 1;
    public static final int MSG_HIDE_WARNING = 2;

    /**
     * Delay in ms before the warning-hide message is sent.
     */
    public static final int DELAY_MS = 5000;

    public static final String EXTRA_URL = "args_url";
    public static final String EXTRA_TOKEN = "args_token";
    public static final String EXTRA_FULL3D = "args_full3d";
    public static final String EXTRA_VIDEO_NAME = "args_videoname";
    public static final String EXTRA_POSITION = "args_position";

    private ViewGroup parentLayout;
    private ViewGroup warningView;

    private boolean full3d;

    /**
     * Taken from AirPlayManager in onCreate; its hasState() decides whether the controller starts
     * in remoting mode.
     */
    RemotePlayer remotePlayer;

    private BFMediaPlayerControllerVod playerController = null;
    VodPlayer vodPlayer = null;

    private String url = null;
    private String mToken = null;
    private String Definition = null;

    private String videoName = null;

    private Handler handler = new PlayerHandler(this);

    public static void start(Context context, String url, String name, boolean full3d, long position) {
        Intent i = new Intent(context, VRPlayerActivity.class);
        i.putExtra(EXTRA_URL, url);
        i.putExtra(EXTRA_VIDEO_NAME, name);
        i.putExtra(EXTRA_FULL3D, full3d);
        i.putExtra(EXTRA_POSITION, position);
        context.startActivity(i);
    }

    /**
     * Start position in ms; -1 means none was given (playback starts at 0). Written again in onStop.
     */
    long position = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Bundle bundle = getIntent().getExtras();
        // Without extras url stays null and is replaced by the empty-string check below.
        if (bundle != null) {
            url = bundle.getString(EXTRA_URL);
            mToken = bundle.getString(EXTRA_TOKEN);
            videoName = bundle.getString(EXTRA_VIDEO_NAME);
            full3d = bundle.getBoolean(EXTRA_FULL3D);
            // A missing position reads as -1, which the player start later clamps to 0.
            position = bundle.getLong(EXTRA_POSITION, -1);
        }

        // An empty URL is reported with a toast, but the screen still opens and the player gets an
        // empty source.
        if (TextUtils.isEmpty(url)) {
            Logger.toast("视频地址为空");
            url = "";
        }

        // Must be set before initViews, because setupPlayer reads its state.
        remotePlayer = AirPlayManager.getInstance().getRemotePlayer();

        setContentView(R.layout.activity_vr_player);
        initViews();

        // The token is masked in the log.
        Log.v("test", "url=" + url + "\nmToken=" + (mToken == null ? null : "***") + "\nDefinition=" + Definition);

        if (!AppSettings.getInstance().isVRPlayerGuideShown()) {
            GuideVRPlayerActivity.start(this);
        }
    }

    /**
     * 初始化界面操作
     */
    private void initViews() {
        parentLayout = (ViewGroup) findViewById(R.id.vr_parent);

        // setupPlayer runs first so vodPlayer exists when checkNetworkWarning sets its force-start
        // flag, and setupNetworkWarning must come before the check that may show the warning.
        setupPlayer();
        setupNetworkWarning();
        checkNetworkWarning();
    }

    /**
     * 检查网络状况，需要时显示网络警告界面
     */
    void checkNetworkWarning() {
        // When the network calls for a warning, the overlay is shown, its hiding is scheduled
        // DELAY_MS later, and the player is told to force start.
        if (NetworkUtils.shouldWarn(this)) {
            setWarningVisible(true);
            handler.sendEmptyMessageDelayed(MSG_HIDE_WARNING, DELAY_MS);
            vodPlayer.setForceStartFlag(true);
        }
    }

    /**
     * 初始化播放器
     */
    private void setupPlayer() {
        playerController = new BFMediaPlayerControllerVod(this, true);
        // The controller is added before the warning view, so the warning is drawn above it.
        parentLayout.addView(playerController);

        vodPlayer = (VodPlayer) playerController.getPlayer();
        vodPlayer.setIfUsingHeadtrack(true);
        vodPlayer.setPlayerType(BasePlayer.PLAYER_TYPE.FULL_SIGHT);
        // full3d picks the render mode: FULLVIEW3D when true, FULLVIEW otherwise.
        vodPlayer.changedFullSightMode(full3d ? BFVRConst.RenderMode.FULLVIEW3D : BFVRConst.RenderMode.FULLVIEW);

        playerController.setRemoting(remotePlayer.hasState());

        playerController.setVideoName(videoName);
        playerController.initControls();
        playerController.setControlsShown(false);
        playerController.setAutoChangeScreen(false);
        playerController.setOnButtonClickListener(this);
        playerController.setOnBackClickListener(backClickListener);
        playerController.setOnPlayEndListener(playEndListener);
        vodPlayer.setDataSource(url, mToken);
        vodPlayer.setDefinition("超清", VideoManager.ExpectedDefinitionMode.lOWER);
        vodPlayer.setIsDownload(false);
        // The start position in ms is clamped to at least 0 and narrowed to int, e.g. -1 becomes
        // 0.
        vodPlayer.start((int) Math.max(position, 0));
    }

    /**
     * 初始化网络警告界面，主要做添加显示以及绑定事件
     */
    private void setupNetworkWarning() {
        warningView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.player_network_warning_view, parentLayout, false);
        warningView.setVisibility(View.GONE);
        parentLayout.addView(warningView);
        warningView.findViewById(R.id.close_warning).setOnClickListener(this);
    }


    @Override
    protected void onStart() {
        // Queues a network check 300 ms after each start.
        handler.sendEmptyMessageDelayed(MSG_CHECK_NETWORK, 300);
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Playback was stopped in onStop; start again from the saved position.
        vodPlayer.start((int) Math.max(position, 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        vodPlayer.resume();
    }

    @Override
    protected void onPause() {
        vodPlayer.pause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // The position is read before stop so onRestart can resume from it.
        super.onStop();
        // Saves the position before stop so playback can continue from it in onRestart.
        position = vodPlayer.getCurrentPosition();
        vodPlayer.stop();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_warning) {
            setWarningVisible(false);
        } else if (id == R.id.remote_button) {
            // Pauses local playback while the device list is shown; the dialog's cancel listener
            // handles backing out.
            vodPlayer.pause();
            if (routersDialog == null) {
                routersDialog = createRoutersDialog();
            }
            ArrayList<Device> devices = Discover.getInstance().getDevicesList();
            routersDialog.show(devices);
        } else if (id == R.id.touch_portrait) {
            // AppManager takes the position in seconds, e.g. 125000 ms becomes 125.
            AppManager.getInstance().playMedia(null, V.Type.TYPE_CYVETO_VR, url, videoName, vodPlayer.getCurrentPosition() / 1000);
            VRTouchActivity.start(this, videoName, url);
            finish();
        }
    }

    RoutersDialog routersDialog;

    /**
     * Sets the field as well as returning it, so the caller's null check finds it next time.
     */
    private RoutersDialog createRoutersDialog() {
        routersDialog = new RoutersDialog(this);
        routersDialog.setTitle("选择设备");
        routersDialog.setOnItemClickListener(new PlayerRouterItemClickListener(this));
        routersDialog.setOnCancelListener(new PlayerRouterCancelListener(this));
        return routersDialog;
    }


    private BFMediaPlayerControllerBase.OnBackClickListener backClickListener = new PlayerBackClickListener(this);
    private BFMediaPlayerControllerBase.PlayEndListener playEndListener = new PlayerEndListener(this);

    @Override
    public void onError(Exception ex) {
        Snackbar.make(getWindow().getDecorView(), "连接失败!\n请确保电视端运行正常!", Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // Connection closed: the controller leaves remoting mode and local playback is left as it
        // is.
        playerController.setRemoting(false);
    }

    @Override
    public void onOpen(org.java_websocket.handshake.ServerHandshake handshakedata) {
        // Marks the shared remote player PLAYING and switches the controller to remoting before
        // sending the current position in seconds.
        AirPlayManager.getInstance().getRemotePlayer().setState(RemotePlayer.Player.PLAYING);
        playerController.setRemoting(true);

        long pos = vodPlayer.getCurrentPosition();

        AppManager.getInstance().playMedia(null, V.Type.TYPE_CYVETO_VR, url, videoName, pos / 1000);
        finish();
        // The base context works here because VRTouchActivity.start adds FLAG_ACTIVITY_NEW_TASK.
        VRTouchActivity.start(getBaseContext(), videoName, url);
    }

    @Override
    protected void onDestroy() {
        vodPlayer.stop();
        vodPlayer.registDegreeChangedListener(null);
        // A Throwable from the controller's finalize is caught and printed, so destruction still
        // reaches super.onDestroy and removeListener.
        try {
            playerController.finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        super.onDestroy();
        AppManager.getInstance().removeListener(VRPlayerActivity.this);
    }

    /**
     * 设置网络警告界面是否显示
     */
    void setWarningVisible(boolean visible) {
        // Does nothing before setupNetworkWarning has built the view.
        if (warningView != null) {
            warningView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

}
