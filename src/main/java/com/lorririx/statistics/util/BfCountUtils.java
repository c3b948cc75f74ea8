/*
 * Gathers what a statistics agent needs: settings kept in static state, device identifiers and
 * descriptions, network type, app version, and the appkey, channel and encrypt flag read from the
 * application's manifest meta-data. The static settings are the upload URL, stored in
 * BfCountConst, and the user id, stored here. sendUploadRequest then opens an HTTP connection to a
 * given URL and turns the outcome into one of three result codes. The string getters that catch a
 * failure return an empty string instead of null.
 */
package com.lorririx.statistics.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lorririx.statistics.BfCountConst;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.UUID;

/**
 * Device fields of a log entry, the agent's settings (upload URL, user id, the manifest's
 * appkey/channel/encrypt meta-data) and the upload request itself.
 */
public class BfCountUtils {
    /**
     * Empty until setUserId is called; shared by every caller as static state.
     */
    private static String userId = "";

    public static void setUploadURL(String url) {
        BfCountConst.UPLOAD_URL = url;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getUUID(Context context) {
        // The uuid is generated once and stored in the private preferences named by
        // BfCountConst.TAG. Later calls, in this run and later ones, return the same value while
        // those preferences last.
        SharedPreferences sp = context.getSharedPreferences(BfCountConst.TAG, Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public static String getIMEI(Context context) {
        try {
            // Throwable is caught so a missing permission or an absent telephony service yields ""
            // instead of an exception.
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMac(Context context) {
        // Always an empty string; no MAC address is read.
        return "";
    }

    public static String getMtype() {
        return Build.MODEL;
    }

    public static String getOS() {
        // For example, release 9 gives "android9".
        return "android" + Build.VERSION.RELEASE;
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getGid(Context context) {
        return getMetaData(context, BfCountConst.CHANNEL_NAME);
    }

    public static String getUnet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null) {
            return "";
        }
        // Wi-Fi is reported as "wifi"; any other network uses the platform's type name, such as
        // "MOBILE".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : info.getTypeName();
    }

    public static String getAppkey(Context context) {
        return getMetaData(context, BfCountConst.APPKEY_NAME);
    }

    public static int getEncrypt(Context context) {
        String encrypt = getMetaData(context, BfCountConst.ENCRYPT_NAME);
        // Only the text "1" turns encryption on, and an integer meta-data value 1 also matches
        // because getMetaData turns it into text. An absent value or any other value gives 0.
        return "1".equals(encrypt) ? 1 : 0;
    }

    private static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Meta-data may hold numbers or booleans, so String.valueOf turns them into text. A
            // missing bundle or key gives "".
            Object value = info.metaData == null ? null : info.metaData.get(name);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * @return {@link BfCountConst#UPLOAD_RET_SUCCESS}, {@link BfCountConst#UPLOAD_RET_TIMEOUT} or
     * {@link BfCountConst#UPLOAD_RET_FAILED}
     */
    public static int sendUploadRequest(Context context, String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each time out after 10 s; either timeout raises
            // SocketTimeoutException, which is reported as UPLOAD_RET_TIMEOUT.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            // Only status 200 counts as success; any other status, other 2xx codes included, is a
            // failure.
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK
                    ? BfCountConst.UPLOAD_RET_SUCCESS : BfCountConst.UPLOAD_RET_FAILED;
        } catch (SocketTimeoutException e) {
            return BfCountConst.UPLOAD_RET_TIMEOUT;
        } catch (Exception e) {
            StatisticLogHelper.w(BfCountConst.TAG, "upload failed: " + e);
            return BfCountConst.UPLOAD_RET_FAILED;
        } finally {
            if (conn != null) {
                // disconnect runs on every path, including the returns inside try and both
                // catches.
                conn.disconnect();
            }
        }
    }
}
