/*
 * Converts loosely typed values to numbers, toggles whether an EditText takes typing, converts dp
 * to pixels and formats file sizes. getInteger, getFloat and the fallback of getLong all go
 * through getDouble, so a Number passes straight through and anything else is parsed from its
 * trimmed String.valueOf text.
 */
package com.biz.util;

import android.os.Build;
import android.widget.EditText;

import com.biz.application.BaseApplication;

import java.io.File;
import java.util.Locale;

/**
 * Lenient number reading: null or text that is not a number gives 0.
 */
public class Utils {

    public static int getInteger(Object value) {
        // The cast truncates toward zero: "3.9" gives 3 and "-3.9" gives -3.
        return (int) getDouble(value);
    }

    public static long getLong(String value) {
        try {
            // Exact long parsing comes first, so values beyond double's precision keep every
            // digit; text such as "12.7" fails here and falls back to getDouble, giving 12.
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return (long) getDouble(value);
        }
    }

    public static float getFloat(String value) {
        return (float) getDouble(value);
    }

    public static double getDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            // String.valueOf turns null into "null", which does not parse and so yields 0.
            return Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Lets the user type into the field or not; a locked field keeps its text.
     */
    public static void editTextable(EditText editText, boolean editable) {
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
        editText.setCursorVisible(editable);
        if (!editable) {
            editText.clearFocus();
        }
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before the cast rounds to nearest: 1.5 dp at density 3 is 4.5, plus 0.5 is 5.
        return (int) (dp * BaseApplication.getAppContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * Size of the file at path, e.g. "1.50MB".
     */
    public static String getFileSize(String path) {
        // A file that does not exist has length 0 and reads "0B".
        long size = path == null ? 0 : new File(path).length();
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // e.g. 1536 bytes: 1536 / 1024 = 1.5, giving "1.50KB".
            return String.format(Locale.CHINA, "%.2fKB", size / 1024f);
        }
        return String.format(Locale.CHINA, "%.2fMB", size / 1024f / 1024f);
    }
}
