/*
 * Plays a video passed as a parcelable VideoBean under EXTRA_VIDEO, with the player stacked above
 * a VideoDetailFragment. History and status are fetched through VideoApi into callbacks built with
 * this activity. Layout switches between a landscape fullscreen player and a portrait 16:9 player.
 * The switch is driven by onConfigurationChanged and by EventBus configuration, orientation, error
 * and back events. While the static isShakeEnabled flag is on, a strong accelerometer shake casts
 * to a discovered device or opens RemoteActivity. onDestroy undoes the EventBus and
 * device-listener registrations made in onCreate.
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyveto.fengmi.AppPreferences;
import com.cyveto.fengmi.InMiApplication;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.bean.CircleBean;
import com.cyveto.fengmi.bean.HistoryBean;
import com.cyveto.fengmi.bean.PageModel;
import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.bean.V;
import com.cyveto.fengmi.bean.VideoBean;
import com.cyveto.fengmi.bean.VideoSeriesBean;
import com.cyveto.fengmi.event.FinishDetailEvent;
import com.cyveto.fengmi.event.detail.VideoDetailEvent;
import com.cyveto.fengmi.fragment.VideoDetailFragment;
import com.cyveto.fengmi.player.CastDialog;
import com.cyveto.fengmi.player.MidanPlayerController;
import com.cyveto.fengmi.test.api.VideoApi;
import com.cyveto.fengmi.test.callback.ApiCallback;
import com.cyveto.fengmi.util.ScreenUtils;
import com.cyveto.fengmi.widget.ConfirmDialog;
import com.cyveto.protocol.PlayerState;
import com.cyveto.protocol.ProtocolManager;
import com.cyveto.protocol.discovery.DeviceDiscovery;
import com.cyveto.protocol.model.Device;
import com.prisarex.player.controller.PlayerController;
import com.prisarex.player.event.ConfigurationEvent;
import com.prisarex.player.event.FullscreenEvent;
import com.prisarex.player.event.OrientationToggleEvent;
import com.prisarex.player.event.PlayerBackEvent;
import com.prisarex.player.event.error.PlayerErrorEvent;
import com.prisarex.player.model.PlayerErrorEnum;
import com.prisarex.player.utils.Logger;

import de.greenrobot.event.EventBus;

import com.veltetia.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 米蛋详情页面
 * 
 */
