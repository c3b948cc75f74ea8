// Stand-in for Qiniu PLDroidRTCStreaming's RTCVideoWindow: a remote user's video area and its surface.
package com.qiniu.pili.droid.rtcstreaming;

import android.opengl.GLSurfaceView;
import android.view.View;

public class RTCVideoWindow {
    private View rootView;
    private GLSurfaceView surfaceView;

    public RTCVideoWindow(View rootView, GLSurfaceView surfaceView) {
        this.rootView = rootView;
        this.surfaceView = surfaceView;
    }

    public GLSurfaceView getGLSurfaceView() {
        return surfaceView;
    }
}
