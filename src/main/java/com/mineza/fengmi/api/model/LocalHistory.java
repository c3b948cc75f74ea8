/*
 * Locally stored history item: a video id and an optional creation time, compared by id only.
 */
package com.mineza.fengmi.api.model;

public class LocalHistory {

    /*id String 视频 id
    ctime String 创建时间*/

    public String id;
    public String ctime;

    /**
     * Leaves ctime null; because equals ignores ctime, such an instance still matches a stored
     * entry with the same id.
     */
    public LocalHistory(String id) {
        this.id = id;
    }

    public LocalHistory(String id, String ctime) {
        this.id = id;
        this.ctime = ctime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LocalHistory that = (LocalHistory) o;

        return id != null ? id.equals(that.id) : that.id == null;

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "LocalHistory{" +
                "id='" + id + '\'' +
                ", ctime='" + ctime + '\'' +
                '}';
    }
}
