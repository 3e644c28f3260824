/*
 * Serves one Baidu location fix per queryLoc call from a process-wide instance: it checks the
 * fine-location permission, asks for it at most once through the current activity, then starts a
 * shared LocationClient whose listener stops it after the first fix. Each fix is written to
 * LocationCache and handed to the callback stored by the latest queryLoc, which is cleared so it
 * fires once; stop() drops that callback and halts the client.
 */
package com.biz.map;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.biz.http.LocationCache;
import com.blankj.utilcode.util.ToastUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.lang.ref.WeakReference;

/**
 * One Baidu location fix per queryLoc call (the caller polls). Each fix is also written to
 * LocationCache, as LocationHelper does, so the clock-in request can read the address.
 */
public class QueryLocUtil {
    private static QueryLocUtil instance;

    private Context context;
    /**
     * Held weakly so the long-lived singleton does not keep a finished activity alive; it is used
     * only to show the permission dialog.
     */
    private WeakReference<Activity> activity;
    private LocationClient mLocationClient;
    private BDLocationListener callback;
    private boolean asked;

    private QueryLocUtil() {
    }

    public static synchronized QueryLocUtil getInstance(Context context) {
        if (instance == null) {
            instance = new QueryLocUtil();
        }
        // Each call rebinds context and activity to the latest caller; a non-activity context
        // leaves no host, so permission cannot be asked until an activity calls in.
        instance.context = context.getApplicationContext();
        instance.activity = context instanceof Activity ? new WeakReference<>((Activity) context) : null;
        return instance;
    }

    public void queryLoc(BDLocationListener callback) {
        // Without permission, and with the dialog already asked or no activity, nothing starts;
        // the callback stays stored and fires only if a later start produces a fix.
        this.callback = callback;
        Activity host = activity == null ? null : activity.get();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            start();
        } else if (!asked && host != null) {
            // Asked once; the polling caller must not raise the system dialog every few seconds.
            asked = true;
            new RxPermissions(host)
                    .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(granted -> {
                        if (granted) {
                            start();
                        } else {
                            ToastUtils.showShort("获取手机定位权限失败");
                        }
                    });
        }
    }

    private void start() {
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(context.getApplicationContext());
            mLocationClient.registerLocationListener(location -> {
                // Stopping on the first fix makes each query a single shot; the next queryLoc
                // starts the client again.
                mLocationClient.stop();
                LocationCache.getInstance().setUserLatLon(location.getLatitude(), location.getLongitude());
                // As in LocationHelper, a fix without an address is cached with an empty one.
                String address = TextUtils.isEmpty(location.getAddrStr()) ? "" : location.getAddrStr();
                LocationCache.getInstance().setLocation(location.getLatitude(), location.getLongitude(), address);
                BDLocationListener listener = callback;
                // Cleared before the call, so a fix that arrives without a new queryLoc only
                // updates the cache.
                callback = null;
                if (listener != null) {
                    listener.onReceiveLocation(location);
                }
            });
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            // Coordinates come back as Baidu lat/lon (bd09ll), and addresses are requested so
            // getAddrStr can be filled.
            option.setCoorType("bd09ll");
            option.setIsNeedAddress(true);
            option.setOpenGps(true);
            mLocationClient.setLocOption(option);
        }
        // Skips start while a fix is still pending, so overlapping polls share one run.
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
    }

    public void stop() {
        callback = null;
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }
}
