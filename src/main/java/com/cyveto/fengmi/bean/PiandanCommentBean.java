/*
 * Comment with an optional reply and user. The praised state and the source are kept as Strings
 * and read through boolean helpers. Equality and hashing use id only, so a refreshed copy of the
 * same comment replaces or matches the old one in collections.
 */
package com.cyveto.fengmi.bean;

import android.text.TextUtils;

public class PiandanCommentBean {

    public String id;
    public String comment;
    public String ctime;
    public String praise;
    public String haspraised;
    public ReplyBean reply;
    public String source;
    public User user;


    public boolean hasPraised(){
        // Calling equals on the constant means a null haspraised gives false without a separate
        // check.
        return "1".equals(haspraised);
    }

    public void setHasPraised(boolean praised){
        // Writes "1" or "0" back, so hasPraised reads the same value after a toggle.
        this.haspraised = praised ? "1" : "0";
    }

    public boolean isYoukuSource(){
        // True only for exactly "youku"; a null or empty source gives false.
        return !TextUtils.isEmpty(source) && source.equals("youku");
    }
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null id gives 31; otherwise 31 + id.hashCode(), matching equals on id alone.
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PiandanCommentBean other = (PiandanCommentBean) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }

    @Override
    public String toString() {
        // The reply field is left out of the printed form.
        return "PiandDetailCommentBean [id=" + id + ", comment=" + comment
                + ", ctime=" + ctime + ", haspraised="
                + haspraised + ", source=" + source + ", praise="
                + praise + ", user=" + user + "]";
    }
}
