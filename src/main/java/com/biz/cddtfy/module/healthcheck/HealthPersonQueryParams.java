/*
 * Write-only query holder with setters and no getters.
 */
package com.biz.cddtfy.module.healthcheck;

/**
 * 健康检查人员列表查询条件，整体作为请求体发送。未设置的健康状态为 null，不发送。
 */
public class HealthPersonQueryParams {
    private String healthStatus;
    private String keys;
    private String pointName;
    /**
     * A primitive, so it stays 0 until setPage is called.
     */
    private int page;

    public void setHealthStatus(String healthStatus) {
        this.healthStatus = healthStatus;
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
