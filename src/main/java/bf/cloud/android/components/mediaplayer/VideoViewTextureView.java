/*
 * Plays a video on a TextureView through a MediaPlayerProxy, created here as a MediaplayerBF, and
 * sizes the view to the video's aspect ratio. start() opens the player on demand. If the surface
 * texture is not yet available, a flag defers playback until onSurfaceTextureAvailable arrives. An
 * integer state (idle, prepared, playing, paused) gates pause, resume and seek. Player size
 * reports and user ratio changes post a handler message that requests a layout, so onMeasure
 * recomputes the dimensions. Listeners registered before a player exists are stored and attached
 * when openVideo creates one.
 */
package bf.cloud.android.components.mediaplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;

import bf.cloud.android.base.BFVRConst;
import bf.cloud.android.base.BFYConst;
import bf.cloud.android.components.mediaplayer.proxy.MediaPlayerProxy;
import bf.cloud.android.components.mediaplayer.proxy.MediaplayerBF;
import bf.cloud.android.playutils.DecodeMode;
import bf.cloud.android.playutils.VideoFrame;

public class VideoViewTextureView extends TextureView implements
        IVideoView,TextureView.SurfaceTextureListener {
    final String TAG = VideoViewTextureView.class.getSimpleName();

    /**
     * Set by the texture callbacks and cleared on destroy; openVideo treats null as "surface not
     * ready" and defers playback instead of opening.
     */
    private SurfaceTexture mSurfaceTexture = null;

    /**
     * Non-null only between a successful openVideo and release; pause and resume rely on it being
     * set whenever the state is 3 or 4.
     */
    private MediaPlayerProxy mMediaPlayerProxy = null;

    /**
     * Kept here so they outlive each player instance; openVideo attaches them to every newly
     * created proxy.
     */
    private MediaPlayerProxy.StateChangedListener mMediaPlayerStateChangedListener = null;
    private MediaPlayerProxy.MediaPlayerErrorListener mMediaPlayerErrorListener = null;

    VideoFrame mVideoFrame = null;

    /**
     * -1 means unset, any positive value forces that ratio in NORMAL render mode, and -2 selects
     * the fill branch in onMeasure.
     */
    private float mUserVideoAspectRatio = -1.0f;

    private boolean mIsPerformingScaleGesture = false;
    /**
     * Consumed once by onSurfaceTextureAvailable; stop and surface destruction clear it so a later
     * surface does not start playback.
     */
    private boolean mStartWhenViewPrepared = false;

    // 0 idle, 2 prepared, 3 playing, 4 paused
    private int mCurrentState = 0;

    private String mPath = "";

    private Context mContext = null;

    /**
     * onMeasure and onTouch both branch on this value.
     */
    private BFVRConst.RenderMode mRenderMode = BFYConst.DEFAULT_VIDEO_RENDER_MODE;
    private BFVRConst.ControlMode mControlMode = BFYConst.DEFAULT_FULL_SIGHT_CONTROL_MODE;

    //Mode Touch related
    private ScaleGestureDetector mScaleGestureDetector = null;
    private DegreeChangedListener mDegreeChangedListener = null;

    // 是否使用陀螺仪
    private boolean mIfUsingHeadtrack = true;
    /**
     * Recorded from the texture callbacks and passed to the proxy at open time and on every size
     * change.
     */
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    /**
     * Handed to the proxy on each start, so every restart begins from this offset.
     */
    private long mStartTime = 0;
    private boolean mAccurateSeekFlag = false;

    /**
     * Reported by the player through onSizeChanged; stays -1 until the first report, which
     * disables the video-ratio branches of onMeasure.
     */
    float mVideoAspectRatio = -1.0f;

    DecodeMode mDecodeMode = BFYConst.DEFAULT_DECODE_MODE;


    /**
     * Built without an explicit Looper, so messages run on the looper of the thread that created
     * the view, and requestLayout happens there whichever thread sends the message.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Log.d(TAG, "handleMessage ");
            try {
                // The parent is looked up here if it was not found when the view was built.
                if (mVideoFrame == null)
                    mVideoFrame = (VideoFrame) getParent();
                requestLayout();
            }
            catch (Exception e)
            {
            }
            return false;
        }
    });

    public VideoViewTextureView(Context context) {
        super(context);
        mContext = context;
        initVideoView();
    }

    public VideoViewTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initVideoView();
    }

    public VideoViewTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initVideoView();
    }

    /**
     * Registers this view as its own surface listener so the texture callbacks drive playback; the
     * state starts idle.
     */
    private void initVideoView() {
        mVideoFrame = (VideoFrame)getParent();
        setSurfaceTextureListener(this);
        mScaleGestureDetector = new ScaleGestureDetector(mContext, new ScaleGestureListener());
        mCurrentState = 0;
    }

    /**
     * Returns 0 once a new proxy is created and wired to the surface, otherwise -1. Any previous
     * player is released first, so each call starts from a fresh instance.
     */
    private int openVideo() {
        int result = -1;

        release(false);

        // Without a path there is nothing to open, so -1 is returned and the state stays idle.
        if (mPath == null || mPath.length() == 0)
            return result;

        // No surface yet: remember to start when one appears. Returning with no proxy makes
        // start's null check skip playback for now.
        if (mSurfaceTexture == null) {
            mStartWhenViewPrepared = true;
            return result;
        }
        // Focus is requested with no listener for the music stream and given up again in release.
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        if (mDecodeMode != DecodeMode.HARD) {
            DecodeMode mode = DecodeMode.MEDIAPLYAER;
        }
        // The accurate-seek flag, data source and surface size are copied onto the fresh proxy
        // before the display is attached.
        mMediaPlayerProxy = new MediaplayerBF(mContext);

        mMediaPlayerProxy.setAccurateSeekFlag(mAccurateSeekFlag);

        mMediaPlayerProxy.setDataSource(mPath);

        mMediaPlayerProxy.setSurfaceSize(mSurfaceWidth,mSurfaceHeight);

        // In any decode mode except SOFT, the reported ratio is stored and a remeasure is posted.
        // In SOFT mode the report is ignored and the layout keeps its previous ratio.
        mMediaPlayerProxy.registSizeChangedListener(new MediaPlayerProxy.SizeChangedListener() {
            @Override
            public void onSizeChanged(float ratio) {
                Log.d(TAG, "onSizeChanged ratio:" + ratio);
                if ( mDecodeMode != DecodeMode.SOFT) {
                    mVideoAspectRatio = ratio;
                    mHandler.sendEmptyMessage(0);
                }
            }
        });

        if (mMediaPlayerStateChangedListener != null)
            mMediaPlayerProxy.registStateChangedListener(mMediaPlayerStateChangedListener);

        if (mMediaPlayerErrorListener != null)
            mMediaPlayerProxy.registMediaPlayerErrorListener(mMediaPlayerErrorListener);

        mMediaPlayerProxy.setDisplay(mSurfaceTexture);

        // Prepared; start moves the state on to playing.
        mCurrentState = 2;
        result = 0;

        return result;
    }

    /**
     * Tears down the current proxy and returns to idle. With no proxy it changes nothing, not even
     * the state.
     */
    private void release(boolean bClear){
        if (mMediaPlayerProxy != null) {
            mMediaPlayerProxy.unregistStateChangedListener();
            mMediaPlayerProxy.release();
            mMediaPlayerProxy = null;
            mCurrentState = 0;
            AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(null);
        }
    }

    /**
     * With no player these getters return 0 or -1, so callers can tell "no player" apart from a
     * real position of zero.
     */
    @Override
    public int getBufferPercentage() {
        if (mMediaPlayerProxy != null)
            return mMediaPlayerProxy.getBufferedPercentage();

        return 0;
    }

    @Override
    public long getCurrentPosition() {
        if (mMediaPlayerProxy != null)
            return mMediaPlayerProxy.getCurrentPosition();

        return -1L;
    }

    @Override
    public long getDuration() {
        if (mMediaPlayerProxy != null)
            return mMediaPlayerProxy.getDuration();

        return -1L;
    }

    /**
     * Writes the three default degrees into the first three slots of the caller's array, so the
     * array needs at least three entries.
     */
    @Override
    public void getRotationXYZ(float[] result) {
        result[0] = BFYConst.DEFAULT_FULL_SIGHT_DEGREE[0];
        result[1] = BFYConst.DEFAULT_FULL_SIGHT_DEGREE[1];
        result[2] = BFYConst.DEFAULT_FULL_SIGHT_DEGREE[2];
    }

    /**
     * The checks run in order: user ratio, then fill, then the video's own ratio. A ±1% tolerance
     * leaves near-matching sizes alone. Example: a 1080x1080 view with a ratio of 1.778 gives diff
     * = 1.778/1 - 1 = 0.778, so the height becomes 1080/1.778 = 607. A 1920x1080 view with a ratio
     * of 1.333 gives diff = 1.333/1.778 - 1 = -0.25, so the width becomes 1080*1.333 = 1440.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        Log.d(TAG, "onMeasure width:" + width + "/height:" + height);

        // if it has user set, use user set
        if (mUserVideoAspectRatio > 0 && mRenderMode == BFVRConst.RenderMode.NORMAL)
        {
            float diff = (((float) mUserVideoAspectRatio) / (((float) width) / ((float) height))) - 1;

            if (diff > 0.01f) {
                height = (int) (width / mUserVideoAspectRatio);
            } else if (diff < -0.01f) {
                width = (int) (height * mUserVideoAspectRatio);
            }
        }
        // a user ratio of -2 means fill the whole view
        else if (Math.abs(mUserVideoAspectRatio - -2.0f) < 0.001f && mVideoAspectRatio > 0)
        {
            // This depends on mVideoAspectRatio having been set by onSizeChanged. While it is
            // still -1, this branch is skipped.
            if (mVideoAspectRatio > (((float) width) / ((float) height))) {
                // Fill grows one side past the measured size so the other side is fully covered.
                // Example: 16:9 video in a 1080x1080 view gives width = 1080*1.778 = 1920.
                width = (int) (height * mVideoAspectRatio);
            } else {
                height = (int) (width / mVideoAspectRatio);
            }
        }
        else if (mVideoAspectRatio > 0 && mRenderMode == BFVRConst.RenderMode.NORMAL)
        {
            float diff = (((float) mVideoAspectRatio) / (((float) width) / ((float) height))) - 1;
            if (diff > 0.01f) {
                height = (int) (width / mVideoAspectRatio);
            } else if (diff < -0.01f) {
                width = (int) (height * mVideoAspectRatio);
            }
        }

        setMeasuredDimension(width,height);
    }

    /**
     * Stores the new surface and passes its size to any existing player. If start ran before the
     * surface existed, start is called now, which opens a new player.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.d(TAG,"onSurfaceTextureAvailable width:" + width + "/height:" + height);
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        mSurfaceTexture = surface;

        if (mMediaPlayerProxy != null)
        {
            mMediaPlayerProxy.setSurfaceSize(mSurfaceWidth,mSurfaceHeight);
        }

        if (mStartWhenViewPrepared)
        {
            mStartWhenViewPrepared = false;
            start();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.d(TAG,"onSurfaceTextureSizeChanged width:" + width + "/height:" + height);
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        mSurfaceTexture = surface;
        if (mMediaPlayerProxy != null)
            mMediaPlayerProxy.setSurfaceSize(mSurfaceWidth,mSurfaceHeight);
    }

    /**
     * Returning false means the view does not release the texture on return. The proxy is told of
     * the loss through onSurfaceDestoryed.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.d(TAG,"onSurfaceTextureDestroyed");
        // after we return from this we can't use the surface any more
        mStartWhenViewPrepared = false;
        mSurfaceTexture = null;

        if (mMediaPlayerProxy != null) {
            mMediaPlayerProxy.onSurfaceDestoryed();
        }

        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * down is true while a finger is down; mx and my hold the last touch point, and a pinch sets
     * them to -1.
     */
    private boolean down = false;
    private float mx = 0;
    private float my = 0;
    private static final int IGNORE_ACTION_NUMS = 5;
    private int mIgnoreActionNums = 0;
    /**
     * Never consumes the event. The scale detector sees every event first, so
     * mIsPerformingScaleGesture is current before the switch runs. In SPHERE mode, the first five
     * MOVE events after a DOWN only advance the counter; from the sixth on, the point is recorded
     * unless a pinch has set it to -1, which blocks updates until the next DOWN.
     */
    @Override
    public boolean onTouch(MotionEvent event) {
        if (mScaleGestureDetector != null)
            mScaleGestureDetector.onTouchEvent(event);

        /** 处理手动改视角的触摸事件 */
        if (mRenderMode == BFVRConst.RenderMode.NORMAL){
            return false;
        }

        if (mRenderMode == BFVRConst.RenderMode.SPHERE)
        {
            if (!mIsPerformingScaleGesture){
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        down = true;
                        mx = event.getX();
                        my = event.getY();
                        mIgnoreActionNums = 0;
                        break;
                    case MotionEvent.ACTION_UP:
                        down = false;
                        mIgnoreActionNums = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (down) {
                            mIgnoreActionNums ++;
                            if (mIgnoreActionNums > IGNORE_ACTION_NUMS) {
                                if (mx < 0 || my < 0)
                                    break;
                                mx = event.getX();
                                my = event.getY();
                            }
                        }
                        break;
                }
            }
        }
        return false;
    }

    /**
     * Acts only while playing; in any other state the call does nothing.
     */
    @Override
    public void pause() {
        if (mCurrentState == 3) {
            mMediaPlayerProxy.pause();
            mCurrentState = 4;
        }
    }

    @Override
    public void registDegreeChangedListener(DegreeChangedListener l) {
        mDegreeChangedListener = l;
    }

    /**
     * If a player exists the listener is attached at once; otherwise openVideo attaches it later.
     */
    @Override
    public void registMediaPlayerErrorListener(MediaPlayerProxy.MediaPlayerErrorListener l) {
        mMediaPlayerErrorListener = l;

        if (mMediaPlayerProxy != null)
            mMediaPlayerProxy.registMediaPlayerErrorListener(mMediaPlayerErrorListener);
    }

    @Override
    public void registMediaPlayerStateChangedListener(MediaPlayerProxy.StateChangedListener l) {
        mMediaPlayerStateChangedListener = l;
        if (mMediaPlayerProxy != null)
            mMediaPlayerProxy.registStateChangedListener(mMediaPlayerStateChangedListener);
    }

    @Override
    public void resume() {
        if (mCurrentState == 4) {
            mMediaPlayerProxy.resume();
            mCurrentState = 3;
        }
    }

    /**
     * Ignored while idle or prepared; only playing or paused players are asked to seek.
     */
    @Override
    public void seekTo(long s) {
        if ((mCurrentState == 4 || mCurrentState == 3) && mMediaPlayerProxy!=null) {
                mMediaPlayerProxy.seekTo(s);
        }
    }

    @Override
    public void setAccurateSeekFlag(boolean ifAccurateSeek){
        mAccurateSeekFlag = ifAccurateSeek;
    }

    @Override
    public void setControlMode(BFVRConst.ControlMode mode) {
    }

    @Override
    public void setDataSource(String path) {
        Log.d(TAG,"setDataSource url:" + path);
        mPath = path;
    }

    @Override
    public void setDecodeMode(DecodeMode decodeMode) {
        mDecodeMode = decodeMode;
    }

    @Override
    public void setEyesMode(BFVRConst.EyeNum num) {
    }

    @Override
    public void setIfUsingHeadtrack(boolean ifUsingHeadtrack) {
        mIfUsingHeadtrack = ifUsingHeadtrack;
    }

    @Override
    public void setRenderMode(BFVRConst.RenderMode mode) {
    }

    @Override
    public void setRotation(float degreeX, float degreeY, float degreeZ) {
    }

    @Override
    public void setRotation(float[] deg) {
    }

    @Override
    public void setStartTime(long miliseconds) {
        mStartTime = miliseconds;
    }

    /**
     * The handler message makes onMeasure apply the new ratio on the view's thread.
     */
    @Override
    public void setVideoAspectRatio(float ratio) {
        mUserVideoAspectRatio = ratio;
        mHandler.sendEmptyMessage(0);
    }

    /**
     * openVideo always releases and re-creates the player, so calling start while playing restarts
     * from mStartTime. If openVideo deferred for lack of a surface, the proxy is null and nothing
     * plays until the surface arrives.
     */
    @Override
    public void start() {
        Log.d(TAG,"VideoView start");
        openVideo();

        if (mMediaPlayerProxy != null){
            mMediaPlayerProxy.stop();
            mMediaPlayerProxy.setDataSource(mPath);
            mMediaPlayerProxy.setStartTime(mStartTime);
            mMediaPlayerProxy.start();
            mCurrentState = 3;
        }
    }

    /**
     * Clearing the deferred-start flag stops a surface that appears later from starting playback
     * on its own.
     */
    @Override
    public void stop() {
        mStartWhenViewPrepared = false;
        if (mMediaPlayerProxy != null)
        {
            mMediaPlayerProxy.stop();
            // The proxy reference is dropped and audio focus is given up on release.
            release(false);
        }
        mCurrentState = 0;
    }

    @Override
    public void unregistMediaPlayerErrorListener() {
        mMediaPlayerErrorListener = null;
        if (mMediaPlayerProxy != null)
            mMediaPlayerProxy.unregistMediaPlayerErrorListener();
    }

    /**
     * Only the stored field is cleared. A player that already exists keeps the listener until
     * release unregisters it.
     */
    @Override
    public void unregistMediaPlayerStateChangedListener() {
        mMediaPlayerStateChangedListener = null;
    }

    @Override
    public void updateHeadTrack() {
    }

    /**
     * onScaleBegin marks a pinch and sets mx and my to -1, which keeps onTouch's move handling
     * from updating them until the next DOWN. Returning true lets the detector continue the
     * gesture.
     */
    private class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            detector.getScaleFactor();
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mIsPerformingScaleGesture = true;
            mx = -1;
            my = -1;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            mIsPerformingScaleGesture = false;
        }
    }
}
