package com.biz.config;

/**
 * Where the backend is: the system property "cddtfy.baseUrl", by default this machine on port
 * 8080.
 */
public class UrlConfig {
    public static final String KEY_BASE_URL = "cddtfy.baseUrl";
    private static final UrlConfig INSTANCE = new UrlConfig();

    public static UrlConfig getInstance() {
        return INSTANCE;
    }

    public String getBaseDefaultUrl() {
        return System.getProperty(KEY_BASE_URL, "http://127.0.0.1:8080");
    }
}
