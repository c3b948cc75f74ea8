/*
 * Serializable circle record whose flags arrive as strings; helper methods turn them into booleans
 * by comparing with "1", or for unread notices with anything but "0", and treat null as false.
 * setSubscribeState styles a TextView as subscribed when the user created or subscribed to the
 * circle. Identity is cid alone.
 */
package com.cyveto.fengmi.library.bean;

import android.widget.TextView;

import com.cyveto.fengmi.library.R;

import java.io.Serializable;
import java.util.List;

public class CircleBean implements Serializable {
	public String cid;//圈子ID
	public String name;//圈子名称
	public String desc;//圈子简介
	public String isopen;
	public String cover;//圈子封面
	public String ctime;
	public String subscribe;//订阅数
	/** 0:未订阅、1：已订阅 */
	public String hassubscribed;
	public String totalview;//总播放次数
	
	public User user;
	public int type;//: 类型：0系统、1、自建
	
	public String golden;
	public List<VideoBean> lastupdate;
	public String ismycreated;
	public String total;//视频总数

	public VideoBean newadded;
	
	public String unreadnotice;
	public String getNewAdd(){
		return newadded != null ? newadded.name : null;
	}
	
	public boolean hasUnreadnotice(){
		// Any non-null value other than "0" counts as unread, so "3" gives true and null gives
		// false.
		return (unreadnotice != null && !unreadnotice.equals("0"));
	}
	
	public boolean hasSubscribed(){
		return (hassubscribed != null && hassubscribed.equals("1"));
	}
	
	public void setHasSubscribed(boolean hasSubscribed){
		// Writes back the same "1"/"0" encoding that hasSubscribed reads.
		this.hassubscribed = hasSubscribed ? "1" : "0";
	}
	
	public boolean isMyCreated(){
		return (ismycreated != null && ismycreated.equals("1"));
	}
	
	public String rectime;

	public boolean isOpen() {
		return null != isopen && isopen.equals("1");
	}

	
	public void setSubscribeState(TextView subscribeState){
		// A circle the user created shows as subscribed even when hassubscribed is "0".
		if(isMyCreated() || hasSubscribed()){
			subscribeState.setBackgroundResource(R.drawable.ic_rounded_linegray_stroke);
			subscribeState.setTextColor(subscribeState.getContext().getResources().getColor(R.color.text_title_second));
			subscribeState.setText("已订阅");
		}else{
			subscribeState.setBackgroundResource(R.drawable.ic_rounded_red_stroke);
			subscribeState.setTextColor(subscribeState.getContext().getResources().getColor(R.color.checked_red));
			subscribeState.setText("订阅");
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hash uses only cid, matching equals, so beans with the same cid collapse into one entry
		// in sets and map keys.
		result = prime * result + ((cid == null) ? 0 : cid.hashCode());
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
		CircleBean other = (CircleBean) obj;
		if (cid == null) {
			if (other.cid != null)
				return false;
		} else if (!cid.equals(other.cid))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Fields such as type, total and lastupdate are left out of this text.
		return "CircleBean [cid=" + cid + ", name=" + name + ", desc=" + desc
				+ ", isopen=" + isopen + ", cover=" + cover + ", ctime="
				+ ctime + ", subscribe=" + subscribe + ", hassubscribed="
				+ hassubscribed + ", totalview=" + totalview + ", user=" + user
				+ "]";
	}
	
}
