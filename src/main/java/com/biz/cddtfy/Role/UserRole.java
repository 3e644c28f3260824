/*
 * Builds the app's main-screen and side-menu entries as lists of MenuEntity by reflecting over
 * this class's boolean fields: each field that carries RoleMain or RoleMenu metadata becomes an
 * entry when its flag is true. initMainRole and initMenuRole set the flags. getMainRole and
 * getMenuRole then scan the declared fields and copy the annotation values into entities, and the
 * results are sorted by their sort value. A shared instance is created lazily through getInstance,
 * and setMainIcon later rebuilds the main list. getMainRoleByType returns only the enabled main
 * entries whose type matches one of the group constants.
 */
package com.biz.cddtfy.Role;

import com.biz.bean.UserMenu;
import com.biz.cddtfy.R;
import com.biz.entity.MenuEntity;
import com.biz.util.SortListUtil;
import com.google.common.collect.Lists;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

public class UserRole {

    /**
     * No method here sets these twelve ungrouped flags (ids 0 to 12), so they keep Java's default
     * false and the main-list scans skip them.
     */
    @RoleMain(id = 7, attr = "WORK_EXECUTION", title = R.string.text_work_execute, icon = R.drawable.vector_work_excute, sort = 8)
    public boolean isWorkExecute;
    @RoleMain(id = 1, attr = "PRICE_CHECK", title = R.string.text_price_check, icon = R.drawable.vector_price_check, sort = 2)
    public boolean isPriceCheck;
    @RoleMain(id = 2, attr = "AGENT_ORDER", title = R.string.text_place_an_order, icon = R.drawable.vector_valet_order, sort = 3)
    public boolean isPlaceOrder;
    @RoleMain(id = 4, attr = "ACTIVITY_FORENSICS", title = R.string.text_activity_evidence, icon = R.drawable.vector_activity_forensics, sort = 5)
    public boolean isActivityEvidence;
    @RoleMain(id = 5, attr = "ATTENDANCE_MANAGEMENT", title = R.string.text_attendance_management, icon = R.drawable.vector_attendance_management, sort = 6)
    public boolean isAttendanceManagement;
    @RoleMain(id = 0, attr = "CUSTOMER_MANAGEMENT", title = R.string.text_customer_management, icon = R.drawable.vector_customer_management, sort = 1)
    public boolean isCustomerManagement;
    @RoleMain(id = 8, attr = "WORK_CALENDAR", title = R.string.text_work_calendar, icon = R.drawable.vector_work_calendar, sort = 9)
    public boolean isCalendar;
    @RoleMain(id = 6, attr = "MESSAGE_BULLETIN", title = R.string.text_information, icon = R.drawable.vector_news_announcement, sort = 7)
    public boolean isInformation;
    @RoleMain(id = 12, attr = "MOBILE_APPROVE", title = R.string.text_mobile_approval, icon = R.drawable.vector_mobile_approve, sort = 13)
    public boolean isMobileApprove;
    @RoleMain(id = 10, attr = "FEEDBACK", title = R.string.text_opinion_callback, icon = R.drawable.vector_opinion_feedback, sort = 11)
    public boolean isOpinionCallback;
    @RoleMain(id = 9, attr = "COST_SUPERVISION", title = R.string.text_supervision_cost, icon = R.drawable.vector_cost_supervision, sort = 10)
    public boolean isSupervisionCost;
    @RoleMain(id = 11, attr = "CROSS_GOODS", title = R.string.text_transregional_sharch, icon = R.drawable.vector_fleeing_goods_search, sort = 12)
    public boolean isTransregionalSharch;
    //自有菜单
    @RoleMenu(id = 0, title = R.string.text_offline_data, icon = R.drawable.vector_sync, sort = 0)
    public boolean isOfflineDate;
    @RoleMenu(id = 1, title = R.string.text_offline_list, icon = R.drawable.vector_upload, sort = 1)
    public boolean isOfflineList;
    @RoleMenu(id = 3, title = R.string.text_personal_file, icon = R.drawable.vector_archives, sort = 4)
    public boolean isPersonalFile;
    @RoleMenu(id = 4, title = R.string.text_staff_book, icon = R.drawable.vector_contacts, sort = 5)
    public boolean isStaffBook;
    @RoleMenu(id = 5, title = R.string.text_change_pwd, icon = R.drawable.vector_settings, sort = 6)
    public boolean isChangePwd;
    /**
     * isExit and isUpdate both carry sort 8, so the sort value alone does not decide which of the
     * two comes first in listMenu.
     */
    @RoleMenu(id = 7, title = R.string.text_exit, icon = R.drawable.vector_exit, sort = 8)
    public boolean isExit;
    @RoleMenu(id = 8, title = R.string.text_about_us, icon = R.drawable.vector_about, sort = 9)
    public boolean isAboutUs;
    @RoleMenu(id = 6, title = R.string.text_change_pos, icon = R.drawable.vector_swap, sort = 7)
    public boolean isChangePos;
    @RoleMenu(id = 9, title = R.string.text_update, icon = R.drawable.vector_download, sort = 8)
    public boolean isUpdate;
    /********************************养鱼步骤********************************************/
    public static final String MENU_TYPE_BREED_STEP = "breedStep";
    /**
     * Each group's sort values sit in their own hundred (101-109, 201-204, 301-304, 401-402,
     * 501-506), so sorting by sort keeps the groups together in the order breed steps, checks,
     * storehouse, data base, data forms.
     */
    @RoleMain(id = 101, type = MENU_TYPE_BREED_STEP, attr = "fry", title = R.string.text_menu_fry, icon = R.drawable.vector_menu_fry, sort = 101)
    public boolean isFry;
    @RoleMain(id = 102, type = MENU_TYPE_BREED_STEP, attr = "fry", title = R.string.text_menu_forage, icon = R.drawable.vector_menu_forage, sort = 102)
    public boolean isForage;
    @RoleMain(id = 103, type = MENU_TYPE_BREED_STEP, attr = "fry", title = R.string.text_menu_protect, icon = R.drawable.vector_menu_protect, sort = 103)
    public boolean isProtect;
    @RoleMain(id = 104, type = MENU_TYPE_BREED_STEP, attr = "fry", title = R.string.text_menu_lose, icon = R.drawable.vector_menu_lose, sort = 104)
    public boolean isLose;
    @RoleMain(id = 105, type = MENU_TYPE_BREED_STEP, attr = "fry", title = R.string.text_menu_valuation, icon = R.drawable.vector_menu_valuation, sort = 105)
    public boolean isValuation;
    @RoleMain(id = 106, type = MENU_TYPE_BREED_STEP, attr = "fry", title = R.string.text_menu_exchange, icon = R.drawable.vector_menu_exchange, sort = 106)
    public boolean isExchange;
    @RoleMain(id = 107, type = MENU_TYPE_BREED_STEP, attr = "fry", title = R.string.text_menu_fishing_menu, icon = R.drawable.vector_menu_fishing, sort = 107)
    public boolean isFishing;
    @RoleMain(id = 108, type = MENU_TYPE_BREED_STEP, attr = "fry", title = R.string.text_menu_clear, icon = R.drawable.vector_menu_clear, sort = 108)
    public boolean isClear;
    @RoleMain(id = 109, type = MENU_TYPE_BREED_STEP, attr = "fry", title = R.string.text_menu_sunny, icon = R.drawable.vector_menu_sunny, sort = 109)
    public boolean isSunny;
    /********************************养鱼检查/管理********************************************/
    public static final String MENU_TYPE_BREED_CHECK = "breedCheck";
    @RoleMain(id = 201, type = MENU_TYPE_BREED_CHECK, attr = "fry", title = R.string.text_menu_patrol, icon = R.drawable.vector_menu_patrol, sort = 201)
    public boolean isPatrol;
    /**
     * Declared before water but sorted after it: its sort is 203 against water's 202, so the list
     * reads patrol, water, body, task.
     */
    @RoleMain(id = 203, type = MENU_TYPE_BREED_CHECK, attr = "fry", title = R.string.text_menu_body, icon = R.drawable.vector_menu_body, sort = 203)
    public boolean isBody;
    @RoleMain(id = 202, type = MENU_TYPE_BREED_CHECK, attr = "fry", title = R.string.text_menu_water, icon = R.drawable.vector_menu_water, sort = 202)
    public boolean isWater;
    @RoleMain(id = 204, type = MENU_TYPE_BREED_CHECK, attr = "fry", title = R.string.text_menu_task, icon = R.drawable.vector_menu_task, sort = 204)
    public boolean isTask;
    /**
     * Carries no annotation, so neither reflective scan turns it into a menu entry, whatever its
     * value.
     */
    public boolean isTaskAnnouncement;

