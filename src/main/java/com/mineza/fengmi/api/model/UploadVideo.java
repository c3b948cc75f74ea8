/*
 * Paged Video list extended with channel id, car name, live status, chat id, server time and the
 * currently playing video.
 */
package com.mineza.fengmi.api.model;

public class UploadVideo extends PackageList<Video> {
    public String id;
    public String carname;
    public String livestatus;
    public String chatid;
    public String now;
    public Video playing;

    /**
     * Leaves out the inherited paging fields and the list.
     */
    @Override
    public String toString() {
        return "UploadVideo{" +
                "id='" + id + '\'' +
                ", carname='" + carname + '\'' +
                ", livestatus='" + livestatus + '\'' +
                ", chatid='" + chatid + '\'' +
                ", now='" + now + '\'' +
                ", playing=" + playing +
                '}';
    }
}
