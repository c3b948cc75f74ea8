/*
 * Contract for creating the backend PlayerManager plays through for a given PlayerType.
 */
package com.mineza.lib.player.manager;

import android.content.Context;

import com.mineza.lib.common.IPlayerManger;

/**
 * 播放控件工厂
 *
 */
public interface PlayerFactory {
    IPlayerManger createPlayer(Context context, PlayerType playerType);
}
