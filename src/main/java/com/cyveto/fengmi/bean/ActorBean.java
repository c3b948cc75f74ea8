package com.cyveto.fengmi.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 演员: an actor of a video (id, vid, name, avatar).
 */
public class ActorBean implements Parcelable {
    public String id;
    public String vid;
    public String name;
    public String avatar;

    public ActorBean() {
    }

    protected ActorBean(Parcel in) {
        id = in.readString();
        vid = in.readString();
        name = in.readString();
        avatar = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(vid);
        dest.writeString(name);
        dest.writeString(avatar);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ActorBean> CREATOR = new Creator<ActorBean>() {
        @Override
        public ActorBean createFromParcel(Parcel in) {
            return new ActorBean(in);
        }

        @Override
        public ActorBean[] newArray(int size) {
            return new ActorBean[size];
        }
    };
}
