// Stand-in for the BF cloud P2P engine's MediaCenter (native libbfp2p, not available): no P2P, no
// local media; each stream info it hands out names one stream of a video.
package bf.cloud.android.modules.p2p;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class MediaCenter {

    public interface BFP2PListener {
        void onInitSuccess();

        void onInitFailed(int error);
    }

    public static class VideoInfo {
        public String videoName;
        public int[] streamInfoHandles;
        public int streamCount;
    }

    public static class StreamInfo {
        public String definition;
        public int StreamInfoHandle;
    }

    private static final MediaCenter instance = new MediaCenter();
    private static BFP2PListener listener;
    private final AtomicInteger nextHandle = new AtomicInteger(1);
    private final Map<Integer, StreamInfo> streams = new ConcurrentHashMap<>();

    public static MediaCenter getInstance() {
        return instance;
    }

    public static void registP2PListener(BFP2PListener l) {
        listener = l;
    }

    public static void startP2p() {
        if (listener != null) listener.onInitSuccess();
    }

    public static void stopP2P() {
    }

    public int getMediaCount() {
        return 0;
    }

    public int getLocalMediaInfoHandle(int index) {
        return 0;
    }

    public void removeLocalVideo(int mediaHandle) {
    }

    public StreamInfo getStreamInfo(int handle) {
        return streams.get(handle);
    }

    public void SetEnableUpload(boolean enable) {
    }

    /** The engine's answer to a query: one stream per definition. */
    VideoInfo query(String name, String... definitions) {
        VideoInfo info = new VideoInfo();
        info.videoName = name;
        info.streamCount = definitions.length;
        info.streamInfoHandles = new int[definitions.length];
        for (int i = 0; i < definitions.length; i++) {
            StreamInfo s = new StreamInfo();
            s.definition = definitions[i];
            s.StreamInfoHandle = nextHandle.getAndIncrement();
            streams.put(s.StreamInfoHandle, s);
            info.streamInfoHandles[i] = s.StreamInfoHandle;
        }
        return info;
    }
}
