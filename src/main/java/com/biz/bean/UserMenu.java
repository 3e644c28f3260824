/*
 * Models one menu entry granted to the user, identified by its link string, and keeps a shared
 * static map from link to entry. isAddMainField and getMenuId fill that map lazily from the
 * current user's menuList the first time they find it empty. clearMainMenu empties it, so the next
 * lookup rebuilds it from whichever user Global.getUser() then returns.
 */
package com.biz.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.biz.Global;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

public class UserMenu implements Parcelable {

    /**
     * These values are matched against the link keys of mapMain. TEMPORARY_TASK's value is
     * "WORK_TEMPORARY_TASK", not its own name.
     */
    public final static String SIGN_IN = "SIGN_IN";
    public final static String SIGN_OUT = "SIGN_OUT";
    public final static String WORK_TRAJECTORY = "WORK_TRAJECTORY";
    public final static String WORK_SUMMARY = "WORK_SUMMARY";
    public final static String BUSINESS_TRIP_PLAN = "BUSINESS_TRIP_PLAN";
    public final static String TEMPORARY_TASK = "WORK_TEMPORARY_TASK";
    public final static String CUSTOMER_VISIT = "CUSTOMER_VISIT";
    public final static String TERMINAL_INFO = "TERMINAL_INFO";
    public final static String TERMINAL_CONFIRM = "TERMINAL_CONFIRM";
    public final static String TERMINAL_CONFIRM_RECORD = "TERMINAL_CONFIRM_RECORD";
    public final static String CUSTOMER_INFO = "CUSTOMER_INFO";
    public final static String GIVE_FEEDBACK = "GIVE_FEEDBACK";
    public final static String LEAVE_APPLICATION = "LEAVE_APPLICATION";
    public final static String LEAVE_CONFIRM = "LEAVE_CONFIRM";
    public final static String LEAVE_CANCEL = "LEAVE_CANCEL";
    public final static String LEAVE_CANCEL_APPROVAL = "LEAVE_CANCEL_APPROVAL";
    public final static String AREA_REPORT = "AREA_REPORT";
    public final static String AREA_REPORT_CONFIRM = "AREA_REPORT_CONFIRM";
    public final static String TRAVEL_PLAN_LOOK = "TRAVEL_PLAN_LOOK";
    public final static String MOBILE_APPROVE = "MOBILE_APPROVE";

    /**
     * Both lookups treat an empty map as not yet built and refill it on their next call.
     */
    public static Map<String, UserMenu> mapMain = Maps.newHashMap();

    /**
     * Call this when the user or their menus change. Otherwise the lookups keep answering from the
     * old entries, because they only rebuild when the map is empty.
     */
    public static void clearMainMenu() {
        if (null != mapMain && mapMain.size() > 0) {
            mapMain.clear();
        }
    }

    /***
     * 检查是否有对应的字段
     *
     * @param field
     * @return
     */
    public static boolean isAddMainField(String field) {
        // Lazy fill. This runs only when the cache is empty and a user exists.
        if (null == mapMain || mapMain.size() == 0) {
            if (null != Global.getUser()) {
                mapMain = UserMenu.toMap(Global.getUser().menuList);
            }
        }

        // With no menus at all (no user, or no entry with a link), every field is allowed. For
        // example, with Global.getUser() null, isAddMainField(SIGN_IN) returns true.
        if (null == mapMain || mapMain.size() == 0) {
            return true;
        }

        // Once any menus are loaded, a field whose link is absent is denied.
        if (!mapMain.containsKey(field)) {
            return false;
        }

        // toMap never stores null values, so a present key yields true here.
        return null != mapMain.get(field);
    }

    /***
     * 获取主页菜单id
     * id在接口的时候需要上传
     * @param field
     * @return
     */
    public static String getMenuId(String field) {
        // Same lazy fill as isAddMainField.
        if (null == mapMain || mapMain.size() == 0) {
            if (null != Global.getUser()) {
                mapMain = UserMenu.toMap(Global.getUser().menuList);
            }
        }

        // Unlike isAddMainField, an empty cache gives "" here. The caller gets "" for no cache, an
        // unknown link or a null entry alike.
        if (null == mapMain || mapMain.size() == 0) {
            return "";
        }
        if (!mapMain.containsKey(field)) {
            return "";
        }
        UserMenu menu = mapMain.get(field);
        if (null == menu) {
            return "";
        }
        // Can still be null if the entry arrived without an id.
        return menu.id;

    }


    public String link;
    public String name;
    public String id;
    /**
     * Carried through the parcel; neither lookup here reads it.
     */
    public int orderIndex;



    /**
     * Builds a fresh map and does not touch mapMain. A null or empty list gives an empty map.
     * Entries whose link is null or empty are skipped. On duplicate links the later entry wins:
     * two entries with link "SIGN_IN" and ids "a" then "b" map SIGN_IN to the one with id "b".
     */
    public static Map<String, UserMenu> toMap(List<UserMenu> menus) {
        Map<String, UserMenu> map = Maps.newHashMap();
        if (null == menus || menus.size() == 0) {
            return map;
        }

        for (UserMenu menu : menus) {
            if (!TextUtils.isEmpty(menu.link)) {
                map.put(menu.link, menu);
            }

        }
        return map;
    }

    public UserMenu() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.link);
        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeInt(this.orderIndex);
    }

    /**
     * Reads in the same order writeToParcel writes: link, name, id, orderIndex.
     */
    protected UserMenu(Parcel in) {
        this.link = in.readString();
        this.name = in.readString();
        this.id = in.readString();
        this.orderIndex = in.readInt();
    }

    public static final Parcelable.Creator<UserMenu> CREATOR = new Parcelable.Creator<UserMenu>() {
        @Override
        public UserMenu createFromParcel(Parcel source) {
            return new UserMenu(source);
        }

        @Override
        public UserMenu[] newArray(int size) {
            return new UserMenu[size];
        }
    };
}
