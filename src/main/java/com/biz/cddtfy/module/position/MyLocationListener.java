/*
 * Adapts location SDK callbacks to LocationListener: each fix becomes one address string, passed
 * on together with its location type. Nothing happens until a listener has been set.
 */
package com.biz.cddtfy.module.position;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

public class MyLocationListener extends BDAbstractLocationListener {

    private LocationListener locationListener;

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (locationListener != null) {
            // Province, city, district and street are joined with no separator between them.
            locationListener.getLocation(location.getProvince() + location.getCity() + location.getDistrict() + location.getStreet(), location.getLocType());
        }
    }

    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    public interface LocationListener {
        void onReceiveLocation(BDLocation location);

        //获取地址
        void getLocation(String location, int locType);
    }
}
