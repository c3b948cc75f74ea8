/*
 * Set of stream addresses for one live source, RTMP, HLS, HDL and a snapshot, that travels as a
 * Parcelable and is held by VideoInfo.liveURL. writeToParcel and the Parcel constructor must keep
 * the same field order.
 */
package com.mineza.lib.common;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveURL implements Parcelable{
    public String RTMP;
    public String HLS;
    public String HDL;
    public String SnapShot;

    @Override
    public String toString() {
        return "PlayingBean{" +
                "RTMP='" + RTMP + '\'' +
                ", HLS='" + HLS + '\'' +
                ", HDL='" + HDL + '\'' +
                ", SnapShot='" + SnapShot + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.RTMP);
        dest.writeString(this.HLS);
        dest.writeString(this.HDL);
        dest.writeString(this.SnapShot);
    }

    public LiveURL() {
    }

    /**
     * Reads in write order, RTMP first and SnapShot last. Moving a line here puts a url into the
     * wrong field with no error.
     */
    protected LiveURL(Parcel in) {
        this.RTMP = in.readString();
        this.HLS = in.readString();
        this.HDL = in.readString();
        this.SnapShot = in.readString();
    }

    /**
     * Lets Android rebuild LiveURL objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<LiveURL> CREATOR = new Parcelable.Creator<LiveURL>() {
        @Override
        public LiveURL createFromParcel(Parcel source) {
            return new LiveURL(source);
        }

        @Override
        public LiveURL[] newArray(int size) {
            return new LiveURL[size];
        }
    };
}
