package com.cyveto.fengmi.player.music.model;

/**
 * One track of the music playlist: its media id, names, mime type, file path, the uri path the
 * local http server serves it under, size in bytes and duration in ms.
 */
public class Music {
    /**
     * All fields are set once in the constructor, and there are no setters.
     */
    private String id;
    private String name;
    private String artist;
    private String album;
    private String uri;
    private String type;
    private String path;
    private long size;
    private long duration;

    /**
     * Argument order matters: uri comes before type and path, and size before duration. Values are
     * stored as given, with no checks.
     */
    public Music(String id, String name, String artist, String album, String uri, String type, String path, long size, long duration) {
        this.id = id;
        this.name = name;
        this.artist = artist;
        this.album = album;
        this.uri = uri;
        this.type = type;
        this.path = path;
        this.size = size;
        this.duration = duration;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getUri() {
        return uri;
    }

    public String getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public long getDuration() {
        return duration;
    }
}
