/*
 * Pairs a message packet and unread count with a session user; as a map or set key it groups
 * entries by that user.
 */
package com.cyveto.fengmi.bean;

public class UserMessage {

    public MessagePacket messagePacket;
    public int unreadCount;
    public User sessionUser; // hashCode() 与 equals() 只比较会话用户

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null session user gives 31 * 1 + 0 = 31; otherwise 31 plus the user's own hash.
        result = prime * result + ((sessionUser == null) ? 0 : sessionUser.hashCode());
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
        UserMessage other = (UserMessage) obj;
        // Two messages with the same session user are equal even when their packets or counts
        // differ.
        if (sessionUser == null) {
            if (other.sessionUser != null)
                return false;
        } else if (!sessionUser.equals(other.sessionUser))
            return false;
        return true;
    }

    @Override
    public String toString() {
        // sessionUser is left out of this text.
        return "UserMessage [messagePacket=" + messagePacket + ", unreadCount=" + unreadCount + "]";
    }

}
