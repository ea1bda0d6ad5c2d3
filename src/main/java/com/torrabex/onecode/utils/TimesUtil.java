/*
 * Turns a time into a Chinese "ago" phrase by testing the elapsed milliseconds against units from
 * largest to smallest.
 */
package com.torrabex.onecode.utils;

import java.util.Date;

/**
 * 时间显示工具
 */
public class TimesUtil {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    /**
     * A month counts as 31 days, so a year is 12 × 31 = 372 days.
     */
    private static final long MONTH = 31 * DAY;
    private static final long YEAR = 12 * MONTH;

    /**
     * 相对当前时间的描述：刚刚、N分钟前、N小时前、N天前、N个月前、N年前。null 返回 ""
     */
    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return "";
        }
        long diff = System.currentTimeMillis() - date.getTime();
        // Comparisons are strict and division truncates: exactly 60000 ms gives "刚刚", 119 minutes
        // gives "1小时前", and a future date gives "刚刚".
        if (diff > YEAR) {
            return diff / YEAR + "年前";
        }
        if (diff > MONTH) {
            return diff / MONTH + "个月前";
        }
        if (diff > DAY) {
            return diff / DAY + "天前";
        }
        if (diff > HOUR) {
            return diff / HOUR + "小时前";
        }
        if (diff > MINUTE) {
            return diff / MINUTE + "分钟前";
        }
        return "刚刚";
    }
}
