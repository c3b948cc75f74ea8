/*
 * Constants for the statistics upload: result codes, retry and exception limits, config key names,
 * query-string and JSON key fragments, queue settings, a URL length cap and the mutable upload
 * URL.
 */
package com.lorririx.statistics;

public class BfCountConst {
    public static final int UPLOAD_RET_SUCCESS = 0;
    public static final int UPLOAD_RET_TIMEOUT = 1;
    public static final int UPLOAD_RET_FAILED = 2;
    public static final int UPLOAD_COUNT_RETRY = 3;
    public static final int UPLOAD_EXCEPTION_LIMIT = 5;
    public static final String CHANNEL_NAME = "CYVETO_CHANNEL";
    public static final String APPKEY_NAME = "CYVETO_APPKEY";
    public static final String ENCRYPT_NAME = "CYVETO_ENCRYPT";
    /**
     * Query-string fragments that BfCount.addMessage joins in the order enc, appkey, ltype, log.
     * Only enc lacks a leading ampersand because it follows the base URL directly, so that URL
     * must end in '?' or '&'.
     */
    public static final String UPLOAD_COUNT_KEY = "&log=";
    public static final String UPLOAD_COUNT_LTYPE = "&ltype=";
    public static final String UPLOAD_COUNT_APPKEY = "&appkey=";
    public static final String UPLOAD_COUNT_ENCRYPT = "enc=";
    /**
     * Each key carries its quotes and colon, so BfCount can write a field as key, quoted value and
     * comma into a hand-built JSON object.
     */
    public static final String UPLOAD_COUNT_UUID = "\"uuid\":";
    public static final String UPLOAD_COUNT_IMEI = "\"imei\":";
    public static final String UPLOAD_COUNT_UID = "\"uid\":";
    public static final String UPLOAD_COUNT_USERID = "\"userid\":";
    public static final String UPLOAD_COUNT_ANDROIDID = "\"androidid\":";
    public static final String UPLOAD_COUNT_MAC = "\"mac\":";
    public static final String UPLOAD_COUNT_MTYPE = "\"mtype\":";
    public static final String UPLOAD_COUNT_MOS = "\"mos\":";
    public static final String UPLOAD_COUNT_VER = "\"ver\":";
    public static final String UPLOAD_COUNT_GID = "\"gid\":";
    public static final String UPLOAD_COUNT_UNET = "\"unet\":";
    public static final String UPLOAD_COUNT_ITIME = "\"itime\":";
    public static final String UPLOAD_COUNT_VALUE = "\"value\":";
    public static final String TAG = "BfCount";
    /**
     * Capacity of the hand-off queue in BfCountAgent; when it is full, an event is processed on
     * the calling thread instead.
     */
    public static final int ADD2DB_QUEUE_SIZE = 5;
    /**
     * Seconds the worker waits for a new item before it exits: 2 * 60 gives two minutes.
     */
    public static final int ADD2DB_QUEUE_POLL_TIMEOUT = 2 * 60;
    /**
     * Not final. BfCountAgent treats an empty or null value as unset and drops every event until
     * it holds a URL.
     */
    public static String UPLOAD_URL = "";
    /**
     * 上报URL的最大长度限制
     */
    public static final int URL_MAX_LENGTH = 4000;

}
