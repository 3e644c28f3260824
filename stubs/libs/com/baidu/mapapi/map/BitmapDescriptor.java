// Stand-in for the Baidu map SDK's BitmapDescriptor (a marker image; the app passes none).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
}
