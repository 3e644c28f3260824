/*
 * Write-only filter for the temperature list: one name-or-phone search text plus page, rows and
 * size.
 */
package com.biz.cddtfy.module.person;

/**
 * 体温监控列表查询参数，整体作为请求体发送
 */
public class PersonTemperatureQueryParams {

    private String nameOrTel;
    /**
     * All three paging ints default to 0 until they are set.
     */
    private int page;
    private int rows;
    private int size;

    public void setNameOrTel(String nameOrTel) {
        this.nameOrTel = nameOrTel;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
