/*
 * Three feedback categories, each carrying a Chinese display label that getStr returns.
 */
package com.biz.cddtfy.entity;

public enum  FeedBackEnum {
    WAGE_ARREARS("工资拖欠"),
    QUALITY_PROBLEM("工程质量问题"),
    SAFETY_PROBLEM("安全问题");
    private String str;

    FeedBackEnum(String s) {
        str = s;
    }

    public String getStr() {
        return str;
    }
}
