/*
 * Holds a video's room count and room user count as strings, with plain getters and setters and no
 * parsing.
 */
package com.cyveto.fengmi.bean;

/**
 * 视频的房间数与房间用户数
 *
 */
public class VideoRoomBean {
	
	private String roomcount;
	
	private String roomusercount;

	public String getRoomcount() {
		return roomcount;
	}

	public void setRoomcount(String roomcount) {
		this.roomcount = roomcount;
	}

	public String getRoomusercount() {
		return roomusercount;
	}

	public void setRoomusercount(String roomusercount) {
		this.roomusercount = roomusercount;
	}

	@Override
	public String toString() {
		// Both values print as stored, null included.
		return "VideoRoomBean [roomcount=" + roomcount + ", roomusercount="
				+ roomusercount + "]";
	}

}
