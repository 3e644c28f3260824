// Stand-in for the Baidu map SDK's SDKInitializer: keeps the application context and coordinate type.
// The Baidu stand-ins never convert coordinates: what Android's LocationManager reports is used as is.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context appContext;
    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
