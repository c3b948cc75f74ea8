/*
 * Hosts the player view for a carousel channel and mirrors the player's state in a loading
 * spinner, an error panel with retry, and a network warning banner. A VideoPlayerPresenter must be
 * set through setPresenter or setPlayer before setChannel, setStreams or clearPlayer is called.
 * Setting it registers four listeners that turn player events into view changes and pass each
 * resolved stream URL to a PlaybillPresenter as a session id. The size listener must be set before
 * the player, because registration reads that field at that moment. The host gets the fragment
 * under code 3; onResume reloads the channel, onPause stops playback, and onDestroy tears the
 * player down.
 */
package com.cyveto.fengmi.carousel;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltetia.util.Debug;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi._playerui.HalfScreen;
import com.cyveto.fengmi.live.FragmentCallback;
import com.cyveto.fengmi.player.AutoHideController;
import com.cyveto.fengmi.player.ErrorMessages;
import com.cyveto.fengmi.view.fragment.BaseFragment;
import com.cyveto.lib.utils.JsonUtils;
import com.cyveto.lib.utils.NetworkStateUtils;
import com.mineza.fengmi.api.model.Channel;
import com.mineza.fengmi.api.model.RTMPs;
import com.mineza.lib.common.Constants;
import com.mineza.lib.common.PlayerErrorListener;
import com.mineza.lib.common.PlayerEventListener;
import com.mineza.lib.common.VideoInfo;
import com.mineza.lib.common.VideoInfoListener;
import com.mineza.lib.common.VideoSizeChangedListener;
import com.mineza.lib.videoplayer.VideoPlayerPresenter;
import com.mineza.lib.videoplayer.bean.ChannelBean;

public class VideoPlayerFragment extends BaseFragment implements CarouselContract.PlaybackView {

    private FrameLayout playerRootView;
    private ProgressBar loadingView;
    private View errorLayout;
    private TextView errorMessageView;
    private TextView retryButton;
    private VideoPlayerPresenter player;
    /**
     * Receives the resolved stream address through setSessionId whenever the player reports one.
     */
    private PlaybillPresenter streamListener;
    private FragmentCallback host;
    /**
     * When set, the retry button runs this instead of retry().
     */
    private View.OnClickListener retryListener;
    private Channel channel;
    /**
     * The last channel converted for the player; onResume reloads it.
     */
    private ChannelBean channelBean;
    private View playerShade;
    private HalfScreen halfScreen;
    /**
     * Wraps a banner view that belongs to the activity's layout, not this fragment's.
     */
    private AutoHideController networkWarning;
    private VideoSizeChangedListener videoSizeListener;
    /**
     * Defaults to true. When false, onDestroy releases the player without stopping it first.
     */
    private boolean autoStop = true;

    @Override
    public void setPresenter(VideoPlayerPresenter presenter) {
        setPlayer(presenter);
    }

