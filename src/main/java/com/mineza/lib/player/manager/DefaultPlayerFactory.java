/*
 * Builds one texture-view backed player configured from a default BackendConfig, whatever
 * PlayerType is requested; PlayerManager detects this factory and creates that single player
 * during init.
 */
package com.mineza.lib.player.manager;

import android.content.Context;

import com.mineza.lib.common.IPlayerManger;
import com.mineza.lib.player.backend.BackendConfig;
import com.mineza.lib.player.backend.PLTextureViewPlayerManager;

/**
 * 默认的播放器实现
 */
public class DefaultPlayerFactory implements PlayerFactory {
    private IPlayerManger player;
    @Override
    public IPlayerManger createPlayer(Context context, PlayerType type) {
        BackendConfig playerConfig = new BackendConfig.Builder(context).build();
        player = new PLTextureViewPlayerManager();
        ((PLTextureViewPlayerManager) player).attachOptions(playerConfig);
        return player;
    }
}
