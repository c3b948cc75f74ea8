// Stand-in for the BF cloud engine's BFStream (native P2P stream, not available): nothing to
// download; the stream's play URL is the video's own source URL.
package bf.cloud.android.modules.p2p;

public class BFStream {

    public enum StreamPlayState {
        IDLE, PLAYING
    }

    public interface StreamMessageListener {
        void onStreamError(BFStream stream, int errorDef);

        void onDownloading(BFStream stream);

        void onDownloadFailed(BFStream stream);

        void onDownloadCompleted(BFStream stream);

        void onDownloadSizeChanged(BFStream stream);
    }

    private final Video video;
    private final MediaCenter.StreamInfo info;
    private final int storeMode;
    private StreamPlayState playState = StreamPlayState.IDLE;
    private boolean busy;
    private StreamMessageListener listener;

    public BFStream(Video video, int handle, MediaCenter.StreamInfo info, int storeMode) {
        this.video = video;
        this.info = info;
        this.storeMode = storeMode;
    }

    public void registStreamListener(StreamMessageListener l) {
        listener = l;
    }

    public int createStream() {
        busy = true;
        return info.StreamInfoHandle;
    }

    public int startDownload() {
        if (listener != null) listener.onDownloading(this);
        return 0;
    }

    public int stopDownload() {
        return 0;
    }

    public int startPlay() {
        playState = StreamPlayState.PLAYING;
        return 0;
    }

    public void destoryStream() {
        busy = false;
        playState = StreamPlayState.IDLE;
    }

    public boolean isBusy() {
        return busy;
    }

    public boolean isDownloadCompleted() {
        return false;
    }

    public int getStreamStoreMode() {
        return storeMode;
    }

    public String getCurrentDefinition() {
        return info.definition;
    }

    public Video getVideo() {
        return video;
    }

    public StreamPlayState getPlayState() {
        return playState;
    }

    public String getStreamUrl() {
        return video.getUrl();
    }
}
