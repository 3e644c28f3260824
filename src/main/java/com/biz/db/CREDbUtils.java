/*
 * Opens the app's greenDAO database and hands out sessions. `init` stores the application context
 * and database name in static fields, sets SQL logging, opens the database through
 * `CreDbOpenHelper` and returns a new `DaoSession`. `clearDataBases` reuses those stored fields,
 * so `init` must have run before it.
 */
package com.biz.db;

import android.content.Context;

import com.biz.application.BaseApplication;
import com.biz.core.R;
import com.biz.offline.DaoMaster;
import com.biz.offline.DaoSession;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * <p/>
 * Description :  数据库管理类
 */
public class CREDbUtils {

    /**
     * 上下文
     */
    private static Context mContext;

    /**
     * 默认的数据库名称
     */
    private static final String DEFAULT_DB_NAME = BaseApplication.getAppContext().getString(R.string.db_name);

    /**
     * 真实的数据库名称 - 默认等于DEFAULT_DB_NAME
     */
    private static String DB_NAME;

    /**
     * 使用默认数据库名称初始化
     *
     * @param context
     * @param isDebug 是否输出SQL日志
     * @return
     */
    public static DaoSession init(Context context, boolean isDebug) {
        return init(context, DEFAULT_DB_NAME, isDebug);
    }

    /**
     * 初始化数据库
     *
     * @param context
     * @param dbName 数据库名称
     * @param isDebug 是否输出SQL日志
     *
     * @return
     */
    public static DaoSession init(Context context, String dbName, boolean isDebug) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null");
        }
        // Keeps the application context rather than the caller's context, so the static field
        // outlives no single screen.
        mContext = context.getApplicationContext();
        DB_NAME = dbName;

        // These `QueryBuilder` flags are static, so the setting covers every query built
        // afterwards, not only this session's queries.
        QueryBuilder.LOG_SQL = isDebug;
        QueryBuilder.LOG_VALUES = isDebug;
        DaoMaster.OpenHelper helper = new CreDbOpenHelper(mContext, DB_NAME);
        // Getting a writable database creates the file or runs the helper's upgrade when the
        // stored version is older.
        Database db = helper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        // The session goes back to the caller; this class does not keep it.
        DaoSession mDaoSession = daoMaster.newSession();
        return mDaoSession;
    }

    /**
     * @return
     */
    public static DaoSession getDaoSession() {
        return BaseApplication.getDaoSession();
    }

    /**
     * 清除数据库
     */
    public static void clearDataBases() {
        // Opens a separate helper on the name `init` stored, so calling this before `init` passes
        // a null context and a null name.
        DaoMaster.OpenHelper helper = new CreDbOpenHelper(mContext, DB_NAME);
        try {
            // With false, the drop has no IF EXISTS guard, so a table that is already missing
            // makes it throw; the finally block still closes the helper.
            DaoMaster.dropAllTables(helper.getWritableDb(), false);
            DaoMaster.createAllTables(helper.getWritableDb(), false);
        } finally {
            helper.close();
        }
    }
}
