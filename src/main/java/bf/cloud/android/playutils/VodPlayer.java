/*
 * Configures an on-demand BasePlayer. It records whether the source is a downloaded file and which
 * definition to play. For a cloud url it asks the VideoManager singleton to create the engine's
 * video, then passes the one-argument setDataSource either the local play url of the stream for
 * the chosen definition or the original url. The original url is used when no stream is found or
 * when the query fails. The VR setters store their values or pass the render mode on to the base
 * player.
 */
package bf.cloud.android.playutils;

import android.content.Context;
import android.util.AttributeSet;

import bf.cloud.android.base.BFVRConst;
import bf.cloud.android.components.mediaplayer.DegreeChangedListener;
import bf.cloud.android.modules.p2p.BFStream;
import bf.cloud.android.modules.p2p.Video;

/**
 * The BF player for on-demand video: a source with a definition, maybe a downloaded file.
 */
public class VodPlayer extends BasePlayer {

    private boolean mIsDownload = false;
    private String mDefinition;
    private PLAYER_TYPE mPlayerType = PLAYER_TYPE.NORMAL;
    private boolean mUsingHeadtrack;
    private DegreeChangedListener mDegreeChangedListener;

    public VodPlayer(Context context) {
        this(context, null);
    }

    public VodPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public PlayTaskType getPlayTaskType() {
        return PlayTaskType.VOD;
    }

    public void setIsDownload(boolean isDownload) {
        mIsDownload = isDownload;
    }

    public boolean getIsDownload() {
        return mIsDownload;
    }

    public void setDefinition(String definition) {
        mDefinition = definition;
    }

    /**
     * Sets the manager's expected definition mode before storing the definition, so both are in
     * place when the video is later prepared.
     */
    public void setDefinition(String definition, VideoManager.ExpectedDefinitionMode mode) {
        VideoManager.getInstance(getContext()).setExpectedDefinitionMode(mode);
        setDefinition(definition);
    }

    /** A cloud source: the engine's video of the url, played from the stream of the definition. */
    public void setDataSource(final String url, String token) {
        final VideoManager manager = VideoManager.getInstance(getContext());
        manager.createVideo(url, token, new Video.VideoListener() {
            @Override
            public void onVideoPrepared(Video video) {
                // mDefinition is read only when the video is prepared, so a definition set after
                // setDataSource but before preparation still applies; a null stream (no match)
                // falls back to the raw url.
                BFStream stream = manager.getStream(video, mDefinition, VideoManager.StreamType.STREAM_FOR_PLAY, 1);
                setDataSource(stream != null ? manager.getLocalPlayUrl(stream) : url);
            }

            @Override
            public void onQueryError(Video video, int error) {
                setDataSource(url);
            }
        });
    }

    public void setPlayerType(PLAYER_TYPE type) {
        mPlayerType = type;
    }

    /** Panorama (FULLVIEW) or side-by-side 3D panorama (FULLVIEW3D). */
    public void changedFullSightMode(BFVRConst.RenderMode mode) {
        setVideoRenderMode(mode);
    }

    public void setIfUsingHeadtrack(boolean using) {
        mUsingHeadtrack = using;
    }

    public void registDegreeChangedListener(DegreeChangedListener listener) {
        mDegreeChangedListener = listener;
    }

    /** The name of the source: its last path segment. */
    public String getVideoName() {
        // For "a/b/movie.mp4" this gives "movie.mp4"; a source with no slash has lastIndexOf -1,
        // so the whole string is returned.
        return mDataSource == null ? null : mDataSource.substring(mDataSource.lastIndexOf('/') + 1);
    }
}
