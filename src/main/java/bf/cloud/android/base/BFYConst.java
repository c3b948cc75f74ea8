package bf.cloud.android.base;

import android.os.Environment;

/**
 * Constants of the BF cloud player SDK: where the P2P engine keeps its cookies and resources, and
 * the panoramic view's starting sight (degrees around x, y, z; the gyroscope's rotation matrix).
 */
public class BFYConst {
    /**
     * Worked out once, when the class loads. The trailing slash lets file names be appended
     * directly.
     */
    public static final String BF_P2P_USE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/bfcloud/p2p/";
    public static final float[] DEFAULT_FULL_SIGHT_DEGREE = {0f, 0f, 0f};
    /**
     * The identity matrix, meaning no rotation.
     */
    public static final float[] DEFAULT_FULL_SIGHT_DATA_ARRAY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
}
