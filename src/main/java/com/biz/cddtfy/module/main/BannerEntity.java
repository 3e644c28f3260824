/*
 * Read-only home banner item holding an image URL, a goto URL and an image name, all as strings.
 */
package com.biz.cddtfy.module.main;

/**
 * 首页轮播图
 */
public class BannerEntity {

    private String imageUrl;
    private String gotoUrl;
    private String imageName;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    public String getImageName() {
        return imageName;
    }
}
