/*
 * The constructor picks a codec by API level and attaches this object as state and session
 * listener. It then builds the camera, microphone and profile settings and prepares the manager
 * with all three. Starting and stopping run on new threads, and their results reach the state
 * listener through stateHandler rather than directly. setPublishUrl, setPortrait and setQuality
 * change the one stored profile and, except for the URL, re-apply it to the manager.
 * setBeautyLevel edits the face beauty settings taken from the stored camera setting and pushes
 * them to the manager.
 */
package com.cyveto.fengmi.live;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.veltetia.util.Debug;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import java.net.URISyntaxException;
import java.util.List;

/**
 * Wraps the streaming manager: it builds camera, microphone and profile settings, relays state
 * changes to one listener on the handler's thread, and tracks whether streaming has reached
 * STREAMING since the last stop.
 */
public class LivePusher implements CameraPreviewFrameView.Listener, StreamingSessionListener, StreamingStateChangedListener {

    public static final int DEFAULT_LIMIT = 50;// 默认50
    /**
     * Starting strength for beauty, whiten and redden; setBeautyLevel uses the same 0 to 1 scale,
     * so a level of 50 gives 0.5.
     */
    private final static float DEFAULT_BEAUTY_LEVEL = 0.5f;

    private MediaStreamingManager streamingManager;
    private CameraStreamingSetting cameraSetting;
    private MicrophoneStreamingSetting microphoneSetting;
    private StreamingProfile   streamingProfile;
    /**
     * Receives every relayed state on stateHandler's thread; while it is null, no state is
     * relayed.
     */
    private StreamingStateChangedListener stateListener;

    /**
     * Last state reported by the manager, starting at READY; isInactive decides from it.
     */
    private StreamingState streamingState = StreamingState.READY;
    /**
     * True from the first STREAMING state until stopStreamingAsync clears it; onStateChanged reads
     * it to decide whether READY restarts streaming.
     */
    private boolean        streamingStarted;
    /**
     * Initial size level and video quality, copied into the profile by createProfile; setQuality
     * changes the profile but not these fields.
     */
    private int encodingSizeLevel = 3;
    private int videoQuality      = 20;

    public LivePusher(Context context, AspectFrameLayout container, CameraPreviewFrameView view) {
        // Below API 18 the software video and audio codecs are used; from API 18 on, the hardware
        // pair is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            streamingManager = new MediaStreamingManager(context, container, view, AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC); // sw codec
        } else {
            streamingManager = new MediaStreamingManager(context, container, view, AVCodecType.HW_VIDEO_WITH_HW_AUDIO_CODEC); // hw codec
        }

