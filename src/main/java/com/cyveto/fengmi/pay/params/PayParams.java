package com.cyveto.fengmi.pay.params;

import com.cyveto.fengmi.library.bean.GoodBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The goods of an order as the order API takes them: [{"goodsid":..,"goodsnum":..}].
 */
public class PayParams {

    public static String build(GoodBean good) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("goodsid", good.goodsid);
        // A null or empty goodsnum is sent as the string "1", so one unit is ordered.
        item.put("goodsnum", good.goodsnum == null || good.goodsnum.isEmpty() ? "1" : good.goodsnum);
        return new JSONArray().put(item).toString();
    }
}
