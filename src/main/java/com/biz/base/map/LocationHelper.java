/*
 * Wraps the Baidu location SDK. A constructor asks for coarse and fine location permission and,
 * once it is granted, start lazily builds a LocationClient, registers a listener and applies
 * options that also start the client. Each fix arrives in the listener built by
 * getDefaultBDLocationListener, which turns it into an Attendance, stores it here and in the
 * LocationCache singleton, optionally stops the client after one fix, and then forwards the raw
 * fix to the caller's listener. relocation repeats the permission request and shows a settings
 * dialog on refusal. onDestory stops the client and unregisters the listener.
 */
package com.biz.base.map;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.biz.base.BuglyErrorReport;
import com.biz.bean.Attendance;
import com.biz.core.R;
import com.biz.http.LocationCache;
import com.biz.util.DialogUtil;
import com.biz.util.UtilVirtualLocation;
import com.blankj.utilcode.util.ToastUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.Iterator;

/**
 * 百度地图SDK封装
 */
public class LocationHelper {
    private Context context;
    private LocationClient mLocationClient;
    /**
     * Timeout in milliseconds that start, init and relocation pass to the client options.
     */
    public static final int LOCATION_TIME_OUT = 5000;
    static AlertDialog dialogView;
    /**
     * Built in the constructor; init registers it with the client and onDestory unregisters it.
     */
    private BDLocationListener locationListener;
    /**
     * Latest fix, replaced on each callback; null until the first one arrives.
     */
    private Attendance mAttendance;
    /**
     * Set only through setCity and setUserLatLon; the location callback fills neither of them.
     */
    private String city;
    private double lat, lon;


