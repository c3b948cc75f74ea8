/*
 * Abstract FrameLayout that takes a BasePlayer's event and error callbacks and network-change
 * messages and turns them into listener calls, a readiness flag and toasts. Construction runs
 * init, which registers a network receiver bound to this controller and sets up a weak-reference
 * handler whose messages reach handleMessage. A subclass must then call attachPlayer so the
 * player's callbacks reach onEvent and onError. Those re-post each code as an empty message:
 * events go to EventHandler and errors to ErrorHandler. finalize unregisters the receiver and
 * drops pending handler messages.
 */
package com.cyveto.fengmi.cloudplayer.player;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import bf.cloud.android.base.BFVRConst;
import bf.cloud.android.playutils.BasePlayer;
import bf.cloud.android.playutils.PlayTaskType;
import bf.cloud.android.playutils.VideoManager;
import bf.cloud.android.playutils.VodPlayer;
import bf.cloud.android.utils.BFYWeakReferenceHandler;
import com.cyveto.fengmi.library.utils.Logger;

public abstract class MusicPlayerControllerBase extends FrameLayout implements Handler.Callback, BasePlayer.PlayErrorListener, BasePlayer.PlayEventListener {

    protected final String tag = MusicPlayerControllerBase.class.getSimpleName();
    /**
     * Created during construction with the no-argument Handler constructor, so it is bound to the
     * constructing thread's Looper, and player callbacks are re-delivered there.
     */
    private EventHandler eventHandler = new EventHandler();
    private ErrorHandler errorHandler = new ErrorHandler();
    protected Context context;
    /**
     * Null until attachPlayer runs; ErrorHandler and the network branch of handleMessage read it.
     */
    private BasePlayer player = null;
    /**
     * Set true on event 4001 and false on 4004 by EventHandler; subclasses read it.
     */
    protected boolean isReady = false;
    private ErrorMessageProvider errorMessages;
    /**
     * Weak-reference handler created in init and cleared in finalize; code 1012 in NORMAL render
     * mode posts MSG_RESUME_PLAY here.
     */
    protected Handler handler = null;
    /**
     * One Toast reused by showToast, so a new message replaces the text instead of stacking
     * toasts.
     */
    private Toast toast;
    protected View.OnClickListener buttonClickListener;
    protected BFMediaPlayerControllerBase.PlayEndListener playEndListener;
    protected PlayStartListener playStartListener;
    protected BFYNetworkReceiver networkReceiver = null;
    /**
     * Message codes handled by handleMessage; the base handles only the first and logs anything
     * else as invalid.
     */
    protected static final int MSG_NETWORK_CHANGED = 20008;
    protected static final int MSG_RESUME_PLAY = 20009;

