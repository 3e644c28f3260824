/*
 * Holds a user's profile fields with plain getters and setters, and supplies static lists of job
 * titles and company types. getWorkList maps a person type to its job titles by substring match,
 * and falls back to the logged-in user's type from DTApp when none is given. The WithAll variants
 * build a fresh list and put a "全部" entry first. isManage derives a manager flag from companyType
 * alone.
 */
package com.biz.cddtfy.entity;

import android.text.TextUtils;

import com.biz.app.DTApp;
import com.biz.util.Lists;

import java.util.ArrayList;
import java.util.List;

public class UserInfoEntity {
    private String cityUnitName;
    private String username;
    private String cityUnitNo;
    private String userToken;
    private String idcard;
    private boolean identityAuthStatus;
    private String name;
    private int userStatus;
    public String personType;
    public String companyType;
    private Object tel;
    public static final String USER_ROLE_MANAGER_TEXT = "管理人员";

    /**
     * True when companyType is null or lacks the substring "劳务". For example "劳务单位" gives false,
     * while "施工单位" or null gives true; personType plays no part.
     */
    public boolean isManage() {
        return companyType == null || !companyType.contains("劳务");
    }

    public String getPersonType() {
        return personType;
    }

    public void setPersonType(String personType) {
        this.personType = personType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCityUnitNo() {
        return cityUnitNo;
    }

    public void setCityUnitNo(String cityUnitNo) {
        this.cityUnitNo = cityUnitNo;
    }

    public String getCityUnitName() {
        return cityUnitName;
    }

    public void setCityUnitName(String cityUnitName) {
        this.cityUnitName = cityUnitName;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public boolean isIdentityAuthStatus() {
        return identityAuthStatus;
    }

    public void setIdentityAuthStatus(boolean identityAuthStatus) {
        this.identityAuthStatus = identityAuthStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public Object getTel() {
        return tel;
    }

    public void setTel(Object tel) {
        this.tel = tel;
    }

    /**
     * Returns the titles of the first matching branch, tested by substring in the order 施工, 建设,
     * 监理, 总包, 劳务, so a value containing two keywords takes the earlier one. For example "监理单位"
     * yields five titles starting with "总监". A type that matches none yields an empty list.
     */
    public static List<String> getWorkList(String personType) {
        // A null or empty argument is replaced by the current user's personType, so callers may
        // pass null to mean the logged-in user.
        if (TextUtils.isEmpty(personType)) {
            personType = DTApp.getUserInfo().personType;
        }
        List<String> list = Lists.newArrayList();
        if (personType.contains("施工")) {
            list.clear();
            list.add("项目经理");
            list.add("项目书记");
            list.add("项目总工");
            list.add("项目副经理");
            list.add("安全总监");
            list.add("其他管理人员");
            list.add("安全员");
        } else if (personType.contains("建设")) {
            list.clear();
            list.add("管理人员");
        } else if (personType.contains("监理")) {
            list.clear();
            list.add("总监");
            list.add("副总监");
            list.add("总监代表");
            list.add("专监");
            list.add("监理员");
        } else if (personType.contains("总包")) {
            list.clear();
            list.add("公司领导");
            list.add("安全总监");
            list.add("管理人员");
        } else if (personType.contains("劳务")) {
            list.clear();
            list.add("劳务人员");
        }
        return list;
    }

    /**
     * Concatenates the per-type lists in the order 施工, 建设, 监理, 总包, 劳务, giving 17 entries. "安全总监"
     * and "管理人员" each belong to two types, so each appears twice.
     */
    public static List<String> getWorkListAll() {

        List<String> list = Lists.newArrayList();
        list.add("项目经理");
        list.add("项目书记");
        list.add("项目总工");
        list.add("项目副经理");
        list.add("安全总监");
        list.add("其他管理人员");
        list.add("安全员");
        list.add("管理人员");
        list.add("总监");
        list.add("副总监");
        list.add("总监代表");
        list.add("专监");
        list.add("监理员");
        list.add("公司领导");
        list.add("安全总监");
        list.add("管理人员");
        list.add("劳务人员");

        return list;
    }

    /**
     * Builds a new list from getWorkListAll on each call and inserts "全部" at index 0, giving 18
     * entries with the all-option first.
     */
    public static List<String> getWorkListWithAll() {
        final List<String> list = getWorkListAll();
        list.add(0, "全部");
        return list;
    }

    /**
     * Same pattern for company types: the five-item list from getCompanyTypeList gets "全部" at
     * index 0, for six entries.
     */
    public static List<String> getCompanyTypeListWithAll() {
        final List<String> tempList = getCompanyTypeList();
        tempList.add(0, "全部");
        return tempList;
    }

    /**
     * Returns a new ArrayList on each call, so the WithAll variant's insert does not affect later
     * calls.
     */
    public static List<String> getCompanyTypeList() {

        List<String> list = new ArrayList<>();
        list.add("建设单位");
        list.add("总包单位");
        list.add("监理单位");
        list.add("施工单位");
        list.add("劳务单位");

        return list;
    }
}
