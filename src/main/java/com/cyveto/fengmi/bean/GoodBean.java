/*
 * Describes one item of goods for sale, with every value, including stock, gold amount and price,
 * kept as a string. It is Parcelable so it can be passed between Android components. The Parcel
 * constructor and writeToParcel handle the six fields in one shared order.
 */
package com.cyveto.fengmi.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodBean implements Parcelable {
	/** 商品ID */
	public String goodsid;
	/** 商品名字 */
	public String goodsname;
	/**库存*/
	public String goodsnum;
	/** 金币数量 */
	public String golden;
	/** 价格 */
	public String price;
	/**封面*/
	public String cover;
	
	public GoodBean() {
		super();
	}
	
	/**
	 * The read order must stay identical to writeToParcel, because a parcel carries values by
	 * position, not by name. Swapping two lines on one side only would put, for example, the price
	 * into golden.
	 */
	public GoodBean(Parcel parcel) {
		goodsid = parcel.readString();
		goodsname = parcel.readString();
		goodsnum = parcel.readString();
		golden = parcel.readString();
		price = parcel.readString();
		cover = parcel.readString();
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
	 * Android looks up this static field to rebuild GoodBean objects and arrays from a parcel.
	 */
	public static final Creator<GoodBean> CREATOR = new Creator<GoodBean>() {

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
		StringBuilder builder = new StringBuilder();
		builder.append("GoodBean [goodsid=");
		builder.append(goodsid);
		builder.append(", goodsname=");
		builder.append(goodsname);
		builder.append(", goodsnum=");
		builder.append(goodsnum);
		builder.append(", golden=");
		builder.append(golden);
		builder.append(", price=");
		builder.append(price);
		builder.append(", cover=");
		builder.append(cover);
		builder.append("]");
		return builder.toString();
	}
	
}
