/*
 * Parcelable spending entry with nested user, circle and piandan objects. Only the five strings p,
 * typemeans, type, ctime and golden cross a Parcel, read back in exactly the order writeToParcel
 * writes them; user, circle and piandan are not written, so they are null on an instance rebuilt
 * from a Parcel.
 */
package com.cyveto.fengmi.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ConsumeBean implements Parcelable {

	public String p;
	public String typemeans;//支出类型
	public String type;//   	类型 0为观影消耗 1为购买电商商品支出   
	public String ctime;//    时间
	public String golden;//花费金币
	public User user;	//用户信息
	public Circle circle;//圈子信息
	public VideoBean piandan;

	public ConsumeBean(){
		
	}
	
	/**
	 * Non-static inner classes, so each instance is tied to an enclosing ConsumeBean.
	 */
	public class Circle{
		public String cid;
		public String groupid;
		public String name;
	}
	
	public class User{
		public String nickname;
		public String uid;
	}
	
	public ConsumeBean(Parcel in) {
		p = in.readString();
		typemeans = in.readString();
		type = in.readString();
		ctime = in.readString();
		golden = in.readString();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(p);
		dest.writeString(typemeans);
		dest.writeString(type);
		dest.writeString(ctime);
		dest.writeString(golden);
	}

	@Override
	public int describeContents() {
		return 0;
	}


	public static final Parcelable.Creator<ConsumeBean> CREATOR = new Parcelable.Creator<ConsumeBean>() {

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
