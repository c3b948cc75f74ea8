/*
 * Describes one media file on the device and makes files equal by path alone, so sets and lists of
 * LocalFile (and of LocalMusic, which inherits this) treat two objects with the same path as one
 * file whatever their id, uri or other fields hold.
 */
package com.cyveto.fengmi.local.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A media file on the device; id and uri name it on the phone's HTTP server.
 */
public class LocalFile implements Serializable {

    public String id;
    public String uri;

    private String name;
    private String type;
    private String path;
    private long size;
    private long duration;
    private String thumb;

    public String getId() { return id; }
    public String getUri() { return uri; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public String getThumb() { return thumb; }
    public void setThumb(String thumb) { this.thumb = thumb; }

    @Override
    public boolean equals(Object o) {
        // Two null paths also count as equal, since TextUtils.equals treats two nulls as equal,
        // and a LocalMusic can equal a plain LocalFile because only instanceof is checked.
        return o instanceof LocalFile && TextUtils.equals(path, ((LocalFile) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
