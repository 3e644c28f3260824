/*
 * Mutable holder of one location fix; only address, latitude and longitude can be read back here,
 * the other fields have setters only.
 */
package com.biz.bean;

/**
 * One location fix as LocationHelper fills it in.
 */
public class Attendance {
    private String address;
    /**
     * Doubles default to 0 until set, so an unfilled fix reads as coordinates 0, 0.
     */
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String distract;
    /**
     * Stored as given; no unit or range is applied here.
     */
    private float radius;
    private String alignType;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistract(String distract) {
        this.distract = distract;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setAlignType(String alignType) {
        this.alignType = alignType;
    }
}