        streamingManager.setNativeLoggingEnabled(false);
        streamingManager.setStreamingStateListener(this); // 直播状态 检测
        streamingManager.setStreamingSessionListener(this);
        // setupCamera and createProfile run before prepare, which takes the camera, microphone and
        // profile objects they build.
        setupCamera();
        streamingProfile = createProfile();
        streamingManager.prepare(cameraSetting, microphoneSetting, streamingProfile);
    }

    public void setStateListener(StreamingStateChangedListener listener) {
        this.stateListener = listener;
    }

    public void setupCamera() {
        CameraStreamingSetting.CAMERA_FACING_ID id = selectCameraFacing();
        cameraSetting = new CameraStreamingSetting();
        // The numeric camera id is fixed to front, while the facing id comes from
        // selectCameraFacing.
        cameraSetting.setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT)
                     .setContinuousFocusModeEnabled(false)// 自动对焦模式
                     .setRecordingHint(false)
                     .setCameraFacingId(id).setBuiltInFaceBeautyEnabled(true)// 内置美颜
                     .setResetTouchFocusDelayInMs(3000)// focus delay 3 seconds
                     .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)// Focus mode, see {@link Camera#FOCUS_MODE_CONTINUOUS_VIDEO}
                     .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.LARGE).setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9).setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(DEFAULT_BEAUTY_LEVEL, DEFAULT_BEAUTY_LEVEL, DEFAULT_BEAUTY_LEVEL))
                     .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);

        microphoneSetting = new MicrophoneStreamingSetting();
        microphoneSetting.setBluetoothSCOEnabled(false);
    }

    public StreamingProfile createProfile() {
        StreamingProfile profile = new StreamingProfile();
        // Video quality and size level come from the fields; encoding starts in portrait, which
        // isPortrait reports until setPortrait changes it.
        profile.setVideoQuality(videoQuality)// 视频质量
               .setAudioQuality(11)// 音频质量
               .setEncodingSizeLevel(encodingSizeLevel)// 编码帧大小
               .setEncoderRCMode(StreamingProfile.EncoderRCModes.BITRATE_PRIORITY)// 码率控制模式
               .setPreferredVideoEncodingSize(960, 544)
               .setAdaptiveBitrateEnable(true)
               .setFpsControllerEnable(true)// 动态帧率
               .setStreamStatusConfig(new StreamingProfile.StreamStatusConfig(3))// 流状态监听配置
               .setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.PORT)
               .setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000));
        return profile;
    }


    /**
     * A malformed URL is logged and not rethrown, so the caller gets no failure signal.
     */
    public void setPublishUrl(String publishUrl) {
        try {
            streamingProfile.setPublishUrl(publishUrl);
        } catch (URISyntaxException e) {
            Debug.error(e);
        }
    }

    /** 开始直播 */
    public void startStreamingAsync() {
        // Starting runs on a new thread; only a failed start is reported here, as IOERROR through
        // stateHandler, while a successful start shows up through onStateChanged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean started = startStreaming();
                if (!started && stateListener != null) {
                    Message message = Message.obtain(stateHandler, 0, StreamingState.IOERROR);
                    stateHandler.sendMessage(message);
                }
            }
        }).start();
    }

    public void setPortrait(boolean isPortrait) {
        // The orientation is stored in the profile, the profile is re-applied, and the manager is
        // told that the activity orientation changed.
        StreamingProfile.ENCODING_ORIENTATION oritentation = isPortrait ? StreamingProfile.ENCODING_ORIENTATION.PORT : StreamingProfile.ENCODING_ORIENTATION.LAND;
        streamingProfile.setEncodingOrientation(oritentation);
        streamingManager.setStreamingProfile(streamingProfile);
        streamingManager.notifyActivityOrientationChanged();
    }

    public void notifyOrientationChanged() {
        streamingManager.notifyActivityOrientationChanged();
    }

    public boolean isPortrait() {
        // Reads the profile's encoding orientation, not the activity's.
        return streamingProfile.getEncodingOrientation() == StreamingProfile.ENCODING_ORIENTATION.PORT;
    }

    public boolean isLandscape() {
        return !isPortrait();
    }

    public boolean startStreaming() {
        return streamingManager.startStreaming();
    }

    protected void resumeStreaming() {
        streamingManager.resume();
    }

    protected void pauseStreaming() {
        streamingManager.pause();
    }

    public void switchCamera(CameraStreamingSetting.CAMERA_FACING_ID id) {
        streamingManager.switchCamera(id);
    }

    public void stopStreamingAsync() {
        // Cleared before the stop thread runs, so a READY state that arrives during the stop does
        // not trigger an automatic restart.
        streamingStarted = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Pause and stop run off the calling thread, in that order.
                streamingManager.pause();
                streamingManager.stopStreaming();
            }
        }).start();
    }

    public void destroy() {
        streamingManager.destroy();
    }

    /**
     * Both values go into the stored profile, which is then re-applied to the manager.
     */
    public void setQuality(int quality, int sizeLevel) {
        streamingProfile.setVideoQuality(quality);
        streamingProfile.setEncodingSizeLevel(sizeLevel);
        streamingManager.setStreamingProfile(streamingProfile);
    }

    public void setBeautyLevel(int level) {
        CameraStreamingSetting.FaceBeautySetting faceBeautySetting = cameraSetting.getFaceBeautySetting();
        // The 0 to 100 level is scaled to 0 to 1 for all three values; for example, 80 gives 0.8
        // for beauty, whiten and redden.
        faceBeautySetting.beautyLevel = level / 100f;
        faceBeautySetting.whiten = level / 100f;
        faceBeautySetting.redden = level / 100f;
        streamingManager.updateFaceBeautySetting(faceBeautySetting);
    }

    /**
     * Preview 接口
     */
    @Override
    public boolean onTouch(MotionEvent motionEvent) {
        // Returning false leaves touch and zoom events unconsumed.
        return false;
    }

    @Override
    public boolean onZoomChanged(float factor) {
        return false;
    }

    /**
     * Session 接口
     */
    @Override
    public boolean onRecordAudioFailedHandled(int code) {
        // False reports the audio failure as not handled here.
        return false;
    }

    @Override
    public boolean onRestartStreamingHandled(int code) {
        // A restart request is answered by starting again; the result is false when the manager is
        // null or the start fails.
        return streamingManager != null && streamingManager.startStreaming();
    }

    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
        return null;
    }

    @Override
    public void onStateChanged(StreamingState streamingState, Object extra) {
        // Stored before the switch, so isInactive reflects the newest state even while the
        // listener is being notified.
        this.streamingState = streamingState;
        Debug.anchor(Thread.currentThread().getName() + "-------StreamingState streamingState:" + streamingState + ",extra:" + extra);
        switch (streamingState) {
            case READY:
                // After streaming has reached STREAMING and not been stopped since, a later READY
                // restarts it automatically; streamingStarted is never reset here.
                if (isStreaming()) {
                    startStreaming();
                }
                break;
            case STREAMING:// 直播状态 检测 操作监听
                streamingStarted = true;
                break;
            default:
                break;
        }

        // The state is posted through stateHandler rather than passed on directly, so the listener
        // runs on the handler's thread instead of the caller's.
        if (stateListener != null) {
            Message message = Message.obtain(stateHandler, 0, streamingState);
            stateHandler.sendMessage(message);
        }
    }

    public boolean isStreaming() {
        return streamingStarted;
    }

    public boolean isInactive() {
        // Any of these five states counts as inactive; STREAMING and every other state count as
        // active.
        return streamingState == StreamingState.SHUTDOWN //
                || streamingState == StreamingState.IOERROR //
                || streamingState == StreamingState.DISCONNECTED //
                || streamingState == StreamingState.PREPARING //
                || streamingState == StreamingState.READY;
    }

    /**
     * Created without a Looper argument during construction, so it delivers on the thread that
     * built this pusher; each message carries the state as its object.
     */
    private Handler stateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            /** use a handler to do ui stuff */
            stateListener.onStateChanged((StreamingState) msg.obj, null);
        }
    };

    /**
     * Checks facings in preference order and falls back to the back camera when neither a third
     * nor a front facing exists.
     */
    private CameraStreamingSetting.CAMERA_FACING_ID selectCameraFacing() {
        if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        } else if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        } else {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        }
    }

}
