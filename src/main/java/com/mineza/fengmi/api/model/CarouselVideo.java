/*
 * Carousel video payload: channel id, chat id, car name, live status and server time as strings,
 * plus the video list and the video now playing.
 */
package com.mineza.fengmi.api.model;

import java.util.List;

public class CarouselVideo {
    public String id;
    public String chatid;
    public String carname;
    public String livestatus;
    public String now;
    public List<Video> list;
    public Video playing;

    @Override
    public String toString() {
        // Output leaves out playing.
        return "CarouselVideo{" +
                "id='" + id + '\'' +
                ", chatid='" + chatid +
                '\'' +
                ", carname='" + carname + '\'' +
                ", livestatus='" + livestatus + '\'' +
                ", now='" + now + '\'' +
                ", list=" + list +

                '}';
    }
}
