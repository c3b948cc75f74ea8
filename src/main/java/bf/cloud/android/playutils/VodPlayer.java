package bf.cloud.android.playutils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The BF player for on-demand video: a source with a definition, maybe a downloaded file.
 */
public class VodPlayer extends BasePlayer {

    private boolean mIsDownload = false;
    private String mDefinition;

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

    /** The name of the source: its last path segment. */
    public String getVideoName() {
        return mDataSource == null ? null : mDataSource.substring(mDataSource.lastIndexOf('/') + 1);
    }
}
