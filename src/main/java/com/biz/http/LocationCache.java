/*
 * Keeps one process-wide position record; the setters write into a single LocationInfo that
 * getLocationInfo returns as the live object, so holders of it see later updates without asking
 * again.
 */
package com.biz.http;

/**
 * The user's latest position, shared by the location helpers and the request signer.
 */
public class LocationCache {
    private static final LocationCache INSTANCE = new LocationCache();

    private final LocationInfo locationInfo = new LocationInfo();
    private String accessToken;

    public static LocationCache getInstance() {
        return INSTANCE;
    }

    public void setUserLatLon(double lat, double lon) {
        locationInfo.lat = lat;
        locationInfo.lon = lon;
    }

    public void setLocation(double lat, double lon, String address) {
        setUserLatLon(lat, lon);
        locationInfo.address = address;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    /**
     * True only once a positive city id is in the record; zero or below counts as no city.
     */
    public boolean isExistsCity() {
        return locationInfo.cityId > 0;
    }

    public long cityId() {
        return locationInfo.cityId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
