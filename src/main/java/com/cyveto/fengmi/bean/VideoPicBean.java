/*
 * Holds a vid, a CDN base address and a string array for stills or videos.
 */
package com.cyveto.fengmi.bean;

import java.io.Serializable;

/**
 * 剧照/视频实体类
 *
 */
public class VideoPicBean implements Serializable{

	private static final long serialVersionUID = -1278254011029067251L;

	public String cdn; //视频或剧照封面CDN地址，vid跟CDN地址一起拼接可得到视频或剧照图片地址

	public String vid; //视频vid

	public String[] list; //视频或剧照列表集合

	@Override
	public String toString() {
		// Concatenating the array prints its type and identity hash, not its elements.
		return "VideoPicBean [cdn=" + cdn + ", vid=" + vid + ", list=" + list
				+ "]";
	}

}
