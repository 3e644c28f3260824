/*
 * Sends a non-fatal Bugly report by wrapping the message, device brand, Android release and model
 * (prefixed "xiaomi_" on MIUI) in a Throwable that is never thrown.
 */
package com.biz.base;

import android.os.Build;

import com.biz.util.MIUIUtils;
import com.biz.util.Utils;
import com.tencent.bugly.crashreport.CrashReport;

public class BuglyErrorReport {

    public static void report(String msg){
        Throwable mThrowable = new Throwable(Utils.getDeviceBrand() + " "
                + msg + "\n  "
                + "手机品牌:" + Utils.getDeviceBrand()
                +" ,os:" + Build.VERSION.RELEASE + " ,userAgent:" + (MIUIUtils.isMIUI() ? "xiaomi_" : "") + Build.MODEL + "。 \n");
        CrashReport.postCatchedException(mThrowable);
    }
}
