/*
 * Describes one circle tag. Two helpers recognise special tag names by an exact text match.
 */
package com.cyveto.fengmi.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class CircleTagsBean implements Serializable {

	/**
	 * ID
	 */
	public String bigtagid;
	/**
	 * 标签名
	 */
	public String name;
	/**
	 * 封面
	 */
	public String cover;
	/**
	 * 是否有新圈发布
	 * */
	public String isnew;
	/**
	 * 创建时间
	 */
	public String ctime;

	public boolean isRecommend() {
		// Returns false for a null or empty name. Otherwise it is true only for the exact text
		// shown, with no trimming.
		return (!TextUtils.isEmpty(name) && name.equals("推荐"));
	}
	
	public boolean isNews() {
		return (!TextUtils.isEmpty(name) && name.equals("最新"));
	}

}
