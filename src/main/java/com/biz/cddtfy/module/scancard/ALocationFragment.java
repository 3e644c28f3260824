/*
 * Gets a one-shot device location from the AMap location client, but only after both location
 * permissions are granted. Subclasses call checkPermission(). If either permission is missing it
 * requests them, and onRequestPermissionsResult starts location only when every result is granted;
 * otherwise initLocation runs at once. initLocation tears down any earlier client, builds a fresh
 * one with the default option and this fragment as listener, then starts it. The fix arrives in
 * onLocationChanged, which is empty here so subclasses can override it. The client and option
 * fields are shared by these methods and released in onDestroy.
 */
package com.biz.cddtfy.module.scancard;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.AMapLocationQualityReport;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.biz.base.BaseViewModel;
import com.biz.base.fragment.BaseLiveDataFragment;
import com.biz.util.DialogUtil;
import com.biz.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ALocationFragment<T extends BaseViewModel> extends BaseLiveDataFragment<T> implements GeocodeSearch.OnGeocodeSearchListener, AMapLocationListener {

    /**
     * Holds the location permissions still missing; it is rebuilt on every checkPermission call.
     */
    private List<String> permissionList = new ArrayList<>();
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;

    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;

    @Override

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    //检测权限
    protected void checkPermission() {

        // Cleared first so a repeated call does not carry over entries from an earlier check and
        // request a permission twice.
        permissionList.clear();

        LogUtil.print("检查权限");

        // Each permission is checked on its own. If coarse is granted but fine is denied, the list
        // holds one entry and only fine is requested.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);

        }

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);

        }
        if (!permissionList.isEmpty()) {//如果集合不为空说明有需要申请的权限

            LogUtil.print("检查权限===》失败");

            if (permissionList != null && permissionList.size() > 0) {

                String[] permissions = permissionList.toArray(new String[permissionList.size()]);//将List转为数组

                // Request code 1 must match case 1 in onRequestPermissionsResult. The fragment's
                // own requestPermissions sends the answer back to this fragment.
                requestPermissions(permissions, 1);

            } else {

                DialogUtil.createDialogView(getBaseActivity(), "没有获取到位置权限， 请打开位置权限再试!");

            }

        } else {

            LogUtil.print("检查权限 启动定位");

            initLocation();

        }

    }

    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case 1:

                // An empty grantResults array means the request was interrupted before the user
                // answered, so it is treated as a failure.
                if (grantResults.length > 0) {

                    for (int result : grantResults) {

                        // A single denial aborts with a dialog; location starts only when all
                        // requested permissions are granted.
                        if (result != PackageManager.PERMISSION_GRANTED) {

                            DialogUtil.createDialogView(baseActivity, "必须同意所有权限才能定位");

                            return;

                        }

                    }

                    initLocation();

                } else {

                    DialogUtil.createDialogView(baseActivity, "定位权限获取失败");

                }

                break;

        }

    }


    /**
     * Starts an asynchronous reverse geocode of the point with a 1500 meter search radius, in AMap
     * coordinates; the answer is delivered to onRegeocodeSearched.
     */
    private void setCurrentLocationDetails(LatLonPoint latLonPoint){

        GeocodeSearch geocoderSearch = new GeocodeSearch(getActivity().getApplicationContext());

        geocoderSearch.setOnGeocodeSearchListener(this);


        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 1500, GeocodeSearch.AMAP);

        geocoderSearch.getFromLocationAsyn(query);


    }

    /**
     * Stops and destroys any earlier client first, so calling checkPermission again never leaves a
     * second client running with this fragment as listener.
     */
    private void initLocation(){

        stopLocation();

        destroyLocation();

        //初始化client

        locationClient = new AMapLocationClient(getActivity().getApplicationContext());

        // Kept in a field because startLocation applies it again before every start.
        locationOption = getDefaultOption();

        //设置定位参数

        locationClient.setLocationOption(locationOption);

        // 设置定位监听

        locationClient.setLocationListener(this);

        //启动定位

        startLocation();

        LogUtil.print("开始定位");

    }

    /**

     * 默认的定位参数
     */

    private AMapLocationClientOption getDefaultOption(){
        // The defaults ask for a single fix in Hight_Accuracy mode, preferring GPS and the most
        // accurate recent result. The cache is off, so each call makes a fresh fix, and the
        // network timeout is 20000 ms (20 s). setLocationProtocol is static, so it affects every
        // client in the process, not only this option.
        AMapLocationClientOption mOption = new AMapLocationClientOption();

        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.ZH);

        //设置高精度定位模式

        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置是否优先返回GPS定位结果

        mOption.setGpsFirst(true);

        //设置是否获取最近精度最高的一次定位结果

        mOption.setOnceLocationLatest(true);

        //设置是否返回地址信息

        mOption.setNeedAddress(true);

        //设置是否只定位一次

        mOption.setOnceLocation(true);

        //设置定位协议

        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);

        //设置是否强制刷新WIFI

        mOption.setWifiScan(true);

        //设置网络请求超时时间，单位毫秒

        mOption.setHttpTimeOut(20000);

        //设置是否开启定位缓存

        mOption.setLocationCacheEnable(false);

        //设置是否使用传感器  设置是否使用设备传感器进行定位

        mOption.setSensorEnable(true);

        return mOption;

    }

    /**
     * Edits the current locationOption in place, so initLocation must have run first, since the
     * field is null before that and after destroyLocation. Unlike the defaults it turns sensors
     * off and uses a 10000 ms timeout. The change takes effect on the next startLocation, which
     * applies the option again.
     */
    private void resetOption() {

//设置是否需要显示地址信息

        locationOption.setNeedAddress(true);

        /**

         * 设置是否优先返回GPS定位结果

         */

        locationOption.setGpsFirst(true);

//设置是否开启缓存

        locationOption.setLocationCacheEnable(false);

//设置是否单次定位

        locationOption.setOnceLocation(true);

//设置是否获取最近精度最高的一次定位结果

        locationOption.setOnceLocationLatest(true);

//设置是否使用传感器

        locationOption.setSensorEnable(false);

//设置网络请求超时时间

        locationOption.setHttpTimeOut(10000);

    }

    /**
     * Needs a non-null locationClient, which only initLocation creates.
     */
    private void startLocation(){

// 设置定位参数

        locationClient.setLocationOption(locationOption);

// 启动定位

        locationClient.startLocation();

    }

    /**
     * 停止定位
     */
    private void stopLocation(){

// 停止定位

        if (locationClient != null){

            // The null check makes stopping a no-op before any client exists, as on the first
            // initLocation or when onDestroy runs without location ever having started.
            locationClient.stopLocation();

        }

    }

    private void destroyLocation(){

        if (null != locationClient) {

            // 销毁定位客户端

            locationClient.onDestroy();

            // Both fields are cleared so later stop or destroy calls do nothing and a new client
            // must be built before locating again.
            locationClient = null;

            locationOption = null;

        }

    }

    @Override



    public void onDestroy() {

        super.onDestroy();

        // Releases the location client together with the fragment, so no callback reaches a
        // destroyed view.
        stopLocation();

        destroyLocation();

    }

    /**
     * Maps the GPS status codes of AMapLocationQualityReport to messages the user can read; any
     * other code gives an empty string.
     */
    private String getGPSStatusString(int statusCode){

        String str = "";

        switch (statusCode) {

            case AMapLocationQualityReport.GPS_STATUS_OK:

                str = "GPS状态正常";

                break;

            case AMapLocationQualityReport.GPS_STATUS_NOGPSPROVIDER:

                str = "手机中没有GPS Provider，无法进行GPS定位";

                break;

            case AMapLocationQualityReport.GPS_STATUS_OFF:

                str = "GPS关闭，建议开启GPS，提高定位质量";

                break;

            case AMapLocationQualityReport.GPS_STATUS_MODE_SAVING:

                str = "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量";

                break;

            case AMapLocationQualityReport.GPS_STATUS_NOGPSPERMISSION:

                str = "没有GPS定位权限，建议开启gps定位权限";

                break;

        }

        return str;


    }

    /**
     * Receives the single fix started by initLocation; subclasses override it to use the result.
     */
    @Override

    public void onLocationChanged(AMapLocation aMapLocation) {


    }

    @Override

    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {


    }

    /**
     * Receives the result of setCurrentLocationDetails; nothing is done with it here.
     */
    @Override

    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

}
