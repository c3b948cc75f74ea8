/*
 * Parcelable holder for one recommended item: channel and video identifiers, text, cover images,
 * play time, and the owning User. writeToParcel writes the eleven strings and then the User, the
 * protected constructor reads them back in that same order, and CREATOR rebuilds instances through
 * it.
 */
package com.mineza.lib.videoplayer.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mineza.fengmi.api.model.User;

public class ChannelRecommandBean implements Parcelable {
    public String id;
    public String lid;
    public String cid;
    public String name;
    public String descword;
    public String cover;
    public String vid;
    public String tid;
    public String vname;
    public String playtime;
    public String vaguecover;
    /**
     * Nested Parcelable, written last; may be null.
     */
    public User user;

    /**
     * Every field starts null.
     */
    public ChannelRecommandBean() {
    }

    @Override
    public String toString() {
        return "ChannelRecommandBean{" +
                "id='" + id + '\'' +
                ", lid='" + lid + '\'' +
                ", cid='" + cid + '\'' +
                ", name='" + name + '\'' +
                ", descword='" + descword + '\'' +
                ", cover='" + cover + '\'' +
                ", vid='" + vid + '\'' +
                ", tid='" + tid + '\'' +
                ", vname='" + vname + '\'' +
                ", playtime='" + playtime + '\'' +
                ", vaguecover='" + vaguecover + '\'' +
                ", userBean=" + user +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the parcel format; the constructor below must follow it exactly.
        dest.writeString(this.id);
        dest.writeString(this.lid);
        dest.writeString(this.cid);
        dest.writeString(this.name);
        dest.writeString(this.descword);
        dest.writeString(this.cover);
        dest.writeString(this.vid);
        dest.writeString(this.tid);
        dest.writeString(this.vname);
        dest.writeString(this.playtime);
        dest.writeString(this.vaguecover);
        // writeParcelable records the class name, so a null user reads back as null.
        dest.writeParcelable(this.user, flags);
    }

    /**
     * Reads in the same order as writeToParcel.
     */
    protected ChannelRecommandBean(Parcel in) {
        this.id = in.readString();
        this.lid = in.readString();
        this.cid = in.readString();
        this.name = in.readString();
        this.descword = in.readString();
        this.cover = in.readString();
        this.vid = in.readString();
        this.tid = in.readString();
        this.vname = in.readString();
        this.playtime = in.readString();
        this.vaguecover = in.readString();
        this.user = in.readParcelable(User.class.getClassLoader());
    }

    /**
     * Android finds this factory by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ChannelRecommandBean> CREATOR = new Parcelable.Creator<ChannelRecommandBean>() {
        @Override
        public ChannelRecommandBean createFromParcel(Parcel source) {
            return new ChannelRecommandBean(source);
        }

        @Override
        public ChannelRecommandBean[] newArray(int size) {
            return new ChannelRecommandBean[size];
        }
    };
}
