package bf.cloud.android.base;

/**
 * VR constants of the BF cloud player: how a frame is rendered (flat, panorama, 3D panorama, sphere)
 * and what turns the panoramic view (touch drags or the gyroscope).
 */
public class BFVRConst {

    /**
     * BasePlayer starts in NORMAL, while the GL renderer starts in FULLVIEW.
     */
    public enum RenderMode {
        NORMAL, FULLVIEW, FULLVIEW3D, SPHERE
    }

    public enum ControlMode {
        TOUCH, GYROSCOPE
    }
}
