// Stand-in for the BF cloud engine's NetVideo (native movie query, not available): the video is
// prepared at once with one stream that is its own URL.
package bf.cloud.android.modules.p2p;

import java.util.ArrayList;

public class NetVideo extends Video {

    public NetVideo(String url, String token, VideoListener listener) {
        super(url, token, listener);
        mVideoInfo = mMediaCenter.query(url.substring(url.lastIndexOf('/') + 1), "标清");
        mIsPrepared = true;
        if (listener != null) listener.onVideoPrepared(this);
    }

    @Override
    public ArrayList<String> getDefinitions() {
        ArrayList<String> list = new ArrayList<>();
        for (int handle : getStreamInfoHandles()) list.add(mMediaCenter.getStreamInfo(handle).definition);
        return list;
    }

    @Override
    public void release() {
        mIsPrepared = false;
    }
}
