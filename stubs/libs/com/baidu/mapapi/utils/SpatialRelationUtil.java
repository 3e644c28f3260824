// Stand-in for the Baidu map SDK's SpatialRelationUtil: point-in-polygon by ray casting (a point on an
// edge counts as inside).
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {

    public static boolean isPolygonContainsPoint(List<LatLng> points, LatLng point) {
        if (points == null || points.size() < 3 || point == null) {
            return false;
        }
        double x = point.longitude, y = point.latitude;
        boolean inside = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            LatLng a = points.get(i), b = points.get(j);
            double cross = (b.longitude - a.longitude) * (y - a.latitude) - (b.latitude - a.latitude) * (x - a.longitude);
            if (Math.abs(cross) < 1e-12
                    && x >= Math.min(a.longitude, b.longitude) && x <= Math.max(a.longitude, b.longitude)
                    && y >= Math.min(a.latitude, b.latitude) && y <= Math.max(a.latitude, b.latitude)) {
                return true;
            }
            if ((a.latitude > y) != (b.latitude > y)
                    && x < (b.longitude - a.longitude) * (y - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }
}
