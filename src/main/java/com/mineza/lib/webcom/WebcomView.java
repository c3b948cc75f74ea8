/*
 * Root view for a call. It inflates webcom_root_view into itself and keeps four children the
 * manager needs: an aspect frame holding the camera GL surface, and a remote frame with its GL
 * surface. The manager reads them through the getters and swaps the two surfaces between frames.
 */
package com.mineza.lib.webcom;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.cyveto.fengmi.R;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

public class WebcomView extends FrameLayout {

    private AspectFrameLayout previewAspectLayout;
    private GLSurfaceView cameraSurfaceView;
    private FrameLayout remoteWindow;
    private GLSurfaceView remoteSurfaceView;

    public WebcomView(Context context) {
        super(context, null);
        // Both constructors inflate the same layout, so an instance made in code or from XML has
        // the same children.
        initViews();
    }

    public WebcomView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initViews();
    }

    private void initViews() {
        // Inflating with attachToRoot true adds the layout under this view, so the findViewById
        // calls that follow can reach its children. A view with an unexpected type there would
        // fail at its cast.
        LayoutInflater.from(getContext()).inflate(R.layout.webcom_root_view, this, true);
        previewAspectLayout = (AspectFrameLayout) findViewById(R.id.cameraPreview_afl);
        cameraSurfaceView = (GLSurfaceView) findViewById(R.id.cameraPreview_surfaceView);
        remoteWindow = (FrameLayout) findViewById(R.id.remote_window);
        remoteSurfaceView = (GLSurfaceView) findViewById(R.id.remote_glsurface_view);
    }

    public AspectFrameLayout getCameraPreviewAspectView() {
        return previewAspectLayout;
    }

    public GLSurfaceView getCameraPreviewSurfaceView() {
        return cameraSurfaceView;
    }

    public GLSurfaceView getRemoteGLSurfaceView() {
        return remoteSurfaceView;
    }

    public FrameLayout getRemoteWindow() {
        return remoteWindow;
    }
}