    /********************************出入库********************************************/
    public static final String MENU_TYPE_STORE_HOUSE = "storeHouse";
    @RoleMain(id = 301, type = MENU_TYPE_STORE_HOUSE, attr = "fry", title = R.string.text_menu_storehouse_in, icon = R.drawable.vector_menu_storehouse_in, sort = 301)
    public boolean isStorehouseIn;
    @RoleMain(id = 302, type = MENU_TYPE_STORE_HOUSE, attr = "fry", title = R.string.text_menu_storehouse_out, icon = R.drawable.vector_menu_storehouse_out, sort = 302)
    public boolean isStoreHouseOut;
    @RoleMain(id = 303, type = MENU_TYPE_STORE_HOUSE, attr = "fry", title = R.string.text_menu_storehouse_query, icon = R.drawable.vector_menu_storehouse_query, sort = 303)
    public boolean isStoreHouseQuery;
    @RoleMain(id = 304, type = MENU_TYPE_STORE_HOUSE, attr = "fry", title = R.string.text_menu_storehouse_exchange, icon = R.drawable.vector_menu_storehouse_exchange, sort = 304)
    public boolean isStoreHouseExchange;
    /********************************仓库信息********************************************/
    public static final String MENU_TYPE_DATA_BASE = "dataBase";
    @RoleMain(id = 401, type = MENU_TYPE_DATA_BASE, attr = "fry", title = R.string.text_menu_data_pool, icon = R.drawable.vector_menu_data_pool, sort = 401)
    public boolean isDataBasePool;
    @RoleMain(id = 402, type = MENU_TYPE_DATA_BASE, attr = "fry", title = R.string.text_menu_data_quota, icon = R.drawable.vector_menu_data_quota, sort = 402)
    public boolean isDataBaseQuota;
    /********************************数据统计********************************************/
    public static final String MENU_TYPE_DATA_FORMS = "dataForms";
    @RoleMain(id = 501, type = MENU_TYPE_DATA_FORMS, attr = "fry", title = R.string.text_menu_data_forms_number, icon = R.drawable.vector_menu_data_pool_number, sort = 501)
    public boolean isDataFormsNumber;
    /**
     * initMainRole sets this flag false, so id 502 is the one data-forms entry left out of the
     * lists.
     */
    @RoleMain(id = 502, type = MENU_TYPE_DATA_FORMS, attr = "fry", title = R.string.text_menu_data_forms_create_amount, icon = R.drawable.vector_menu_data_amount, sort = 502)
    public boolean isDataFormsAmount;
    @RoleMain(id = 503, type = MENU_TYPE_DATA_FORMS, attr = "fry", title = R.string.text_menu_data_forms_lose, icon = R.drawable.vector_menu_data_lose, sort = 503)
    public boolean isDataFormsLose;
    @RoleMain(id = 504, type = MENU_TYPE_DATA_FORMS, attr = "fry", title = R.string.text_menu_data_store_house, icon = R.drawable.vector_menu_storehouse_query, sort = 504)
    public boolean isDataFormsStoreHouse;
    @RoleMain(id = 505, type = MENU_TYPE_DATA_FORMS, attr = "fry", title = R.string.text_menu_data_forms_forage, icon = R.drawable.vector_menu_data_forage, sort = 505)
    public boolean isDataFormsForage;
    @RoleMain(id = 506, type = MENU_TYPE_DATA_FORMS, attr = "fry", title = R.string.text_menu_data_forms_protect, icon = R.drawable.vector_menu_data_protect, sort = 506)
    public boolean isDataFormsProtect;

