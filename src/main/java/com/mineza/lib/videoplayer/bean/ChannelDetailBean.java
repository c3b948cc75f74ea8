/*
 * Parcelable holder for a channel's detail record: string fields describing the channel and its
 * live state, plus the owning User. writeToParcel writes the eleven strings and then the User, the
 * protected constructor reads them back in exactly that order, and CREATOR rebuilds instances
 * through it.
 */
package com.mineza.lib.videoplayer.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mineza.fengmi.api.model.User;

/**
 * 用于获取频道详细信息的bean
 */
public class ChannelDetailBean implements Parcelable {
    public String id;
    public String carname;
    public String uid;
    public String subnum;
    public String livename;
    public String status;
    public String streamkey;
    public String chatid;
    public String livestatus;
    public String cid;
    public String issub;
    /**
     * Written last in the parcel as a nested Parcelable; null survives the round trip.
     */
    public User user;

    @Override
    public String toString() {
        return "ChannelDetailBean{" +
                "id='" + id + '\'' +
                ", carname='" + carname + '\'' +
                ", uid='" + uid + '\'' +
                ", subnum='" + subnum + '\'' +
                ", livename='" + livename + '\'' +
                ", status='" + status + '\'' +
                ", streamkey='" + streamkey + '\'' +
                ", chatid='" + chatid + '\'' +
                ", livestatus='" + livestatus + '\'' +
                ", cid='" + cid + '\'' +
                ", issub='" + issub + '\'' +
                ", user=" + user +
                '}';
    }

    /**
     * All fields start null.
     */
    public ChannelDetailBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here defines the parcel layout; the constructor must read in the same
        // sequence or values land in the wrong fields.
        dest.writeString(this.id);
        dest.writeString(this.carname);
        dest.writeString(this.uid);
        dest.writeString(this.subnum);
        dest.writeString(this.livename);
        dest.writeString(this.status);
        dest.writeString(this.streamkey);
        dest.writeString(this.chatid);
        dest.writeString(this.livestatus);
        dest.writeString(this.cid);
        dest.writeString(this.issub);
        // writeParcelable stores the class name first, so a null user reads back as null.
        dest.writeParcelable(this.user, flags);
    }

    /**
     * Must stay in step with writeToParcel: eleven strings first, then User.
     */
    protected ChannelDetailBean(Parcel in) {
        this.id = in.readString();
        this.carname = in.readString();
        this.uid = in.readString();
        this.subnum = in.readString();
        this.livename = in.readString();
        this.status = in.readString();
        this.streamkey = in.readString();
        this.chatid = in.readString();
        this.livestatus = in.readString();
        this.cid = in.readString();
        this.issub = in.readString();
        // The User class loader is needed so the Parcel can create the nested object.
        this.user = in.readParcelable(User.class.getClassLoader());
    }

    /**
     * Android looks up this factory by the name CREATOR when unparcelling.
     */
    public static final Creator<ChannelDetailBean> CREATOR = new Creator<ChannelDetailBean>() {
        @Override
        public ChannelDetailBean createFromParcel(Parcel source) {
            return new ChannelDetailBean(source);
        }

        @Override
        public ChannelDetailBean[] newArray(int size) {
            return new ChannelDetailBean[size];
        }
    };
}
