/*
 * User model from the API, also passed between Android components as a Parcelable. Relationship,
 * mute, car forbidden and call forbidden states are stored as code strings and read through
 * boolean helpers, while setForbidCall writes callforbid back. Equality and hashing depend on uid
 * alone. writeToParcel and the Parcel constructor must handle the 28 string fields in one shared
 * order, so any field added to the class has to be placed at the same position in both.
 */
package com.mineza.fengmi.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class User implements Parcelable {
    /*
数据表	user

uid	String	用户id
username	String	用户名
password	String	密码
nickname	String	昵称
avatar	String	头像
sex	String	性别，0 保密 1男 2女
age	String	年龄
birthday	String	生日
sign	String	个人签名
email	String	邮箱
mobile	String	手机
focus	String	关注数
follow	String	粉丝数
historycount	String	浏览次数(注：目前无作用)
collectcount	String	收藏次数(注：目前无作用)
golden	String	积分
issub	String	是否订阅, 0 未订阅 1 已订阅
relationship	String	关系，0 无关系 1关注 2好友 3粉丝

carid	String	用户所在的频道
chatid	String	用户所在的聊天室
carForbidden	String	是否被禁言
userid	String	访问ID
token	String	访问Token
callnum	String	呼叫配额
coin	String	余额
    */
    public String uid;
    public String username;
    public String password;
    public String nickname;
    public String avatar;
    public String sex;
    public String age;
    public String birthday;
    public String sign;
    public String email;
    public String mobile;
    public String focus;
    public String follow;
    public String historycount;
    public String collectcount;
    public String golden;
    public String issub;
    public String relationship;

    public String carid;
    public String chatid;
    public String carForbidden;

    public String userid;
    public String token;
    public String callnum;
    public String coin;

    public String callforbid;
    public String noTalk;
    public String noTalkMsg;

    /**
     * Calling equals on the literal keeps a null noTalk from throwing; any value but "1" gives
     * false. The same pattern holds in isCarouselForbidden and isForbidCall.
     */
    public boolean isNoTalk() {
        return "1".equals(noTalk);
    }

    public boolean isCarouselForbidden() {
        return "1".equals(carForbidden);
    }

    /**
     * Relationship codes are 0 none, 1 focus, 2 friend, 3 fans; a friend ("2") also counts as
     * focused, so isFocus and isFriend can both be true, while a fan ("3") is not focused.
     */
    public boolean isFocus() {
        return TextUtils.equals("1", relationship) || TextUtils.equals("2", relationship);
    }

    public boolean isFriend() {
        return TextUtils.equals("2", relationship);
    }

    public boolean isFans() {
        return TextUtils.equals("3", relationship);
    }

    /**
     * Checks for "0" explicitly, so a null or unknown relationship makes all four relationship
     * checks false.
     */
    public boolean isNoRelation() {
        return TextUtils.equals("0", relationship);
    }

    public boolean isForbidCall() {
        return "1".equals(callforbid);
    }

    /**
     * Writes "1" or "0"; isForbidCall reads it back.
     */
    public void setForbidCall(boolean forbidCall) {
        callforbid = forbidCall ? "1" : "0";
    }

    public User() {
        // Empty Constructor
    }

    /**
     * Prints the API fields through coin; callforbid, noTalk and noTalkMsg are not included.
     */
    @Override
    public String toString() {
        return "User{" +
                "uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", sex='" + sex + '\'' +
                ", age='" + age + '\'' +
                ", birthday='" + birthday + '\'' +
                ", sign='" + sign + '\'' +
                ", email='" + email + '\'' +
                ", mobile='" + mobile + '\'' +
                ", focus='" + focus + '\'' +
                ", follow='" + follow + '\'' +
                ", historycount='" + historycount + '\'' +
                ", collectcount='" + collectcount + '\'' +
                ", golden='" + golden + '\'' +
                ", issub='" + issub + '\'' +
                ", relationship='" + relationship + '\'' +
                ", carid='" + carid + '\'' +
                ", chatid='" + chatid + '\'' +
                ", carForbidden='" + carForbidden + '\'' +
                ", userid='" + userid + '\'' +
                ", token='" + token + '\'' +
                ", callnum='" + callnum + '\'' +
                ", coin='" + coin + '\'' +
                '}';
    }

    /**
     * Matches on uid alone, null uids included; hashCode agrees, so users act as keys in hash
     * collections by uid.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        User user = (User) o;

        return uid != null ? uid.equals(user.uid) : user.uid == null;

    }

    @Override
    public int hashCode() {
        return uid != null ? uid.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is the wire format: noTalkMsg is written before noTalk, and the Parcel constructor
     * reads them back in that same order; writing or reading one field out of step would shift
     * every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.username);
        dest.writeString(this.password);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeString(this.sex);
        dest.writeString(this.age);
        dest.writeString(this.birthday);
        dest.writeString(this.sign);
        dest.writeString(this.email);
        dest.writeString(this.mobile);
        dest.writeString(this.focus);
        dest.writeString(this.follow);
        dest.writeString(this.historycount);
        dest.writeString(this.collectcount);
        dest.writeString(this.golden);
        dest.writeString(this.issub);
        dest.writeString(this.relationship);
        dest.writeString(this.carid);
        dest.writeString(this.chatid);
        dest.writeString(this.carForbidden);
        dest.writeString(this.userid);
        dest.writeString(this.token);
        dest.writeString(this.callnum);
        dest.writeString(this.coin);
        dest.writeString(this.callforbid);
        dest.writeString(this.noTalkMsg);
        dest.writeString(this.noTalk);
    }

    /**
     * Mirrors writeToParcel field for field; each readString returns the value written at that
     * position, null included.
     */
    protected User(Parcel in) {
        this.uid = in.readString();
        this.username = in.readString();
        this.password = in.readString();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.sex = in.readString();
        this.age = in.readString();
        this.birthday = in.readString();
        this.sign = in.readString();
        this.email = in.readString();
        this.mobile = in.readString();
        this.focus = in.readString();
        this.follow = in.readString();
        this.historycount = in.readString();
        this.collectcount = in.readString();
        this.golden = in.readString();
        this.issub = in.readString();
        this.relationship = in.readString();
        this.carid = in.readString();
        this.chatid = in.readString();
        this.carForbidden = in.readString();
        this.userid = in.readString();
        this.token = in.readString();
        this.callnum = in.readString();
        this.coin = in.readString();
        this.callforbid = in.readString();
        this.noTalkMsg = in.readString();
        this.noTalk = in.readString();
    }

    /**
     * Rebuilds users from a Parcel through the protected constructor and sizes arrays for
     * Parcelable arrays.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
