/*
 * Describes one menu entry by id, icon, title and sort key, and orders entries by that key. The
 * title may come as a string, as a resource id in titleRes, or both, depending on the constructor
 * used. Fields a constructor leaves out keep their defaults of 0 or null. Serializable lets whole
 * entries be stored or passed as extras.
 */
package com.biz.entity;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class MenuEntity implements Serializable, Comparable<MenuEntity> {
    private int menuId;
    private int iconResId;

    private String title;
    public int titleRes;

    private int tipNum;

    private int sort;
    public String attr;

    public MenuEntity() {
    }

    /**
     * Sets tipNum but not sort, so entries built here sort as 0, and titleRes stays 0.
     */
    public MenuEntity(int menuId, String title, int tipNum,int iconResId) {
        this.menuId = menuId;this.iconResId=iconResId;
        this.title = title;
        this.tipNum = tipNum;
    }

/**
 * Leaves title null, so callers read titleRes for the text. tipNum stays 0.
 */
public MenuEntity(int menuId, int titleStringId, int sort,int iconResId) {
    this.menuId = menuId;this.iconResId=iconResId;
    this.titleRes = titleStringId;
    this.sort = sort;
}

    public MenuEntity(int menuId, int titleStringId, int sort,int iconResId,String attr) {
        this.menuId = menuId;this.iconResId=iconResId;

        this.titleRes = titleStringId;
        this.sort = sort;
        this.attr = attr;
    }
    public MenuEntity(int menuId, String title, int sort,int iconResId,String attr) {
        this.menuId = menuId;this.iconResId=iconResId;
        this.title = title;
        this.sort = sort;
        this.attr = attr;
    }

    public MenuEntity(int menuId, String title, int titleStringId, int sort,int iconResId,String attr) {
        this.menuId = menuId;this.iconResId=iconResId;
        this.title = title;
        this.titleRes = titleStringId;
        this.sort = sort;
        this.attr = attr;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public int getTipNum() {
        return tipNum;
    }

    public void setTipNum(int tipNum) {
        this.tipNum = tipNum;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    /**
     * No setter exists, so sort is fixed by the constructor that built the entry.
     */
    public int getSort() {
        return sort;
    }


    /**
     * Leaves out title, icon and tip count.
     */
    @Override
    public String toString() {
        return "MenuEntity{" +
                "menuId=" + menuId +
                ", sort=" + sort +
                ", attr='" + attr + '\'' +
                '}';
    }


    /**
     * Sorts in ascending order of sort. For example, sort 2 against sort 5 gives -3, so the sort-2
     * entry comes first. Equal keys give 0.
     */
    @Override
    public int compareTo(@NonNull MenuEntity o) {
        return this.sort - o.sort;
    }
}
