/*
 * Integer ids for personal-menu entries: offline data and list, profile, contacts, password
 * change, position change, logout, about and update.
 */
package com.biz.cddtfy.Role;

/**
 * No constant takes the value 2; the rest run from 0 to 9.
 */
public interface RoleMenuConstant {

    /**
     * 离线管理
     */
    int OFFLINE_DATE = 0;
    /**
     * 离线列表
     */
    int OFFLINE_LIST = 1;

    /**
     * 个人档案
     */
    int PERSONAL_FILE = 3;
    /**
     * 个人通讯录
     */
    int STAFF_BOOK = 4;
    /**
     * 修改密码
     */
    int CHANGE_PWD = 5;
    /**
     * 修改岗位
     */
    int CHANGE_POS = 6;
    /**
     * 退出登陆
     */
    int EXIT = 7;
    /**
     * 关于我们
     */
    int ABOUT_US = 8;
    /**
     * 升级
     */
    int UPDATE = 9;


}