    /**
     * Holds the lazily created shared instance; volatile lets the double-checked locking in
     * getInstance publish a fully built object to other threads.
     */
    private static volatile UserRole userRole;
    /**
     * Enabled main entries, sorted ascending by sort value; setMainIcon replaces it with a newly
     * built list.
     */
    private List<MenuEntity> listMain;
    /**
     * Enabled side-menu entries, built in the constructor.
     */
    private List<MenuEntity> listMenu;
    /**
     * Set only by setMainIcon; getMainField(String) reads it to look up a UserMenu by menu id.
     */
    private Map<String, UserMenu> mapMain;

    /**
     * Sets the flags before running the reflective scans, because the scans read the flags'
     * current values.
     */
    public UserRole() {
        initMainRole();
        // listMain is still null in a new instance, because initMainRole does not touch it, so
        // this branch always runs here.
        if (listMain == null) {
            listMain = getMainRole();
            if (listMain.size() > 0) {
                // Class.getDeclaredFields returns fields in no guaranteed order, so the list is
                // sorted by sort value. With the initMainRole flags it starts with fry (101) and
                // ends with data-forms protect (506).
                new SortMenuList().Sort(listMain);
            }
        }
        // Keeps getListMain from handing out null.
        if (listMain == null)
            listMain = Lists.newArrayList();

        // isOfflineDate and isChangePwd are false, so seven of the nine RoleMenu entries end up in
        // listMenu.
        initMenuRole();
        if (listMenu == null) {
            listMenu = getMenuRole();
            // The menu list is sorted by a utility that is given the getter name and the
            // direction, instead of by SortMenuList.
            if (listMenu.size() > 0) {
                (new SortListUtil<MenuEntity>()).Sort(listMenu, "getSort", "asc");
            }

        }
        if (listMenu == null)
            listMenu = Lists.newArrayList();
    }

