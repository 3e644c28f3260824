package com.biz.db;

import android.content.Context;

import com.biz.offline.DaoMaster;
import com.biz.util.LogUtil;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库更新帮助类
 */

public class CreDbOpenHelper extends DaoMaster.DevOpenHelper {

    public CreDbOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Create any tables that are missing without dropping existing ones, so stored rows
        // are kept for the version-specific migration below.
        DaoMaster.createAllTables(db, true);

        if (oldVersion == 1) {
            // 从V1升级

            LogUtil.print("db_upgrade");
        }
    }
}