public class MidanPlayerActivity extends BasePlayerActivity implements SensorEventListener,
        DeviceDiscovery.OnDevicesChangedListener {
    /** 视频 */
    public static final String EXTRA_VIDEO = "video";

    /** 是否开启摇一摇 */
    public static boolean isShakeEnabled = false;
    // 震动摇晃幅度大小
    private static final float SHAKE_INDEX = 4F;

    /**
     * Holds the player view. Its parent must be a RelativeLayout, because enterFullscreen and
     * exitFullscreen cast its layout params to RelativeLayout.LayoutParams.
     */
    private ViewGroup playerContainer;
    /**
     * Holds the detail fragment; setDetailVisible hides it in fullscreen and shows it otherwise.
     */
    private ViewGroup detailContainer;

    private PlayerController playerView;
    private VideoDetailFragment detailFragment;

    HistoryBean history;
    /**
     * Set from the intent in onCreate. When it is null or has an empty vid, onCreate returns
     * early, leaving the player, API client and registrations unset.
     */
    VideoBean video;
    protected VideoApi apiClient;
    /**
     * Mirrors the last FullscreenEvent; tryExitFullscreen rotates back only while this is false.
     */
    private boolean isFullscreen;

    /** 震动引擎 */
    private Vibrator vibrator;
    /** 震动时间 */
    private long lastShakeTime;

    /**
     * Created on the first shake that finds devices and reused afterwards; onDevicesChanged
     * refreshes it only once it exists.
     */
    private CastDialog castDialog;

    /**
     * Each callback gets this activity at field initialization, which happens before onCreate, so
     * the callbacks are non-null when the requests fire.
     */
    private ApiCallback<StatusBean<HistoryBean>> historyListener = new MidanHistoryCallback(this);

    /** 获取视频 */
    protected ApiCallback<StatusBean<VideoBean>> videoListener = new MidanVideoCallback(this);
    /** 获取分集 */
    protected ApiCallback<StatusBean<PageModel<VideoSeriesBean>>> seriesListener = new MidanSeriesCallback(this);
    protected ApiCallback<StatusBean<PageModel<CircleBean>>> circleListener = new MidanCircleCallback(this);
    /** 获取赞和状态 */
    private ApiCallback<StatusBean> actionListener = new MidanVideoInfoCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_midan_player);

        video = getIntent().getParcelableExtra(EXTRA_VIDEO);
        // Without a video id there is nothing to play, so the method stops here. apiClient and
        // playerView then stay null; onResume and onPause guard playerView for this case.
        if (video == null || TextUtils.isEmpty(video.vid)) {
            return;
        }
        apiClient = new VideoApi();

        EventBus.getDefault().register(this);

        initPlayer();
        initDetailFragment();

        // The history and like/status requests start together; their results arrive through
        // historyListener and actionListener.
        loadHistory(video.vid);
        loadVideoInfo(video.vid);// 获取赞和状态

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Starting the shake clock here means any shake in the first 2000 ms after creation only
        // gets the wait toast.
        lastShakeTime = System.currentTimeMillis();

        // Paired with removeListener in onDestroy. While registered, device list changes reach
        // onDevicesChanged.
        ProtocolManager.getDeviceManager().addListener((DeviceDiscovery.OnDevicesChangedListener) this);
    }

    private void initPlayer() {
        playerContainer = (ViewGroup) findViewById(R.id.player_contentView);

        // The player starts at full width with wrap-content height. exitFullscreen and
        // enterFullscreen later replace these with fixed or match-parent sizes.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        playerView = new MidanPlayerController(this, video);
        playerView.init();
        playerContainer.addView(playerView.getView(), params);
    }

    private void initDetailFragment() {
        detailContainer = (ViewGroup) findViewById(R.id.detail_contentView);

        detailFragment = VideoDetailFragment.newInstance(video);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.detail_contentView, detailFragment);
        // commit() is asynchronous, so the fragment is attached on a later pass of the main
        // thread, not by the time this method returns.
        transaction.commit();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The flag is static and shared by all instances; onDestroy resets it to false.
        if (!isShakeEnabled) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            onShake(event);
        }
    }

    /**
     * 执行摇晃
     * 
     * @param event
     */
    private void onShake(SensorEvent event) {
        // force is the squared magnitude of the three axes divided by 96.17039. Reaching the
        // threshold of 4 needs a squared sum of about 384.7. For example, x = 20 with y = z = 0
        // gives 400 / 96.17 ≈ 4.16, which counts as a shake.
        float[] values = event.values;
        float x = values[0]; // x轴方向的重力加速度，向右为正
        float y = values[1]; // y轴方向的重力加速度，向前为正
        float z = values[2]; // z轴方向的重力加速度，向上为正

        // 加速度平方和与重力加速度平方之比
        float force = (z * z + (x * x + y * y)) / 96.17039F;

        // 手机在摇晃
        if (force >= SHAKE_INDEX) {
            long timeInterval = System.currentTimeMillis() - lastShakeTime;

            // A shake within 2000 ms of the last accepted one only shows a toast. lastShakeTime is
            // not updated on this path, so refused shakes do not extend the wait. For example,
            // after a shake accepted at t, one at t+1500 is refused and one at t+2100 is accepted.
            if (timeInterval < 2000) {
                ToastUtils.show("稍等片刻，再来摇一摇");
                return;
            }

            lastShakeTime = System.currentTimeMillis();

            // 震动提示
            vibrator.vibrate(50);

            List<Device> devices = ProtocolManager.getDeviceManager().getDevices();
            // With no discovered devices, NotFoundDeviceActivity opens and the cast dialog is
            // skipped entirely.
            if (devices == null || devices.size() == 0) {
                NotFoundDeviceActivity.start(this);
                return;
            }

            if (castDialog == null) {
                castDialog = new CastDialog(this, new MidanCastListener(this));
            }

            PlayerState controller = ProtocolManager.getPlayerManager().getPlayerState();
            // A missing state, a stopped player or one with no current video all count as not
            // playing, so the cast path is taken.
            if (controller == null || !controller.isStarted() || controller.getVideo() == null) {
                // 播放器未启动：有设备，但是播放器未启动，直接弹出“投屏到列表”,如果只有一个设备那么直接连接
                if (devices.size() == 1) {
                    // With exactly one device the dialog connects directly; with more, the user
                    // picks from the list.
                    castDialog.connect((Device) devices.get(0));
                } else {
                    castDialog.showDevices();
                }
            } else {
                // 播放器已启动：跳转到伴侣模式
                V video = controller.getVideo();
                // The series index and play URL are handed over through static InMiApplication
                // fields, set just before RemoteActivity starts.
                InMiApplication.seriesIndex = video.getSeriesIndex();
                InMiApplication.playUrl=video.url;
                RemoteActivity.start(this, video.vid, video.name, video.url, video.position);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Configuration configuration = getResources().getConfiguration();
        // Posting the current configuration makes onEvent(ConfigurationEvent) reapply the
        // fullscreen or portrait layout on every resume.
        EventBus.getDefault().post(new ConfigurationEvent(configuration));

        if (playerView != null) {
            playerView.onResume();
        }

        // FirstShakeActivity opens on each resume for as long as the preference reports the shake
        // guide as not shown.
        if (!AppPreferences.getInstance().isShakeGuideShown()) {
            FirstShakeActivity.start(this);
        }

        SensorManager manager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (manager != null) {
            Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // Paired with unregisterListener in onPause, so sensor readings arrive only while the
            // activity is in the foreground.
            manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        SensorManager manager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (manager != null) {
            manager.unregisterListener(this);
        }

        if (playerView != null) {
            playerView.onPause();
        }
    }

    @Override
    public void onDevicesChanged(ArrayList<Device> devices) {
        if (castDialog != null) {
            castDialog.refreshDevices();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the static flag turns shake handling off for any later instance until it is
        // enabled again.
        isShakeEnabled = false;
        Logger.d("#------->onDestroy");
        // Each cleanup step has its own try/catch, so a throw in one does not skip the later steps
        // or super.onDestroy.
        try {
            if (playerView != null) {
                playerView.release();
                playerView = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            ProtocolManager.getDeviceManager().removeListener((DeviceDiscovery.OnDevicesChangedListener) this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * 加载历史记录
     * 
     * @param vid
     */
    private void loadHistory(String vid) {
        apiClient.getHistory(vid, historyListener, vid);
    }

    /**
     * 获取视频
     * 
     * @param vid
     */
    public void loadVideo(String vid) {
        apiClient.getVideo(vid, videoListener, vid);
    }

    /**
     * 获取分集
     * 
     * @param vid
     */
    public void loadSeries(String vid) {
        apiClient.getSeries(vid, seriesListener, vid);
    }

    public void loadCircles(String vid) {
        // Circle results are delivered to circleListener.
        apiClient.getCircles(vid, 1, 20000, circleListener, vid);
    }

    /**
     * 获取赞和状态
     * 
     */
    public void loadVideoInfo(String id) {
        // Posts the current video field, not the id argument, to VideoDetailEvent subscribers
        // before the status request. The status reply goes to actionListener.
        EventBus.getDefault().post(new VideoDetailEvent(video));

        apiClient.getVideoInfo(id, (String) null, actionListener);
    }

    // 片单已被删除时提示并等待用户确认
    final void showDeletedDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle("提示");
        dialog.setMessage("片单已被作者删除");
        // Back presses and outside taps cannot close the dialog, so the only way out is the
        // confirm button handled by MidanDeletedClickListener.
        dialog.setCancelable(false);
        dialog.setPositiveButton("确定", new MidanDeletedClickListener(this));
        dialog.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // This activity is itself subscribed to ConfigurationEvent, so the post also reaches
        // onEvent(ConfigurationEvent) here. That handler makes the same landscape or portrait
        // layout choice as the direct call below.
        EventBus.getDefault().post(new ConfigurationEvent(newConfig));

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullscreen();
        } else {
            exitFullscreen();
        }
    }

    protected void enterFullscreen() {
        // An argument of true hides the detail panel. The player container is then stretched to
        // fill its parent, and ScreenUtils applies window fullscreen.
        setDetailVisible(true);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        playerContainer.setLayoutParams(params);

        ScreenUtils.setFullscreen(this);
    }

    protected void exitFullscreen() {
        setDetailVisible(false);

        // Player height is 9/16 of the display width. For example, 1080 px gives 1080 × 0.5625 =
        // 607.5, which is truncated to 607 px.
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int playerHeight = (int) (screenWidth * 0.5625f);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
        params.height = playerHeight;
        params.width = screenWidth;
        playerContainer.setLayoutParams(params);

        ScreenUtils.clearFullscreen(this);
    }

    private void setDetailVisible(boolean isFullscreen) {
        // The argument means fullscreen: true hides the detail container with GONE, and false
        // shows it.
        detailContainer.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
    }

    /**
     * 横竖屏切换
     * 
     * @param event
     */
    public void onEvent(OrientationToggleEvent event) {
        // Portrait requests sensor landscape through applyOrientation(false); any other
        // orientation requests portrait through applyOrientation(true).
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            applyOrientation(false);
        } else {
            applyOrientation(true);
        }
    }

    private void applyOrientation(boolean isFullscreen) {
        // true locks portrait and schedules MidanOrientationTask 2000 ms later on a new
        // java.util.Timer, which runs it on the Timer's own background thread. false requests
        // sensor-driven landscape.
        if (isFullscreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            Timer timer = new Timer();
            timer.schedule(new MidanOrientationTask(this), 2000);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandle;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed whenever tryExitFullscreen handles the landscape case;
                // otherwise the default back handling applies.
                isHandle = tryExitFullscreen() ? true : super.onKeyDown(keyCode, event);
                break;
            default:
                // Other keys still reach the superclass, but the method reports them as not
                // handled.
                super.onKeyDown(keyCode, event);
                isHandle = false;
                break;
        }

        return isHandle;
    }

    /**
     * 是否进入全屏
     * 
     * @param event
     */
    public void onEvent(FullscreenEvent event) {
        isFullscreen = event.fullscreen;
    }

    public void onEvent(PlayerBackEvent event) {
        // The player's back control leaves landscape first; only in portrait does it close the
        // activity.
        if (!tryExitFullscreen()) {
            finish();
        }
    }

    private boolean tryExitFullscreen() {
        Configuration configuration = getResources().getConfiguration();
        // In landscape, back is always consumed. The rotation to portrait and the
        // ConfigurationEvent post happen only while isFullscreen is false; when it is true, the
        // press is swallowed with no change.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isFullscreen) {
                applyOrientation(true);

                EventBus.getDefault().post(new ConfigurationEvent(configuration));
            }
            return true;
        }
        return false;
    }

    /**
     * 横屏播放完毕时切回竖屏
     * 
     * @param event
     */
    public void onEvent(PlayerErrorEvent event) {
        // Only a playback-complete error while in landscape rotates back; other errors, or
        // completion in portrait, are ignored here.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (event.error == PlayerErrorEnum.ERROR_VIDEO_PLAY_COMPLETE) {
                applyOrientation(true);
            }
        }
    }

    public void onEvent(ConfigurationEvent event) {
        // Orientations other than landscape and portrait, such as undefined, leave the layout
        // unchanged.
        if (event.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullscreen();
        } else if (event.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            exitFullscreen();
        }
    }

    public static void start(Context context, VideoBean video) {
        // Delegates with no series and a title of 0.
        start(context, video, null, 0);
    }

    public static void start(Context context, VideoBean video, int title) {
        start(context, video, null, title);
    }

    public static void start(Context context, VideoBean video, VideoSeriesBean series, int fragmentTitle) {
        Logger.d("#####---打开详情页面--视频信息" + video + "\n 分集信息：" + series);
        // Overwrites vtype on the caller's own bean before it is parceled, so the caller sees the
        // change too.
        video.vtype="3";
        Intent intent = new Intent(context, MidanPlayerActivity.class);// 米蛋播放页面
        Bundle data = new Bundle();
        data.putInt("index", fragmentTitle);
        data.putParcelable(EXTRA_VIDEO, video);
        // The series extra is added only when a series is given.
        if(series!=null){
            data.putParcelable("SeriesBean", series);
        }
        intent.putExtras(data);
        // No FLAG_ACTIVITY_NEW_TASK is set, so unlike the other start helpers, this one needs an
        // Activity context.
        context.startActivity(intent);
    }

    public void onEvent(FinishDetailEvent event) {
        // Any FinishDetailEvent closes this screen.
        finish();
    }

}
