package bf.cloud.android.base;

import android.os.Environment;

/**
 * Constants of the BF cloud player SDK: where the P2P engine keeps its cookies and resources.
 */
public class BFYConst {
    public static final String BF_P2P_USE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/bfcloud/p2p/";
}
