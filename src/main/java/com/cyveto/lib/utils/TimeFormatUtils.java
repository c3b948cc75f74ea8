/*
 * Formats timestamps and durations for display. The long overloads of formatDateTime, formatTime
 * and formatDate take milliseconds, while their String overloads take seconds, parse them through
 * ParseUtils so bad text becomes 0, and route to relative formatters. Relative labels compare
 * against System.currentTimeMillis or against the midnight from todayStartSeconds. Each call
 * builds a new SimpleDateFormat in the default time zone and locale.
 */
package com.cyveto.lib.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatUtils {

    /**
     * 格式化日期时间
     *
     * @param timestamp 毫秒
     * @return 2016-01-01 22:22
     */
    public static String formatDateTime(long timestamp) {
        // A new formatter is created per call, so no formatter state is shared between calls.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(timestamp));
    }

    /**
     * 格式化时间
     *
     * @param timestamp 毫秒
     * @return 22:22
     */
    public static String formatTime(long timestamp) {
        return new SimpleDateFormat("HH:mm").format(new Date(timestamp));
    }

    /**
     * 格式化日期
     *
     * @param timestamp 毫秒
     * @return 2016-01-01
     */
    public static String formatDate(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(timestamp));
    }

    /**
     * 格式化年份
     *
     * @param timestamp 毫秒
     * @return yyyy
     */
    public static String formatYear(long timestamp) {
        return new SimpleDateFormat("yyyy").format(new Date(timestamp));
    }

    /**
     * 格式化月份
     *
     * @param timestamp 毫秒
     * @return MM
     */
    public static String formatMonth(long timestamp) {
        return new SimpleDateFormat("MM").format(new Date(timestamp));
    }

    /**
     * 格式化日期
     *
     * @param timestamp 毫秒
     * @return dd
     */
    public static String formatDay(long timestamp) {
        return new SimpleDateFormat("dd").format(new Date(timestamp));
    }

    /**
     * 格式化日期时间
     * 等同 @link #formatSmartTime(),24小时内显示 22:22  否则显示 2016/01/01 22:22
     *
     * @param timestamp 秒
     */
    public static String formatDateTime(String timestamp) {
        // Unparsable text becomes 0 seconds, which is well over a day old and uses the full date
        // pattern.
        return formatSmartTime(ParseUtils.toLong(timestamp));
    }

    /**
     * 24小时内显示 22:22  否则显示 2016/01/01 22:22
     *
     * @param timestamp 秒
     */
    public static String formatSmartTime(long timestamp) {
        String pattern;
        long current = System.currentTimeMillis() / 1000;
        // Only times strictly more than 86400 seconds ago get the full date; anything newer,
        // including future times, shows only HH:mm even when it fell on the previous calendar day.
        if (current - timestamp > 24 * 3600) {
            pattern = "yyyy/MM/dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        // Scales seconds back to milliseconds for Date.
        return new SimpleDateFormat(pattern).format(new Date(timestamp * 1000));
    }

    /**
     * 相对时间: 刚刚, xx分钟前, xx小时前, xx天前, xx个月前, xx年前
     *
     * @param timestamp 秒
     */
    public static String formatTime(String timestamp) {
        return formatTimeAgo(ParseUtils.toLong(timestamp), false);
    }

    public static String formatTimeAgo(long timestamp, boolean insertSpace) {
        long current = System.currentTimeMillis() / 1000;
        // Each bucket uses strict greater-than and integer division, with 30-day months and
        // 365-day years: 3600 s gives 60分钟前, 3601 gives 1小时前, 90 s gives 1分钟前. Future times fall
        // to 刚刚.
        long passed = current - timestamp;
        // A space between number and unit gives, e.g., 5 分钟前 instead of 5分钟前.
        String suffix = insertSpace ? " " : "";

        String result;
        if (passed > 365 * 86400L)
            result = passed / (365 * 86400L) + suffix + "年前";
        else if (passed > 30 * 86400L)
            result = passed / (30 * 86400L) + suffix + "个月前";
        else if (passed > 86400L)
            result = passed / 86400L + suffix + "天前";
        else if (passed > 3600L)
            result = passed / 3600L + suffix + "小时前";
        else if (passed > 60L)
            result = passed / 60L + suffix + "分钟前";
        else if (passed >= 0)
            result = "刚刚";
        else
            result = "刚刚";

        return result;
    }

    /**
     * @param timestamp 秒
     * @param current   秒
     */
    public static String formatTimeAgo(long timestamp, long current) {
        String result;
        long passed = current - timestamp;
        // Same buckets as the other formatTimeAgo, but measured against a caller-supplied current
        // second and with a space before each unit.
        if (passed > 365 * 86400L)
            result = passed / (365 * 86400L) + " 年前";
        else if (passed > 30 * 86400L)
            result = passed / (30 * 86400L) + " 个月前";
        else if (passed > 86400L) {
            // passed from 86401 to 172799 seconds divides to 1 and reads 昨天.
            if ((passed / 86400L) == 1) {
                result = "昨天";
            } else {
                result = passed / 86400L + " 天前";
            }
        } else if (passed > 3600L)
            result = passed / 3600L + " 小时前";
        else if (passed > 60L)
            result = passed / 60L + " 分钟前";
        else if (passed >= 0)
            result = "刚刚";
        else
            result = "刚刚";

        return result;
    }

    /**
     * 格式化日期(传入时间戳)
     * 如果是今天显示 "今天"，昨天显示“昨天” 否则显示 "更早"
     *
     * @param timestamp 秒
     */
    public static String formatDate(String timestamp) {
        return formatDayLabel(ParseUtils.toLong(timestamp));
    }

    public static String formatDayLabel(long timestamp) {
        // todayStartSeconds returns the midnight that ends today, so passed is measured back from
        // the end of today.
        int todayStart = todayStartSeconds();
        int yesterday = 24 * 60 * 60;

        String date = "";
        long passed = todayStart - timestamp;

        // passed up to 86400 covers all of today and any future time; 86401 to 172799 is the
        // previous calendar day; anything older is 更早.
        if (passed > yesterday) {
            long days = passed / (24 * 60 * 60);
            if (days == 1) {
                date = "昨天";
            } else {
                date = "更早";
            }
        } else {
            date = "今天";
        }

        return date;
    }

    public static int todayStartSeconds() {
        Calendar today = Calendar.getInstance();
        // Lenient Calendar rolls hour 24 over to 00:00 of the next day, so the returned seconds
        // are the midnight that ends today.
        today.set(Calendar.HOUR_OF_DAY, 24);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.MILLISECOND, 0);
        return (int) (today.getTimeInMillis() / 1000);
    }

    public static String formatDuration(long second) {
        String text = "";
        // Splits seconds into hours, minutes within the hour and remaining seconds, showing hours
        // only when non-zero: 3725 gives 01:02:05, and 125 gives 02:05.
        long minutes = second / 60 % 60;
        long hs = second / 60 / 60;
        long sec = second % 60;
        if (hs > 0) {
            text = String.format("%02d:%02d:%02d", hs, minutes, sec);
        } else {
            text = String.format("%02d:%02d", minutes, sec);
        }
        return text;
    }

    public static String formatDuration(String second) {
        return formatDuration(ParseUtils.toLong(second));
    }

    public static String formatDurationMs(String ms) {
        return formatDurationMs(ParseUtils.toLong(ms));
    }

    public static String formatDurationMs(long ms) {
        // Same split from milliseconds, dropping the sub-second part: 61500 ms gives 01:01.
        long second = ms / 1000;
        long minutes = second / 60;
        long hs = minutes / 60;
        long ss = second % 60;

        String text;
        if (hs > 0) {
            long ms2 = minutes % 60;
            text = String.format("%02d:%02d:%02d", hs, ms2, ss);
        } else {
            text = String.format("%02d:%02d", minutes % 60, ss);
        }
        return text;
    }

    public static String formatDurationChinese(long ms) {
        long second = ms / 1000;
        long minutes = second / 60;
        long hs = minutes / 60;
        long ss = second % 60;
        String text;
        // Hours are unpadded and minutes and seconds padded: 3725000 ms gives 1小时02分05秒, 65000
        // gives 01分05秒, 5000 gives 05秒.
        if (hs > 0) {
            long ms2 = minutes % 60;
            text = String.format("%d小时%02d分%02d秒", hs, ms2, ss);
        } else if (minutes > 0) {
            text = String.format("%02d分%02d秒", minutes, ss);
        } else {
            text = String.format("%02d秒", ss);
        }
        return text;
    }

    private int parseDurationSeconds(String duration) {
        int second = 0;
        if (!TextUtils.isEmpty(duration)) {
            // Accepts H:M:S or M:S; any other number of parts gives 0, and each part parses
            // leniently so a bad part counts as 0: "1:02:03" gives 3723.
            String[] times = duration.split(":");
            if (times.length == 3) {
                second += ParseUtils.toInt(times[0]) * 60 * 60;
                second += ParseUtils.toInt(times[1]) * 60;
                second += ParseUtils.toInt(times[2]);
            } else if (times.length == 2) {
                second += ParseUtils.toInt(times[0]) * 60;
                second += ParseUtils.toInt(times[1]);
            }
        }
        return second;
    }

    public static String formatSmartDate(long timestamp) {
        int todayStart = todayStartSeconds();
        long day = 60 * 60 * 24;

        // Whole days back from the end of today. Below 1 covers today and future times and shows
        // HH:mm, 1 is yesterday, and 2 to 7 shows the weekday. Older times show MM/dd in the
        // current year, otherwise yyyy/MM/dd.
        long days = (todayStart - timestamp) / day;
        String date = "";
        if (days < 1) {
            date = formatTime(timestamp * 1000);
        } else if (days == 1) {
            date = "昨天";
        } else if (days <= 7) {
            date = weekdayName(timestamp * 1000);
        } else {
            String pattern;
            // Compares calendar years by formatting both times as yyyy and parsing them back to
            // numbers.
            if (ParseUtils.toLong(formatYear(timestamp * 1000)) == ParseUtils.toLong(formatYear(System.currentTimeMillis()))) {
                pattern = "MM/dd";
            } else {
                pattern = "yyyy/MM/dd";
            }
            date = new SimpleDateFormat(pattern).format(new Date(timestamp * 1000));
        }
        return date;
    }

    public static String weekdayName(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        String weekday = null;
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, each mapped to its short Chinese
        // label.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                weekday = "周日";
                break;

            case Calendar.MONDAY:
                weekday = "周一";
                break;

            case Calendar.TUESDAY:
                weekday = "周二";
                break;

            case Calendar.WEDNESDAY:
                weekday = "周三";
                break;

            case Calendar.THURSDAY:
                weekday = "周四";
                break;

            case Calendar.FRIDAY:
                weekday = "周五";
                break;

            case Calendar.SATURDAY:
                weekday = "周六";
                break;
        }
        return weekday;
    }

}
