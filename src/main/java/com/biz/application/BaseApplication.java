package com.biz.application;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * Root application: keeps the application context for the core classes that have no context of
 * their own, and sets up the utility library they use without initialising it.
 */
public class BaseApplication extends Application {

    private static Application sApp;

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        Utils.init(this);
    }

    public static Context getAppContext() {
        return sApp;
    }
}
