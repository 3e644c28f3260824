// Stand-in for the AMap SDK's AMapUtils: the straight-line distance in metres between two points
// (Android's Location.distanceBetween on the WGS84 ellipsoid).
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;

public class AMapUtils {

    public static float calculateLineDistance(LatLng from, LatLng to) {
        float[] result = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result);
        return result[0];
    }
}
