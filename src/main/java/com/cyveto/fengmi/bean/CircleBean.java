/*
 * Models a circle as sent by the server, with its yes/no flags kept as strings that the helper
 * methods turn into booleans, an icon resource and a styled subscribe label. The bean can move
 * between Android components as a Parcelable: the Parcel constructor reads back exactly the fields
 * writeToParcel writes, in the same order, and CREATOR builds instances through that constructor.
 * Both equals and hashCode use only cid.
 */
package com.cyveto.fengmi.bean;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.library.bean.User;

import java.util.List;

public class CircleBean implements Parcelable {

	/** 圈ID */
	public String cid;
	/** 圈名称 */
	public String name;
	/** 圈简介 */
	public String desc;
	/** 是否公开 1是 */
	public String isopen;
	/** 圈头像 */
	public String cover;
	/** 创建时间 */
	public String ctime;
	/** 订阅量 */
	public String subscribe;
	/** 是否已经订阅 */
	public String hassubscribed;
	/** 视频播放总数 */
	public String totalview;
	/** 圈群Id */
	public String groupid;
	/** 是否我的创建 */
	public String ismycreated;
	/** 圈更新时间 */
	public String rectime;
	/** 未读消息 */
	public String unreadnotice;

	/** 圈类型 */
	public int type;
	/** 圈内最近更新 */
	public List<VideoBean> lastupdate;
	/** 最新更新 */
	public VideoBean newadded;
	/** 用户信息 */
	public User user;
	/** 订阅圈金币 */
	public String golden;
	/** 圈总视频数  */
	public String total;

	/**
	 * 获取圈新增内容的名称
	 * 
	 * @return
	 */
	public String getNewAdd() {
		// Returns null both when there is no newest item and when that item has no name.
		return newadded != null ? newadded.name : null;
	}

	/**
	 * 是否有未读通知
	 * 
	 * @return
	 */
	public boolean hasUnreadnotice() {
		// Any value other than null or exactly "0" counts as unread, so "3" and an empty string
		// both give true.
		return unreadnotice != null && !unreadnotice.equals("0");
	}

	/**
	 * 是否已订阅
	 * 
	 * @return
	 */
	public boolean hasSubscribed() {
		return hassubscribed != null && hassubscribed.equals("1");
	}

	/**
	 * 设置是否已订阅
	 */
	public void setHasSubscribed(boolean has) {
		// Writes the same "1"/"0" encoding that hasSubscribed reads, so setting and then reading
		// gives back the same state.
		this.hassubscribed = has ? "1" : "0";
	}
	
	public boolean isMyCreated() {
		return ismycreated != null && ismycreated.equals("1");
	}
	
	/**
	 * 圈是否公开
	 * 
	 * @return true 公开 false 非公开
	 */
	public boolean isOpen() {
		return isopen != null && isopen.equals("1");
	}

	/**
	 * 获取是否我订阅过的图标
	 * 
	 * @return
	 */
	public int getSubscribedImageRes() {
		// A circle the user created shows the finished icon even when not subscribed:
		// hassubscribed "0" with ismycreated "1" gives ic_subscribe_finish.
		return (!hasSubscribed() && !isMyCreated()) ? R.drawable.ic_subscribe_add
				: R.drawable.ic_subscribe_finish;
	}
	
	/**
	 * 
	 * @param view
	 *            圈订阅的文字
	 */
	public void setSubscribeState(TextView view) {
		// Uses the same created-or-subscribed test as getSubscribedImageRes, so the label and the
		// icon always agree. The view must be non-null.
		if (isMyCreated() || hasSubscribed()) {
			view.setBackgroundResource(R.drawable.rounded_bg_gray);
			Resources resources = view.getContext().getResources();
			view.setTextColor(resources.getColor(R.color.checked_gray));
			view.setText("已订阅");
		} else {
			view.setBackgroundResource(R.drawable.rounded_bg_red);
			Resources resources = view.getContext().getResources();
			view.setTextColor(resources.getColor(R.color.checked_red));
			view.setText("订阅");
		}
	}

	public CircleBean() {
		super();
	}

	/**
	 * Reads eleven strings and then the user, in the exact order writeToParcel writes them;
	 * changing one side alone shifts every later field. isopen, unreadnotice, type, lastupdate,
	 * newadded, golden and total are not in the parcel, so they come back as null or 0.
	 */
	public CircleBean(Parcel parcel) {
		cid = parcel.readString();
		name = parcel.readString();
		desc = parcel.readString();
		cover = parcel.readString();
		ctime = parcel.readString();
		subscribe = parcel.readString();
		hassubscribed = parcel.readString();
		totalview = parcel.readString();
		groupid = parcel.readString();
		ismycreated = parcel.readString();
		rectime = parcel.readString();
		user = (User) parcel.readSerializable();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cid);
		dest.writeString(name);
		dest.writeString(desc);
		dest.writeString(cover);
		dest.writeString(ctime);
		dest.writeString(subscribe);
		dest.writeString(hassubscribed);
		dest.writeString(totalview);
		dest.writeString(groupid);
		dest.writeString(ismycreated);
		dest.writeString(rectime);
		// The user travels through Java serialization inside the parcel, so its runtime class must
		// be Serializable.
		dest.writeSerializable(user);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes cid only, to match equals. Two beans with the same cid but different names are
		// equal and share a hash.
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
		// Two beans whose cid is null compare as equal.
		if (cid == null) {
			if (other.cid != null)
				return false;
		} else if (!cid.equals(other.cid))
			return false;
		return true;
	}

	/**
	 * Android reads this static field to rebuild CircleBean objects and arrays from a parcel.
	 */
	public static final Creator<CircleBean> CREATOR = new Creator<CircleBean>() {

		@Override
		public CircleBean createFromParcel(Parcel source) {
			return new CircleBean(source);
		}

		@Override
		public CircleBean[] newArray(int size) {
			return new CircleBean[size];
		}
	};

	@Override
	public String toString() {
		// Omits ismycreated, rectime, unreadnotice, type, lastupdate, newadded, golden and total.
		StringBuilder builder = new StringBuilder();
		builder.append("CircleBean [cid=");
		builder.append(cid);
		builder.append(", name=");
		builder.append(name);
		builder.append(", desc=");
		builder.append(desc);
		builder.append(", isopen=");
		builder.append(isopen);
		builder.append(", cover=");
		builder.append(cover);
		builder.append(", ctime=");
		builder.append(ctime);
		builder.append(", subscribe=");
		builder.append(subscribe);
		builder.append(", hassubscribed=");
		builder.append(hassubscribed);
		builder.append(", totalview=");
		builder.append(totalview);
		builder.append(", groupid=");
		builder.append(groupid);
		builder.append(", user=");
		builder.append(user);
		builder.append("]");
		return builder.toString();
	}

}
