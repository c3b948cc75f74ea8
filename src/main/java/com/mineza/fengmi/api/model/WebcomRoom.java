/*
 * Room descriptor holding a name and two token strings, passed between components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the three fields in the same order: roomname,
 * adminroomtoken, userroomtoken.
 */
package com.mineza.fengmi.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WebcomRoom implements Parcelable {

    public String roomname;
    public String adminroomtoken; //!!!授权密钥!!!
    public String userroomtoken;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roomname);
        dest.writeString(this.adminroomtoken);
        dest.writeString(this.userroomtoken);
    }

    public WebcomRoom() {
    }

    /**
     * Reads must follow the exact order written above. Swapping two lines here would put one token
     * into the other's field without any error.
     */
    protected WebcomRoom(Parcel in) {
        this.roomname = in.readString();
        this.adminroomtoken = in.readString();
        this.userroomtoken = in.readString();
    }

    /**
     * Lets Android rebuild WebcomRoom objects and arrays from a Parcel.
     */
    public static final Creator<WebcomRoom> CREATOR = new Creator<WebcomRoom>() {
        @Override
        public WebcomRoom createFromParcel(Parcel source) {
            return new WebcomRoom(source);
        }

        @Override
        public WebcomRoom[] newArray(int size) {
            return new WebcomRoom[size];
        }
    };

    @Override
    public String toString() {
        return "WebcomRoom{" +
                "roomname='" + roomname + '\'' +
                ", adminroomtoken='" + adminroomtoken + '\'' +
                ", userroomtoken='" + userroomtoken + '\'' +
                '}';
    }
}
