/*
 * Parcelable data holder for one channel item: plain string fields, the owning User, and two
 * ChannelVideoBean entries for the current and the next broadcast. writeToParcel and the protected
 * Parcel constructor must handle the same fields in the same order, and CREATOR rebuilds an
 * instance through that constructor. toString prints every field, private ones included, for
 * logging.
 */
package com.mineza.lib.videoplayer.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mineza.fengmi.api.model.User;

/**
 * Demand和Live都共有的video item布局结构
 * 该结构包括正在直播的ChannelVideoBean和下一次直播时间ChannelVideoBean
 */
public class ChannelBean implements Parcelable {

    /**
     * Every scalar field is kept as the raw string it arrives as; nothing in this class parses or
     * checks them.
     */
    public String id;
    public String uid;
    public String name;
    public String subnum;//订阅数
    public String nickname;
    public String isplay;
    public String pic;
    public String issub;
    public String cid;
    public String num;
    public String cover;
    public String bcover;
    public String ename;
    public String size;
    public String playing;
    public String time;
    /**
     * Parcelled as a nested Parcelable, so it may be null; readParcelable then gives null back.
     */
    public User user;

    /**
     * 直播的结构
     */
    public ChannelVideoBean currentPlayingVideoBean;
    /**
     * May be null like currentPlayingVideoBean; writeParcelable records the null and the reader
     * restores it as null.
     */
    public ChannelVideoBean nextPlayingVideoBean;


    /**
     * These private fields have no accessors in this class, yet they are still parcelled and
     * included in toString.
     */
    private String lid;
    private String descword;
    private String vid;
    private String tid;
    private String vname;
    private String playtime;
    private String vaguecover;

    @Override
    public String toString() {
        return "ChannelBean{" +
                "id='" + id + '\'' +
                ", uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", subnum='" + subnum + '\'' +
                ", nickname='" + nickname + '\'' +
                ", isplay='" + isplay + '\'' +
                ", pic='" + pic + '\'' +
                ", issub='" + issub + '\'' +
                ", cid='" + cid + '\'' +
                ", num='" + num + '\'' +
                ", cover='" + cover + '\'' +
                ", bcover='" + bcover + '\'' +
                ", ename='" + ename + '\'' +
                ", size='" + size + '\'' +
                ", playing='" + playing + '\'' +
                ", time='" + time + '\'' +
                ", user=" + user +
                ", currentPlayingVideoBean=" + currentPlayingVideoBean +
                ", nextPlayingVideoBean=" + nextPlayingVideoBean +
                ", lid='" + lid + '\'' +
                ", descword='" + descword + '\'' +
                ", vid='" + vid + '\'' +
                ", tid='" + tid + '\'' +
                ", vname='" + vname + '\'' +
                ", playtime='" + playtime + '\'' +
                ", vaguecover='" + vaguecover + '\'' +
                '}';
    }

    /**
     * Leaves every field null; callers or a deserializer fill them in afterwards.
     */
    public ChannelBean() {
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format: the constructor below must read the same
        // sequence, and a field added to only one side would shift every later value into the
        // wrong field.
        dest.writeString(this.id);
        dest.writeString(this.uid);
        dest.writeString(this.name);
        dest.writeString(this.subnum);
        dest.writeString(this.nickname);
        dest.writeString(this.isplay);
        dest.writeString(this.pic);
        dest.writeString(this.issub);
        dest.writeString(this.cid);
        dest.writeString(this.num);
        dest.writeString(this.cover);
        dest.writeString(this.bcover);
        dest.writeString(this.ename);
        dest.writeString(this.size);
        dest.writeString(this.playing);
        dest.writeString(this.time);
        // The three Parcelables sit between the time string and lid; moving them would break reads
        // of every field that follows.
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.currentPlayingVideoBean, flags);
        dest.writeParcelable(this.nextPlayingVideoBean, flags);
        dest.writeString(this.lid);
        dest.writeString(this.descword);
        dest.writeString(this.vid);
        dest.writeString(this.tid);
        dest.writeString(this.vname);
        dest.writeString(this.playtime);
        dest.writeString(this.vaguecover);
    }

    /**
     * Mirrors writeToParcel one-to-one, same fields in the same order.
     */
    protected ChannelBean(Parcel in) {
        this.id = in.readString();
        this.uid = in.readString();
        this.name = in.readString();
        this.subnum = in.readString();
        this.nickname = in.readString();
        this.isplay = in.readString();
        this.pic = in.readString();
        this.issub = in.readString();
        this.cid = in.readString();
        this.num = in.readString();
        this.cover = in.readString();
        this.bcover = in.readString();
        this.ename = in.readString();
        this.size = in.readString();
        this.playing = in.readString();
        this.time = in.readString();
        // The class loader lets the Parcel instantiate the nested User class.
        this.user = in.readParcelable(User.class.getClassLoader());
        this.currentPlayingVideoBean = in.readParcelable(ChannelVideoBean.class.getClassLoader());
        this.nextPlayingVideoBean = in.readParcelable(ChannelVideoBean.class.getClassLoader());
        this.lid = in.readString();
        this.descword = in.readString();
        this.vid = in.readString();
        this.tid = in.readString();
        this.vname = in.readString();
        this.playtime = in.readString();
        this.vaguecover = in.readString();
    }

    /**
     * Android finds this factory by the public static name CREATOR, so that name must stay as it
     * is.
     */
    public static final Creator<ChannelBean> CREATOR = new Creator<ChannelBean>() {
        @Override
        public ChannelBean createFromParcel(Parcel source) {
            return new ChannelBean(source);
        }

        @Override
        public ChannelBean[] newArray(int size) {
            // The array comes back filled with nulls; the caller fills it.
            return new ChannelBean[size];
        }
    };
}
