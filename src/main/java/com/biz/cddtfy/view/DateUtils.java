package com.biz.cddtfy.view;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * Parses the text with the pattern; null when it does not parse.
     */
    public static Date stringtoDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Pads the text on the left with pad until it is length long, e.g. ("3", 2, "0") gives "03".
     */
    public static String leftPad(String text, int length, String pad) {
        StringBuilder builder = new StringBuilder(text == null ? "" : text);
        while (builder.length() < length) {
            builder.insert(0, pad);
        }
        return builder.toString();
    }
}