    /**
     * The outer check avoids taking the lock once the instance exists. The inner check stops two
     * threads that both saw null from each building an instance.
     */
    public static UserRole getInstance() {
        if (userRole == null) {
            synchronized (UserRole.class) {
                if (userRole == null) {
                    userRole = new UserRole();
                }
            }

        }
        return userRole;
    }

    /**
     * Returns the field's list itself, not a copy, so a caller's changes affect what later callers
     * see.
     */
    public List<MenuEntity> getListMain() {
        return listMain;
    }

    public List<MenuEntity> getListMenu() {
        return listMenu;
    }

    /**
     * Picks one group, such as MENU_TYPE_BREED_STEP, out of the enabled main entries. With the
     * initMainRole flags, MENU_TYPE_DATA_BASE yields the two entries 401 and 402.
     */
    public List<MenuEntity> getMainRoleByType(String type) {
        return this.getMainFieldByType(this, type);
    }

    /**
     * Runs the same scan as getMainField(Object) plus a type filter, then sorts with MenuEntity's
     * natural ordering rather than with SortMenuList.
     */
    private List<MenuEntity> getMainFieldByType(Object object, String value) {
        Class<?> clazz = object.getClass();
        List result = Lists.newArrayList();
        Field[] fields = clazz.getDeclaredFields();
        if (ArrayUtils.isNotEmpty(fields)) {
            try {
                for (Field field : fields) {

                    if (field.isAnnotationPresent(RoleMain.class)) {
                        field.setAccessible(true);
                        Object resultValue = field.get(object);
                        if (resultValue != null && resultValue instanceof Boolean) {
                            if ((boolean) resultValue) {
                                RoleMain roleMain = field.getAnnotation(RoleMain.class);
                                // value is on the left of equals, so a null type throws here at
                                // the first enabled field, and the catch then returns an empty
                                // list.
                                if (value.equals(roleMain.type())) {
                                    result.add(new MenuEntity(roleMain.id(), null, roleMain.title(), roleMain.sort(), roleMain.icon(), roleMain.attr()));
                                }

                            }
                        }
                    }
                }
                Collections.sort(result);
                return result;
            } catch (Exception e) {
                // Any failure, including a reflection access error, discards the entries already
                // collected and yields an empty list.
                return Lists.newArrayList();
            }
        } else {
            return Lists.newArrayList();
        }
    }

    /**
     * Returns every enabled RoleMain entry across all groups, in scan order; the constructor and
     * setMainIcon sort it afterwards.
     */
    public List<MenuEntity> getMainRole() {
        return this.getMainField(this);
    }

    private List<MenuEntity> getMenuRole() {
        return this.getMenuFiled(this);
    }

    /**
     * Switches on only the grouped entries (ids 101 and up); the ungrouped RoleMain flags are left
     * as they are.
     */
    private void initMainRole() {
        isFry = true;
        isForage = true;
        isProtect = true;
        isLose = true;
        isValuation = true;
        isExchange = true;
        isFishing = true;
        isClear = true;
        isSunny = true;
        isPatrol = true;
        isBody = true;
        isWater = true;
        isTask = true;
        isStorehouseIn = true;
        isStoreHouseOut = true;
        isStoreHouseQuery = true;
        isStoreHouseExchange = true;
        isDataBasePool = true;
        isDataBaseQuota = true;
        isDataFormsNumber = true;
        isDataFormsAmount = false;
        isDataFormsLose = true;
        isDataFormsStoreHouse = true;
        isDataFormsForage = true;
        isDataFormsProtect = true;
    }