    public void setAutoStop(boolean autoStop) {
        this.autoStop = autoStop;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement FragmentCallback, otherwise this cast throws
        // ClassCastException.
        this.host = (FragmentCallback) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_player, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        // The activity's layout must contain network_warning, because the lookup goes through the
        // activity.
        View networkWarningView = getActivity().findViewById(R.id.network_warning);
        networkWarning = new AutoHideController(networkWarningView);

        playerRootView = (FrameLayout) view.findViewById(R.id.player_root_view);
        loadingView = (ProgressBar) view.findViewById(R.id.loadingView);
        playerShade = view.findViewById(R.id.player_shade);
        errorLayout = view.findViewById(R.id.layout_error);
        errorMessageView = (TextView) view.findViewById(R.id.error_msg);
        retryButton = (TextView) view.findViewById(R.id.error_retry);
        retryButton.setOnClickListener(errorClickListener);

        View closeButton = view.findViewById(R.id.error_close);
        // The activity itself handles the close button, so it must implement View.OnClickListener.
        closeButton.setOnClickListener((View.OnClickListener) getActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        host.onCall(3, this);
    }

    public void setHalfScreen(HalfScreen screen) {
        halfScreen = screen;
    }

    @Override
    public void setChannel(Channel channel) {
        // Shows the spinner and hides the error panel before loading, so a retry shows progress
        // right away.
        setLoadingVisible(true);
        setErrorVisible(false);
        Debug.anchor();
        this.channel = channel;
        // The channel is converted to the player's ChannelBean type, and player must already be
        // set.
        this.channelBean = JsonUtils.convertObject(channel, ChannelBean.class);
        player.loadChannel(channelBean);
    }

    @Override
    public void setStreams(RTMPs streams) {
        // Plays the RTMP address from the given streams.
        player.playVideoPath(streams.RTMP);
    }

    @Override
    public void clearPlayer() {
        player.refresh();
    }

    public void setPlayer(VideoPlayerPresenter player) {
        this.player = player;
        // Registration reads the listener fields now. The anonymous listeners are created at
        // construction, but videoSizeListener holds whatever was set before this call.
        registerListeners();
    }

    public void setStreamListener(PlaybillPresenter streamListener) {
        this.streamListener = streamListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            // After resuming, the player reloads the last channel passed to setChannel.
            player.resume();
            player.loadChannel(channelBean);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared with the view, so later video-info events skip showHideView.
        halfScreen = null;
    }

    @Override
    public void onDestroy() {
        // Teardown errors are caught so super.onDestroy still runs. The order is stop (if
        // autoStop), release, unregister, then destroy.
        try {
            if (player != null) {
                if (autoStop) {
                    player.stop();
                }
                player.release();
                unregisterListeners();
                player.onDestroy();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        super.onDestroy();
        // Cleared so later lifecycle calls such as onResume skip the player.
        player = null;
        streamListener = null;
    }

    public void registerListeners() {
        player.registerPlayerErrorListener(playerErrorListener);
        player.registerVideoSizeChangedListener(videoSizeListener);
        player.registerPlayerEventListener(playerEventListener);
        player.registerVideoInfoListener(videoInfoListener);
    }

    private void unregisterListeners() {
        player.unregisterPlayerErrorListener(playerErrorListener);
        player.unregisterVideoSizeChangedListener(videoSizeListener);
        player.unregisterPlayerEventListener(playerEventListener);
        player.unregisterVideoInfoListener(videoInfoListener);
    }

    private View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.error_retry:
                    // A listener set with setRetryListener replaces the default retry.
                    if (retryListener != null) {
                        retryListener.onClick(v);
                    } else {
                        retry();
                    }
                    break;
            }
        }
    };

    private VideoInfoListener videoInfoListener = new VideoInfoListener() {
        @Override
        public void onVideoInfo(int event, VideoInfo data) {
            switch (event) {
                default:
                    break;
                case Constants.EVENT_TYPE_REAL_URL_LIVE:
                    // For a live URL, the HLS address is passed to streamListener as the session
                    // id.
                    if (data != null && data.liveURL != null) {
                        if (streamListener != null) {
                            streamListener.setSessionId(data.liveURL.HLS);
                        }
                        if (streamListener != null) {
                            streamListener.setSessionId(data.liveURL.HLS);
                        }
                        if (halfScreen != null) {
                            // Runs once the live address is known.
                            halfScreen.showHideView();
                        }
                    }
                    break;
                case Constants.EVENT_TYPE_REAL_URL_CYVETO_CLOUD:
                case Constants.EVENT_TYPE_REAL_URL_CYVETO_YINGYIN:
                case Constants.EVENT_TYPE_REAL_URL_DIRECT_LINK:
                    // The cloud, Yingyin and direct-link events all pass playingRealUrl as the
                    // session id.
                    if (data != null) {
                        String url = data.playingRealUrl;
                        if (streamListener != null) {
                            streamListener.setSessionId(url);
                        }
                        if (halfScreen != null) {
                            halfScreen.showHideView();
                        }
                    }
                    break;
            }
        }
    };

