// Stand-in for the Baidu map SDK's BaiduMap: keeps the map type, zoom, own location and overlays that
// its MapView draws.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private final MapView view;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    float zoom = 12f;
    MyLocationConfiguration myLocationConfiguration;
    MyLocationData myLocationData;
    final List<Overlay> overlays = new ArrayList<>();

    BaiduMap(MapView view) {
        this.view = view;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
        view.invalidate();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    /**
     * The zoom is applied at once and limited to 3 to 21, with no animation, unlike the Baidu SDK,
     * which animates the change.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        zoom = Math.max(3f, Math.min(21f, update.zoom));
        view.invalidate();
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.invalidate();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = new Overlay(options);
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    void clear() {
        overlays.clear();
        view.invalidate();
    }
}
