/*
 * Resolves a Uri to a file path. getPath reads the path straight from file-scheme URIs and returns
 * null for any other scheme. queryPath asks the content resolver for the MediaStore DATA column.
 */
package com.cyveto.lib.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * File path behind a Uri: directly for file URIs, through MediaStore for content URIs.
 */
public class UriUtils {

    public static String getPath(Uri uri) {
        return ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? uri.getPath() : null;
    }

    public static String queryPath(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        // The result is null when the query returns no cursor or the cursor has no rows. The
        // cursor is closed in finally either way.
        if (cursor == null) return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
