// Stand-in for Qiniu PLDroidRTCStreaming's RTCMediaStreamingManager: no camera, codec or network. Capture
// reports READY; a conference is a room shared by the managers of this process: joining reports publish
// success, and each member hears of the others joining and leaving through its user and remote-window
// listeners. Callbacks arrive on the main thread.
package com.qiniu.pili.droid.rtcstreaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.WatermarkSetting;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RTCMediaStreamingManager {
    private static final Map<String, List<RTCMediaStreamingManager>> rooms = new HashMap<>();

    private RTCConferenceStateChangedListener conferenceStateListener;
    private RTCRemoteWindowEventListener remoteWindowListener;
    private RTCUserEventListener userEventListener;
    private StreamingStateChangedListener streamingStateListener;
    private final List<RTCVideoWindow> remoteWindows = new ArrayList<>();
    private String userId;
    private String roomName;

    public static void init(Context context) {
    }

    public static void deinit() {
    }

    public RTCMediaStreamingManager(Context context, AspectFrameLayout layout, GLSurfaceView preview, AVCodecType type) {
    }

    public void setDebugLoggingEnabled(boolean enabled) {
    }

    public void setConferenceOptions(RTCConferenceOptions options) {
    }

    public void setConferenceStateListener(RTCConferenceStateChangedListener listener) {
        conferenceStateListener = listener;
    }

    public void setRemoteWindowEventListener(RTCRemoteWindowEventListener listener) {
        remoteWindowListener = listener;
    }

    public void setUserEventListener(RTCUserEventListener listener) {
        userEventListener = listener;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        streamingStateListener = listener;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
    }

    public void addRemoteWindow(RTCVideoWindow window) {
        remoteWindows.add(window);
    }

    public boolean prepare(CameraStreamingSetting camera, MicrophoneStreamingSetting microphone, WatermarkSetting watermark, StreamingProfile profile) {
        return true;
    }

    public boolean startCapture() {
        post(new Runnable() {
            @Override
            public void run() {
                if (streamingStateListener != null) {
                    streamingStateListener.onStateChanged(StreamingState.READY, null);
                }
                notifyConference(RTCConferenceState.READY);
            }
        });
        return true;
    }

    public void stopCapture() {
    }

    /**
     * roomToken is ignored and the start never fails, so onStartConferenceSuccess always follows;
     * the real SDK checks the token with its server and can call onStartConferenceFailed.
     */
    public void startConference(String userId, String roomName, String roomToken, final RTCStartConferenceCallback callback) {
        stopConference();
        this.userId = userId;
        this.roomName = roomName;
        final List<RTCMediaStreamingManager> others;
        synchronized (rooms) {
            List<RTCMediaStreamingManager> members = rooms.get(roomName);
            if (members == null) {
                members = new ArrayList<>();
                rooms.put(roomName, members);
            }
            others = new ArrayList<>(members);
            members.add(this);
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStartConferenceSuccess();
                notifyConference(RTCConferenceState.VIDEO_PUBLISH_SUCCESS);
                notifyConference(RTCConferenceState.AUDIO_PUBLISH_SUCCESS);
                for (RTCMediaStreamingManager other : others) {
                    other.onRemoteUser(RTCMediaStreamingManager.this.userId, true);
                    onRemoteUser(other.userId, true);
                }
            }
        });
    }

    public void stopConference() {
        if (roomName == null) {
            return;
        }
        final List<RTCMediaStreamingManager> others;
        synchronized (rooms) {
            List<RTCMediaStreamingManager> members = rooms.get(roomName);
            members.remove(this);
            others = new ArrayList<>(members);
            if (members.isEmpty()) {
                rooms.remove(roomName);
            }
        }
        final String leaving = userId;
        roomName = null;
        post(new Runnable() {
            @Override
            public void run() {
                for (RTCMediaStreamingManager other : others) {
                    other.onRemoteUser(leaving, false);
                }
            }
        });
    }

    public boolean startStreaming() {
        return true;
    }

    public boolean stopStreaming() {
        return true;
    }

    public void notifyActivityOrientationChanged() {
    }

    public boolean switchCamera(CameraStreamingSetting.CAMERA_FACING_ID id) {
        return true;
    }

    /**
     * The flag is ignored in this stub, since no audio is captured; the real manager mutes the
     * microphone.
     */
    public void mute(boolean mute) {
    }

    /** Swaps the places of the two surfaces in their parents. */
    public void switchRenderView(GLSurfaceView first, GLSurfaceView second) {
        ViewGroup firstParent = (ViewGroup) first.getParent();
        ViewGroup secondParent = (ViewGroup) second.getParent();
        if (firstParent == null || secondParent == null || firstParent == secondParent) {
            return;
        }
        int firstIndex = firstParent.indexOfChild(first);
        int secondIndex = secondParent.indexOfChild(second);
        ViewGroup.LayoutParams firstParams = first.getLayoutParams();
        firstParent.removeView(first);
        secondParent.removeView(second);
        firstParent.addView(second, firstIndex, second.getLayoutParams());
        secondParent.addView(first, secondIndex, firstParams);
    }

    public void destroy() {
        stopConference();
        conferenceStateListener = null;
        remoteWindowListener = null;
        userEventListener = null;
        streamingStateListener = null;
    }

    private void onRemoteUser(String remoteUserId, boolean joined) {
        RTCVideoWindow window = remoteWindows.isEmpty() ? null : remoteWindows.get(0);
        if (userEventListener != null) {
            if (joined) {
                userEventListener.onUserJoinConference(remoteUserId);
            } else {
                userEventListener.onUserLeaveConference(remoteUserId);
            }
        }
        if (remoteWindowListener != null && window != null) {
            if (joined) {
                remoteWindowListener.onRemoteWindowAttached(window, remoteUserId);
            } else {
                remoteWindowListener.onRemoteWindowDetached(window, remoteUserId);
            }
        }
    }

    private void notifyConference(RTCConferenceState state) {
        if (conferenceStateListener != null) {
            conferenceStateListener.onConferenceStateChanged(state, 0);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
