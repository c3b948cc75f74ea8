/*
 * Holds one order as strings together with its list of goods, and passes it between Android
 * components as a Parcelable. writeToParcel writes seven strings and then the typed goods list.
 * The Parcel constructor, reached through CREATOR, reads them back in that same order, so the two
 * must always change together. Status and payment are string codes compared with equals, not
 * numbers.
 */
package com.cyveto.fengmi.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OrderBean implements Parcelable {
    /**
     * Status codes kept as strings to match the status field; compare them as in
     * ORDER_STATUS_PAY.equals(status).
     */
    public static final String ORDER_STATUS_UNPAY = "1";
    public static final String ORDER_STATUS_CANCEL = "2";
    public static final String ORDER_STATUS_PAY = "3";
    public static final String ORDER_STATUS_FAILED = "4";

    /** 订单id */
    public String orderid;
    /** 订单状态 （1为未支付、2为取消支付、3为支付成功、4为支付失败） */
    public String status;
    /** 订单编号 */
    public String ordersn;
    /** 总价格（将所有产品的价格之和） */
    public String amount;
    /** 总金币（将所有产品的金币之和） */
    public String golden;
    /** 支付方式（1 为人民币，2 为金币） */
    public String payment;

    public String ctime;
    /** 产品信息 */
    public List<GoodBean> goods;

    public OrderBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; swapping two reads would
     * silently put one string into the other field.
     */
    public OrderBean(Parcel in) {

        orderid = in.readString();
        status = in.readString();
        ordersn = in.readString();
        amount = in.readString();
        golden = in.readString();
        payment = in.readString();
        ctime = in.readString();

        // A new list is filled by readTypedList, which rebuilds each GoodBean through its CREATOR,
        // so goods is never null after unparceling.
        ArrayList<GoodBean> list = new ArrayList<GoodBean>();
        in.readTypedList(list, GoodBean.CREATOR);
        this.goods = list;
    }

    public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel in) {
            return new OrderBean(in);
        }

        @Override
        public OrderBean[] newArray(int size) {
            return new OrderBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderid);
        dest.writeString(status);
        dest.writeString(ordersn);
        dest.writeString(amount);
        dest.writeString(golden);
        dest.writeString(payment);
        dest.writeString(ctime);

        // Written last, so the Parcel constructor must read it last.
        dest.writeTypedList(goods);
    }

    @Override
    public String toString() {
        return "OrderBean [orderid=" + orderid + ", status=" + status
                + ", ordersn=" + ordersn + ", amount=" + amount + ", golden="
                + golden + ", payment=" + payment + ", goods=" + goods + "]";
    }
}
