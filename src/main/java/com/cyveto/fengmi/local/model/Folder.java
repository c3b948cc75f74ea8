package com.cyveto.fengmi.local.model;

import java.io.Serializable;
import java.util.List;

/**
 * A directory of local media files of one kind (type is a mime prefix such as "video/*").
 */
public class Folder implements Serializable {

    private String name;
    private String path;
    /**
     * MediaUtils checks this value to pick the image, music or video list.
     */
    private String type;
    private String cover;
    /**
     * Serialized with the folder when it is passed between screens, so the list and every file in
     * it must stay serializable.
     */
    private List<LocalFile> list;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public List<LocalFile> getList() { return list; }
    public void setList(List<LocalFile> list) { this.list = list; }
}
