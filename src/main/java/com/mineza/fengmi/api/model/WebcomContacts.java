/*
 * Contact record that is compared only by uid and can be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor move its eleven string fields in one fixed
 * order, and CREATOR rebuilds instances from that stream.
 */
package com.mineza.fengmi.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WebcomContacts implements Parcelable {
    public String uid;
    public String username;//登录名-手机号/邮箱
    public String nickname;//用户昵称
    public String avatar;//用户头像header
    public String callnum;//用户通话数量
    public String relationship;//显示好友or陌生人
    public String network;
    public String type;//2-同一个用户，不同设备
    public String remark;//备注名称


    public String mobile;
    public String mobilename;

    public boolean isSameUserDifferentDevice() {
        // Putting the constant first keeps a null type from throwing; any value other than "2"
        // gives false.
        return "2".equals(type);
    }

    public WebcomContacts() {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WebcomContacts that = (WebcomContacts) o;

        // Only uid counts, so a HashSet keeps one entry per uid: a second contact with uid "7" and
        // a new nickname is treated as a duplicate. Two null uids are equal, which matches the 0
        // that hashCode returns for them.
        return uid != null ? uid.equals(that.uid) : that.uid == null;
    }

    @Override
    public int hashCode() {
        return uid != null ? uid.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "WebcomContacts{" +
                "uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", callnum='" + callnum + '\'' +
                ", relationship='" + relationship + '\'' +
                ", network='" + network + '\'' +
                ", type='" + type + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor field for field. A
        // new field must go at the same position in both, or every later field shifts.
        dest.writeString(this.uid);
        dest.writeString(this.username);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.callnum);
        dest.writeString(this.relationship);
        dest.writeString(this.network);
        dest.writeString(this.type);
        dest.writeString(this.remark);
        dest.writeString(this.mobile);
        dest.writeString(this.mobilename);
    }

    protected WebcomContacts(Parcel in) {
        this.uid = in.readString();
        this.username = in.readString();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.callnum = in.readString();
        this.relationship = in.readString();
        this.network = in.readString();
        this.type = in.readString();
        this.remark = in.readString();
        this.mobile = in.readString();
        this.mobilename = in.readString();
    }

    /**
     * Android uses this to rebuild contacts, including arrays of them, from a Parcel.
     */
    public static final Creator<WebcomContacts> CREATOR = new Creator<WebcomContacts>() {
        @Override
        public WebcomContacts createFromParcel(Parcel source) {
            return new WebcomContacts(source);
        }

        @Override
        public WebcomContacts[] newArray(int size) {
            return new WebcomContacts[size];
        }
    };
}
