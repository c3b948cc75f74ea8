/*
 * Plays a video from a URL in a full player and records how far the user watched. onCreate reads
 * the name, the URL and an optional bundle of video details, builds an HtmlVideoPlayManager inside
 * PlayFrame and starts playback. It also creates a wake lock that is held only between onResume
 * and onPause. Lifecycle calls are passed on to the player. onPause and onDestroy both call
 * saveHistory, which writes a local record or sends a play record to the server depending on
 * UserSession.isLocalMode().
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.veltetia.http.callback.ObjectCallback;
import com.cyveto.fengmi.PlayHistoryManager;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.event.history.PlayHistoryEvent;
import com.cyveto.fengmi.library.bean.CountBean;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.cyveto.fengmi.library.bean.VideoSeries;
import com.cyveto.fengmi.library.net.fengmi.PiandanCommentApi;
import com.cyveto.fengmi.user.UserSession;
import com.prisarex.player.controller.impl.HtmlVideoPlayManager;
import com.prisarex.player.core.PlayParams;
import com.prisarex.player.event.PortraitEvent;
import com.prisarex.player.event.playback.ReplayEvent;
import com.prisarex.player.model.Media;
import com.prisarex.player.utils.PlayerLogger;

public class LocalPlayerActivity extends FragmentActivity {

    /**
     * start() sets this action, but onCreate does not check it.
     */
    public static final String ACTION_WEB_VIDEO = "fengmi.action.WEBVIDEO";
    private HtmlVideoPlayManager playManager;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    private VideoBean videoBean;
    private VideoSeries videoSeries;

    /**
     * @param videoName 视频的名字
     * @param url       视频的播放地址
     * @param bundle    视频信息
     */
    public static void start(Context context, String videoName, String url, Bundle bundle) {
        Intent intent = new Intent(context, LocalPlayerActivity.class);
        intent.setAction(ACTION_WEB_VIDEO);
        intent.putExtra("videoName", videoName);
        // The URL travels as intent data and must be present, since onCreate calls toString() on
        // it.
        intent.setData(Uri.parse(url));
        // The bundle must hold a VideoBean under list and a VideoSeries under type, or saveHistory
        // records nothing.
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        String videoName = getIntent().getStringExtra("videoName");
        Uri playUrl = getIntent().getData();
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            videoBean = (VideoBean) bundle.getSerializable("list");
            videoSeries = (VideoSeries) bundle.getSerializable("type");
        }
        initPlayer();
        startPlayback(videoName, playUrl.toString());
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen and keyboard light on, and ACQUIRE_CAUSES_WAKEUP turns
        // the screen on when the lock is acquired.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "pm");
        de.greenrobot.event.c.a().a(this);
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        FrameLayout playFrame = (FrameLayout) findViewById(R.id.PlayFrame);
        PlayParams params = PlayParams.create(this);
        //播放的类初始化
        playManager = new HtmlVideoPlayManager(this);
        // Params are set before the view is added and before init() runs, and startPlayback comes
        // only after init.
        playManager.setPlayParams(params);
        // 播放器view
        playFrame.addView(playManager.getPlayerView());
        playManager.init();
    }

    /**
     * 初始化播放器之后开始播放
     *
     * @param videoName 视频的名字
     * @param playUrl   视频的Url地址
     */
    private void startPlayback(String videoName, String playUrl) {
        //播放的时候video bean其他字段没有，只是拼装到model
        VideoBean videoBean = new VideoBean();
        // This local bean holds only the name and URL for playback and shadows the field;
        // saveHistory reports the field read from the bundle.
        videoBean.name = videoName;
        videoBean.htmlUrl = playUrl;
        Media media = new Media();
        media.setVideoBean(videoBean);
        playManager.setMedia(media);
        playManager.play();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        if (playManager != null) {
            playManager.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        acquireWakeLock();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playManager != null) {
            playManager.onPause();
        }
        // Balances the acquire in onResume; a wake lock counts references by default, so each
        // acquire needs its own release.
        releaseWakeLock();
        saveHistory();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (playManager != null) {
            playManager.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.c.a().d(this);
        if (playManager != null) {
            playManager.release();
        }
        // A second call after the one in onPause; in local mode historySaved turns it into a
        // no-op, while in server mode this method does not set the flag, so the record can be sent
        // again.
        saveHistory();
    }

    @Override
    public void onBackPressed() {
        // While the video plays, Back does nothing; otherwise the page turns to portrait and
        // BackDelayRunnable runs 100 ms later.
        if (!playManager.isPlaying()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            new Handler().postDelayed(new BackDelayRunnable(this), 100l);
        }
    }

    /**
     * 锁屏唤醒
     */
    private void acquireWakeLock() {
        if (wakeLock != null) {
            wakeLock.acquire();
        }
    }

    /**
     * 锁定解除
     */
    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    /**
     * Set only after a local save, so later calls in local mode return at once.
     */
    boolean historySaved;

    private void saveHistory() {
        if (historySaved) {
            return;
        }
        // History needs the bundle's video and series and a position above 0, so a video that
        // never started leaves no record.
        if (videoBean != null && videoSeries != null && playManager != null && playManager.getCurrentPosition() > 0) {
            PlayerLogger.debug("添加播放历史：num:" + videoSeries.num + "\tpoint:" + playManager.getCurrentPosition());
            if (UserSession.isLocalMode()) {
                PlayHistoryManager.getInstance().addHistory(this, videoBean.vid, "1");
                historySaved = true;
                de.greenrobot.event.c.a().e(new PlayHistoryEvent(true));
            } else {
                new PiandanCommentApi().addPlayRecord(
                        videoBean.vid,
                        videoBean.vtype,
                        videoSeries.id,
                        videoSeries.num,
                        playManager.getCurrentPosition(),
                        videoSeries.source,
                        playRecordCallback);
            }
        } else {
            PlayerLogger.debug("#-----视频信息为空，不能添加历史---->");
        }
    }


    /**
     * Built with this activity at construction and passed to addPlayRecord for the server reply.
     */
    private ObjectCallback<Package<CountBean>> playRecordCallback = new PlayHistoryCallback(this);

    //******************** EventBus::Callback ******************** //

    /**
     * 切换到竖屏的通知，这时候播放器应该把横屏参数重置
     */
    public void onEvent(PortraitEvent event) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // OrientationRunnable runs 100 ms after portrait is requested.
        new Handler().postDelayed(new OrientationRunnable(this), 100L);
    }

    public void onEvent(ReplayEvent event) {
        if (event != null) {
            // Plays the current media again; a null event is ignored.
            playManager.play();
        }
    }
}
