/*
 * Thin wrappers over a DateFormat supplied by the caller. DateFormat is not synchronized, so one
 * format should not be shared across threads.
 */
package com.galvedex.mylibrary.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public class TimeUtil {

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    public static String getNowString(DateFormat format) {
        return format.format(new Date());
    }

    //无法解析时返回 null
    public static Date string2Date(String text, DateFormat format) {
        try {
            // Parses from the start of the text; characters after a matching prefix are ignored.
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String date2String(Date date, DateFormat format) {
        return format.format(date);
    }
}
