/*
 * Creates a new player on each call, chosen by PlayerType. LIVE gets a PLVideoViewPlayerManager
 * initialised from a default video PlayerConfig. DIRECT_LINK, BF_CLOUD and BF_YINGYIN each get a
 * VideoViewPlayerManager with default PlayerOptions. PlayerManager calls it from switchPlayer
 * whenever the requested type changes.
 */
package com.mineza.lib.player.manager;

import android.content.Context;

import com.mineza.lib.common.IPlayerManger;
import com.mineza.lib.player.PlayerOptions;
import com.mineza.lib.player.VideoViewPlayerManager;
import com.mineza.lib.player.video.PLVideoViewPlayerManager;
import com.mineza.lib.player.video.PlayerConfig;

/**
 * 主要是针对播放器进行参数配置(实现IPlayerManger接口的构造参数封装)
 * 和 对播放器的构建配置用什么样
 * 根据参数PlayerType,选择under第三方或自定义的播放器
 */
public class TypedPlayerFactory implements PlayerFactory {

    /**
     * Holds the last created player; each call overwrites it, and the caller keeps the returned
     * instance.
     */
    private IPlayerManger player;

    @Override
    public IPlayerManger createPlayer(Context context, PlayerType type) {
        // A null type throws NullPointerException from this enum switch.
        switch (type) {
            case DIRECT_LINK:
                //点播
                PlayerOptions playerOptions = new PlayerOptions.Builder(context).build();
                player = new VideoViewPlayerManager();
                ((VideoViewPlayerManager) player).attachConfig(playerOptions);
                return player;
            case LIVE:
                PlayerConfig videoConfig = new PlayerConfig.Builder(context).build();
                player = new PLVideoViewPlayerManager();
                ((PLVideoViewPlayerManager) player).init(videoConfig);
                return player;
            case BF_CLOUD:
                PlayerOptions playerOptionsBFCLOUD = new PlayerOptions.Builder(context).build();
                player = new VideoViewPlayerManager();
                ((VideoViewPlayerManager) player).attachConfig(playerOptionsBFCLOUD);
                return player;
            case BF_YINGYIN:
                PlayerOptions playerOptionsBFYINGYIN = new PlayerOptions.Builder(context).build();
                player = new VideoViewPlayerManager();
                ((VideoViewPlayerManager) player).attachConfig(playerOptionsBFYINGYIN);
                return player;
        }
        // Reached only for a constant not handled above; PlayerManager.switchPlayer then throws
        // IllegalArgumentException.
        return null;
    }
}
