/*
 * Parcelable product record with id, name, count, prices in yuan and in gold coins, and a cover.
 * The Parcel order is goodsid, goodsname, goodsnum, golden, price, cover, which differs from the
 * field order; the constructor and writeToParcel must keep the same sequence, or golden and price
 * swap.
 */
package com.cyveto.fengmi.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodBean implements Parcelable {

	public String goodsid;
	public String goodsname;
	public String goodsnum;
	public String price;//    人民币
	public String golden;//    金币
	public String cover;

	public GoodBean(){
		
	}
	
	
	public GoodBean(Parcel in) {
		goodsid = in.readString();
		goodsname = in.readString();
		goodsnum = in.readString();
		golden = in.readString();
		price = in.readString();
		cover = in.readString();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(goodsid);
		dest.writeString(goodsname);
		dest.writeString(goodsnum);
		dest.writeString(golden);
		dest.writeString(price);
		dest.writeString(cover);
	}

	@Override
	public int describeContents() {
		return 0;
	}


	/**
	 * Android looks up this public static CREATOR field to rebuild a GoodBean from a Parcel.
	 */
	public static final Parcelable.Creator<GoodBean> CREATOR = new Parcelable.Creator<GoodBean>() {

		@Override
		public GoodBean createFromParcel(Parcel source) {
			return new GoodBean(source);
		}

		@Override
		public GoodBean[] newArray(int size) {
			return new GoodBean[size];
		}
	};
	@Override
	public String toString() {
		return "GoodBean [goodsid=" + goodsid + ", goodsname=" + goodsname
				+ ", goodsnum=" + goodsnum + ", golden=" + golden + ", price="
				+ price + ", cover=" + cover + "]";
	}
}
