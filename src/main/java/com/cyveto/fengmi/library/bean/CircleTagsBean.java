/*
 * Serializable tag record; isRecommend and isNews test the name for the exact labels "推荐" and
 * "最新", returning false for null or empty names.
 */
package com.cyveto.fengmi.library.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class CircleTagsBean implements Serializable{
	public String bigtagid;
	public String name;
	public String cover;
	public String ctime;

	public String isnew;

	public boolean isRecommend() {
		return !TextUtils.isEmpty(name) && name.equals("推荐");
	}

	public boolean isNews() {
		return !TextUtils.isEmpty(name) && name.equals("最新");
	}
}
