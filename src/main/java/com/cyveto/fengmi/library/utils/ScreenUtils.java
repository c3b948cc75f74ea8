package com.cyveto.fengmi.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Typeface;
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

    public static String getVersionName(Context context) {
        return com.cyveto.lib.utils.SystemUtils.getVersionName(context);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** What to tell the user when there is no network. */
    public static String getNetworkHint(Context context) {
        // The text is fixed; the context is not read.
        return "网络不可用，请连接WiFi后重试";
    }

    /** The status bar's height from the platform dimension, or 0. */
    public static int getStatusBarHeight(Context context) {
        // Looked up by name in the android package. The id is 0 when the platform has no such
        // dimension, and then 0 is returned.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dp2px(Context context, float dp) {
        // The 0.5 rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Length in half units: a character beyond ASCII (e.g. Chinese) counts 2, any other 1. */
    public static int getTextLength(String text) {
        int length = 0;
        // Counted per UTF-16 char, so "ab中" gives 4 and a surrogate pair counts 4. Null text
        // throws.
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) > 0x7f ? 2 : 1;
        }
        return length;
    }

    /** A count of words with its half shown only when there is one, e.g. "20" or "20.5". */
    public static String formatCount(float count) {
        // A whole float prints without ".0": 20f gives "20", 20.5f gives "20.5".
        return count == (int) count ? String.valueOf((int) count) : String.valueOf(count);
    }

    /** The format filled with the text, which is drawn in the colour, starting at the index in the text. */
    public static CharSequence highlight(String format, String text, int index, int color) {
        // format must hold one %s with no specifier before it, or start is off. With format
        // "共%s条", text "12" and index 1, start is 2 and only "2" is coloured.
        String filled = String.format(format, text);
        int start = format.indexOf("%s") + index;
        SpannableString span = new SpannableString(filled);
        span.setSpan(new ForegroundColorSpan(color), start, start + text.length() - index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** The font the coin figures are drawn in. */
    public static Typeface getTypeface(Context context) {
        // A new Typeface is read from the assets on each call.
        return Typeface.createFromAsset(context.getAssets(), "fonts/BebasNeue.otf");
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** The page to ask for next when count items are shown, size a page. */
    public static int getPageCount(int count, int size) {
        // Integer division: count 20 at size 10 gives 3, and a size of 0 throws.
        return count / size + 1;
    }

    /** The number in the text, or 0 when it is not one. */
    public static int toInt(String text) {
        // Delegates to parseInt, so the same 0 fallback applies.
        return parseInt(text);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** The number in the text, or 0 when it is not one. */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The page after the items already loaded, at size items a page. */
    public static int nextPage(int count, int size) {
        // Integer division: count 0 gives 1, and a size of 0 throws.
        return count / size + 1;
    }

    /** The page after count loaded rows of pages of pageSize. */
    public static int computePage(int count, int pageSize) {
        // Integer division: count 45 at pageSize 20 gives 3.
        return count / pageSize + 1;
    }

    /** The screen's size in pixels, as "width*height". */
    public static String getScreenSize(Context context) {
        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width first, e.g. "1080*1920".
        return dm.widthPixels + "*" + dm.heightPixels;
    }
}
