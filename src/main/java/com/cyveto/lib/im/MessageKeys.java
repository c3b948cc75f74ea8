/*
 * Collects the string keys used for IM message attributes and installation fields; IMManager
 * writes the uid key onto the installation after a successful login.
 */
package com.cyveto.lib.im;

/**
 * 消息的Key值
 */
public class MessageKeys {
    public static final String USERNAME = "username";
    public static final String AVATAR = "avatar";
    public static final String UID = "uid";
    public static final String ACTION = "action";
    public static final String TYPE = "type";
    public static final String CALL_NUM = "callnum";
    public static final String RECEIVER_UID = "receiveruid";
    public static final String CLIENT_TAG = "clienttag";
}
