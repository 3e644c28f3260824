package com.biz.util;

import android.content.Context;

public class SysTimeUtil {

    /**
     * The time now, in milliseconds, as the device clock gives it.
     */
    public static long getSysTime(Context context) {
        return System.currentTimeMillis();
    }
}
