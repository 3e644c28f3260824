/*
 * Recursive area node: each area's children list holds the areas of the level below it.
 */
package com.biz.cddtfy.module.common;

import java.util.List;

/**
 * 省、市、区三级地址
 */
public class AddressEntity {

    private String areaName;
    private List<AddressEntity> children;

    public String getAreaName() {
        return areaName;
    }

    public List<AddressEntity> getChildren() {
        return children;
    }
}
