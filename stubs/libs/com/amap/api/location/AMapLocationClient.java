// Stand-in for the AMap location SDK's AMapLocationClient. There is no AMap service: a fix is the newest
// last-known location of Android's LocationManager (the Robolectric host sets it, e.g.
// ShadowLocationManager.setLastKnownLocation), with GPS left out in Battery_Saving mode, only GPS in
// Device_Sensors, and a GPS fix preferred when gpsFirst. Its address comes from the Geocoder of
// GeocodeSearch.getGeocoder. Fixes reach the listener on the main thread: one after startLocation when
// onceLocation, else one every 2 s until stopLocation. Coordinates are not converted.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.geocoder.GeocodeSearch;

import java.util.List;

public class AMapLocationClient {

    private static final long INTERVAL = 2000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = locate();
            if (option.onceLocation) {
                started = false;
            } else {
                handler.postDelayed(this, INTERVAL);
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        AMapLocation result = new AMapLocation();
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            result.errorCode = 12;
            result.errorInfo = "缺少定位权限";
            result.locationDetail = "请在设置中允许应用获取位置信息";
            return result;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        for (String provider : lm.getProviders(true)) {
            boolean gps = LocationManager.GPS_PROVIDER.equals(provider);
            if (gps && option.locationMode == AMapLocationClientOption.AMapLocationMode.Battery_Saving
                    || !gps && option.locationMode == AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
                continue;
            }
            Location l = lm.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            if (gps && option.gpsFirst) {
                fix = l;
                break;
            }
            if (fix == null || l.getTime() > fix.getTime()) {
                fix = l;
            }
        }
        if (fix == null) {
            result.errorCode = 13;
            result.errorInfo = "定位失败，没有可用的位置";
            result.locationDetail = "设备当前没有定位结果";
            return result;
        }
        result.latitude = fix.getLatitude();
        result.longitude = fix.getLongitude();
        result.accuracy = fix.getAccuracy();
        result.provider = fix.getProvider();
        if (option.needAddress) {
            try {
                List<Address> list = GeocodeSearch.getGeocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                String line = GeocodeSearch.addressLine(list == null || list.isEmpty() ? null : list.get(0));
                result.address = line == null ? "" : line;
            } catch (Exception ignored) {
                // no geocoder answer: the fix carries no address
            }
        }
        return result;
    }
}
