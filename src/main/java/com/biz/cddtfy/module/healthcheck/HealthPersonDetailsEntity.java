/*
 * Read-only detail record of one checked person. Most fields are read through getters, while
 * nation, idCard and address are public fields read directly.
 */
package com.biz.cddtfy.module.healthcheck;

/**
 * 健康检查详情。
 */
public class HealthPersonDetailsEntity {
    private String name;
    /**
     * Age is kept as text, not as a number.
     */
    private String age;
    public String nation;
    private String birth;
    private String tel;
    public String idCard;
    public String address;
    private String healthStatus;
    private String enterTime;
    private String testTime;
    /**
     * A primitive boolean, so it reads false when the value is absent.
     */
    private boolean otherDiseases;
    private String imgUrl;

    public String getName() {
        return name;
    }

    public String getAge() {
        return age;
    }

    public String getBirth() {
        return birth;
    }

    public String getTel() {
        return tel;
    }

    public String getHealthStatus() {
        return healthStatus;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public String getTestTime() {
        return testTime;
    }

    public boolean isOtherDiseases() {
        return otherDiseases;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
