package com.cyveto.fengmi.view.items;

import android.view.View;

import com.cyveto.fengmi.view.holder.SubscribeDynamicHolder;
import com.mineza.lib.player.textureview.control.PlayerControl;
import com.mineza.lib.player.textureview.manager.PlayerStarter;
import com.mineza.lib.player.textureview.meta.MetaData;
import com.mineza.lib.player.textureview.ui.VideoPlayerView;
import com.mineza.lib.utils.view.items.ListItem;

/**
 * A list item that can play its video in its row through the list's PlayerStarter; it stops
 * playing when it is no longer the row being watched.
 */
public abstract class BaseVideoItem implements ListItem {

    protected final PlayerStarter playerStarter;

    public BaseVideoItem(PlayerStarter playerStarter) {
        this.playerStarter = playerStarter;
    }

    /**
     * Binds the row at position to holder, with control for its playback.
     */
    public abstract void update(int position, SubscribeDynamicHolder holder, PlayerControl control);

    public abstract void playNewVideo(MetaData metaData, VideoPlayerView videoPlayerView, PlayerControl<MetaData> control);

    public abstract void stopPlayback(View itemView, PlayerControl control);

    @Override
    public void deactivate(View view, int position) {
        // When this stops being the watched row, its video stops, with the PlayerStarter as the
        // control.
        stopPlayback(view, playerStarter);
    }
}
