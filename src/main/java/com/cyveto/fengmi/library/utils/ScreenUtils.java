package com.cyveto.fengmi.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Device and screen helpers.
 */
public class ScreenUtils {

    /** The phone's name as the TV shows it, e.g. "Xiaomi MI 6". */
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** The phone as the TV's bind record describes it: model and Android version. */
    public static String getDeviceInfo() {
        return getDeviceName() + " Android " + Build.VERSION.RELEASE;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** What to tell the user when there is no network. */
    public static String getNetworkHint(Context context) {
        return "网络不可用，请连接WiFi后重试";
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Length in half units: a character beyond ASCII (e.g. Chinese) counts 2, any other 1. */
    public static int getTextLength(String text) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) > 0x7f ? 2 : 1;
        }
        return length;
    }

    /** A count of words with its half shown only when there is one, e.g. "20" or "20.5". */
    public static String formatCount(float count) {
        return count == (int) count ? String.valueOf((int) count) : String.valueOf(count);
    }

    /** The format filled with the text, which is drawn in the colour, starting at the index in the text. */
    public static CharSequence highlight(String format, String text, int index, int color) {
        String filled = String.format(format, text);
        int start = format.indexOf("%s") + index;
        SpannableString span = new SpannableString(filled);
        span.setSpan(new ForegroundColorSpan(color), start, start + text.length() - index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
