/*
 * Video item that can be parsed from the API and passed as a Parcelable. String flags and times
 * are read through helpers: isPlay, isLive, and getStarttime and getEndtime, which turn timestamps
 * into longs, with getEndtime returning 0 for empty or unparsable input. The life field tracks an
 * ON, OFF or PLAYING state and is parcelled as its ordinal. Equality and hashing use id alone.
 */
package com.mineza.fengmi.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cyveto.lib.utils.ParseUtils;
import com.mineza.lib.videoplayer.bean.PlayerUrlBean;

public class Video implements Parcelable {

    public String id;
    public String showname;
    public String duration;
    public String cover;
    public PlayerUrlBean url;
    public String starttime;
    public String endtime;
    public String vtype;
    public String isplay;
    public long progress;
    public int playType;
    public String time;
    /**
     * Starts ON unless the Video(Life) constructor sets another state; a parcel carrying -1
     * restores null.
     */
    public Life life = Life.ON;

    /**
     * Parcelled by ordinal, so reordering or inserting constants changes how existing parcels
     * decode.
     */
    public enum Life {ON, OFF, PLAYING}

    public static class Type {
        public static final String VIDEO = "1";
        public static final String LIVE = "2";
    }

    public Video() {
        // public Constructor
    }

    protected Video(Parcel in) {
        this.id = in.readString();
        this.showname = in.readString();
        this.duration = in.readString();
        this.cover = in.readString();
        this.url = in.readParcelable(PlayerUrlBean.class.getClassLoader());
        this.starttime = in.readString();
        this.endtime = in.readString();
        this.vtype = in.readString();
        this.isplay = in.readString();
        this.progress = in.readLong();
        this.playType = in.readInt();
        this.time = in.readString();
        // -1 stands for a null life; any other value indexes Life.values(), e.g. 2 gives PLAYING.
        int tmpLife = in.readInt();
        this.life = tmpLife == -1 ? null : Life.values()[tmpLife];
    }

    public Video(Life life) {
        this.life = life;
    }

    /**
     * True only when isplay is "1"; setIsPlay is the only method here that sets it, and it sets
     * "1".
     */
    public boolean isPlay() {
        return TextUtils.equals("1", isplay);
    }

    public void setIsPlay() {
        isplay = "1";
    }

    /**
     * A null vtype gives false.
     */
    public boolean isLive() {
        return TextUtils.equals(vtype, Type.LIVE);
    }

    public long getStarttime(){
        return ParseUtils.toLong(starttime);
    }

    /**
     * Returns 0 for null or empty endtime and also when parsing fails, after printing the stack
     * trace; e.g. "1500" gives 1500 and "abc" gives 0.
     */
    public long getEndtime(){
        if (!TextUtils.isEmpty(endtime)) {
            try {
                return Long.parseLong(endtime);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return 0L;
    }

    /**
     * Compares ids with TextUtils.equals, so two videos with null ids are equal; hashCode matches
     * by hashing id or 0.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Video video = (Video) o;

        return TextUtils.equals(id, video.id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Video{" +
                "id='" + id + '\'' +
                ", showname='" + showname + '\'' +
                ", duration='" + duration + '\'' +
                ", cover='" + cover + '\'' +
                ", url=" + url +
                ", starttime='" + starttime + '\'' +
                ", endtime='" + endtime + '\'' +
                ", vtype='" + vtype + '\'' +
                ", isplay='" + isplay + '\'' +
                ", progress=" + progress +
                ", playType=" + playType +
                ", time='" + time + '\'' +
                ", life=" + life +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor step for step, including the nested
     * PlayerUrlBean in fifth place and life last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.showname);
        dest.writeString(this.duration);
        dest.writeString(this.cover);
        dest.writeParcelable(this.url, flags);
        dest.writeString(this.starttime);
        dest.writeString(this.endtime);
        dest.writeString(this.vtype);
        dest.writeString(this.isplay);
        dest.writeLong(this.progress);
        dest.writeInt(this.playType);
        dest.writeString(this.time);
        // Null life is encoded as -1 so the reader can tell it apart from ordinal 0 (ON).
        dest.writeInt(this.life == null ? -1 : this.life.ordinal());
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel source) {
            return new Video(source);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
