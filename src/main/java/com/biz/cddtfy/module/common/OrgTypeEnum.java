/*
 * Organization types, each holding a numeric code exposed by getCode and a text label.
 */
package com.biz.cddtfy.module.common;

/**
 * org类型
 */
public enum  OrgTypeEnum {
    ZB(1, "总包"),
    JL(2, "监理"),
    DSF(5,"第三方"),
    SGDW(7, "施工单位"),
    XL(8, "线路"),
    BD(9, "标段"),
    GD(10, "工点");

    private int code;
    private String desc;

    OrgTypeEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * The codes skip values, so use this rather than ordinal().
     */
    public int getCode() {
        return code;
    }
}
