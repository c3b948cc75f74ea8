/*
 * Maps a video to the PlayerType that decides how PlayerManager plays it.
 */
package com.mineza.lib.player.manager;

import com.mineza.lib.player.manager.bean.VideoBean;

/**
 * 根据视频决定使用的播放器类型
 */
public interface PlayerTypeResolver {
    PlayerType resolve(VideoBean videoBean);
}
