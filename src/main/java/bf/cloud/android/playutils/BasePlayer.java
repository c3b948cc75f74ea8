/*
 * Wraps one MediaPlayer per start. start tears down any earlier player, builds a new one, attaches
 * the surface if it exists and prepares asynchronously; the prepared callback seeks, starts and
 * moves the state to PLAYING. pause, resume, seekTo and the position getters act only in PLAYING
 * or PAUSED. stop is the single path back to IDLE: it releases the player and sends 4008. The
 * surface callbacks keep mHolder in step with the SurfaceView, so a player created before or after
 * the surface still gets its display.
 */
package bf.cloud.android.playutils;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import bf.cloud.android.base.BFVRConst;

/**
 * The BF player's view: plays its data source with the system MediaPlayer on a surface it holds and
 * reports events (4012 info ready, 4007 ready to play, 4005 started, 4010 paused, 4011 resumed,
 * 4008 stopped, 4000 played to the end) and errors (codes of player.ErrorMessages) to its listeners.
 */
public abstract class BasePlayer extends FrameLayout implements SurfaceHolder.Callback {

    /**
     * IDLE means no MediaPlayer is held; PREPARING lasts from start until onPrepared fires.
     */
    public enum STATE {
        IDLE, PREPARING, PLAYING, PAUSED
    }

    public enum PLAYER_TYPE {
        NORMAL, FULL_SIGHT
    }

    public interface PlayEventListener {
        void onEvent(int eventCode);
    }

    public interface PlayErrorListener {
        void onError(int errorCode);
    }

    protected String mDataSource;
    protected DecodeMode mDecodeMode = DecodeMode.MEDIAPLYAER;
    protected boolean mIsSimplePlayer = false;
    protected boolean mForceStartFlag = false;
    private BFVRConst.RenderMode mRenderMode = BFVRConst.RenderMode.NORMAL;
    private STATE mState = STATE.IDLE;
    private MediaPlayer mPlayer;
    private SurfaceHolder mHolder;
    /**
     * Kept in a field because the seek can only happen once preparation has completed.
     */
    private int mStartPosition;
    /**
     * Last value from the buffering callback, 0 to 100. Neither stop nor start resets it, so it
     * holds the old player's value until the new one reports.
     */
    private int mBufferPercentage;
    private PlayEventListener mPlayEventListener;
    private PlayErrorListener mPlayErrorListener;

    public BasePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surface = new SurfaceView(context);
        surface.getHolder().addCallback(this);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public abstract PlayTaskType getPlayTaskType();

    public void registPlayEventListener(PlayEventListener listener) {
        mPlayEventListener = listener;
    }

    public void registPlayErrorListener(PlayErrorListener listener) {
        mPlayErrorListener = listener;
    }

    public STATE getState() {
        return mState;
    }

    public BFVRConst.RenderMode getVideoRenderMode() {
        return mRenderMode;
    }

    public void setVideoRenderMode(BFVRConst.RenderMode mode) {
        mRenderMode = mode;
    }

    public void setDecodeMode(DecodeMode mode) {
        mDecodeMode = mode;
    }

    public void setIsSimplePlayer(boolean simple) {
        mIsSimplePlayer = simple;
    }

    public void setForceStartFlag(boolean flag) {
        mForceStartFlag = flag;
    }

    public void setDataSource(String url) {
        mDataSource = url;
    }

    public void start() {
        start(0);
    }

    /** Starts the source over from posMs. */
    public void start(int posMs) {
        // Stopping first releases any earlier player and, if there was one, sends 4008 before the
        // new 4012.
        stop();
        mStartPosition = posMs;
        mState = STATE.PREPARING;
        sendEvent(4012);
        // A new start replaces this field, so callbacks from a released player can be told apart
        // from those of the current one.
        mPlayer = new MediaPlayer();
        if (mHolder != null) mPlayer.setDisplay(mHolder);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // A prepared callback from a player that stop or a later start already replaced is
                // ignored, so it cannot flip the state to PLAYING.
                if (mp != mPlayer) return;
                // A position of 0 or less plays from the beginning; e.g. start(30000) seeks to 30
                // s before starting.
                if (mStartPosition > 0) mp.seekTo(mStartPosition);
                mp.start();
                mState = STATE.PLAYING;
                sendEvent(4007);
                sendEvent(4005);
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // stop sends 4008 first, so at the end of playback listeners see 4008 and then
                // 4000.
                stop();
                sendEvent(4000);
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener; listeners get 4008 and then -1.
                stop();
                sendError(-1);
                return true;
            }
        });
        mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                mBufferPercentage = percent;
            }
        });
        try {
            mPlayer.setDataSource(mDataSource);
            // Preparation runs in the background, and its failures arrive through the error
            // listener. A bad URL or a bad player state throws here instead.
            mPlayer.prepareAsync();
        } catch (Exception e) {
            // On this path the player is released and the state is IDLE before ERROR_INVALID_URL
            // reaches the error listener.
            stop();
            sendError(VideoManager.ERROR_INVALID_URL);
        }
    }

    public void pause() {
        // Calls outside PLAYING are ignored, so pausing while PREPARING does nothing and sends no
        // event.
        if (mState == STATE.PLAYING) {
            mPlayer.pause();
            mState = STATE.PAUSED;
            sendEvent(4010);
        }
    }

    public void resume() {
        if (mState == STATE.PAUSED) {
            mPlayer.start();
            mState = STATE.PLAYING;
            sendEvent(4011);
        }
    }

    public void seekTo(int posMs) {
        if (mState == STATE.PLAYING || mState == STATE.PAUSED) mPlayer.seekTo(posMs);
    }

    public void stop() {
        // With no player held, nothing happens and no 4008 is sent, so repeated calls are
        // harmless.
        if (mPlayer == null) return;
        MediaPlayer player = mPlayer;
        // The field is cleared before release, so any later callback of the released player fails
        // the mp != mPlayer check.
        mPlayer = null;
        mState = STATE.IDLE;
        player.release();
        sendEvent(4008);
    }

    public void release() {
        stop();
        // The listeners are cleared only after stop, so its final 4008 still reaches them.
        mPlayEventListener = null;
        mPlayErrorListener = null;
    }

    public long getCurrentPosition() {
        // Outside PLAYING and PAUSED this returns 0, which also avoids touching mPlayer while it
        // is null or still preparing.
        return mState == STATE.PLAYING || mState == STATE.PAUSED ? mPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mState == STATE.PLAYING || mState == STATE.PAUSED ? mPlayer.getDuration() : 0;
    }

    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    private void sendEvent(int eventCode) {
        if (mPlayEventListener != null) mPlayEventListener.onEvent(eventCode);
    }

    private void sendError(int errorCode) {
        if (mPlayErrorListener != null) mPlayErrorListener.onError(errorCode);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        // A player started before the surface existed gets its display now.
        if (mPlayer != null) mPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
        // Detaching the display keeps the player from drawing into a destroyed surface.
        if (mPlayer != null) mPlayer.setDisplay(null);
    }
}
