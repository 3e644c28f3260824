/*
 * After the parent's offline-queue setup, turns request debugging off and initializes the map SDK
 * with BD09LL coordinates. A static block installs default pull-to-refresh header and footer
 * factories, and the current user lives in one static field shared app-wide.
 */
package com.biz.app;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.biz.application.OfflineApplication;
import com.biz.cddtfy.entity.UserInfoEntity;
import com.biz.core.R;
import com.biz.http.BaseRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class DTApp extends OfflineApplication {

    private static UserInfoEntity userInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        BaseRequest.setDebug(false);
        //在使用 SDK 各组件之前初始化 context 信息，传入 ApplicationContext
        SDKInitializer.initialize(this);
        //设置使用的坐标类型为BD09LL
        SDKInitializer.setCoordType(CoordType.BD09LL);
    }

    static {
        // Runs once at class load, before onCreate, so the defaults exist before any layout is
        // inflated.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater((context, layout) -> {
            layout.setPrimaryColorsId(R.color.background_color, com.biz.cddtfy.R.color.color_4d4d4d);        //全局设置
            return new ClassicsHeader(context);//指定为经典Header
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater((context, layout) -> {
            return new ClassicsFooter(context);//指定为经典Footer
        });
    }

    public static void setUserInfo(UserInfoEntity userInfo) {
        DTApp.userInfo = userInfo;
    }
    /**
     * Never returns null: with no user set, each call returns a fresh empty entity that is not
     * stored, so edits to it are lost.
     */
    public static UserInfoEntity getUserInfo(){
        if (userInfo == null){
            return new UserInfoEntity();
        }
        return userInfo;
    }
}
