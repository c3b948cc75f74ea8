/*
 * One program entry: id, display fields, a PlayerUrlBean for its source, start and end times kept
 * as strings and parsed on demand, and a progress value. equals and hashCode use only id, so two
 * entries with the same id match even when their other fields differ. writeToParcel and the
 * protected constructor share one field order, and CREATOR rebuilds instances through it.
 */
package com.mineza.lib.videoplayer.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ChannelVideoBean implements Parcelable {
    public String id;
    public String showname;
    public String duration;
    public String cover;
    /**
     * Nested Parcelable; may be null and is written as such.
     */
    public PlayerUrlBean url;
    private String starttime;

    /**
     * Returns the parsed value unchanged, e.g. "120" gives 120; null, empty or non-numeric input
     * gives 0, the last after printing the stack trace.
     */
    public long getStarttime() {
        if (!TextUtils.isEmpty(starttime)) {
            try {
                return Long.parseLong(starttime);
            } catch (Throwable e) {
                e.printStackTrace();

            }
        }
        return 0;
    }

    /**
     * Declared here next to its getter and parcelled right after starttime.
     */
    private String endtime;

    /**
     * Same rules as getStarttime: null, empty or unparsable input gives 0.
     */
    public long getEndtime() {
        if (!TextUtils.isEmpty(endtime)) {
            try {
                return Long.parseLong(endtime);
            } catch (Throwable e) {
                e.printStackTrace();

            }

        }
        return 0;
    }

    public String vtype;
    public String isplay;
    /**
     * The only primitive field; it defaults to 0 and goes through writeLong and readLong.
     */
    public long progress;

    @Override
    public String toString() {
        return "ChannelVideoBean{" +
                "id='" + id + '\'' +
                ", showname='" + showname + '\'' +
                ", duration='" + duration + '\'' +
                ", cover='" + cover + '\'' +
                ", url='" + url + '\'' +
                ", starttime='" + starttime + '\'' +
                ", endtime='" + endtime + '\'' +
                ", vtype='" + vtype + '\'' +
                ", isplay='" + isplay + '\'' +
                ", progress=" + progress +
                '}';
    }

    public ChannelVideoBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the parcel layout; the constructor must read the same sequence.
        dest.writeString(this.id);
        dest.writeString(this.showname);
        dest.writeString(this.duration);
        dest.writeString(this.cover);
        dest.writeParcelable(this.url, flags);
        dest.writeString(this.starttime);
        dest.writeString(this.endtime);
        dest.writeString(this.vtype);
        dest.writeString(this.isplay);
        // progress is written last, as a long, and the constructor reads it last with readLong.
        dest.writeLong(this.progress);
    }

    /**
     * Mirrors writeToParcel field for field.
     */
    protected ChannelVideoBean(Parcel in) {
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
    }

    public static final Parcelable.Creator<ChannelVideoBean> CREATOR = new Parcelable.Creator<ChannelVideoBean>() {
        @Override
        public ChannelVideoBean createFromParcel(Parcel source) {
            return new ChannelVideoBean(source);
        }

        @Override
        public ChannelVideoBean[] newArray(int size) {
            return new ChannelVideoBean[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // Subclasses never equal this class, because getClass is compared rather than instanceof.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChannelVideoBean that = (ChannelVideoBean) o;

        // Only id decides equality; two entries whose ids are both null are equal.
        return id != null ? id.equals(that.id) : that.id == null;

    }

    @Override
    public int hashCode() {
        // Hashes id alone so it agrees with equals; a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }
}
