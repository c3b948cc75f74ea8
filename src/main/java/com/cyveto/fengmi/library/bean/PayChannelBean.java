/*
 * Describes one selectable payment channel by its id code, display name and icon value, and can be
 * passed as a Parcelable. Only channelId, channelName and channelIcon go through the parcel,
 * written and read in that order.
 */
package com.cyveto.fengmi.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PayChannelBean implements Parcelable {
    /** 1：支付宝APP支付 */
    public static final String PAYMENT_CHANNEL_ALIPAY = "1";
    /** 7：微信APP支付 */
    public static final String PAYMENT_CHANNEL_WEIXIN = "7";

    /**
     * Holds one of the PAYMENT_CHANNEL_* codes, such as "1" or "7".
     */
    public String channelId;
    public boolean isSelected;
    public String channelName;
    public int channelIcon;

    public PayChannelBean() {
    }

    /**
     * Mirrors writeToParcel: a string, a string, then an int.
     */
    public PayChannelBean(Parcel in) {

        channelId = in.readString();
        channelName = in.readString();
        channelIcon = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelId);
        dest.writeString(channelName);
        dest.writeInt(channelIcon);
    }

    public static final Creator<PayChannelBean> CREATOR = new Creator<PayChannelBean>() {
        @Override
        public PayChannelBean createFromParcel(Parcel in) {
            return new PayChannelBean(in);
        }

        @Override
        public PayChannelBean[] newArray(int size) {
            return new PayChannelBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
