package com.cyveto.fengmi.util;

import android.content.Context;

import com.cyveto.fengmi.bean.VideoBean;

import java.util.List;

/**
 * Small helpers of the older screens: text indent, paging, id lists.
 */
public class CommonUtils {

    /** Two ideographic spaces that indent a paragraph of Chinese text. */
    public static String getTextPrefix() {
        return "\u3000\u3000";
    }

    /** The page to load after count rows of pages of size: 1 when empty. */
    public static int nextPage(int count, int size) {
        // With size 20: 0 rows gives 1, 20 gives 2, and 25 also gives 2, so a partial page is
        // loaded again. A size of 0 throws ArithmeticException.
        return count / size + 1;
    }

    /** The videos' ids joined with commas: their history ids when history is true, else their vids. */
    public static String joinIds(List<VideoBean> videos, boolean history) {
        StringBuilder ids = new StringBuilder();
        for (VideoBean video : videos) {
            // Commas go only between ids, so an empty list gives "".
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(history ? video.history_id : video.vid);
        }
        return ids.toString();
    }

    public static int dipToPx(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel. For example, 10 dp at density 1.5 gives 15.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A count as shown: 10000 and more in 万 with one decimal; missing or unreadable as "0". */
    public static String formatCount(String count) {
        int n = toInt(count);
        // For example, 12345 shows as 1.2万. Locale.CHINA keeps '.' as the decimal point.
        return n >= 10000 ? String.format(java.util.Locale.CHINA, "%.1f万", n / 10000f) : String.valueOf(n);
    }

    /** The number in s, or 0. */
    public static int toInt(String s) {
        try {
            // Both null and non-numeric text end in a RuntimeException, so either gives 0.
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
