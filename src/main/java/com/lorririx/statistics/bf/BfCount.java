/*
 * Builds one statistics record per event as a hand-assembled JSON string of device fields, a
 * timestamp and a value, turns it into a full upload URL and hands it to the inherited message
 * cache. Each addCount overload calls initParams, appends the value part and closing brace, then
 * calls addMessage. addMessage either sends action and record through the native singleton or
 * URL-encodes the record, then joins the query parameters. It drops the record if the appkey is
 * empty or the URL reaches the length limit.
 */
package com.lorririx.statistics.bf;

import android.content.Context;
import android.text.TextUtils;

import com.lorririx.statistics.BfCountConst;
import com.lorririx.statistics.a;
import com.lorririx.statistics.mycount.MyCountImpl;
import com.lorririx.statistics.util.BfCountUtils;
import com.lorririx.statistics.util.StaticUtils;
import com.lorririx.statistics.util.StatisticLogHelper;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class BfCount extends MyCountImpl {
    /**
     * SimpleDateFormat is not thread-safe, so formatNow locks on the shared instance; addCount can
     * run on the worker thread and on callers' threads at once.
     */
    private static SimpleDateFormat loggerDateFormat 
        = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static String formatNow() {
        synchronized (loggerDateFormat) {
            return loggerDateFormat.format(new Date());
        }
    }

    protected BfCount(Context context) {
        super(context);
    }

    @Override
    public void addCount(Context context, String action) {
        StringBuilder log = initParams(context);
        // With no value the field is an empty JSON string, ending the record as "value":""}.
        log.append(BfCountConst.UPLOAD_COUNT_VALUE).
            append("\"\"").append("}");
        addMessage(context, action, log.toString());
    }

    @Override
    public void addCount(Context context, String action,
            HashMap<String, String> values) {
        // The map is serialized separately and inserted without surrounding quotes, unlike the
        // String overload, so it becomes a nested value.
        String json = StaticUtils.hashMapToJson(values);
        StringBuilder log = initParams(context);
        log.append(BfCountConst.UPLOAD_COUNT_VALUE).
            append(json).append("}");
        addMessage(context, action, log.toString());
    }

    @Override
    public void addCount(Context context, String action,
            String value) {
        StringBuilder log = initParams(context);
        // The value is placed between quotes as a JSON string.
        log.append(BfCountConst.UPLOAD_COUNT_VALUE).append("\"").
            append(value).append("\"}");
        addMessage(context, action, log.toString());
    }

    @Override
    public String getUploadUrl() {
        return BfCountConst.UPLOAD_URL;
    }

    /**
     * 拼接统计参数。
     * 
     * @param context
     *            上下文环境
     */
    private StringBuilder initParams(Context context) {
        // The object is left open and ends with a comma after itime, so every caller must append
        // the value key and the closing brace.
        StringBuilder params = new StringBuilder();
        params.append("{").append(BfCountConst.UPLOAD_COUNT_UUID).append("\"")
              .append(BfCountUtils.getUUID(context)).append("\",")
              .append(BfCountConst.UPLOAD_COUNT_IMEI).append("\"")
              .append(BfCountUtils.getIMEI(context)).append("\",")
              .append(BfCountConst.UPLOAD_COUNT_UID).append("\"")
              .append(BfCountUtils.getIMEI(context)).append("\",")
              .append(BfCountConst.UPLOAD_COUNT_USERID).append("\"")
              .append(BfCountUtils.getUserId()).append("\",")
              .append(BfCountConst.UPLOAD_COUNT_ANDROIDID).append("\"")
              .append(BfCountUtils.getAndroidId(context)).append("\",")
              .append(BfCountConst.UPLOAD_COUNT_MAC).append("\"")
              .append(BfCountUtils.getMac(context)).append("\",")
              .append(BfCountConst.UPLOAD_COUNT_MTYPE).append("\"")
              .append(BfCountUtils.getMtype()).append("\",")
              .append(BfCountConst.UPLOAD_COUNT_MOS).append("\"")
              .append(BfCountUtils.getOS()).append("\",")
              .append(BfCountConst.UPLOAD_COUNT_VER).append("\"")
              .append(BfCountUtils.getVersion(context)).append("\",")
              .append(BfCountConst.UPLOAD_COUNT_GID).append("\"")
              .append(BfCountUtils.getGid(context)).append("\",")
              .append(BfCountConst.UPLOAD_COUNT_UNET).append("\"")
              .append(BfCountUtils.getUnet(context)).append("\",")
              .append(BfCountConst.UPLOAD_COUNT_ITIME).append("\"")
              .append(formatNow())
              .append("\",");
        return params;
    }

    /**
     * 将log添加到Cache中。
     * 
     * @param context
     *            应用的context
     * @param action
     *            统计类型
     * @param log
     *            统计信息
     */
    private void addMessage(Context context, String action, String log) {
        // A record without an appkey is only logged and never queued.
        if (TextUtils.isEmpty(BfCountUtils.getAppkey(context))) {
            StatisticLogHelper.w(BfCountConst.TAG,
                    "Appkey should not be empty.");
        } else {
            StatisticLogHelper.w(BfCountConst.TAG, 
                    "ltype = " + action + ";log = " + log);
            String dataTypeEncrypted = action;
            String data = log;
            // Encrypt flag 1 sends both ltype and log through the native method. Any other value
            // keeps ltype as given and only URL-encodes the log.
            if (BfCountUtils.getEncrypt(context) == 1) {
                // 加密
                dataTypeEncrypted = a.getInstance().a(
                        context, this, action);
                data = a.getInstance().a(context, this, log);
            } else {
                try {
                    // URLEncoder turns spaces into '+', so they are rewritten as %20 in the query.
                    data = URLEncoder.encode(log, "UTF-8").replace("+", "%20");
                } catch (Exception ex) {
                    StatisticLogHelper.w(BfCountConst.TAG,
                            "URLEncoder exception.");
                    // On an encoding failure the event is dropped.
                    return;
                }
            }

            // Example with a base URL ending in '?', encrypt 0 and appkey k:
            // base?enc=0&appkey=k&ltype=active&log=<encoded JSON>.
            String url = getUploadUrl()
                    + BfCountConst.UPLOAD_COUNT_ENCRYPT
                    + BfCountUtils.getEncrypt(context)
                    + BfCountConst.UPLOAD_COUNT_APPKEY
                    + BfCountUtils.getAppkey(context)
                    + BfCountConst.UPLOAD_COUNT_LTYPE 
                    + dataTypeEncrypted
                    + BfCountConst.UPLOAD_COUNT_KEY 
                    + data;

            // The length is checked on the finished URL. A long value or map can push a record to
            // 4000 characters or more, and it is then dropped, not truncated.
            if (url.length() >= BfCountConst.URL_MAX_LENGTH) {
                StatisticLogHelper.w(BfCountConst.TAG,
                        "URL is too long.");
            } else {
                // Queued with id 0 and an exception count of 0.
                addMessage(new BfCountMessage(0, url, 0));
            }
        }
    }
}
