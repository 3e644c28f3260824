// Stand-in for the Baidu map SDK's Overlay: one shape the map keeps and draws.
package com.baidu.mapapi.map;

public class Overlay {

    final OverlayOptions options;

    Overlay(OverlayOptions options) {
        this.options = options;
    }
}
