// Stand-in for the AMap search SDK's RegeocodeQuery: the point to name (the radius and coordinate type are
// not used: android.location.Geocoder takes neither).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }
}
