/*
 * Version-check reply holding the version string, whether the update is forced, and the package
 * URL.
 */
package com.biz.cddtfy.module.login;

/**
 * 版本更新信息：version 为整数版本号（与 versionCode 比较）
 */
public class UpdateAppEntity {

    private String version;
    private boolean forceStatus;
    private String appUrl;

    public String getVersion() {
        return version;
    }

    public boolean isForceStatus() {
        return forceStatus;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
