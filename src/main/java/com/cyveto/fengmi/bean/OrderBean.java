/*
 * Order record passed between Android components as a Parcelable. writeToParcel writes seven
 * Strings and then the goods list; the Parcel constructor, reached through CREATOR, reads them
 * back in the same order. Status codes are given as the ORDER_STATUS_ String constants.
 */
package com.cyveto.fengmi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OrderBean implements Parcelable
{
    /**
     * The status codes are Strings, so compare them with equals, not ==.
     */
    public static final String ORDER_STATUS_UNPAY = "1";// 未支付
    public static final String ORDER_STATUS_CANCEL = "2";// 交易关闭
    public static final String ORDER_STATUS_PAY = "3";// 已支付
    public static final String ORDER_STATUS_FAILED = "4";// 支付失败

    public String orderid;
    public String status;
    public String ordersn;
    public String amount;
    public String golden;
    public String payment;
    public String ctime;
    public List<GoodBean> goods;

    public OrderBean()
    {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Since all seven are Strings,
     * swapping any two reads would silently put values into the wrong fields instead of failing.
     */
    public OrderBean(Parcel source)
    {
        orderid = source.readString();
        status = source.readString();
        ordersn = source.readString();
        amount = source.readString();
        golden = source.readString();
        payment = source.readString();
        ctime = source.readString();

        // The list is created here and filled by readTypedList using GoodBean.CREATOR, so goods is
        // non-null after unparceling even when no goods were written.
        List<GoodBean> list = new ArrayList<GoodBean>();
        source.readTypedList(list, GoodBean.CREATOR);
        goods = list;
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(orderid);
        dest.writeString(status);
        dest.writeString(ordersn);
        dest.writeString(amount);
        dest.writeString(golden);
        dest.writeString(payment);
        dest.writeString(ctime);
        // Written last, matching the read order; writeTypedList writes the element count and then
        // each GoodBean through its own writeToParcel.
        dest.writeTypedList(goods);
    }

    /**
     * Android locates this field by name to rebuild instances; it must stay public static final
     * and keep the name CREATOR.
     */
    public static final Parcelable.Creator<OrderBean> CREATOR = new Parcelable.Creator<OrderBean>()
    {
        public OrderBean createFromParcel(Parcel source)
        {
            return new OrderBean(source);
        }

        public OrderBean[] newArray(int size)
        {
            return new OrderBean[size];
        }
    };

    @Override
    public String toString()
    {
        // ctime is left out of the printed form.
        return "OrderBean [orderid=" + orderid + ", status=" + status + ", ordersn=" + ordersn + ", amount=" + amount
                + ", golden=" + golden + ", payment=" + payment + ", goods=" + goods + "]";
    }
}
