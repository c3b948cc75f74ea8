/*
 * Each getter falls back for each dimension separately: a zero or negative measured size, as a
 * DecorView reports before it is measured, is replaced by the display-metrics value.
 */
package com.cyveto.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕宽高获取，Activity优先取DecorView的测量值，否则取DisplayMetrics
 */
public class ScreenUtils {


    public static int getScreenWidth(Context context) {
        int width = 0;
        if (context instanceof Activity) {
            // A non-Activity context skips this, so width stays 0 and the metrics are always used.
            width = ((Activity) context).getWindow().getDecorView().getMeasuredWidth();
        }
        if (width <= 0)
            width = getDisplayMetrics(context).widthPixels;
        return width;
    }

    public static int getScreenHeight(Context context) {
        int height = 0;
        if (context instanceof Activity) {
            height = ((Activity) context).getWindow().getDecorView().getMeasuredHeight();
        }
        if (height <= 0)
            height = getDisplayMetrics(context).heightPixels;
        return height;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        // The values come from this context's resources, so they follow its current configuration,
        // such as orientation.
        return context.getResources().getDisplayMetrics();
    }

    /**
     * 获取屏幕的宽高，int[0] width int[1] Height
     */
    public static int[] getScreenSize(Context context) {
        // Each slot falls back on its own; for example, a measured width of 1080 with a measured
        // height of 0 returns {1080, metrics height}.
        int px[] = new int[]{0, 0};
        if (context instanceof Activity) {
            px[0] = ((Activity) context).getWindow().getDecorView().getMeasuredWidth();
            px[1] = ((Activity) context).getWindow().getDecorView().getMeasuredHeight();
        }
        if (px[0] <= 0)
            px[0] = getDisplayMetrics(context).widthPixels;
        if (px[1] <= 0)
            px[1] = getDisplayMetrics(context).heightPixels;
        return px;
    }
}
