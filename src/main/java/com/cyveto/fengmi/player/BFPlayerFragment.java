/*
 * Plays one video whose JSON and channel uid come from the hosting activity's intent.
 * onViewCreated binds views and configures the player and its listeners. It then hands the video
 * to VideoUrlLoader, which calls back startPlayback(url) or showError(msg) through VideoControl,
 * and that url is reused for retries and casting. The lifecycle and error paths share
 * resumePosition: onResume and onError store a position, and the next startPlayback seeks to it
 * once. Gesture callbacks drive the seek label and seeks, and network changes can show a warning
 * banner.
 */
package com.cyveto.fengmi.player;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetia.airremoter.model.V;
import com.veltetia.util.Debug;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.functionmenu.FunctionMenus;
import com.cyveto.fengmi.functionmenu.ShareMenuDialog;
import com.cyveto.fengmi.functionmenu.model.FunctionBean;
import com.cyveto.fengmi.lib.base.log.Logger;
import com.cyveto.fengmi.local.dlna.PlaybackCache;
import com.cyveto.fengmi.local.dlna.VideoProjector;
import com.cyveto.fengmi.player.gesture.GestureCallback;
import com.cyveto.fengmi.player.gesture.GestureTouchListener;
import com.cyveto.fengmi.player.video.VideoControl;
import com.cyveto.fengmi.player.video.VideoPlayerController;
import com.cyveto.fengmi.view.ReportDialogHelper;
import com.cyveto.fengmi.view.fragment.BaseFragment;
import com.cyveto.lib.utils.JsonUtils;
import com.cyveto.lib.utils.NetworkStateUtils;
import com.cyveto.lib.utils.TextFormatUtils;
import com.mineza.fengmi.api.model.Video;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.widget.PLVideoTextureView;

public class BFPlayerFragment extends BaseFragment implements BFNetworkReceiver.NetworkChangeListener, GestureCallback, VideoControl {
    private PLVideoTextureView videoView;

    private View loadingView;// 视频缓冲图标

    private VideoPlayerController controller;// 控制器
    private TextView gestureStatus;// 手势指示器

    private View touchView;// 手势

    private View errorLayout;
    private TextView errorMsg, errorRetry;

    private AutoHideController networkWarning;// 网络警告
    private AutoHideController gestureHider;// 手势指示器隐藏

    private Video video;// 当前视频
    private String channelUid;// 频道 uid

    private VideoUrlLoader urlLoader;
    private BFNetworkReceiver networkReceiver;
    private VideoProjector dlnaController;

    /**
     * Position for the next startPlayback to seek to. Any value not above zero means no seek, and
     * startPlayback resets it to -1 after using it.
     */
    private long resumePosition = -1L;
    /**
     * Last url delivered by the loader. It stays null until then, which playRemote checks before
     * casting, and retries reuse it.
     */
    private String url;
    /**
     * Starting true keeps the first onResume from calling start on a player that has no path yet.
     * onPause later sets it from the player's state.
     */
    private boolean wasPaused = true;
    /** Set once an automatic restart has been made, cleared when the user retries. */
    private boolean autoRetried;
    /**
     * Holds the delayed automatic restart, so onDestroy can drop it.
     */
    private final Handler retryHandler = new Handler();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews reads video.showname, so the args_video extra must parse to a Video.
        String vStr = getActivity().getIntent().getStringExtra("args_video");
        video = JsonUtils.fromJson(vStr, Video.class);
        Logger.errorMessage("-------1---BFPlayerFragment------->>>>>>>" + vStr);
        Logger.errorMessage("-------2---BFPlayerFragment------->>>>>>>" + video);
        channelUid = getActivity().getIntent().getStringExtra("args_channeluid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bf_video_player, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        // Options and listeners are set before initUrlLoader because the loader may call
        // startPlayback right away for direct or live links.
        initPlayer();
        initUrlLoader();
        initDlna();
    }

