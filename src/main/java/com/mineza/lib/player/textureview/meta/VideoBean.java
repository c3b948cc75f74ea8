package com.mineza.lib.player.textureview.meta;

import com.mineza.lib.player.manager.PlayerType;

/**
 * A video to play in a list row: id, source url, player type and the cid/size of YingYin sources.
 */
public class VideoBean {
    public String id;
    public String url;
    /**
     * smCid and smSize are read only when playerType is BF_YINGYIN.
     */
    public String smCid;
    public String smSize;
    /**
     * BF_CLOUD and BF_YINGYIN sources are parsed first. Any other type plays url directly.
     */
    public PlayerType playerType;

    @Override
    public String toString() {
        return "VideoBean{id='" + id + "', url='" + url + "', smCid='" + smCid + "', smSize='" + smSize + "', playerType=" + playerType + '}';
    }
}
