/*
 * Integer ids for main-screen modules, grouped by hundreds. Values 0–16 are general modules,
 * 101–109 breeding operations, 201–204 breeding monitoring, 301–304 storehouse actions, 401–402
 * base data and 501–506 reports.
 */
package com.biz.cddtfy.Role;

/**
 * Interface fields are implicitly public static final, so callers refer to them as
 * RoleMainConstant.NAME or by implementing the interface. Every value listed is distinct. The
 * storehouse group (301–304) is declared after the 500s even though it sits between 204 and 401
 * numerically, so check the whole list before picking a new number. MOBILE_APPROVE here is the int
 * 12 and is unrelated to UserMenu.MOBILE_APPROVE, which is a link string.
 */
public interface RoleMainConstant {
    /**
     * 客户管理
     */
    int CUSTOMER_MANAGEMENT = 0;
    /**
     * 价格查询
     */
    int PRICE_CHECK = 1;
    /**
     * 下单
     */
    int PLACE_AN_ORDER = 2;
    /**
     * 任务通告
     */
    int TASK_ANNOUNCEMENT = 3;
    /**
     * 活动证据
     */
    int ACTIVITY_EVIDENCE = 4;
    /**
     * 考勤管理
     */
    int ATTENDANCE_MANAGEMENT = 5;
    /**
     * 信息
     */
    int INFORMATION = 6;
    /**
     * 工作执行
     */
    int WORK_EXECUTE = 7;
    /**
     * 日历
     */
    int CALENDAR = 8;
    /**
     * 督察费用
     */
    int SUPERVISION_COST = 9;
    /**
     * 意见反馈
     */
    int OPINION_CALLBACK = 10;

    /**
     * 跨区查询
     */
    int TRANSREGIONAL_SHARCH = 11;
    /**
     * 移动审核
     */
    int MOBILE_APPROVE = 12;
    /**
     * 审核-待办
     */
    int MY_TODO = 13;
    /**
     * 审核-已办
     */
    int MY_HADDO = 14;
    /**
     * 审核-已发
     */
    int MY_HADSEND = 15;
    /**
     * 扫码存放
     */
    int SCAN_CODE_STORAGE = 16;

    /**
     * 养殖操作-苗种放养
     */
    int BREED_STEP_FRY = 101;
    /**
     * 养殖操作-饵料投喂
     */
    int BREED_STEP_FORAGE = 102;
    /**
     * 养殖操作-虾防逃
     */
    int BREED_STEP_PROTECT = 103;
    /**
     * 养殖操作-虾死亡
     */
    int BREED_STEP_LOSE = 104;
    /**
     * 养殖操作-虾评估
     */
    int BREED_STEP_VALUATION = 105;
    /**
     * 养殖操作-换水
     */
    int BREED_STEP_EXCHANGE = 106;
    /**
     * 养殖操作-虾钓
     */
    int BREED_STEP_FISHING = 107;
    /**
     * 养殖操作-清塘
     */
    int BREED_STEP_CLEAR = 108;
    /**
     * 养殖操作-晒塘
     */
    int BREED_STEP_SUNNY = 109;
    /**
     * 养殖监测-上机巡查
     */
    int BREED_CHECK_PATROL = 201;
    /**
     * 养殖监测-水质监测
     */
    int BREED_CHECK_WATER = 202;
    /**
     * 养殖监测-虾体对比
     */
    int BREED_CHECK_BODY = 203;
    /**
     * 养殖监测-任务执行
     */
    int BREED_CHECK_TASK = 204;
    /**
     * 虾塘
     */
    int DATA_BASE_POOL = 401;
    /**
     * 指标
     */
    int DATA_BASE_QUOTA = 402;
    /**
     * 虾塘数量
     */
    int DATA_FORMS_POOL_NUMBER = 501;
    /**
     * 创建数量
     */
    int DATA_FORMS_CREATE_AMOUNT = 502;
    /**
     * 虾死亡率
     */
    int DATA_FORMS_LOSE = 503;
    /**
     * 养殖虾棚
     */
    int DATA_FORMS_STORE_HOUSE = 504;
    /**
     * 饵料投喂
     */
    int DATA_FORMS_FORAGE = 505;
    /**
     * 虾防逃
     */
    int DATA_FORMS_PROTECT = 506;

    /**
     * 物品入库
     */
    int STOREHOUSE_IN = 301;
    /**
     * 物品出库
     */
    int STOREHOUSE_OUT = 302;
    /**
     * 物品管理-查询
     */
    int STOREHOUSE_QUERY = 303;

    /**
     * 物品管理-调拨
     */
    int STOREHOUSE_EXCHANGE = 304;


}