    private void bindViews(View view) {
        videoView = (PLVideoTextureView) view.findViewById(R.id.VideoView);

        loadingView = view.findViewById(R.id.loadingView);
        // The player itself shows and hides loadingView while buffering.
        videoView.setBufferingIndicator(loadingView);

        controller = (VideoPlayerController) view.findViewById(R.id.player_controller);
        controller.setVideoControl(this);
        controller.setOnClickEventListener(clickListener);
        controller.setVideoName(video.showname);

        touchView = view.findViewById(R.id.touch_view);
        // Touches on touchView reach the GestureCallback methods near the end of this class.
        touchView.setOnTouchListener(new GestureTouchListener(getContext(), this));

        errorLayout = view.findViewById(R.id.layout_error);
        errorMsg = (TextView) view.findViewById(R.id.error_msg);
        errorRetry = (TextView) view.findViewById(R.id.error_retry);
        errorRetry.setOnClickListener(clickListener);
        view.findViewById(R.id.error_close).setOnClickListener(clickListener);

        View warningView = view.findViewById(R.id.network_warning);
        networkWarning = new AutoHideController(warningView);

        gestureStatus = (TextView) view.findViewById(R.id.gesture_status);
        // The seek label hides 2000 ms after the last preview, while the network banner keeps the
        // default timeout.
        gestureHider = new AutoHideController(gestureStatus, 2000);
    }

    private void initPlayer() {
        configureOptions(1);

        videoView.setOnInfoListener(infoListener);
        videoView.setOnBufferingUpdateListener(bufferingListener);
        videoView.setOnCompletionListener(completionListener);

        videoView.setOnSeekCompleteListener(seekCompleteListener);
        videoView.setOnErrorListener(errorListener);
        videoView.setOnPreparedListener(preparedListener);
    }

    /**
     * mediaCodec picks the decoder. initPlayer passes 1, and the error path passes 0 after a -2003
     * error. A timeout of 15 * 1000 gives 15000 ms.
     */
    private void configureOptions(int mediaCodec) {
        AVOptions options = new AVOptions();
        options.setInteger("timeout", 15 * 1000);
        options.setInteger("get-av-frame-timeout", 20 * 1000);
        options.setInteger("probesize", 128 * 1024);
        options.setInteger("live-streaming", 0);
        options.setInteger("delay-optimization", 0);
        options.setInteger("mediacodec", mediaCodec);
        options.setInteger("start-on-prepared", 0);
        videoView.setAVOptions(options);
    }

    private void initUrlLoader() {
        urlLoader = new VideoUrlLoader(this, getActivity());
        // For direct or live links this calls startPlayback synchronously. Other sources call it
        // later, after an asynchronous parse delivered on the main thread.
        urlLoader.loadVideo(video);
    }

    private void initDlna() {
        dlnaController = new VideoProjector(getContext(), this);
        dlnaController.setVideo(video);
    }

    @Override
    public void startPlayback(String url) {
        this.url = url;
        // The path is set again on each call, which lets the error paths restart the same stream.
        videoView.setVideoPath(this.url);
        startPlayback();

        controller.startProgressUpdates();
    }

    private void startPlayback() {
        videoView.start();
        // The seek runs after start. A stored 90000 seeks there once, and the reset to -1 stops
        // later starts from seeking again.
        if (resumePosition > 0) {
            videoView.seekTo(resumePosition);
            resumePosition = -1;
        }
    }

