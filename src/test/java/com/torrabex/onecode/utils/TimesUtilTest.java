package com.torrabex.onecode.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Date;

public class TimesUtilTest {
    private static final long MINUTE = 60_000L;
    private static final long DAY = 24 * 60 * MINUTE;

    private static String ago(long millis) {
        return TimesUtil.getTimeFormatText(new Date(System.currentTimeMillis() - millis));
    }

    @Test
    public void tellsHowLongAgo() {
        assertEquals("刚刚", ago(30_000));
        assertEquals("5分钟前", ago(5 * MINUTE + 1000));
        assertEquals("2小时前", ago(120 * MINUTE + 1000));
        assertEquals("3天前", ago(3 * DAY + 1000));
        assertEquals("2个月前", ago(65 * DAY));
        assertEquals("1年前", ago(400 * DAY));
        assertEquals("", TimesUtil.getTimeFormatText(null));
    }
}
