package com.biz.cddtfy.view;

import android.text.TextUtils;

/**
 * One day of a person's clock calendar: the date (yyyy-MM-dd) and the clock-in and clock-out
 * times (yyyy-MM-dd HH:mm:ss) with their addresses.
 */
public class ProductDateEntity {
    public String date;
    public String beginTime;
    public String endTime;
    public String beginAddress;
    public String endAddress;

    /**
     * The day's text shown under the calendar when the day is picked.
     */
    public String format() {
        return date + "\n上班打卡：" + line(beginTime, beginAddress) + "\n下班打卡：" + line(endTime, endAddress);
    }

    private static String line(String time, String address) {
        if (TextUtils.isEmpty(time)) {
            return "未打卡";
        }
        return TextUtils.isEmpty(address) ? time : time + "  " + address;
    }
}