    public String getCity() {
        // Maps an unset city to an empty string, so callers need no null check.
        return city == null ? "" : city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getUserLat() {
        return lat;
    }

    public double getUserLon() {
        return lon;
    }

    public void setUserLatLon(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
        // Mirrors the coordinates into the LocationCache singleton, so other code can read them
        // without this helper.
        LocationCache.getInstance().setUserLatLon(this.lat, this.lon);
    }

    public void setAttendance(Attendance mAttendance) {
        this.mAttendance = mAttendance;
        // Dereferences the argument, so a null Attendance throws here; the cache receives the
        // latitude, longitude and address of each new fix.
        LocationCache.getInstance().setLocation(mAttendance.getLatitude(), mAttendance.getLongitude(), mAttendance.getAddress());

    }

    public Attendance getAttendance() {
        return mAttendance;
    }

    /**
     * Same as the three-argument constructor with onlyOneLocation true, so the client stops after
     * its first fix.
     */
    public LocationHelper(Activity activity, BDLocationListener listener) {
        this.context = activity;
        // The listener must exist before start runs, because init registers it with the new
        // client.
        locationListener = getDefaultBDLocationListener(activity, true, this, listener);
        new RxPermissions(activity)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(aBoolean -> {
                    // Location starts only when every requested permission is granted; otherwise a
                    // toast is shown and nothing else happens.
                    if (aBoolean) {
                        start();
                    } else {
                        ToastUtils.showShort("获取手机定位权限失败");
                    }
                });
    }

    public LocationHelper(Activity activity, boolean onlyOneLocation, BDLocationListener listener) {
        this.context = activity;
        locationListener = getDefaultBDLocationListener(activity, onlyOneLocation, this, listener);
        new RxPermissions(activity)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        start();
                    } else {
                        ToastUtils.showShort("获取手机定位权限失败");
                    }
                });
    }

    /**
     * Stops a running client before unregistering the listener; both steps are skipped if start
     * never created the client.
     */
    public void onDestory() {
        if (mLocationClient != null) {
            if (mLocationClient.isStarted()) {
                mLocationClient.stop();
            }
        }
        if (locationListener != null && mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(locationListener);
        }
    }

    private void init() {
        // The client is created once; later calls to start or relocation reuse it and only reapply
        // the options.
        mLocationClient = new LocationClient(context);
        mLocationClient.registerLocationListener(locationListener);
        // Applying the options also starts the client, so init leaves location running.
        locationClientOption(LOCATION_TIME_OUT, true);
    }

    /**
     * Rebuilds the full option set on each call and then starts the client; does nothing if init
     * has not run. For example, with the default 5000 ms timeout and a 2000 ms scan span, a fix is
     * requested every 2 seconds.
     */
    public void locationClientOption(int outTime, boolean needAddress) {
        if (mLocationClient == null) {
            return;
        }
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll asks for Baidu's own latitude and longitude system, so every stored coordinate is
        // in that system.
        option.setCoorType("bd09ll");
        option.setScanSpan(2000);
        option.setIsNeedAddress(needAddress);
        option.setIsNeedLocationDescribe(true);
        option.setNeedDeviceDirect(true);
        option.setLocationNotify(true);
        option.setOpenGps(true);
        option.setTimeOut(outTime);
        option.setIgnoreKillProcess(false);
        option.setEnableSimulateGps(false);
        option.setIsNeedLocationPoiList(true);
        option.setIsNeedAltitude(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    public void start() {
        // Refuses to locate when a virtual location or a cloned app is detected; the user sees a
        // toast, and the client is neither created nor restarted.
        if(UtilVirtualLocation.isUseVirtualLocation(context)||UtilVirtualLocation.isAppMoreOpen(context)){
            com.biz.util.ToastUtils.showShort(context, "请勿使用虚拟定位或应用分身");
        } else {
            if (mLocationClient == null) {
                init();
            } else {
                locationClientOption(LOCATION_TIME_OUT, true);
            }
        }
    }

    /**
     * Unlike start, this skips the virtual-location check but asks for permission again on each
     * call.
     */
    public void relocation(final Activity context) {
        new RxPermissions(context)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        if (mLocationClient == null) {
                            init();
                        } else {
                            locationClientOption(LOCATION_TIME_OUT, true);
                        }
                    } else {
                        // Dismisses any earlier dialog, so at most one stays open after repeated
                        // refusals.
                        if(this.mDialogError != null) {
                            this.mDialogError.dismiss();
                            this.mDialogError = null;
                        }
                        this.mDialogError = DialogUtil.createDialogView(context, "系统检测到未开启GPS定位服务,获取手机定位权限失败", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog button opens this app's system details page, where
                                // the user can grant location permission.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                intent.setData(uri);
                                context.startActivity(intent);
                            }
                        }, R.string.text_dialog_open_gps);
                    }
                });
    }

    private AlertDialog mDialogError;

    /**
     * Pauses updates but keeps the listener registered, so start can resume with the same client.
     */
    public void stop() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    /**
     * Static, so it can be built without an instance, but the listener only acts when a non-null
     * helper is passed in.
     */
    public static BDLocationListener getDefaultBDLocationListener(Context mContext, boolean onlyOneLocation, LocationHelper locationHelper, BDLocationListener bdLocationListener) {
        BDLocationListener listener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Callbacks are dropped when there is no helper to store into or when the context
                // is restricted.
                if (locationHelper == null || mContext.isRestricted()) {
                    return;
                }
                Attendance attendance = new Attendance();
                // The address is chosen in this order. When both the address and the description
                // exist, it is province, city and district plus the description with two marker
                // words removed. Otherwise it is the full address string, then the first named
                // POI, then an empty string. If POIs exist but none has a name, the address stays
                // as Attendance leaves it.
                if (!TextUtils.isEmpty(location.getAddrStr())) {
                    if (!TextUtils.isEmpty(location.getLocationDescribe())) {
                        attendance.setAddress(location.getProvince() + location.getCity() + location.getDistrict() + location.getLocationDescribe().replace("在", "").replace("附近", ""));
                    } else {
                        attendance.setAddress(location.getAddrStr());
                    }
                } else {
                    if (location.getPoiList() != null && location.getPoiList().size() > 0) {
                        // use the first POI that has a name
                        Iterator<Poi> iterator = location.getPoiList().iterator();
                        while (iterator.hasNext()) {
                            Poi poi = iterator.next();
                            if (!TextUtils.isEmpty(poi.getName())) {
                                attendance.setAddress(poi.getName());
                                break;
                            }
                        }
                    } else {
                        attendance.setAddress("");
                    }
                }
                attendance.setLatitude(location.getLatitude());
                attendance.setLongitude(location.getLongitude());
                attendance.setProvince(location.getProvince());
                attendance.setCity(location.getCity());
                attendance.setDistract(location.getDistrict());
                attendance.setRadius(location.getRadius());
                // Maps the SDK location type to an alignment code: GPS gives "3" and network gives
                // "2". The raw values 0, 1, 2 and 3 give "1", and any other type leaves the code
                // unset.
                if (location.getLocType() == BDLocation.TypeGpsLocation) {
                    attendance.setAlignType("3");
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    attendance.setAlignType("2");
                } else if (location.getLocType() == 1) {
                    attendance.setAlignType("1");
                } else if (location.getLocType() == 3) {
                    attendance.setAlignType("1");
                } else if (location.getLocType() == 2) {
                    attendance.setAlignType("1");
                } else if (location.getLocType() == 0) {
                    attendance.setAlignType("1");
                }
                // Stored before the caller's listener runs, so getAttendance inside that callback
                // already returns this fix.
                locationHelper.setAttendance(attendance);
                // Stops after the first delivered fix. Otherwise the 2-second scan span keeps
                // callbacks coming until stop or onDestory.
                if (onlyOneLocation) {
                    locationHelper.stop();
                }
                if (bdLocationListener != null) {
                    bdLocationListener.onReceiveLocation(location);
                }

                // The error report checks the raw address string, so it fires even when a POI name
                // filled in the address.
                if (TextUtils.isEmpty(location.getAddrStr())) {
                    BuglyErrorReport.report("位置信息获取失败");
                }
            }
        };
        return listener;
    }
}
