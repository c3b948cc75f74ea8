/*
 * Adds an audio file's tags to LocalFile; equality and hashing still come from the path only, so
 * two LocalMusic objects with the same path but a different title, artist or ids are equal.
 */
package com.cyveto.fengmi.local.model;

/**
 * A local audio file with its MediaStore tags.
 */
public class LocalMusic extends LocalFile {

    private String title;
    private String artist;
    private String album;
    private int albumId;
    private int musicId;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getArtist() { return artist; }
    public void setArtist(String artist) { this.artist = artist; }
    public String getAlbum() { return album; }
    public void setAlbum(String album) { this.album = album; }
    public int getAlbumId() { return albumId; }
    public void setAlbumId(int albumId) { this.albumId = albumId; }
    public int getMusicId() { return musicId; }
    public void setMusicId(int musicId) { this.musicId = musicId; }
}
