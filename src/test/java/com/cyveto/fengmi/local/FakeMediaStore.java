/*
 * Stands in for the device's MediaStore: a content provider that keeps inserted rows in memory,
 * one table per URI path. Tests call install to register an empty store, then add writes a real
 * file and inserts a row whose _data column is that file's path. query returns every row of the
 * table, selecting just the requested columns. FileDecoder is a Robolectric shadow that lets
 * ImageView load a picture from a file descriptor by decoding it as a stream.
 */
package com.cyveto.fengmi.local;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Test helper: the device's MediaStore ("media" provider), holding the rows a test inserts for files it writes. */
public class FakeMediaStore extends ContentProvider {

    /**
     * Static, so rows survive across provider instances; install empties it.
     */
    private static final Map<String, List<ContentValues>> rows = new HashMap<>();

    /** Registers an empty store. */
    public static void install() {
        // Clearing first keeps rows added by an earlier test out of this one.
        rows.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /** A 1x1 PNG, the bytes of the pictures a test writes. */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /** Writes a small file (a picture for .jpg/.png) and inserts its row (_data = its path) into the table at uri. */
    public static long add(Uri uri, File file, Object... columns) throws IOException {
        // Creates missing folders so paths such as Movies/trip.mp4 can be written under a fresh
        // storage root.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Files ending in .jpg or .png get the PNG bytes so images can decode; any other file
            // gets 64 zero bytes.
            out.write(file.getName().matches(".*\\.(jpg|png)") ? PNG : new byte[64]);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        // Columns come in name/value pairs; every value is stored as its String.valueOf form, so
        // 65000 is stored as "65000". An odd count throws on the missing value.
        for (int i = 0; i < columns.length; i += 2) {
            values.put((String) columns[i], String.valueOf(columns[i + 1]));
        }
        // The insert goes through the resolver to this provider's insert, and the id is read back
        // from the returned URI.
        return ContentUris.parseId(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Selection, arguments and sort are ignored: rows come back in insertion order, with null
        // for any column a row lacks. Callers must pass a projection, since it sets the cursor's
        // columns.
        MatrixCursor cursor = new MatrixCursor(projection);
        List<ContentValues> table = rows.get(uri.getPath());
        if (table != null) {
            for (ContentValues values : table) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) row[i] = values.get(projection[i]);
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Ids count up per table from 1: the first two video rows get _id 1 and 2, which is why
        // thumbnail rows can name video_id 1 and 2. A caller's own _id is kept, but the returned
        // URI still carries the counted id.
        List<ContentValues> table = rows.computeIfAbsent(uri.getPath(), k -> new ArrayList<>());
        long id = table.size() + 1;
        if (!values.containsKey("_id")) values.put("_id", id);
        table.add(values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Robolectric's image decoder without the file-descriptor entry of this SDK (ImageView.setImageURI
     * on a file): decodes the file's stream as the other entries do.
     */
    @Implements(android.graphics.ImageDecoder.class)
    public static class FileDecoder extends ShadowImageDecoder {
        /**
         * Wraps the descriptor in a stream and hands it, with an 8192-byte buffer, to the stream
         * entry point.
         */
        @Implementation
        protected static android.graphics.ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
                android.graphics.ImageDecoder.Source source) throws IOException {
            return nCreate(new java.io.FileInputStream(fd), new byte[8192], preferAnimation, source);
        }
    }
}
