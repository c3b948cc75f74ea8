package com.mineza.lib.player.textureview.meta;

import android.view.View;

/**
 * The list row a video plays in: its position and its view.
 */
public class CurrentItemMetaData extends MetaData {

    public final int indexOfTheActiveItem;
    public final View currentItemView;

    /**
     * Both fields are fixed at construction, so another row needs a new instance.
     */
    public CurrentItemMetaData(int indexOfTheActiveItem, View currentItemView) {
        this.indexOfTheActiveItem = indexOfTheActiveItem;
        this.currentItemView = currentItemView;
    }
}
