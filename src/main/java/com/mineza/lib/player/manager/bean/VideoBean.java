package com.mineza.lib.player.manager.bean;

import android.text.TextUtils;

import com.mineza.lib.common.LiveURL;
import com.mineza.lib.player.manager.PlayerType;

/**
 * A video handed to PlayerManager: its url, the position to start from (ms), the player type and
 * the extra fields of live and YingYin sources. Two beans are the same video when their urls match.
 */
public class VideoBean {
    public String url;
    public long progress;
    public PlayerType playerType;
    public LiveURL liveURL;
    public String smCid;
    public String smSize;

    /**
     * Equality looks only at url. Beans that differ in progress or player type are the same video,
     * and two null urls are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VideoBean)) return false;
        return TextUtils.equals(url, ((VideoBean) o).url);
    }

    @Override
    public int hashCode() {
        // Must stay in line with equals: it hashes url only, and gives 0 for a null url.
        return url != null ? url.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "VideoBean{" +
                "url='" + url + '\'' +
                ", progress=" + progress +
                ", playerType=" + playerType +
                ", liveURL=" + liveURL +
                ", smCid='" + smCid + '\'' +
                ", smSize='" + smSize + '\'' +
                '}';
    }
}
