/*
 * Formats durations as zero-padded hours, minutes and seconds.
 */
package com.veltetia.airremoter;

/**工具类*/
public class Utils {

    /**格式化毫秒数 转 时间*/
    public static String formatMilliSecondTime(long millisecond) {
        // Integer division drops the sub-second part, so 3725999 ms becomes 3725 s.
        long time = millisecond / 1000;
        return formatSecondTime(time);
    }

    /**格式化秒数 转 时间*/
    public static String formatSecondTime(long time) {
        // Example: 3725 s gives 62 min and 1 h, then 2 min and 5 s, which prints as 01:02:05.
        // Hours never wrap at 24.
        long min = time / 60;
        long h = min / 60;

        min = min % 60;
        time = time % 60;
        return String.format("%02d:%02d:%02d", h, min, time);
    }
}
