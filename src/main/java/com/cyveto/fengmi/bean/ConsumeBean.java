/*
 * Describes one gold-coin consumption record, with optional user, list and circle details. It is
 * Parcelable so it can be passed between Android components.
 */
package com.cyveto.fengmi.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ConsumeBean implements Parcelable {
	public String p;
	public String typemeans;
	public String type;
	public String ctime;
	public String golden;

	public ConsumeBean() {
		super();
	}

	/**
	 * Reads the five string fields in the same order writeToParcel writes them. user, piandan and
	 * circle are not parceled, so they come back null.
	 */
	public ConsumeBean(Parcel parcel) {
		p = parcel.readString();
		typemeans = parcel.readString();
		type = parcel.readString();
		ctime = parcel.readString();
		golden = parcel.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(p);
		dest.writeString(typemeans);
		dest.writeString(type);
		dest.writeString(ctime);
		dest.writeString(golden);

	}

	/**用户信息*/
	public User user;
	
	/**片单信息*/
	public VideoBean piandan;
	
	/**圈信息*/
	public CircleBean circle;
	
	/**用户*/
	
	public class User{
		public String uid;
		
		public String nickname;
	}
	
	/**
	 * This class and User above are both non-static inner classes, so each instance needs an
	 * enclosing ConsumeBean.
	 */
	public class Circle{
		public String cid;
		
		public String name;
		public String groupid;
	}
	
    /**
     * Android looks this field up to rebuild ConsumeBean objects and arrays from a parcel.
     */
    public static final Creator<ConsumeBean> CREATOR =new Creator<ConsumeBean>() {

		@Override
		public ConsumeBean createFromParcel(Parcel source) {
			return new ConsumeBean(source);
		}

		@Override
		public ConsumeBean[] newArray(int size) {
			return new ConsumeBean[size];
		}
	};
}
