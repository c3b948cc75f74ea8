// Stand-in for the BF cloud engine's LocalVideo (a downloaded item of the native engine, which keeps
// none here).
package bf.cloud.android.modules.p2p;

import bf.cloud.android.playutils.VideoManager;

import java.util.ArrayList;

public class LocalVideo extends Video {

    public LocalVideo(int mediaHandle, VideoManager manager) {
        super("", "", null);
        mMediaHandle = mediaHandle;
        mVideoManager = manager;
    }

    @Override
    public ArrayList<String> getDefinitions() {
        return new ArrayList<>();
    }

    @Override
    public void release() {
    }
}
