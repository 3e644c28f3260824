// Stand-in for the Baidu map SDK's MapStatusUpdate: a requested zoom level.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

    final float zoom;

    MapStatusUpdate(float zoom) {
        this.zoom = zoom;
    }
}
