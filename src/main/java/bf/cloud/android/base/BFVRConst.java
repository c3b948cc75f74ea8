package bf.cloud.android.base;

/**
 * VR constants of the BF cloud player: how a frame is rendered (flat, panorama, 3D panorama, sphere).
 */
public class BFVRConst {

    public enum RenderMode {
        NORMAL, FULLVIEW, FULLVIEW3D, SPHERE
    }
}
