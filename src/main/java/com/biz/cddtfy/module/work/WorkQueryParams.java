/*
 * Filter with four boxed ids from org down to dbst, a page number and fixed page sizes.
 */
package com.biz.cddtfy.module.work;

/**
 * 工点复工 / 人员统计查询条件。未选的层级为 null，不发送。
 */
public class WorkQueryParams {

    /**
     * A boxed Long, so a level that was not chosen stays null rather than 0.
     */
    private Long orgId;
    private Long sgdwId;
    private Long lineId;
    private Long dbstId;
    private int page;
    /**
     * size and rows both default to 20 and have no setters, so they stay 20 on every instance.
     * page starts at 0.
     */
    private int size = 20;
    private int rows = 20;

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public Long getSgdwId() {
        return sgdwId;
    }

    public void setSgdwId(Long sgdwId) {
        this.sgdwId = sgdwId;
    }

    public Long getLineId() {
        return lineId;
    }

    public void setLineId(Long lineId) {
        this.lineId = lineId;
    }

    public Long getDbstId() {
        return dbstId;
    }

    public void setDbstId(Long dbstId) {
        this.dbstId = dbstId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public int getRows() {
        return rows;
    }
}