    /**
     * Resets the main flags before rebuilding, so any flag changed since construction goes back to
     * its initMainRole value and the new list matches. listMain gets a new list object, so
     * references fetched earlier keep their old contents.
     */
    public void setMainIcon(Map<String, UserMenu> map) {
        initMainRole();
        mapMain = map;
        listMain = getMainRole();
        if (listMain.size() > 0) {
            new SortMenuList().Sort(listMain);
        }
    }

    private void initMenuRole() {
        isOfflineDate = false;
        isOfflineList = true;
        isPersonalFile = true;
        isStaffBook = true;
        isChangePwd = false;
        isExit = true;
        isAboutUs = true;
        isChangePos = true;
        isUpdate = true;
    }

    /**
     * Returns null when no map has been supplied through setMainIcon, when the map is empty, or
     * when the id is absent, so a caller cannot tell these cases apart.
     */
    private UserMenu getMainField(String menuId) {
        if (mapMain == null || mapMain.size() == 0) {
            return null;
        } else {
            if (!mapMain.containsKey(menuId)) {
                return null;
            }
            return mapMain.get(menuId);
        }
    }

    /**
     * Reads each annotated field's current value on the given object. Primitive booleans come back
     * boxed as Boolean, so the instanceof check passes for every annotated field here.
     */
    private List<MenuEntity> getMainField(Object object) {
        Class<?> clazz = object.getClass();
        List<MenuEntity> result = Lists.newArrayList();
        Field[] fields = clazz.getDeclaredFields();
        if (ArrayUtils.isNotEmpty(fields)) {
            try {
                for (Field field : fields) {

                    if (field.isAnnotationPresent(RoleMain.class)) {
                        field.setAccessible(true);
                        Object value = field.get(object);
                        if (value != null && value instanceof Boolean) {
                            if ((boolean) value) {
                                RoleMain roleMain = field.getAnnotation(RoleMain.class);
                                result.add(new MenuEntity(roleMain.id(), null, roleMain.title(), roleMain.sort(), roleMain.icon(), roleMain.attr()));
                            }
                        }
                    }
                }
                return result;
            } catch (Exception e) {
                return Lists.newArrayList();
            }
        } else {
            return Lists.newArrayList();
        }
    }

    /**
     * Counterpart of getMainField(Object) for RoleMenu fields. Entities are built with the
     * four-argument MenuEntity constructor, so they carry no attr.
     */
    private List<MenuEntity> getMenuFiled(Object object) {
        Class<?> clazz = object.getClass();
        List<MenuEntity> result = Lists.newArrayList();
        Field[] fields = clazz.getDeclaredFields();
        if (ArrayUtils.isNotEmpty(fields)) {
            try {
                for (Field field : fields) {

                    if (field.isAnnotationPresent(RoleMenu.class)) {
                        field.setAccessible(true);
                        Object value = field.get(object);
                        if (value != null && value instanceof Boolean) {
                            if ((boolean) value) {
                                RoleMenu roleMenu = field.getAnnotation(RoleMenu.class);
                                if (roleMenu != null)
                                    result.add(new MenuEntity(roleMenu.id(), roleMenu.title(), roleMenu.sort(), roleMenu.icon()));
                            }
                        }
                    }
                }
                return result;
            } catch (Exception e) {
                return Lists.newArrayList();
            }
        } else {
            return Lists.newArrayList();
        }
    }

    /**
     * A non-static inner class, so it can only be created from a UserRole instance, as the
     * constructor and setMainIcon do.
     */
    public class SortMenuList {

        public void Sort(List<MenuEntity> list) {
            Collections.sort(list, new Comparator<MenuEntity>() {

                // Orders ascending by sort value compared as doubles. Equal values return 0, and
                // Collections.sort is stable, so ties keep their scan order.
                public int compare(MenuEntity menuEntity, MenuEntity t1) {
                    double type = menuEntity.getSort();
                    double type1 = t1.getSort();
                    return Double.compare(type, type1);
                }
            });
        }
    }
}
