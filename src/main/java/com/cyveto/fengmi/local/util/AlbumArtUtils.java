/*
 * Forwards album art requests unchanged to AlbumArtLoader.loadAlbumArt, passing the song id, album
 * id and both flags in the same order.
 */
package com.cyveto.fengmi.local.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyveto.fengmi.local.media.AlbumArtLoader;

/**
 * A track's album art (see AlbumArtLoader).
 */
public class AlbumArtUtils {

    public static Bitmap getArtwork(Context context, long songId, long albumId, boolean allowDefault, boolean small) {
        return AlbumArtLoader.loadAlbumArt(context, songId, albumId, allowDefault, small);
    }
}
