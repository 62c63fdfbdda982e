/*
 * Gives the current time as whole seconds since the epoch, or as a "yyyy-MM-dd HH:mm:ss" string in
 * the device time zone.
 */
package com.melneria.unit;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    //10位时间戳(秒)
    public static String getTime() {
        // Integer division drops milliseconds, for example 1700000000999 becomes 1700000000.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String getStringDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
