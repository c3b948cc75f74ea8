/*
 * The constructor starts a dedicated thread. That thread creates an EGL display, context and
 * window surface over the SurfaceTexture and makes them current, then calls initGLComponents,
 * calls draw every 16 ms, and calls deinitGLComponents once onPause clears the running flag. All
 * GL work therefore happens on that one thread; the setters only store fields that subclasses read
 * while drawing. deinitEGL runs in finally, so the EGL objects are freed even if a subclass
 * throws.
 */
package bf.cloud.vr;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.util.Log;

import b.a.a.a.a.HeadTracker;
import bf.cloud.android.base.BFVRConst;

/**
 * Base of the BF player's GL renderers: a thread with an EGL context drawing onto the view's
 * SurfaceTexture, about 60 times a second, until onPause(). Subclasses set up their GL objects,
 * draw a frame (true: show it) and free them on the render thread.
 */
public abstract class TextureSurfaceRenderer implements Runnable {
    private static final String TAG = TextureSurfaceRenderer.class.getSimpleName();

    protected int width;
    protected int height;
    protected BFVRConst.RenderMode renderMode = BFVRConst.RenderMode.FULLVIEW;
    protected BFVRConst.ControlMode controlMode = BFVRConst.ControlMode.TOUCH;
    protected HeadTracker headTracker;

    private final SurfaceTexture texture;
    /**
     * volatile, so the render thread sees onPause's write at its next loop check.
     */
    private volatile boolean running = true;
    private EGLDisplay eglDisplay;
    private EGLContext eglContext;
    private EGLSurface eglSurface;

    /** appKey, appSecret: the BF SDK's licence, not checked here. */
    public TextureSurfaceRenderer(SurfaceTexture texture, int width, int height, String appKey, String appSecret) {
        this.texture = texture;
        this.width = width;
        this.height = height;
        // The render thread starts before the constructor returns.
        new Thread(this, TAG).start();
    }

    protected abstract boolean draw();

    protected abstract void initGLComponents();

    protected abstract void deinitGLComponents();

    @Override
    public void run() {
        try {
            initEGL();
            initGLComponents();
            while (running) {
                // A false return from draw skips the swap, which leaves the previous frame on
                // screen.
                if (draw()) EGL14.eglSwapBuffers(eglDisplay, eglSurface);
                // The sleep is fixed rather than paced to frames: a draw that takes 10 ms gives a
                // period of about 26 ms.
                Thread.sleep(16);
            }
            // Reached only when the loop exits normally; if init or draw throws, the GL components
            // are not torn down, but EGL still is.
            deinitGLComponents();
        } catch (Throwable e) {
            Log.e(TAG, "render thread ended", e);
        } finally {
            deinitEGL();
        }
    }

    private void initEGL() {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // The major version goes to version[0] and the minor version to version[1].
        EGL14.eglInitialize(eglDisplay, version, 0, version, 1);
        // Asks for 8-bit RGBA and an OpenGL ES 2.0 capable config; only the first matching config
        // is taken.
        int[] attribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, 1, count, 0);
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], texture, new int[]{EGL14.EGL_NONE}, 0);
        // Binding the context and surface to this thread is what makes the subclass GL calls in
        // init, draw and deinit valid.
        EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
    }

    private void deinitEGL() {
        if (eglDisplay == null) return;
        // Unbinding before destroying lets the surface and context actually be freed.
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        if (eglSurface != null) EGL14.eglDestroySurface(eglDisplay, eglSurface);
        if (eglContext != null) EGL14.eglDestroyContext(eglDisplay, eglContext);
        EGL14.eglTerminate(eglDisplay);
        // Nulling the display makes a second call a no-op.
        eglDisplay = null;
    }

    /** Stops the render thread; it frees its GL objects and context on the way out. */
    public void onPause() {
        // Takes effect at the next loop check, which can be up to one draw plus 16 ms later.
        running = false;
    }

    public void setRenderMode(BFVRConst.RenderMode mode) {
        renderMode = mode;
    }

    public void setControlMode(BFVRConst.ControlMode mode) {
        controlMode = mode;
    }

    public void setHeadTracker(HeadTracker tracker) {
        headTracker = tracker;
    }

    public void resetSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
