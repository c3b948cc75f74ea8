/*
 * Mutable row for one conversation: peer nickname, avatar and login name, an unread count, an int
 * read flag, and the last message's time, data and type. Identity is sessionUin alone, so equals
 * and hashCode let a hashed set or list lookup merge two rows for the same session even when their
 * counts or last-message fields differ. Changing sessionUin while an instance sits in a HashSet or
 * HashMap key changes its hash and leaves it unreachable there.
 */
package com.cyveto.fengmi.bean;

public class MessageGroup {
	private String sessionUin;
	/**
	 * Plain int with no bounds; nothing here keeps it non-negative or in step with isRead.
	 */
	private int unReadCount;
	private String nickName;
	private String avatar;
	private String loginName;
	private int isRead;
    /**
     * Stored as a long with no unit conversion; whatever the caller sets is returned unchanged.
     */
    private long lastMsgTime;
    private String lastMsgData;
    private int lastMsgType;
    
    public int getLastMsgType() {
		return lastMsgType;
	}

	public void setLastMsgType(int lastMsgType) {
		this.lastMsgType = lastMsgType;
	}

	public String getLastMsgData() {
		return lastMsgData;
	}

	public void setLastMsgData(String lastMsgData) {
		this.lastMsgData = lastMsgData;
	}

	public long getLastMsgTime() {
		return lastMsgTime;
	}

	public void setLastMsgTime(long lastMsgTime) {
		this.lastMsgTime = lastMsgTime;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public String getSessionUin() {
		return sessionUin;
	}

	public void setSessionUin(String sessionUin) {
		this.sessionUin = sessionUin;
	}

	public int getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}

	@Override
	public int hashCode() {
		// Uses the 31 * result pattern over a single field: a null sessionUin gives 31 * 1 + 0 =
		// 31, otherwise 31 + sessionUin.hashCode(), so two rows with equal sessionUin always hash
		// alike.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((sessionUin == null) ? 0 : sessionUin.hashCode());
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
		MessageGroup other = (MessageGroup) obj;
		// Two null sessionUin values count as equal; no other field is ever compared.
		if (sessionUin == null) {
			if (other.sessionUin != null)
				return false;
		} else if (!sessionUin.equals(other.sessionUin))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Omits lastMsgTime, lastMsgData and lastMsgType.
		return "MessageGroupBean [sessionUin=" + sessionUin + ", unReadCount="
				+ unReadCount + ", nickName=" + nickName + ", avatar="
				+ avatar + ", loginName=" + loginName + ", isRead=" + isRead
				+ "]";
	}

}
