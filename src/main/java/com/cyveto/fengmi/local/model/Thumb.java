package com.cyveto.fengmi.local.model;

import android.text.TextUtils;

/**
 * A MediaStore thumbnail: the media id it belongs to and its file path.
 */
public class Thumb {

    private final int id;
    private final String path;

    public Thumb(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public int getId() { return id; }
    public String getPath() { return path; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Thumb && id == ((Thumb) o).id && TextUtils.equals(path, ((Thumb) o).path);
    }

    @Override
    public int hashCode() {
        // Uses only the id, which agrees with equals because equal thumbs always share an id.
        return id;
    }
}
