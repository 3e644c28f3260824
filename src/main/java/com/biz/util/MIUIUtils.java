/*
 * True when the device manufacturer equals a fixed name, ignoring case.
 */
package com.biz.util;

import android.os.Build;

public class MIUIUtils {

    public static boolean isMIUI() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