    private PlayerEventListener playerEventListener = new PlayerEventListener() {
        @Override
        public void onEvent(int event) {
            switch (event) {
                default:
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    // Buffering hides any error panel and shows the spinner until buffering ends.
                    setErrorVisible(false);
                    setLoadingVisible(true);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    setLoadingVisible(false);
                    break;
                // The first rendered video frame hides both the spinner and the error panel; the
                // audio case below does the same.
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    setErrorVisible(false);
                    setLoadingVisible(false);
                    break;
                case Constants.MEDIA_INFO_AUDIO_RENDERING_START:
                    setErrorVisible(false);
                    setLoadingVisible(false);
                    break;
                // All three preparing and prepared events show the spinner.
                case Constants.EVENT_TYPE_MEDIAPLAYER_PREPARING:
                case Constants.EVENT_TYPE_MEDIAPLAYER_PREPARED:
                case Constants.EVENT_TYPE_VIDEO_PREPARED:
                    setLoadingVisible(true);
                    break;
                // A rotation change hides both overlays.
                case Constants.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                    setLoadingVisible(false);
                    setErrorVisible(false);
                    break;
                // These codes drive the network warning banner: a mobile network schedules it to
                // show, while ethernet and wifi schedule it to hide.
                case Constants.EVENT_TYPE_NETWORK_MOBILE:
                    networkWarning.scheduleVisibility(true);
                    break;
                case Constants.EVENT_TYPE_NETWORK_ETHERNET:
                    networkWarning.scheduleVisibility(false);
                    break;
                case Constants.EVENT_TYPE_NETWORK_WIFI:
                    networkWarning.scheduleVisibility(false);
                    break;

            }
        }
    };

    private PlayerErrorListener playerErrorListener = new PlayerErrorListener() {
        @Override
        public void onError(int error) {
            // A read-frame timeout is ignored and no error screen is shown for it.
            if (error == Constants.ERROR_READ_FRAME_TIMEOUT) {
                return;
            }
            // The error code is mapped to display text and shown with the retry button visible.
            String msg = ErrorMessages.toErrorMessage(error);
            Debug.error(error + ", " + msg);
            showMessage(msg, true);
        }
    };

    public void addPlayerView(View view) {
        // playerRootView is bound in onViewCreated, so this must be called after it.
        playerRootView.addView(view);
    }

    /**
     * The viewer follows the video size, so it can rotate the screen to the video's aspect.
     */
    public void setCarouselViewer(CarouselViewer viewer) {
        setVideoSizeListener(viewer);
    }

    public void setVideoSizeListener(VideoSizeChangedListener listener) {
        this.videoSizeListener = listener;
    }

    public void retry() {
        // Without a network, only a toast appears and the error panel stays. Otherwise the panel
        // is hidden and the same channel is loaded again.
        if (!NetworkStateUtils.isNetworkAvailable(getContext())) {
            Toast.show("请检查网络");
            return;
        }
        setErrorVisible(false);
        setChannel(channel);
    }

    public void setShadeVisible(boolean visible) {
        // Each visibility setter is null-guarded because it can be called before onViewCreated
        // binds the views.
        if (playerShade != null) {
            playerShade.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setLoadingVisible(boolean visible) {
        if (loadingView != null) {
            // INVISIBLE keeps the spinner's layout space, while the error panel and shade use
            // GONE.
            loadingView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setErrorVisible(boolean visible) {
        if (errorLayout != null) {
            errorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showMessage(String message, boolean retryButtonVisible) {
        // Unlike the visibility setters, this touches retryButton and errorMessageView directly,
        // so it needs the views to exist.
        setErrorVisible(true);
        retryButton.setVisibility(retryButtonVisible ? View.VISIBLE : View.GONE);
        errorMessageView.setText(message);
    }

    public void setRetryListener(View.OnClickListener listener) {
        retryListener = listener;
    }
}
