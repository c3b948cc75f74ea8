// Stand-in for Qiniu PLDroidMediaStreaming's MediaStreamingManager: no camera, encoder or RTMP connection;
// it only keeps the settings and reports states to the listener: READY when resumed after prepare (again after
// a pause), STREAMING on startStreaming with a publish URL set, SHUTDOWN on stopStreaming.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

public class MediaStreamingManager {
    private StreamingStateChangedListener stateListener;
    private StreamingSessionListener sessionListener;
    private CameraStreamingSetting cameraSetting;
    private StreamingProfile profile;
    private boolean resumed;
    private boolean streaming;

    public MediaStreamingManager(Context context, AspectFrameLayout container, GLSurfaceView view, AVCodecType type) {
    }

    public void setNativeLoggingEnabled(boolean enabled) {
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        stateListener = listener;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
        sessionListener = listener;
    }

    public boolean prepare(CameraStreamingSetting camera, MicrophoneStreamingSetting microphone, StreamingProfile profile) {
        this.cameraSetting = camera;
        this.profile = profile;
        return true;
    }

    public void setStreamingProfile(StreamingProfile profile) {
        this.profile = profile;
    }

    public void notifyActivityOrientationChanged() {
    }

    /** The "camera" opens: READY, once per resume. */
    public boolean resume() {
        if (!resumed) {
            resumed = true;
            notifyState(StreamingState.READY);
        }
        return true;
    }

    public void pause() {
        resumed = false;
    }

    /**
     * STREAMING is reported at once on the caller's thread with no connection made, so no
     * CONNECTING or error state comes first, unlike the real manager.
     */
    public synchronized boolean startStreaming() {
        if (profile == null || profile.getPublishUrl() == null) {
            return false;
        }
        streaming = true;
        notifyState(StreamingState.STREAMING);
        return true;
    }

    public synchronized boolean stopStreaming() {
        if (!streaming) {
            return false;
        }
        streaming = false;
        notifyState(StreamingState.SHUTDOWN);
        return true;
    }

    public boolean switchCamera(CameraStreamingSetting.CAMERA_FACING_ID id) {
        if (cameraSetting != null) {
            cameraSetting.setCameraFacingId(id);
        }
        return true;
    }

    public void updateFaceBeautySetting(CameraStreamingSetting.FaceBeautySetting setting) {
        if (cameraSetting != null) {
            cameraSetting.setFaceBeautySetting(setting);
        }
    }

    public void destroy() {
        streaming = false;
        stateListener = null;
        sessionListener = null;
    }

    private void notifyState(StreamingState state) {
        StreamingStateChangedListener listener = stateListener;
        if (listener != null) {
            listener.onStateChanged(state, null);
        }
    }
}
