/*
 * Channel model parsed from the API and passed between Android components as a Parcelable. Flags
 * such as subscription and live status are kept as the strings "1" and "0", read through isSub and
 * isLiving and written through setSub. setSubCount moves the subnum counter by one alongside a
 * subscription change. Equality and hashing use id only, and writeToParcel and the Parcel
 * constructor must handle the fields in the same order, with the nested User parcelled last.
 */
package com.mineza.fengmi.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cyveto.lib.utils.ParseUtils;

public class Channel implements Parcelable {

    /**
     * String forms of the live flag; isLiving compares livestatus against LIVE_STATUS_LIVING.
     */
    public static final String LIVE_STATUS_LIVING = "1";
    public static final String LIVE_STATUS_NO_LIVING = "0";

    public String id;
    public String cover;
    public String subnum;
    public String cid;
    public String uid;
    public String onlinenum;
    public String coin;
    public String issub;
    public String carname;

    /**
     * 直播间名称
     */
    public String livename;

    /**
     * 直播间状态
     * 0关闭 1打开
     */
    public String status;

    public String streamkey;
    public String chatid;
    /**
     * Starts at "0" so a freshly built channel reports not living; the Parcel constructor replaces
     * it with whatever was written, null included.
     */
    public String livestatus = "0";
    public String now;
    public String people;
    public String showname;
    public String playnum;
    public String ctime;
    public String historyid;
    public String videocount;
    public User user;

    public Channel() {
        // public Constructor
    }

    public boolean isSub() {
        return TextUtils.equals("1", issub);
    }

    public void setSub(boolean sub) {
        issub = sub ? "1" : "0";
    }

    /**
     * Adds one to subnum when sub is true and subtracts one otherwise, parsing through
     * ParseUtils.toInt. Example: subnum "3" with sub false gives "2"; subnum "0" with sub false
     * gives -1, raised to 0 by the clamp.
     */
    public void setSubCount(boolean sub) {
        int count = ParseUtils.toInt(subnum);
        count = sub ? count + 1 : count - 1;
        count = Math.max(count, 0);
        subnum = String.valueOf(count);
    }

    public boolean isLiving() {
        return TextUtils.equals(LIVE_STATUS_LIVING, livestatus);
    }

    /**
     * Two channels are equal when their ids match, or when both ids are null; other fields are
     * ignored, which hashCode mirrors.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Channel channel = (Channel) o;

        return id != null ? id.equals(channel.id) : channel.id == null;

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Channel{" +
                "id='" + id + '\'' +
                ", cover='" + cover + '\'' +
                ", subnum='" + subnum + '\'' +
                ", cid='" + cid + '\'' +
                ", uid='" + uid + '\'' +
                ", onlinenum='" + onlinenum + '\'' +
                ", coin='" + coin + '\'' +
                ", issub='" + issub + '\'' +
                ", carname='" + carname + '\'' +
                ", livename='" + livename + '\'' +
                ", status='" + status + '\'' +
                ", streamkey='" + streamkey + '\'' +
                ", chatid='" + chatid + '\'' +
                ", livestatus='" + livestatus + '\'' +
                ", now='" + now + '\'' +
                ", people='" + people + '\'' +
                ", showname='" + showname + '\'' +
                ", playnum='" + playnum + '\'' +
                ", ctime='" + ctime + '\'' +
                ", historyid='" + historyid + '\'' +
                ", videocount='" + videocount + '\'' +
                ", user=" + user +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format: the Parcel constructor reads the same 21 strings and
     * then the User in this exact order, so adding or moving a field means changing both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.cover);
        dest.writeString(this.subnum);
        dest.writeString(this.cid);
        dest.writeString(this.uid);
        dest.writeString(this.onlinenum);
        dest.writeString(this.coin);
        dest.writeString(this.issub);
        dest.writeString(this.carname);
        dest.writeString(this.livename);
        dest.writeString(this.status);
        dest.writeString(this.streamkey);
        dest.writeString(this.chatid);
        dest.writeString(this.livestatus);
        dest.writeString(this.now);
        dest.writeString(this.people);
        dest.writeString(this.showname);
        dest.writeString(this.playnum);
        dest.writeString(this.ctime);
        dest.writeString(this.historyid);
        dest.writeString(this.videocount);
        dest.writeParcelable(this.user, flags);
    }

    protected Channel(Parcel in) {
        this.id = in.readString();
        this.cover = in.readString();
        this.subnum = in.readString();
        this.cid = in.readString();
        this.uid = in.readString();
        this.onlinenum = in.readString();
        this.coin = in.readString();
        this.issub = in.readString();
        this.carname = in.readString();
        this.livename = in.readString();
        this.status = in.readString();
        this.streamkey = in.readString();
        this.chatid = in.readString();
        this.livestatus = in.readString();
        this.now = in.readString();
        this.people = in.readString();
        this.showname = in.readString();
        this.playnum = in.readString();
        this.ctime = in.readString();
        this.historyid = in.readString();
        this.videocount = in.readString();
        // User's class loader is passed so the nested Parcelable can be found when unparcelling.
        this.user = in.readParcelable(User.class.getClassLoader());
    }

    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel source) {
            return new Channel(source);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    /**
     * Int status codes for live state; equals(String) overloads rather than overrides
     * Object.equals.
     */
    public enum LIVESTATUS {

        LIVING(1),
        NO_LIVING(0);

        int status;

        LIVESTATUS(int status) {
            this.status = status;
        }

        public boolean equals(String status) {
            // Compares the argument with the code as a decimal string, e.g. LIVING matches "1"; a
            // null argument throws NullPointerException because equals is called on it.
            return status.equals("" + this.status);
        }
    }
}
