/*
 * Push envelope: msg_type picks the category, and json_data stays raw until it is decoded into a
 * Message.
 */
package com.cyveto.fengmi.push.bean;

import com.google.gson.JsonElement;

/**
 * Description: 推送数据
 */
public class PushData {
    public int msg_type;
    public JsonElement json_data;
}
