/*
 * Serializable bean carrying one invitation: who sent it, who receives it, the room it points to
 * and the video attached. Every field is a nullable String set and read through plain getters and
 * setters, with no checks or derived values. The fixed serialVersionUID lets stored or transmitted
 * copies still deserialize after compatible changes to the class. toString prints the room,
 * inviter and video name and cover fields but leaves out inviteNum, inviteVideoId and all receiver
 * fields.
 */
package com.cyveto.fengmi.bean;

import java.io.Serializable;

public class InviteInfoBean implements Serializable {
	/**
	 * Must stay 1L for earlier serialized instances to keep loading; changing it makes Java
	 * serialization reject them with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Counts and identifiers are kept as Strings, so no numeric range or format is enforced here.
	 */
	private String inviteNum;
	private String receiverNickname;
	private String receiverAvatar;
	private String inviteVideoId;
	/**
	 * Receiver fields come as uid, login name, nickname and avatar; none of them appear in
	 * toString.
	 */
	private String receiverUid;
	private String receiverLoginname;
	/**
	 * Inviter fields are split between uid, login name, display name, photo and jid.
	 */
	private String inviterUid;
	private String inviterLoginName;
	/**
	 * The room fields hold id, jid, password and name as given, with no check that they fit
	 * together.
	 */
	private String roomId;
	private String roomJid;
	private String roomPassword;
	private String inviterJid;
	private String roomName;
	private String inviterName;
	private String inviterPhoto;
	/**
	 * inviteVideoName and inviteVideoCover are the only video fields that toString prints;
	 * inviteVideoId is left out.
	 */
	private String inviteVideoName;
	private String inviteVideoCover;

	public String getInviteNum() {
		return inviteNum;
	}

	public void setInviteNum(String inviteNum) {
		this.inviteNum = inviteNum;
	}

	public String getReceiverNickname() {
		return receiverNickname;
	}

	public void setReceiverNickname(String receiverNickname) {
		this.receiverNickname = receiverNickname;
	}

	public String getReceiverAvatar() {
		return receiverAvatar;
	}

	public void setReceiverAvatar(String receiverAvatar) {
		this.receiverAvatar = receiverAvatar;
	}

	public String getInviteVideoId() {
		return inviteVideoId;
	}

	public void setInviteVideoId(String inviteVideoId) {
		this.inviteVideoId = inviteVideoId;
	}

	public String getReceiverUid() {
		return receiverUid;
	}

	public void setReceiverUid(String receiverUid) {
		this.receiverUid = receiverUid;
	}

	public String getReceiverLoginname() {
		return receiverLoginname;
	}

	public void setReceiverLoginname(String receiverLoginname) {
		this.receiverLoginname = receiverLoginname;
	}

	public String getInviterUid() {
		return inviterUid;
	}

	public void setInviterUid(String inviterUid) {
		this.inviterUid = inviterUid;
	}

	public String getInviterLoginName() {
		return inviterLoginName;
	}

	public void setInviterLoginName(String inviterLoginName) {
		this.inviterLoginName = inviterLoginName;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getRoomJid() {
		return roomJid;
	}

	public void setRoomJid(String roomJid) {
		this.roomJid = roomJid;
	}

	public String getRoomPassword() {
		return roomPassword;
	}

	public void setRoomPassword(String roomPassword) {
		this.roomPassword = roomPassword;
	}

	public String getInviterJid() {
		return inviterJid;
	}

	public void setInviterJid(String inviterJid) {
		this.inviterJid = inviterJid;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getInviterName() {
		return inviterName;
	}

	public void setInviterName(String inviterName) {
		this.inviterName = inviterName;
	}

	public String getInviterPhoto() {
		return inviterPhoto;
	}

	public void setInviterPhoto(String inviterPhoto) {
		this.inviterPhoto = inviterPhoto;
	}

	public String getInviteVideoName() {
		return inviteVideoName;
	}

	public void setInviteVideoName(String inviteVideoName) {
		this.inviteVideoName = inviteVideoName;
	}

	public String getInviteVideoCover() {
		return inviteVideoCover;
	}

	public void setInviteVideoCover(String inviteVideoCover) {
		this.inviteVideoCover = inviteVideoCover;
	}

	@Override
	public String toString() {
		return "InviteInfoBean [roomName=" + roomName + ", roomJid=" + roomJid + ", roomId=" + roomId
				+ ", roomPassword=" + roomPassword + ", inviterUid=" + inviterUid + ", inviterLoginName="
				+ inviterLoginName + ", inviterName=" + inviterName + ", inviterJid=" + inviterJid + ", inviterPhoto="
				+ inviterPhoto + ", inviteVideoName=" + inviteVideoName + ", inviteVideoCover=" + inviteVideoCover
				+ "]";
	}
	
	
}
