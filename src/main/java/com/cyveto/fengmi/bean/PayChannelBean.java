/*
 * Payment channel option passed between components as a Parcelable: id and name Strings plus an
 * int icon. The Parcel constructor reads the same three values in the order writeToParcel writes
 * them. The channel ids are given as the PAYMENT_CHANNEL_ String constants.
 */
package com.cyveto.fengmi.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PayChannelBean implements Parcelable {
	public static final String PAYMENT_CHANNEL_ALIPAY = "1";// 支付宝
	public static final String PAYMENT_CHANNEL_WEIXIN = "7";// 微信支付

	public String channelId;
	public String channelName;
	public int channelIcon;

	public PayChannelBean() {
	}

	/**
	 * The read order must match writeToParcel: two Strings, then the int.
	 */
	public PayChannelBean(Parcel source) {
		channelId = source.readString();
		channelName = source.readString();
		channelIcon = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order written here is the order the Parcel constructor reads back.
		dest.writeString(channelId);
		dest.writeString(channelName);
		dest.writeInt(channelIcon);
	}

	/**
	 * Android locates this field by name when unparceling; it must stay public static final and be
	 * named CREATOR.
	 */
	public static final Parcelable.Creator<PayChannelBean> CREATOR = new Parcelable.Creator<PayChannelBean>() {
		public PayChannelBean createFromParcel(Parcel source) {
			return new PayChannelBean(source);
		}

		public PayChannelBean[] newArray(int size) {
			return new PayChannelBean[size];
		}
	};
}
