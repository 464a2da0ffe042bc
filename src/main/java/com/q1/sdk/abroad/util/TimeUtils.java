/*
 * Formats times as strings: a shared "yyyy-MM-dd HH:mm:ss" formatter in the default time zone, a
 * Unix timestamp in whole seconds, and a whole-hour zone offset computed the same way as
 * Q1Utils.timezone.
 */
package com.q1.sdk.abroad.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * The field is public and not final, so replacing or reconfiguring it changes the output for
     * every caller.
     */
    public static SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public static String format(Date date) {
        return sFormat.format(date);
    }

    public static String currentTime() {
        return sFormat.format(new Date());
    }

    /**
     * 获取时间戳
     *
     * @return time stamp
     */
    public static String getNowTimeStamp() {
        // Integer division drops the milliseconds, e.g. 1,234,567 ms gives "1234".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 获取时区信息
     *
     * @return 时区
     */
    public static String timezone() {
        Calendar cal = Calendar.getInstance();
        TimeZone timeZone = cal.getTimeZone();
        int offset = timeZone.getRawOffset() / 1000 / 3600;
        return offset > 0 ? "+" + offset : String.valueOf(offset);
    }


}
