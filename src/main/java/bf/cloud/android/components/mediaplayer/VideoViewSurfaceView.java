/*
 * Plays a video URL into an OpenGL surface and lets the user turn a panoramic view by gyroscope,
 * drag or pinch. A caller sets the source and decode mode, registers listeners and calls start().
 * start() marks the view as preparing, runs a renderer call on the GL thread and then posts
 * openVideo() back to the handler thread. openVideo() replaces any earlier player with an ijk or
 * system player that draws into the renderer's SurfaceTexture; if no surface exists yet, it waits
 * for surfaceCreated() to call start() again. Player callbacks drive mCurrentState and the
 * listeners, and onMeasure() sizes the view from the chosen or native aspect ratio in NORMAL
 * render mode.
 */
package bf.cloud.android.components.mediaplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;

import b.a.a.a.a.HeadTracker;

import bf.cloud.a.i;
import bf.cloud.android.base.BFVRConst;
import bf.cloud.android.base.BFYConst;
import bf.cloud.android.components.mediaplayer.proxy.MediaPlayerProxy;
import bf.cloud.android.playutils.BFCloudGeneralPlayer;
import bf.cloud.android.playutils.DecodeMode;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkExoMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoViewSurfaceView extends GLSurfaceView implements IVideoView, SurfaceHolder.Callback
{
    final String TAG = VideoViewSurfaceView.class.getSimpleName();

    /**
     * Current player; null before openVideo() builds one and after release(). onPrepared ignores
     * callbacks from any other instance.
     */
    IMediaPlayer mMediaPlayerProxy = null;
    MediaPlayerProxy.StateChangedListener mMediaPlayerStateChangedListener = null;
    MediaPlayerProxy.MediaPlayerErrorListener mMediaPlayerErrorListener = null;

    // all possible internal states
    private static final int STATE_IDLE = 0;
    /**
     * The state moves from IDLE to PREPARING in start(), then to PREPARED and PLAYING in
     * onPrepared, and between PLAYING and PAUSED in pause() and resume(); release() returns it to
     * IDLE from any state.
     */
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;

    /**
     * A positive value is a width/height ratio to fit. The value -2 fills the view at the video's
     * own ratio. Any other value, including the default -1, fits the video's own ratio; see
     * onMeasure.
     */
    private float mUserVideoAspectRatio = -1;
    /**
     * True between pinch begin and pinch end; while it is set, onTouch skips drag rotation.
     */
    boolean mIsPerformingScaleGesture = false;

    /**
     * Set when openVideo() runs before a surface exists, so that surfaceCreated() calls start()
     * once the surface arrives; stop() and surfaceDestroyed() clear it.
     */
    private boolean mStartWhenViewPrepared = false;
    private Surface mSurface = null;

    /**
     * Size given to the SurfaceTexture in openVideo(). surfaceChanged() writes the view size here
     * and the size listener writes the video size, so whichever ran last wins.
     */
    int mSurfaceWidth;
    int mSurfaceHeight;
    int mCurrentState = STATE_IDLE;
    private String mPath = "";
    private Context mContext = null;

    private BFVRConst.RenderMode mRenderMode = BFYConst.DEFAULT_VIDEO_RENDER_MODE;
    private BFVRConst.EyeNum mEyesMode = BFYConst.DEFAULT_EYES_MODE;

    /**
     * Renderer passed to setRenderer(), created in initVideoView() during construction; the
     * SurfaceTexture returned by its a() receives the player's frames.
     */
    i mVideoRenderer = null;
    private BFVRConst.ControlMode mControlMode = BFYConst.DEFAULT_FULL_SIGHT_CONTROL_MODE;
    private ScaleGestureDetector mScaleGestureDetector = null;
    private DegreeChangedListener mDegreeChangedListener = null;

    /**
     * Head-tracking switch, passed to the renderer at the end of openVideo() and whenever
     * setIfUsingHeadtrack() changes it.
     */
    private boolean mIfUsingHeadtrack = true;
    private HeadTracker mHeadTracker = null;

    /**
     * Position in milliseconds to seek to once the player is prepared. onPrepared seeks only when
     * the value is above zero and then sets it to -1, so a later prepare starts from the beginning
     * unless setStartTime() is called again.
     */
    long mStartTime = 0;
    /**
     * Values returned by getRotationXYZ(); setRotation(x, y, z) overwrites them.
     */
    private float rotationX = BFYConst.DEFAULT_FULL_SIGHT_DEGREE[0];
    private float rotationY = BFYConst.DEFAULT_FULL_SIGHT_DEGREE[1];
    private float rotationZ = BFYConst.DEFAULT_FULL_SIGHT_DEGREE[2];
    /**
     * Last percentage reported by the buffering listener; reset to 0 for each new player.
     */
    int mCurrentBufferPercentage = 0;
    /**
     * Width divided by height of the decoded video, so 1920x1080 gives about 1.778; -1 until the
     * size listener runs.
     */
    float mOriginalVideoRatio = -1;

    private boolean mAccurateSeekFlag = false;
    DecodeMode mDecodeMode = BFYConst.DEFAULT_DECODE_MODE;

    // Handler
    Handler mHandler = new Handler(new Handler.Callback() {
        // Any message sent to this handler forces a new layout pass; returning false lets the
        // Handler's own handleMessage() run as well.
        @Override
        public boolean handleMessage(Message msg) {
            Log.d(TAG, "handleMessage ");
            // this will invoke onMeasure again.
            requestLayout();

            return false;
        }
    });
    float mx;
    float my;
    private boolean down = false;

    /**
     * Number of ACTION_MOVE events after a touch-down that are dropped before a drag starts
     * turning the view.
     */
    private static final int IGNORE_ACTION_NUMS = 5;
    private int mIgnoreActionNums = 0;

    private float[] m4lookAt;
    private float[] m4Perspective;
    private float[] m4Rotate;
    private float[] m4RotateBack;

    private IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        public void onPrepared(IMediaPlayer mp) {
            Log.d(TAG, "onPrepared called");

            // Callbacks from any player other than the current one are dropped and leave the state
            // as it is.
            if (mMediaPlayerProxy != mp) {
                Log.e(TAG, "mp is not what I want");
                return;
            }

            mCurrentState = STATE_PREPARED;

            if (mMediaPlayerStateChangedListener != null) {
                mMediaPlayerStateChangedListener.onStateReady();
            }
            // A start time of 0 or -1 skips the seek. After seeking, the value is set to -1 so
            // that a repeat prepare does not seek again.
            if (mStartTime > 0) {
                mMediaPlayerProxy.seekTo(mStartTime);
                mStartTime = -1;
            }

            // Playback is started here because createPlayer() sets start-on-prepared to 0 for ijk
            // players. The state is PREPARED only while the ready callback runs.
            mCurrentState = STATE_PLAYING;
            mMediaPlayerProxy.start();
        }
    };

    IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            Log.d(TAG, "onVideoSizeChanged:" + mp.getVideoWidth() + "/" + mp.getVideoHeight());
            // Reads the size from the player rather than from the callback arguments and keeps it
            // as the surface size, so the next openVideo() sizes the SurfaceTexture to the video.
            mSurfaceWidth = mp.getVideoWidth();
            mSurfaceHeight = mp.getVideoHeight();
                mOriginalVideoRatio = (float) mSurfaceWidth / (float) mSurfaceHeight;

                requestLayout(); // this will invoke onMeasure again.
            }
        };

        private IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
            public void onCompletion(IMediaPlayer mp) {

                // End of playback is only forwarded to the listener; mCurrentState is left
                // unchanged.
                if (mMediaPlayerStateChangedListener != null) {
                    mMediaPlayerStateChangedListener.onStateEnded();
                }
            }
        };

        private IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
            public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {

                // Passes the current decode mode and the framework error code to the listener;
                // impl_err is not passed on.
                if(mMediaPlayerErrorListener != null){
                    mMediaPlayerErrorListener.onError(mDecodeMode,framework_err);
                }
                return false;
            }
        };

        private IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
            public boolean onInfo(IMediaPlayer mp, int arg1, int arg2) {

                // Only the buffering start and end events reach the state listener. The
                // rendering-start case logs the milliseconds elapsed since
                // BFCloudGeneralPlayer.baseTime and since BFCloudGeneralPlayer.time. Every other
                // code is only logged, and the method returns true for all codes.
                switch (arg1) {
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        Log.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START:");
                        long eTime = System.currentTimeMillis()
                                - BFCloudGeneralPlayer.baseTime;
                        Log.d("shijian", "开始渲染数据: " + eTime);
                        long sTime = System.currentTimeMillis()
                                - BFCloudGeneralPlayer.time;
                        Log.d("shijian", "总时间：" + sTime);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        Log.d(TAG, "MEDIA_INFO_BUFFERING_START:");
                        if (mMediaPlayerStateChangedListener != null) {
                            mMediaPlayerStateChangedListener.onStateBuffering();
                        }
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        Log.d(TAG, "MEDIA_INFO_BUFFERING_END:");
                        if (mMediaPlayerStateChangedListener != null) {
                            mMediaPlayerStateChangedListener.onStateBufferEnd();
                        }
                        break;
                    case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                        Log.d(TAG, "MEDIA_INFO_NETWORK_BANDWIDTH: " + arg2);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                        Log.d(TAG, "MEDIA_INFO_BAD_INTERLEAVING:");
                        break;
                    case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                        Log.d(TAG, "MEDIA_INFO_NOT_SEEKABLE:");
                        break;
                    case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                        Log.d(TAG, "MEDIA_INFO_METADATA_UPDATE:");
                        break;
                    case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                        Log.d(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                        break;
                    case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                        Log.d(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                        break;
                    case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                        Log.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                        break;
                    case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                        Log.d(TAG, "MEDIA_INFO_AUDIO_RENDERING_START:");
                        break;
                    default:
                        break;
                }
                return true;
            }
        };

        // 获取Ijk 缓冲百分比
        private IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                // Used by getBufferPercentage() for any player that is not an IjkExoMediaPlayer.
                mCurrentBufferPercentage = percent;
            }
        };

        /**
         * 创建视频播放实例(ps:区分软解,硬解 还是其他)
         */
        private IMediaPlayer createPlayer(DecodeMode decodeMode) {

            // SOFT and HARD get an IjkMediaPlayer; any other mode, including null, falls through
            // to the system player wrapper.
            IMediaPlayer mediaPlayer = null;
            // 软解或硬解
            if (decodeMode == DecodeMode.SOFT || decodeMode == DecodeMode.HARD) {
                IjkMediaPlayer ikj = new IjkMediaPlayer();
                mediaPlayer = ikj;
                // Limits native logging to errors. This is a static setting that applies to every
                // ijk player.
                IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_ERROR);

                // HARD turns the mediacodec option on and SOFT turns it off; this is the only
                // option in which the two modes differ.
                if (decodeMode == DecodeMode.HARD) {
                    ikj.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1L);
                } else {
                    ikj.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0L);
                }
                ikj.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0L);

                String pixelFormat = null;
                // With no pixel format string, the overlay format is SDL_FCC_RV32.
                if (TextUtils.isEmpty(pixelFormat)) {
                    ikj.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
                } else {
                    ikj.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", pixelFormat);
                }

                // framedrop is enabled. start-on-prepared 0 keeps playback from starting by
                // itself, which leaves the start to onPrepared.
                ikj.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1L);
                ikj.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0L);

                ikj.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0L);

                ikj.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48L);
            } else {
                // 默认系统播放器
                mediaPlayer = new AndroidMediaPlayer();
            }
            return mediaPlayer;
        }

        private void initVideoView() {

            // Registers this view for the holder's surface callbacks, which are overridden further
            // down.
            getHolder().addCallback(this);

            // GLSurfaceView requires the client version to be set before setRenderer() is called.
            setEGLContextClientVersion(2);

            // The head tracker is created once from the application context and handed to the
            // renderer before setRenderer() starts the GL thread.
            if (mHeadTracker == null) {
                mHeadTracker = HeadTracker.createFromContext(mContext.getApplicationContext());
            }

            mVideoRenderer = new i();
            mVideoRenderer.a(mHeadTracker);
            setRenderer(mVideoRenderer);

            ScaleGestureListener scaleGestureListener = new ScaleGestureListener();
            // Pinch callbacks forward the scale portions to the renderer. On pinch begin, mx and
            // my are set to -1, which blocks drag rotation in onTouch until the next ACTION_DOWN
            // records a real position.
            scaleGestureListener.setMyListener(new ScaleGestureListener.MyListener() {

                @Override
                public void onScale(float portion) {
                    if (mVideoRenderer != null) {
                        mVideoRenderer.a(portion);
                    }
                }

                @Override
                public void onScaleEnd(float portion) {
                    mIsPerformingScaleGesture = false;
                    if (mVideoRenderer != null) {
                        mVideoRenderer.b(portion);
                    }
                }

                @Override
                public void onScaleBegin() {
                    mIsPerformingScaleGesture = true;
                    mx = -1;
                    my = -1;
                }
            });
            mScaleGestureDetector = new ScaleGestureDetector(mContext, scaleGestureListener);

            mCurrentState = STATE_IDLE;
        }

    /**
     * Both constructors store the context before initVideoView(), which needs it for the head
     * tracker and the gesture detector.
     */
    public VideoViewSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initVideoView();
    }

    public VideoViewSurfaceView(Context context) {
        super(context);
        mContext = context;
        initVideoView();
    }

    /**
     * Builds and prepares a new player for mPath. It is reached from start() through the GL queue
     * and the handler. On an empty path or a missing surface it returns with the state at IDLE,
     * because release() ran first.
     */
    final void openVideo() {

        // Releasing first keeps at most one player alive and resets the state to IDLE. That reset
        // is what lets surfaceCreated() call start() again after a deferral.
        release();

        if (mPath == null || mPath.length() == 0) {
            return;
        }

        // mSurface only decides whether to defer here; the frames go to the renderer's
        // SurfaceTexture.
        if (mSurface == null) {
            mStartWhenViewPrepared = true;
            return;
        }

        try {
            mMediaPlayerProxy = createPlayer(mDecodeMode);
            mMediaPlayerProxy.setOnPreparedListener(mPreparedListener);
            mMediaPlayerProxy.setOnVideoSizeChangedListener(mSizeChangedListener);
            mMediaPlayerProxy.setOnCompletionListener(mCompletionListener);
            mMediaPlayerProxy.setOnErrorListener(mErrorListener);
            mMediaPlayerProxy.setOnInfoListener(mInfoListener);
            mMediaPlayerProxy.setOnBufferingUpdateListener(mBufferingUpdateListener);

            mCurrentBufferPercentage = 0;

            // The player draws into a Surface wrapped around the renderer's SurfaceTexture. The
            // texture's default buffer size is the last known surface or video size.
            SurfaceTexture surfaceTexture = mVideoRenderer.a();
            surfaceTexture.setDefaultBufferSize(mSurfaceWidth, mSurfaceHeight);
            mMediaPlayerProxy.setDataSource(mPath);
            mMediaPlayerProxy.setSurface(new Surface(surfaceTexture));
            mMediaPlayerProxy.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayerProxy.setScreenOnWhilePlaying(true);
            // prepareAsync() returns at once; onPrepared later seeks and starts playback.
            mMediaPlayerProxy.prepareAsync();
        } catch (Exception ex) {
            // Any failure during setup releases the player and reports MEDIA_ERROR_UNKNOWN with
            // the current decode mode, leaving the state at IDLE.
            ex.printStackTrace();
            release();
            if (mMediaPlayerErrorListener != null) {
                mMediaPlayerErrorListener.onError(mDecodeMode, IMediaPlayer.MEDIA_ERROR_UNKNOWN);
            }
        }
        // Runs after both success and failure, but not after the early returns above.
        mVideoRenderer.a(mIfUsingHeadtrack);
    }

    /**
     * Resets and then releases the current player. Only if a player existed does it queue a
     * renderer call on the GL thread and abandon audio focus; the state becomes IDLE in every
     * case.
     */
    private void release() {
        if (mMediaPlayerProxy != null) {
            mMediaPlayerProxy.reset();
            mMediaPlayerProxy.release();
            mMediaPlayerProxy = null;

            queueEvent(new Runnable() {
                @Override
                public void run() {
                    mVideoRenderer.e();
                }
            });
            AudioManager am = (AudioManager) mContext
                    .getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(null);
        }
        mCurrentState = STATE_IDLE;
    }

    @Override
    public int getBufferPercentage() {
        // An IjkExoMediaPlayer reports its own buffered percentage. Other players use the value
        // kept by the buffering listener, which is 0 right after a new player is created.
        if (mMediaPlayerProxy != null && mMediaPlayerProxy instanceof IjkExoMediaPlayer) {
            IjkExoMediaPlayer mIjkExo = (IjkExoMediaPlayer) mMediaPlayerProxy;
            return mIjkExo.getBufferedPercentage();
        } else {
            return mCurrentBufferPercentage;
        }
    }

    @Override
    public long getCurrentPosition() {
        // Returns -1 when no player exists.
        return mMediaPlayerProxy != null ? mMediaPlayerProxy.getCurrentPosition() : -1;
    }

    @Override
    public long getDuration() {
        // Returns -1 while there is no player or the state is IDLE or PREPARING; in PREPARED,
        // PLAYING and PAUSED the player is asked.
        return (mMediaPlayerProxy != null && mCurrentState != STATE_PREPARING && mCurrentState != STATE_IDLE)
                ? mMediaPlayerProxy.getDuration()
                : -1;
    }

    @Override
    public void getRotationXYZ(float[] arr) {
        // The array must hold at least three elements.
        arr[0] = rotationX;
        arr[1] = rotationY;
        arr[2] = rotationZ;
    }

    /**
     * In panoramic modes the measured size is only passed to the renderer. In NORMAL mode one side
     * shrinks to match a ratio, with a 1% tolerance. For a 1080x1920 view (ratio 0.5625) and a
     * 16:9 video, offset = 1.778/0.5625 - 1 ≈ 2.16, so the height becomes 1080/1.778 ≈ 607.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        if (mRenderMode != BFVRConst.RenderMode.NORMAL) {
            if (mVideoRenderer != null) {
                mVideoRenderer.a(width, height);
            }
        } else {
            float windowRatio = (float) width / (float) height;
            if (mUserVideoAspectRatio > 0) {
                // A ratio wider than the window reduces the height, and a narrower one reduces the
                // width; within ±1% the measured size is kept.
                float offset = mUserVideoAspectRatio / windowRatio - 1.f;
                if (offset > 0.01f) {
                    height = (int) (width / mUserVideoAspectRatio);
                } else if (offset < -0.01f) {
                    width = (int) (height * mUserVideoAspectRatio);
                }
            } else if (Math.abs(mUserVideoAspectRatio - (-2.0f)) < 0.001f) {
                // -2 fills the view with the video's original ratio
                if (mOriginalVideoRatio > 0) {
                    // Ratio -2 enlarges instead of shrinking. For the 1080x1920 view and a 1.778
                    // video, the width becomes 1920 × 1.778 ≈ 3413 while the height stays 1920, so
                    // the video covers the view.
                    if (mOriginalVideoRatio > windowRatio) {
                        width = (int) (height * mOriginalVideoRatio);
                    } else {
                        height = (int) (width / mOriginalVideoRatio);
                    }
                }
            } else {
                if (mOriginalVideoRatio > 0) {
                    float offset = mOriginalVideoRatio / windowRatio - 1.f;
                    if (offset > 0.01f) {
                        height = (int) (width / mOriginalVideoRatio);
                    } else if (offset < -0.01f) {
                        width = (int) (height * mOriginalVideoRatio);
                    }
                } else {
                    // Until the video size is known, the size set by super.onMeasure() stands.
                    return;
                }
            }
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Always returns false. The scale detector sees every event; in render modes other than
     * NORMAL, with no pinch active, a drag turns the view through the renderer.
     */
    @Override
    public boolean onTouch(MotionEvent ev) {
        if (mScaleGestureDetector != null)
            mScaleGestureDetector.onTouchEvent(ev);

        if (mRenderMode != BFVRConst.RenderMode.NORMAL && !mIsPerformingScaleGesture) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    down = true;
                    mx = ev.getX();
                    my = ev.getY();
                    mIgnoreActionNums = 0;
                    break;
                case MotionEvent.ACTION_UP:
                    down = false;
                    mIgnoreActionNums = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (down) {
                        // The first five moves after each down are dropped, so the sixth is the
                        // first to turn the view. An mx or my below zero, as set on pinch begin,
                        // also blocks turning.
                        mIgnoreActionNums++;
                        // Ignore the first several move actions
                        if (mIgnoreActionNums > IGNORE_ACTION_NUMS && !(mx < 0) && !(my < 0)) {
                            float x = ev.getX();
                            float y = ev.getY();
                            // The renderer receives b() minus 0.2 times the x travel and c() minus
                            // 0.2 times the y travel since the last applied move; a 100 px drag to
                            // the right gives b() - 20.
                            final float speedFactor = 0.2f;
                            if (mVideoRenderer != null) {
                                mVideoRenderer.a(mVideoRenderer.b()
                                        - speedFactor * (x - mx), mVideoRenderer.c()
                                        - speedFactor * (y - my));
                            }
                            // The anchor moves only on applied moves, so the first applied move
                            // also includes the travel made during the ignored ones.
                            mx = x;
                            my = y;
                        }
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public void pause() {
        // Only PLAYING pauses; in any other state the call has no effect.
        if (mCurrentState == STATE_PLAYING) {
            mMediaPlayerProxy.pause();
            mCurrentState = STATE_PAUSED;
        }
    }

    @Override
    public void registDegreeChangedListener(DegreeChangedListener listener) {
        // The listener is stored and also passed to the renderer.
        mDegreeChangedListener = listener;
        if (mVideoRenderer != null) {
            mVideoRenderer.a(mDegreeChangedListener);
        }
    }

    @Override
    public void registMediaPlayerErrorListener(MediaPlayerProxy.MediaPlayerErrorListener l) {
        mMediaPlayerErrorListener = l;
    }

    @Override
    public void registMediaPlayerStateChangedListener(MediaPlayerProxy.StateChangedListener l) {
        mMediaPlayerStateChangedListener = l;
    }

    @Override
    public void resume() {
        // Only PAUSED resumes.
        if (mCurrentState == STATE_PAUSED) {
            mMediaPlayerProxy.start();
            mCurrentState = STATE_PLAYING;
        }
    }

    @Override
    public void seekTo(long msec) {
        // Seeks made in IDLE or PREPARING are dropped; setStartTime() chooses a position before
        // preparation ends.
        if ((mCurrentState == STATE_PAUSED || mCurrentState == STATE_PLAYING || mCurrentState == STATE_PREPARED)
                && (mMediaPlayerProxy != null)) {
            mMediaPlayerProxy.seekTo(msec);
        }
    }


    @Override
    public void setAccurateSeekFlag(boolean flag) {
        mAccurateSeekFlag = flag;
    }

    @Override
    public void setControlMode(BFVRConst.ControlMode mode) {
        // Stored and passed to the renderer. The head tracker follows the mode only when
        // updateHeadTrack() is called.
        mControlMode = mode;
        if (mVideoRenderer != null) {
            mVideoRenderer.a(mControlMode);
        }
    }

    @Override
    public void setDataSource(String url) {
        Log.d(TAG, "setDataSource url:" + url);
        // Takes effect on the next start(); a video that is already playing keeps its old source.
        mPath = url;
    }

    @Override
    public void setDecodeMode(DecodeMode decodeMode) {
        // createPlayer() reads this on the next openVideo(), and errors are reported with it.
        mDecodeMode = decodeMode;
    }

    @Override
    public void setEyesMode(BFVRConst.EyeNum mode) {
        mEyesMode = mode;
        if (mVideoRenderer != null) {
            mVideoRenderer.a(mEyesMode);
        }
        // Layout is requested through the handler so that onMeasure runs again with the new mode.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    @Override
    public void setIfUsingHeadtrack(boolean flag) {
        mIfUsingHeadtrack = flag;
        if (mVideoRenderer != null) {
            mVideoRenderer.a(mIfUsingHeadtrack);
        }
    }

    @Override
    public void setRenderMode(BFVRConst.RenderMode mode) {
        mRenderMode = mode;
        if (mVideoRenderer != null) {
            mVideoRenderer.a(mRenderMode);
        }
        // NORMAL and the other modes are measured differently in onMeasure, so a new layout pass
        // is requested.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    @Override
    public void setRotation(float x, float y, float z) {
        // Only X is wrapped: 370 becomes 10 and -370 becomes -10, because Java's % keeps the sign.
        // Y and Z are stored unchanged.
        rotationX = x % 360f;
        rotationY = y;
        rotationZ = z;
    }
    @Override
    public void setRotation(float[] rotate) {
        synchronized ("m4RotateBack") {
            m4RotateBack = rotate;
        }
    }

    @Override
    public void setStartTime(long time) {
        // Read in onPrepared, so it must be set before the player is prepared to take effect.
        mStartTime = time;
    }

    /**
     * Stores the ratio rule described at mUserVideoAspectRatio and asks for a new layout so that
     * onMeasure applies it.
     */
    @Override
    public void setVideoAspectRatio(float ratio) {
        mUserVideoAspectRatio = ratio;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    @Override
    public void start() {
        Log.d(TAG, "VideoView start. mCurrentState:" + mCurrentState);
        // start() is valid only from IDLE; calling it again without stop() or a failure in between
        // throws.
        if (mCurrentState != STATE_IDLE) {
            throw new RuntimeException("start: mCurrentState is not idle");
        }
        mCurrentState = STATE_PREPARING;

        // The preparing event fires before any player exists.
        if (mMediaPlayerStateChangedListener != null) {
            mMediaPlayerStateChangedListener.onStatePreparing();
        }

        // The renderer's d() runs on the GL thread first, and only then is openVideo() posted to
        // the handler thread, so player setup always follows that renderer step.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mVideoRenderer.d();

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        openVideo();
                    }
                });
            }
        });
    }

    @Override
    public void stop() {
        // Clearing the deferred flag keeps a later surfaceCreated() from starting playback after a
        // stop.
        mStartWhenViewPrepared = false;
        if (mHeadTracker != null)
            mHeadTracker.stopTracking();
        release();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Stored before the superclass call; openVideo() uses this size for the SurfaceTexture
        // until a video size arrives.
        mSurfaceWidth = w;
        mSurfaceHeight = h;
        super.surfaceChanged(holder, format, w, h);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated");
        mSurface = getHolder().getSurface();
        // A start deferred by openVideo() is resumed here. The flag is cleared first, and because
        // release() left the state at IDLE, start() does not throw.
        if (mStartWhenViewPrepared) {
            mStartWhenViewPrepared = false;
            start();
        }
        super.surfaceCreated(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed");
        // Any deferred start is dropped, so a recreated surface does not begin playback by itself.
        mStartWhenViewPrepared = false;
        super.surfaceDestroyed(holder);
    }

    @Override
    public void unregistMediaPlayerErrorListener() {
        mMediaPlayerErrorListener = null;
    }


    @Override
    public void unregistMediaPlayerStateChangedListener() {
        mMediaPlayerStateChangedListener = null;
    }

    @Override
    public void updateHeadTrack() {
        if (mHeadTracker != null) {
            // Only GYROSCOPE control runs the tracker; any other mode stops it.
            if (mControlMode == BFVRConst.ControlMode.GYROSCOPE)
                mHeadTracker.startTracking();
            else
                mHeadTracker.stopTracking();
        }
    }
}
