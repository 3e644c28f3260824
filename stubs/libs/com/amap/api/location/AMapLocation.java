// Stand-in for the AMap location SDK's AMapLocation: one fix as AMapLocationClient builds it. errorCode 0
// is a fix; 12 means no location permission, 13 that Android's LocationManager has no location.
package com.amap.api.location;

public class AMapLocation {

    int errorCode;
    String errorInfo = "success";
    String locationDetail = "";
    double latitude;
    double longitude;
    float accuracy;
    String provider;
    String address = "";

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }
}
