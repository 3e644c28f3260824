/*
 * Formats and parses times with SimpleDateFormat under the Chinese locale, and reads today's year,
 * month and day from a fresh default Calendar. A new formatter or Calendar is made on each call,
 * so the methods share no state.
 */
package com.biz.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String FORMAT_TIME = "yyyy-MM-dd HH:mm:ss";

    public static String format(long millis, String pattern) {
        // The default time zone applies, so the same millis can give a different date on a device
        // set to another zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Milliseconds of the text read with pattern; 0 when it does not parse.
     */
    public static long parse(String text, String pattern) {
        try {
            // A null text or pattern throws NullPointerException here and, like text that does not
            // parse, gives 0, the same value the epoch instant itself gives.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 1 to 12.
     */
    public static int getCurrentMonth() {
        // Calendar.MONTH counts January as 0, so March reads 2 and 1 is added to return 3.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * month is 1 to 12; e.g. (2020, 3, 5) gives "2020-03-05".
     */
    public static String formatDate(int year, int month, int day) {
        return String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day);
    }

    public static String formatDate(long millis) {
        return format(millis, FORMAT_DATE);
    }

    public static String longToTime(long millis) {
        return format(millis, FORMAT_TIME);
    }
}