    public MusicPlayerControllerBase(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MusicPlayerControllerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MusicPlayerControllerBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {

        // Every constructor funnels here, so a null context fails before any receiver is
        // registered.
        if (context == null)
            throw new NullPointerException("context is invarilid");

        handler = new WeakHandler(this);
        networkReceiver = BFYNetworkReceiver.getInstance(context);
        networkReceiver.setNetworkListener(new NetworkListener(this));
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the given context; only finalize unregisters it.
        context.registerReceiver(networkReceiver, filter);

        errorMessages = new ErrorMessageProvider();
        // Focusable and requesting focus so the view can take key focus once attached.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    /**
     * Subclasses must call this after creating their player; without it no event or error reaches
     * onEvent or onError. A null player throws immediately rather than leaving a half-wired
     * controller.
     */
    protected void attachPlayer(BasePlayer player) {
        if (player == null) {
            Logger.log(tag, "mBasePlayer is null");
            throw new NullPointerException("mBasePlayer is null");
        }
        this.player = player;
        player.registPlayEventListener(this);
        player.registPlayErrorListener(this);

    }

    /**
     * 获取Player
     */
    protected abstract BasePlayer getPlayer();

    /**
     * Re-posts the code as msg.what to ErrorHandler, so display work happens on that handler's
     * thread rather than the caller's.
     */
    @Override
    public void onError(int errorCode) {
        Logger.log(tag, "onError errorCode:" + errorCode);
        errorHandler.sendEmptyMessage(errorCode);
    }

    /**
     * Same pattern as onError, routed to EventHandler.
     */
    @Override
    public void onEvent(int eventCode) {
        Logger.log(tag, "onEvent eventCode:" + eventCode);
        eventHandler.sendEmptyMessage(eventCode);
    }

    /**
     * Invoked through WeakHandler; returns true for every message, including unknown ones.
     */
    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        int arg1 = msg.arg1;
        int arg2 = msg.arg2;

        switch (what) {

            case MSG_NETWORK_CHANGED:
                // 网络变化监听（定义为只有在线播放时才会监听）
                Logger.debug("-------> MSG_NETWORK_CHANGED : ");
                if (player != null) {
                    // Skipped entirely when the player is a VOD that getIsDownload reports true;
                    // otherwise the arg2 value decides.
                    if (!(player.getPlayTaskType() == PlayTaskType.VOD && ((VodPlayer) player).getIsDownload())) {

                        // arg2 of 2 stops playback and reports ERROR_MOBILE_NO_PLAY, 0 stops and
                        // reports ERROR_NO_NETWORK, and any other value leaves playback running.
                        if (arg2 == 2) {
                            player.stop();
                            // Goes through the overridable onError, so a subclass override also
                            // runs before the code reaches ErrorHandler.
                            onError(VideoManager.ERROR_MOBILE_NO_PLAY);
                        } else if (arg2 == 0) {
                            player.stop();
                            onError(VideoManager.ERROR_NO_NETWORK);
                        }
                    }
                }
                break;

            default:
                Logger.log(tag, "invailid msg");
                break;
        }

        return true;
    }

    /**
     * Forwards each message to the host's handleMessage, which is virtual, so a subclass override
     * sees it first.
     */
    private static class WeakHandler extends BFYWeakReferenceHandler {
        public WeakHandler(MusicPlayerControllerBase host) {
            super(host);
        }

        @Override
        protected void handleMessage(Object host, Message msg) {
            dispatchTo((MusicPlayerControllerBase) host, msg);
        }

        protected void dispatchTo(MusicPlayerControllerBase host, Message msg) {
            host.handleMessage(msg);
        }
    }

    /**
     * Maps player event codes to the readiness flag and the end and start listeners; unlisted
     * codes are ignored.
     */
    private class EventHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;

            switch (what) {
                // 4000 is treated as play end; nothing happens if no end listener is set.
                case 4000:
                    if (playEndListener != null) {
                        playEndListener.onPlayEnd();
                    }
                    break;
                case 4001:
                    isReady = true;
                    break;
                case 4004:
                    isReady = false;
                    break;
                case 4005:
                    if (playStartListener != null) {
                        playStartListener.onPlayStart();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Turns error codes into toast text via ErrorMessageProvider, always looked up as a VOD task.
     */
    private class ErrorHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // For 1012 in NORMAL render mode, no toast is shown; MSG_RESUME_PLAY is posted
                // instead, and the base handleMessage only logs that code, so a subclass must
                // handle it.
                case 1012:
                    if (player.getVideoRenderMode() == BFVRConst.RenderMode.NORMAL) {
                        handler.sendEmptyMessage(MSG_RESUME_PLAY);
                    } else {
                        errorMessages.setErrorCode(msg.what);
                        String message = errorMessages.getMessage(PlayTaskType.VOD);
                        showToast(message);
                    }
                    break;

                default:
                    errorMessages.setErrorCode(msg.what);
                    String message = errorMessages.getMessage(PlayTaskType.VOD);
                    showToast(message);
                    break;
            }


        }
    }

    /**
     * Runs when the view is garbage-collected; clearing context and networkReceiver makes a second
     * pass skip the release and unregister.
     */
    @Override
    public void finalize() throws Throwable {
        if (networkReceiver != null && context != null) {
            networkReceiver.release();
            context.unregisterReceiver(networkReceiver);
            context = null;
            networkReceiver = null;
        }
        if (handler != null) {
            // A null token removes every pending callback and message on the handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.finalize();
    }

    protected void showToast(String msg) {
        if (toast == null)
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        else
            toast.setText(msg);
        toast.show();
    }

    /**
     * The Vod subclass's buttons call this listener without a null check, so it has to be set
     * before they are clicked.
     */
    public void setOnButtonClickListener(OnClickListener listener) {
        this.buttonClickListener = listener;
    }

    public void setOnPlayEndListener(BFMediaPlayerControllerBase.PlayEndListener listener) {
        this.playEndListener = listener;
    }

    public void setOnPlayStartListener(PlayStartListener listener) {
        this.playStartListener = listener;
    }

    public interface PlayStartListener {
        void onPlayStart();
    }
}
