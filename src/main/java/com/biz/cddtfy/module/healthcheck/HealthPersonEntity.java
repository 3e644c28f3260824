/*
 * Read-only row of the health-check person list. Its id is a String here, unlike the long ids of
 * the other entities.
 */
package com.biz.cddtfy.module.healthcheck;

/**
 * 健康检查人员列表的一行。
 */
public class HealthPersonEntity {
    private String id;
    private String name;
    private String healthStatus;
    private String age;
    private String enterTime;
    private String tel;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHealthStatus() {
        return healthStatus;
    }

    public String getAge() {
        return age;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public String getTel() {
        return tel;
    }
}
