/*
 * Holds a user's profile, counters and account flags as raw strings, so any field may be null when
 * the source omits it. The call-ban, reward and mute flags are stored as "1" or "0" text, and the
 * boolean helpers read and write that text. Because every flag check compares against the literal
 * "1", an absent value reads as false.
 */
package com.cyveto.fengmi.lib.account.model.entity;

import android.text.TextUtils;

public class UserBean {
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
    public String roomcount;
    public String carid;

    public String userid;
    public String token;

    public String callnum;
    //1表示已经被禁止呼叫用户，不让呼叫。
    public String callforbid;
    public String golden;
    public String chatid;

    public String hassendrewards;
    public String todayhasrewards;

    //1表示禁言 0表示未禁言
    public String noTalk;
    public String noTalkMsg; //禁言后的公告消息

    @Override
    public String toString() {
        return "UserBean{" +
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
                ", carid='" + carid + '\'' +
                ", userid='" + userid + '\'' +
                ", token='" + token + '\'' +
                ", callnum='" + callnum + '\'' +
                ", golden='" + golden + '\'' +
                ", hassendrewards='" + hassendrewards + '\'' +
                ", todayhasrewards='" + todayhasrewards + '\'' +

                '}';
    }

    /**
     * Compares "1".equals(callforbid), so a null or any other value, such as "0" or "true", yields
     * false and the user may be called.
     */
    public boolean isForbidCall() {

        if ("1".equals(callforbid)) {
            return true;
        }
        return false;
    }

    /**
     * Writes the flag back in the same "1"/"0" text form that isForbidCall reads, so a set
     * followed by a read round-trips.
     */
    public void setForbidCall(boolean forbidCall) {
        if (forbidCall) {
            this.callforbid = "1";
        } else {
            this.callforbid = "0";
        }
    }

    /**
     * Null or empty input is ignored and the existing mobile is kept, so passing "" cannot clear a
     * stored number.
     */
    public void setUserMobile(String mobile) {
        if (!TextUtils.isEmpty(mobile)) {
            this.mobile = mobile;
        }
    }

    /**
     * TextUtils.equals treats null as unequal to "1", so an unset todayhasrewards reads as false.
     */
    public boolean todayHasRewards() {

        return TextUtils.equals("1", todayhasrewards);
    }

    /**
     * Stores "1" for true and "0" for false, matching the comparison in todayHasRewards.
     */
    public void setTodayHasRewards(boolean hasRewords) {
        todayhasrewards = (hasRewords ? "1" : "0");
    }

    /**
     * Only the exact text "1" means muted; null, "0" or anything else means the user may talk.
     */
    public boolean isNoTalk() {
        if ("1".equals(noTalk)) {
            return true;
        }
        return false;
    }
}
