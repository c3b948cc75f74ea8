/*
 * Wraps the SDK's RTCMediaStreamingManager for a video call. init builds the view, camera,
 * encoding and conference settings, registers SDK listeners and prepares the session. joinRoom
 * stores the user and room credentials and starts capture, and when the SDK later reports
 * conference state READY, the conference is started on a background thread with those credentials.
 * SDK callbacks are forwarded to the inherited ConferenceListenerHub notify methods, and the flags
 * paused, conferenceJoined and publishSucceeded tie lifecycle calls to callbacks. init must run
 * first, since most methods use streamingManager without a null check.
 */
package com.mineza.lib.webcom;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.cyveto.lib.utils.NetworkStateUtils;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceOptions;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceState;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceStateChangedListener;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.qiniu.pili.droid.rtcstreaming.RTCRemoteWindowEventListener;
import com.qiniu.pili.droid.rtcstreaming.RTCStartConferenceCallback;
import com.qiniu.pili.droid.rtcstreaming.RTCUserEventListener;
import com.qiniu.pili.droid.rtcstreaming.RTCVideoWindow;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting.CAMERA_FACING_ID;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.WatermarkSetting;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import java.util.List;

public class WebcomConferenceManager extends ConferenceListenerHub implements WebcomLifecycle {

    /**
     * Given to the SDK in init. The restart hook retries streaming and reports the result of
     * startStreaming; the preview-size hook returns null, so no size is chosen here.
     */
    private StreamingSessionListener sessionListener = new StreamingSessionListener() {
        @Override
        public boolean onRecordAudioFailedHandled(int code) {
            return false;
        }

        @Override
        public boolean onRestartStreamingHandled(int code) {
            Log.d("ContentValues", "onRestartStreamingHandled, reconnect ...");
            return streamingManager.startStreaming();
        }

        @Override
        public Camera.Size onPreviewSizeSelected(List<Camera.Size> previewSizeList) {
            return null;
        }
    };

    /**
     * Taken from the config in init and set to null in onDestroy.
     */
    private Context context;
    private WebcomConfig config;
    private WebcomView view;

    //---------------RTC核心类, 包括音视频录制推流----------------------
    private RTCMediaStreamingManager streamingManager;
    private StreamingProfile streamingProfile;
    private CameraStreamingSetting cameraSetting;

    //--------------UI View引用, 分预览和RTC远程窗口显示----------------
    private AspectFrameLayout previewAspectLayout;
    private GLSurfaceView previewSurface;
    private FrameLayout remoteWindow;
    private RTCVideoWindow remoteVideoWindow;

    //---------------------后台暂停标识----------------------------
    private boolean paused;
    private boolean streamReady;
    private boolean conferenceJoined;
    private boolean streaming;
    private String userId;
    private String roomName;
    private String roomToken;

    /**
     * Ordinal of the camera in use, set from chooseCameraFacing in init and advanced by
     * switchCamera.
     */
    private int cameraFacingOrdinal;

    //---------------发布成功标识----------------------------
    private boolean publishSucceeded = false;

