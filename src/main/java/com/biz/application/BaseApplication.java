package com.biz.application;

import android.app.Application;
import android.content.Context;

import com.biz.db.CREDbUtils;
import com.biz.offline.DaoSession;
import com.blankj.utilcode.util.Utils;

/**
 * Root application: keeps the application context for the core classes that have no context of
 * their own, and sets up the utility library they use without initialising it.
 */
public class BaseApplication extends Application {

    private static Application sApp;
    private static DaoSession sDaoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        Utils.init(this);
        sDaoSession = CREDbUtils.init(this, false);
    }

    public static Context getAppContext() {
        return sApp;
    }

    public static DaoSession getDaoSession() {
        return sDaoSession;
    }
}
