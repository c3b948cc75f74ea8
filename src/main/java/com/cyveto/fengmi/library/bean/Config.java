package com.cyveto.fengmi.library.bean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * isVideoPlayUrl 可能会是 JSONObject 或者 JSONArray
 */
public class Config {

    /**
     * Kept as a raw JsonElement because the server may send an object or an array.
     */
    public JsonElement isVideoPlayUrl; // 独播, 可直接播放, 放入白名单

    public String caijibacgroundpic; // 采集背景

    public String parseWebPageJs;

    public String download;
    public AboutBean url;
    public String share; // 通用文案分享

    /**
     * Turns that element back into JSON text, whichever shape it has.
     */
    public String fixJsonArrayString(Gson gson) {
        return gson.toJson(isVideoPlayUrl);
    }
}