    @Override
    public void showError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.show(msg);
        } else {
            Toast.show("视频播放失败!");
        }
        // Clears the buffering indicator, since no playback follows a failed load to hide it.
        loadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void seekTo(long duration) {
        videoView.seekTo(duration);
    }

    @Override
    public void onResume() {
        super.onResume();

        V v = PlaybackCache.getInstance().getRecord();
        // The cached record position is multiplied by 1000, so 90 becomes 90000, and this replaces
        // any position onError stored. With no record, the earlier value stays.
        if (v != null) resumePosition = v.position * 1000L;

        // Restarts only when onPause found the video not paused by the user. The first resume
        // skips this because wasPaused starts true.
        if (!wasPaused) startPlayback();
        controller.startProgressUpdates();
        updatePlayState(videoView.isPlaying());
        // A new receiver is registered on each resume and that same instance is unregistered in
        // onPause, so the two calls must stay paired.
        networkReceiver = new BFNetworkReceiver(this);
        getContext().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Computed before pause() below, since afterwards the player would report paused either
        // way. A playing video gives false, so onResume restarts it, and a user-paused one gives
        // true, so it stays paused.
        wasPaused = !isPlaying() && videoView.getPlayerState() == PlayerState.PAUSED;
        videoView.pause();
        controller.stopProgressUpdates();
        getContext().unregisterReceiver(networkReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending automatic restart, so it cannot call startPlayback after stopPlayback.
        retryHandler.removeCallbacksAndMessages(null);
        videoView.stopPlayback();
        controller.stopProgressUpdates();
        // release cancels any running parse and clears the loader's callback, so a late result no
        // longer reaches this fragment.
        if (urlLoader != null) urlLoader.release();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.close:
                case R.id.error_close:
                    getActivity().finish();
                    break;
                case R.id.pause_play_button:
                    // playing holds the state before the toggle, and updatePlayState compares it
                    // with the state after it.
                    boolean playing = videoView.isPlaying();
                    if (playing) videoView.pause();
                    else videoView.start();
                    updatePlayState(playing);
                    break;
                case R.id.more:
                    showMenu();
                    break;
                case R.id.remote:
                    playRemote();
                    break;
                case R.id.error_retry:
                    retryPlayback();
                    break;
            }
        }
    };

    private PLMediaPlayer.OnErrorListener errorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer mp, int err) {
            String msg = ErrorMessages.toErrorMessage(err);
            // Takes the larger of the player position and the progress bar, so the restart seeks
            // no earlier than the last point either reported.
            resumePosition = Math.max(videoView.getCurrentPosition(), controller.getProgress());

            Debug.error("onError：" + err + ", " + msg + "\nmHistory: " + resumePosition);
            controller.stopProgressUpdates();
            // Trace: a first -2003 sets the decoder option to 0, sets autoRetried and restarts
            // after 500 ms. If a -2002 or -2003 follows, the error layout shows until
            // retryPlayback clears autoRetried. Every other code shows the layout at once.
            switch (err) {
                case -2003:
                    // switch to software decoding, then fall through to the retry
                    configureOptions(0);
                case -2002:
                    // Restarts the same url after 500 ms once. A further such error shows the
                    // error layout until the user retries.
                    if (autoRetried) {
                        showErrorLayout(msg);
                        break;
                    }
                    autoRetried = true;
                    retryHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startPlayback(url);
                        }
                    }, 500);
                    break;
                default:
                    showErrorLayout(msg);
                    break;
            }
            // Returns true for every code.
            return true;
        }
    };

    private PLMediaPlayer.OnCompletionListener completionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer mp) {
            Debug.d("onCompletion: " + mp.getDataSource());
            // When the video ends, the player screen closes.
            getActivity().finish();
        }
    };

    private PLMediaPlayer.OnSeekCompleteListener seekCompleteListener = new PLMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(PLMediaPlayer mp) {
            Debug.d("onSeekComplete : " + mp.getCurrentPosition());
        }
    };

    private PLMediaPlayer.OnInfoListener infoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer mp, int what, int extra) {
            Debug.error("onInfo: " + what + ", " + extra + ", state: " + mp.getPlayerState());
            switch (what) {
                // Only this info code refreshes the play icon, and all others are just logged.
                case 10002:
                    updatePlayState(videoView.isPlaying());
                    break;
            }
            return false;
        }
    };

    private PLMediaPlayer.OnBufferingUpdateListener bufferingListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(PLMediaPlayer mp, int percent) {
            // Turns the buffered percent into a position: a duration of 200000 at 30 percent gives
            // 60000. Multiplying before dividing keeps the result from truncating to 0.
            long bufferedPosition = videoView.getDuration() * percent / 100;
            controller.setSecondProgress(bufferedPosition);
        }
    };

    private PLMediaPlayer.OnPreparedListener preparedListener = new PLMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(PLMediaPlayer mp) {
            Debug.error("onPrepared : " + mp.getPlayerState());
        }
    };

    private void showMenu() {
        // REMOTE casts just as the remote button does, and REPORT opens a report for this channel
        // and video id. Other item ids do nothing here.
        new ShareMenuDialog.Builder(getContext()).setLandscape(true)
                .setItems(FunctionMenus.createCompact())
                .setItemClickListener(new ShareMenuDialog.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(RecyclerView view, FunctionBean bean, int itemId) {
                        switch (itemId) {
                            case FunctionMenus.REMOTE: {
                                playRemote();
                                break;
                            }
                            case FunctionMenus.REPORT: {
                                ReportDialogHelper.getInstance().showReportDialogWithTarget(getContext(), true, channelUid, video.id);
                                break;
                            }
                        }
                    }
                })
                .setShareType(4)
                .setVideo(video)
                .show();
    }

    private void playRemote() {
        // url is set only once the loader has called startPlayback, so a tap before then only
        // shows a toast.
        if (video == null || TextUtils.isEmpty(url)) {
            Toast.show("正在解析请稍后...");
            return;
        }
        dlnaController.setUrl(url);
        dlnaController.castOrConnect();
    }

    private void showErrorLayout(String msg) {
        errorLayout.setVisibility(View.VISIBLE);
        errorMsg.setText(msg);
    }

    public void retryPlayback() {
        // Without a network, the error layout stays and autoRetried is not reset.
        if (!NetworkStateUtils.isNetworkAvailable(getContext())) {
            Toast.show("请检查网络");
            return;
        }

        errorLayout.setVisibility(View.GONE);
        // Clearing autoRetried gives the next -2002 or -2003 error one more automatic restart.
        autoRetried = false;
        startPlayback(url);
    }

    /**
     * Sets the icon from the real state. When that matches expected, it reads the state again
     * after 100 ms and redraws, so a change shortly after the call still shows.
     */
    private void updatePlayState(final boolean expected) {
        boolean playing = videoView.isPlaying();
        controller.setPlayingIcon(playing);
        if (expected == playing) {
            controller.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Debug.out("状态校验: " + videoView.isPlaying());
                    controller.setPlayingIcon(videoView.isPlaying());
                }
            }, 100);
        }
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public boolean isInPlaybackState() {
        // A paused player counts as being in a playback state, as a playing one does.
        return isPlaying() || videoView.getPlayerState() == PlayerState.PAUSED;
    }

    @Override
    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return videoView.getDuration();
    }

    @Override
    public void onVolumeChanged(int volume) {
        Debug.out("onVolumeChanged: " + volume);
        Toast.show("音量：" + volume);
    }

    @Override
    public void onBrightnessChanged(int percent) {
        Debug.out("onBrightnessChanged: " + percent);
        Toast.show("亮度：" + percent + "%");
    }

    @Override
    public void showSeekPreview(String text, boolean left) {
        Debug.out("doMoving: " + text + ", " + left);
        int res = left ? R.mipmap.ic_player_ff : R.mipmap.ic_player_rew;
        gestureStatus.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);

        // The part before "/" is coloured, so "01:20/05:00" colours "01:20".
        int index = text.indexOf("/");
        gestureStatus.setText(TextFormatUtils.colorRange(text, 0, index, Color.parseColor("#0096fb")));
        // Each preview restarts the 2000 ms hide timer.
        gestureHider.scheduleVisibility(true);
    }

    @Override
    public void doMove(long duration) {
        Debug.out("doMove: " + duration);
        videoView.seekTo(duration);
        // Finishing a seek hides the label at once instead of waiting for the timer.
        gestureHider.scheduleVisibility(false);
    }

    @Override
    public void onSingleTap() {
        controller.toggleControls();
    }

    @Override
    public void onNetworkChanged(int prev, int current) {
        Debug.out("NetStateChanged : " + prev + ", " + current);
        // Only a current value of 2 shows the banner, which then hides after the default timeout.
        if (current == 2) networkWarning.scheduleVisibility(true);
    }
}
