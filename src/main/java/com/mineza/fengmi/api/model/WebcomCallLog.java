/*
 * Call-history entry whose status and action strings are tested against fixed codes. Its identity
 * for equals and hashCode rests on id alone.
 */
package com.mineza.fengmi.api.model;

public class WebcomCallLog {
    public String id;
    public String action;
    public String status;//0表示未接通， 1表示接通，2表示挂断。
    public String starttime;
    public String time;
    public WebcomContacts user;

    public boolean isCallConnected(){
        // Putting the constant first means a null status yields false instead of throwing.
        return "1".equals(status);
    }

    public boolean isCallMissing(){
        return "0".equals(status);
    }

    public boolean isCallHangup(){
        return "2".equals(status);
    }

    public boolean isDialing(){
        // Checks action, not status, so one log can report both dialing and missed.
        return "1".equals(action);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WebcomCallLog webcomCallLog = (WebcomCallLog) o;

        // Two logs with the same id are equal even if every other field differs, and two null ids
        // also match.
        return id != null ? id.equals(webcomCallLog.id) : webcomCallLog.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "WebcomCallLog{" +
                "id='" + id + '\'' +
                ", action='" + action + '\'' +
                ", status='" + status + '\'' +
                ", starttime='" + starttime + '\'' +
                ", time='" + time + '\'' +
                ", user=" + user +
                '}';
    }
}
