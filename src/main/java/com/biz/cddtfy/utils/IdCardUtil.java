/*
 * Masks the middle of an ID card number with asterisks, keeping a chosen count of leading and
 * trailing characters.
 */
package com.biz.cddtfy.utils;

import android.text.TextUtils;

public class IdCardUtil {

    /**
     *
     * @param idCard 被加星号处理的身份证号
     * @param frontNum 身份证号显示的前几位
     * @param endNum 身份证号显示的后几位
     * @return 部分隐藏后的身份证号
     */
    public static String idMask(String idCard, int frontNum, int endNum) {
        if (TextUtils.isEmpty(idCard)) {
            return null;
        }
        if ((frontNum + endNum) > idCard.length()) {
            return null;
        }
        if ((frontNum < 0) || (endNum < 0)) {
            return null;
        }

        int asteriskCount = idCard.length() - (frontNum + endNum);
        StringBuffer asteriskStr = new StringBuffer();
        for (int i = 0; i < asteriskCount; i++) {
            asteriskStr.append("*");
        }
        // With 18 characters, front 3 and end 4, eleven stars replace the middle. If front plus
        // end equals the length, (\w+) has nothing to match, so the input comes back unchanged.
        String regex = "(\\w{" + frontNum + "})(\\w+)(\\w{" + endNum + "})";
        String replacement = "$1" + asteriskStr + "$3";
        return idCard.replaceAll(regex, replacement);
    }
}
