/*
 * Every request runs through call, which starts from newAuthParams so the token goes along when
 * AccountManager has one. It then adds the method name and any non-null fields, and tags the
 * callback when a tag is given, before sending. The public methods only pick the method name and
 * list their fields as key, value pairs.
 */
package com.cyveto.fengmi.library.net.fengmi;

import com.loopj.android.http.RequestParams;
import com.veltetia.http.callback.ResultCallback;

/**
 * Coins and payment: goods, orders, charges, balance, spending, withdrawals and the daily claim.
 * Every call is made for the signed-in user and names its API in "method".
 */
public class ClaimApi extends ApiClient {

    /**
     * fields alternates keys and values; each key must be a String, or the cast throws
     * ClassCastException.
     */
    private void call(String method, ResultCallback<?> callback, Object tag, Object... fields) {
        RequestParams rp = newAuthParams();
        rp.put("method", method);
        // i + 1 < length stops at the last full pair, so a trailing key with no value is dropped.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            if (fields[i + 1] != null) {
                // Null values leave the field out and the rest are sent as text:
                // call("fm.pay.consumelist", cb, null, "type", null, "page", 3, "pageSize", 20)
                // sends only method, page "3" and pageSize "20".
                rp.put((String) fields[i], String.valueOf(fields[i + 1]));
            }
        }
        if (tag != null) {
            // With a null tag, setTag is not called, so any tag already on the callback stays.
            setTag(callback, tag);
        }
        request(rp, callback);
    }

    /** 商品列表 */
    public void getGoods(ResultCallback<?> callback) {
        call("fm.pay.goods", callback, null);
    }

    /** 创建订单：goodsInfo 为商品 JSON，type 为支付方式 */
    public void createOrder(String goodsInfo, String type, ResultCallback<?> callback, Object tag) {
        call("fm.pay.addorder", callback, tag, "goodsinfo", goodsInfo, "type", type);
    }

    /** 为订单向支付渠道请求 charge */
    public void requestCharge(String ordersn, String channel, ResultCallback<?> callback, Object tag) {
        call("fm.pay.charge", callback, tag, "ordersn", ordersn, "channel", channel);
    }

    /** 重新支付一个未支付的订单 */
    public void payOrder(String orderId, ResultCallback<?> callback, Object tag) {
        call("fm.pay.payorder", callback, tag, "orderid", orderId);
    }

    public void getOrders(int page, int pageSize, ResultCallback<?> callback, Object tag) {
        call("fm.pay.orderlist", callback, tag, "page", page, "pageSize", pageSize);
    }

    public void getOrder(String orderId, ResultCallback<?> callback, Object tag) {
        call("fm.pay.orderinfo", callback, tag, "orderid", orderId);
    }

    public void cancelOrder(String orderId, ResultCallback<?> callback) {
        call("fm.pay.cancelorder", callback, null, "orderid", orderId);
    }

    /** 金币余额 */
    public void getGolden(ResultCallback<?> callback) {
        call("fm.pay.golden", callback, null);
    }

    public void queryBalance(ResultCallback<?> callback) {
        // Sends the same fm.pay.golden request as getGolden.
        getGolden(callback);
    }

    /** 消费统计，type "2" 为最近7天 */
    public void getPayStatistics(String type, ResultCallback<?> callback) {
        call("fm.pay.statistics", callback, null, "type", type);
    }

    /** 金币记录，type 为空时为全部 */
    public void getConsumeList(String type, int page, int pageSize, ResultCallback<?> callback) {
        // A null type is left out of the form, so only the paging fields follow the method.
        call("fm.pay.consumelist", callback, null, "type", type, "page", page, "pageSize", pageSize);
    }

    /** 提现金额选项 */
    public void getWithdrawals(ResultCallback<?> callback, Object tag) {
        call("fm.pay.withdrawlist", callback, tag);
    }

    /** 上次提现的支付宝账号 */
    public void getPayAccount(ResultCallback<?> callback, Object tag) {
        call("fm.pay.account", callback, tag);
    }

    public void withdraw(String account, String realname, String withdrawId, ResultCallback<?> callback, Object tag) {
        // withdrawId is sent under the key wid.
        call("fm.pay.withdraw", callback, tag, "account", account, "realname", realname, "wid", withdrawId);
    }

    /** 每日领取金币 */
    public void getClaim(ResultCallback<?> callback) {
        call("fm.pay.claim", callback, null);
    }
}
