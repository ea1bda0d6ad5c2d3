/*
 * Converts between java.util.Date and the server's Delphi day numbers, and formats them as text
 * for the chat screens. JTime2DTime and DTime2JTime are inverses that both shift by the default
 * time zone offset, so values only round-trip when both sides use the same zone. The string
 * getters parse a Delphi number, convert it to a Date and format it with Locale.CHINA.
 * isHiddenTime compares raw Delphi numbers, and getTimeFormatText builds relative labels from a
 * Date.
 */
package com.torrabex.onecode.im.trmsg.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The IM server keeps times as Delphi TDateTime numbers: days since 1899-12-30 with the time of
 * day as the fraction, in local time (25569 is 1970-01-01).
 */
public class DelphiTimeUtils {
    private static final double UNIX_EPOCH = 25569d;
    private static final double MILLIS_PER_DAY = 86400000d;
    /** Two messages closer than this share one time label. */
    private static final double HIDDEN_INTERVAL = 5d / (24 * 60);

    public static double JTime2DTime(Date date) {
        long millis = date.getTime();
        // The local offset is added because Delphi values are local time. For example, epoch
        // millisecond 0 in UTC+8 gives 28,800,000 / 86,400,000 + 25569 ≈ 25569.333.
        return (millis + TimeZone.getDefault().getOffset(millis)) / MILLIS_PER_DAY + UNIX_EPOCH;
    }

    public static Date DTime2JTime(double delphiTime) {
        // Rounds to the nearest millisecond, then subtracts the zone offset to get back the UTC
        // instant that Date holds.
        long local = Math.round((delphiTime - UNIX_EPOCH) * MILLIS_PER_DAY);
        return new Date(local - TimeZone.getDefault().getOffset(local));
    }

    public static String getCurrentDate() {
        return format(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    public static String getNormalDate(String delphiTime) {
        // A non-numeric string throws NumberFormatException, and null throws NullPointerException.
        return format(DTime2JTime(Double.parseDouble(delphiTime)), "yyyy-MM-dd HH:mm");
    }

    public static String getNotmalDateYMD(String delphiTime) {
        return format(DTime2JTime(Double.parseDouble(delphiTime)), "yyyy-MM-dd");
    }

    public static String getNotificationDate(String delphiTime) {
        return format(DTime2JTime(Double.parseDouble(delphiTime)), "MM-dd HH:mm");
    }

    public static boolean isHiddenTime(double now, double last) {
        // The interval is 5/1440 ≈ 0.00347 days. For example, 45000.500 and 45000.498 differ by
        // 0.002, so the label is hidden. Argument order does not matter because of abs.
        return Math.abs(now - last) < HIDDEN_INTERVAL;
    }

    /** 刚刚, N分钟前, 今天 HH:mm, 昨天 HH:mm, MM-dd within this year, else yyyy-MM-dd. */
    public static String getTimeFormatText(Date date) {
        long diff = System.currentTimeMillis() - date.getTime();
        // A future date gives a negative diff and also shows 刚刚.
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            // Integer division, so 125,000 ms shows "2分钟前".
            return diff / (60 * 1000L) + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // Checked before the same-year test so that Dec 31 still reads as 昨天 on Jan 1.
        if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + format(date, "HH:mm");
        }
        if (today.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            int days = today.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return "今天 " + format(date, "HH:mm");
            }
            return format(date, "MM-dd");
        }
        return format(date, "yyyy-MM-dd");
    }

    private static String format(Date date, String pattern) {
        // A new formatter is created on each call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