    //---------------重连处理句柄----------------------------
    private static final int MSG_RECONNECT = 1;
    /**
     * Runs on the main looper, so reconnect attempts happen on the main thread. A message is
     * ignored while paused or not streaming. Without a network, it re-posts itself through
     * scheduleReconnect, polling every 500 ms until the network returns or the app pauses.
     */
    private Handler reconnectHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_RECONNECT && !paused && streaming) {
                if (!NetworkStateUtils.isNetworkAvailable(config.context)) {
                    scheduleReconnect();
                } else {
                    streamingManager.startStreaming();
                }
            }
        }
    };

    //---------------回调处理监听器----------------------------
    private RTCConferenceStateChangedListener conferenceStateListener = new RTCConferenceStateChangedListener() {
        @Override
        public void onConferenceStateChanged(RTCConferenceState state, int extra) {
            WebcomLog.error("-------------onConferenceStateChanged---------->>>" + state);
            // READY triggers the conference start, and either publish success sets the resume
            // flag. Every state, READY included, is then forwarded to hub listeners after the
            // switch, so listeners see READY only after the async start has been queued.
            switch (state) {
                case READY:
                    startConferenceAsync();
                    break;
                case VIDEO_PUBLISH_SUCCESS:
                case AUDIO_PUBLISH_SUCCESS:
                    publishSucceeded = true;
                    break;
                default:
                    break;
            }

            notifyConferenceStateChanged(state, extra);
        }
    };

    private StreamingStateChangedListener streamStateListener = new StreamingStateChangedListener() {
        @Override
        public void onStateChanged(StreamingState streamingState, Object extra) {
            WebcomLog.error("-------------StreamingState---------->>>" + streamingState);
            // IOERROR schedules a reconnect attempt 500 ms later; the other states only record or
            // are ignored.
            switch (streamingState) {
                case READY:
                    streamReady = true;
                    break;
                case SHUTDOWN:
                    streamReady = true;
                    break;
                case IOERROR:
                    scheduleReconnect();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Relays SDK join and leave events by user id to the hub, where each user listener is called
     * inside its own try block.
     */
    private RTCUserEventListener userEventListener = new RTCUserEventListener() {
        @Override
        public void onUserJoinConference(String userId) {
            notifyUserJoined(userId);
        }

        @Override
        public void onUserLeaveConference(String userId) {
            WebcomLog.error("-----------onUserLeaveConference----------_>>>>" + userId);
            notifyUserLeft(userId);
        }
    };
    /**
     * The SDK's RTCVideoWindow argument is dropped; hub listeners receive only the user id.
     */
    private RTCRemoteWindowEventListener remoteWindowListener = new RTCRemoteWindowEventListener() {
        @Override
        public void onRemoteWindowAttached(RTCVideoWindow rtcVideoWindow, String userId) {
            notifyRemoteWindowAttached(userId);
        }

        @Override
        public void onRemoteWindowDetached(RTCVideoWindow rtcVideoWindow, String userId) {
            notifyRemoteWindowDetached(userId);
        }
    };
    /**
     * Status updates are only logged, not acted on.
     */
    private StreamStatusCallback streamStatusCallback = new StreamStatusCallback(){
        @Override
        public void notifyStreamStatusChanged(StreamingProfile.StreamStatus streamStatus) {
            WebcomLog.error("-------------StreamStatus---------->>>" + streamStatus);
        }
    };

    public WebcomConferenceManager() {
    }

    /**
     * WEBCOM 视频通话类初始化
     * @param webcomConfig
     */
    public void init(WebcomConfig webcomConfig) {
        this.config = webcomConfig;
        this.context = config.context;

        // deinit precedes the SDK's static init, and onDestroy calls deinit again, so each init
        // and destroy pair brackets one use of the SDK.
        RTCMediaStreamingManager.deinit();
        RTCMediaStreamingManager.init(this.context.getApplicationContext());

        //----------1. 初始化Views---------------------
        view = new WebcomView(webcomConfig.context);
        this.previewAspectLayout = view.getCameraPreviewAspectView();
        previewAspectLayout.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);

        //---------------初始化预览---------------------------
        this.previewSurface = view.getCameraPreviewSurfaceView();
        // chooseCameraFacing falls back from third camera to front to back.
        CAMERA_FACING_ID facingId = chooseCameraFacing();
        WebcomLog.error("-------------选择摄像头--------->>>>>>>>" + facingId);
        // The ordinal is stored so switchCamera can cycle from the camera chosen here.
        cameraFacingOrdinal = facingId.ordinal();
        cameraSetting = new CameraStreamingSetting();

        //---------------设置录制参数---------------------------
        cameraSetting.setCameraFacingId(facingId)
                .setContinuousFocusModeEnabled(true)
                .setRecordingHint(false)
                .setResetTouchFocusDelayInMs(3000)
                .setFocusMode("continuous-picture")
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.LARGE)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
                .setBuiltInFaceBeautyEnabled(true)
                .setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.8f, 0.8f, 0.6f))
                .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);

        //---------------创建RTC流媒体管理类，使用软编------------------------------
        streamingManager = new RTCMediaStreamingManager(webcomConfig.context.getApplicationContext(), previewAspectLayout, previewSurface,
                AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);

        //---------------注册监听器------------------------------
        setResultCallbackListeners(streamingManager);

        //---------------关闭debug信息---------------------------
        streamingManager.setDebugLoggingEnabled(false);

        //---------------设置会议参数---------------------------
        RTCConferenceOptions options = new RTCConferenceOptions();

        // A null role, which WebcomConfig.create leaves by default, fails this comparison and
        // takes the else branch.
        if (webcomConfig.role == RTCRole.RTC_ROLE_ANCHOR) {

            options.setVideoEncodingSizeRatio(RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_16_9);
            options.setVideoEncodingSizeLevel(3);
            options.setVideoBitrateRange(1_000_000, 2_200_000);
            options.setVideoEncodingFps(20);
        } else {
            options.setVideoEncodingSizeRatio(RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_16_9);
            options.setVideoEncodingSizeLevel(3);
            options.setVideoBitrateRange(1000000, 2_200_000);
            options.setVideoEncodingFps(20);
        }
        // The config flag is inverted, so leaving hwCodecDisabled false enables the hardware
        // codec.
        options.setHWCodecEnabled(!webcomConfig.hwCodecDisabled);
        // The connect timeout and a limit of 10 reconnect attempts are handed to the SDK, which
        // does this retrying itself, separately from reconnectHandler.
        options.setConnectTimeout(1000);
        options.setReconnectTimes(10);
        streamingManager.setConferenceOptions(options);

        //--------------添加远程视频窗口-----------------------------
        remoteWindow = view.getRemoteWindow();
        // Tapping the remote frame swaps which surface shows the local camera and which shows the
        // remote stream.
        remoteWindow.setClickable(true);
        remoteWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRenderView();
            }
        });
        // The window pairs the remote frame with its GL surface; the reference is kept because
        // toggleRenderView needs that surface.
        RTCVideoWindow videoWindow = new RTCVideoWindow(remoteWindow, view.getRemoteGLSurfaceView());
        streamingManager.addRemoteWindow(videoWindow);
        this.remoteVideoWindow = videoWindow;

        //--------------添加状态回调监听器-------------------------------------
        streamingManager.setStreamStatusCallback(streamStatusCallback);
        streamingManager.setStreamingStateListener(streamStateListener);
        streamingManager.setStreamingSessionListener(sessionListener);

        //---------------设置推流参数---------------------------
        streamingProfile = new StreamingProfile();
        // The preferred encoding size is read back from the conference options, so the pushed
        // stream uses the same width and height as the conference encoder; the orientation is set
        // to landscape.
        streamingProfile.setVideoQuality(11)
                .setAudioQuality(10)
                .setEncoderRCMode(StreamingProfile.EncoderRCModes.BITRATE_PRIORITY)
                .setPreferredVideoEncodingSize(options.getVideoEncodingWidth(), options.getVideoEncodingHeight())
                .setAdaptiveBitrateEnable(true)
                .setFpsControllerEnable(true)
                .setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000));
        streamingProfile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.LAND);

        //---------------设置水印---------------------------
        new WatermarkSetting(webcomConfig.context.getApplicationContext())
                .setSize(WatermarkSetting.WATERMARK_SIZE.MEDIUM)
                .setAlpha(100)
                .setCustomPosition(0.5f, 0.5f);

        //---------------开始连麦---------------------------
        WebcomLog.error("--------1---开始连麦------------>>>>>");
        // prepare runs after every option and listener above has been set, so the session is set
        // up with them in place.
        streamingManager.prepare(cameraSetting, null, null, streamingProfile);

        // Uses the same argument order as toggleRenderView's branch for when the preview surface
        // is not the remote frame's first child.
        streamingManager.switchRenderView(remoteVideoWindow.getGLSurfaceView(), previewSurface);

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {
        // Clearing paused lets reconnect messages act again. Capture restarts only if a publish
        // has succeeded; before that, capture starts from joinRoom.
        paused = false;
        if (publishSucceeded) {
            startPreview();
        }
    }

    @Override
    public void onPause() {
        // paused is set first so the reconnect handler and the conference-start callback see it.
        // Capture, then the conference (if joined), then streaming (if active) are stopped.
        paused = true;
        streamingManager.stopCapture();
        stopConference();
        stopStreaming();
    }

    public void startPreview() {
        // Public so callers can restart camera capture directly; joinRoom and onResume also use
        // it.
        streamingManager.startCapture();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // The SDK is destroyed and deinitialized before music-stream audio focus is requested. Any
        // failure in that request is caught and printed so destroy still completes.
        streamingManager.destroy();
        RTCMediaStreamingManager.deinit();
        try {
            AudioManager am = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Clearing context means any later call that needs it fails, so the instance should not be
        // reused without calling init again.
        this.context = null;
    }

    /**
     * 加入WEBCOM房间
     *
     * @param userId     用户ID
     * @param roomName   房间名称
     * @param roomToken  房间口令
     */
    public boolean joinRoom(String userId, String roomName, String roomToken) {
        // The credentials are kept for startConferenceAsync, which reads them when the SDK reports
        // READY; capture starts only while not yet in a conference. The method always returns
        // true.
        this.userId = userId;
        this.roomName = roomName;
        this.roomToken = roomToken;

        if(!conferenceJoined){
            startPreview();
            if (streamingManager != null) {
                streamingManager.notifyActivityOrientationChanged();
            }
        }

        return true;
    }

    private void startConferenceAsync(){
        // All three values must be non-empty; otherwise a READY state starts nothing.
        // AsyncTask.execute runs the start on AsyncTask's default serial executor, off the calling
        // thread.
        if(!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(roomName) && !TextUtils.isEmpty(roomToken)){
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    // The fields are read when the task runs, not when it is queued, so a joinRoom
                    // between the two changes which room is joined.
                    startConferenceInternal(userId, roomName, roomToken);
                }
            });
        }
    }

    private boolean startConferenceInternal(String userId, String ownerRoomName, String ownerRoomToken) {

        WebcomLog.error("--------------startConferenceInternal--------->>>>>>userId:"+userId+ "----roomName->>>>>"+ ownerRoomName+"----roomToken--->>>>"+ ownerRoomToken);

        // On success, conferenceJoined is set, and if the app paused while the start was pending,
        // the conference is stopped at once. A failure is only logged and leaves conferenceJoined
        // false.
        streamingManager.startConference(userId, ownerRoomName, ownerRoomToken, new RTCStartConferenceCallback() {
            @Override
            public void onStartConferenceSuccess() {
                WebcomLog.error("--------------onStartConferenceSuccess--------->>>>>>");
                conferenceJoined = true;
                if (paused) {
                    stopConference();
                }
            }

            @Override
            public void onStartConferenceFailed(int errorCode) {
                WebcomLog.error("--------------onStartConferenceFailed--------->>>>>>" + errorCode);

            }
        });
        // Returns true once the request is handed to the SDK; the outcome arrives only in the
        // callback.
        return true;
    }


    private boolean stopConference() {
        // The flag guard makes a second call, or a call before joining, do nothing.
        if(conferenceJoined){
            streamingManager.stopConference();
            conferenceJoined = false;
        }
        return true;
    }

    private boolean stopStreaming() {
        if(!streaming){
            return true;
        }
        streamingManager.stopStreaming();
        streaming = false;
        return false;
    }

    private void scheduleReconnect() {
        // Pending messages are removed before posting, so a burst of IOERRORs or repeated offline
        // checks yields a single attempt 500 ms later.
        reconnectHandler.removeCallbacksAndMessages(null);
        reconnectHandler.sendMessageDelayed(reconnectHandler.obtainMessage(MSG_RECONNECT), 500);
    }

    /**
     * Conference, remote-window and user listeners are set here before prepare; init sets the
     * stream listeners separately.
     */
    private void setResultCallbackListeners(RTCMediaStreamingManager rtcMediaStreamingManager) {
        rtcMediaStreamingManager.setConferenceStateListener(conferenceStateListener);
        rtcMediaStreamingManager.setRemoteWindowEventListener(remoteWindowListener);
        rtcMediaStreamingManager.setUserEventListener(userEventListener);
    }

    /**
     * Prefers a third camera, then front; back is returned without checking that it exists.
     */
    private CAMERA_FACING_ID chooseCameraFacing() {
        if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        }
        if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        }
        return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
    }

    /**
     * *
     * 切换摄像头
     */
    public void switchCamera() {
        // Advances modulo the camera count; with 2 cameras an ordinal of 1 becomes (1 + 1) % 2 =
        // 0. A result matching neither the BACK nor the FRONT ordinal selects 3RD.
        cameraFacingOrdinal = (cameraFacingOrdinal + 1) % CameraStreamingSetting.getNumberOfCameras();
        CAMERA_FACING_ID facingId;
        if (cameraFacingOrdinal == CAMERA_FACING_ID.CAMERA_FACING_BACK.ordinal()) {
            facingId = CAMERA_FACING_ID.CAMERA_FACING_BACK;
        } else if (cameraFacingOrdinal == CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal()) {
            facingId = CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        } else {
            facingId = CAMERA_FACING_ID.CAMERA_FACING_3RD;
        }
        Log.i("ContentValues", "switchCamera:" + facingId);

        streamingManager.switchCamera(facingId);
    }

    public void mute(boolean mute) {
        // The null check makes mute before init a no-op.
        if(streamingManager != null) {
            streamingManager.mute(mute);
        }
    }

    /**
     * 切换预览和副播的UI视图
     */
    public void toggleRenderView() {
        // Chooses the direction by whether the preview surface is currently the remote frame's
        // first child, so successive calls swap the two surfaces back and forth.
        if (remoteWindow.getChildAt(0) == previewSurface) {
            streamingManager.switchRenderView(previewSurface, remoteVideoWindow.getGLSurfaceView());
        } else {
            streamingManager.switchRenderView(remoteVideoWindow.getGLSurfaceView(), previewSurface);
        }
    }

    /**
     * Returns the WebcomView built in init; null before init runs.
     */
    public View getView() {
        return view;
    }

    public View getPreviewAspectLayout(){
        return previewAspectLayout;
    }

}
