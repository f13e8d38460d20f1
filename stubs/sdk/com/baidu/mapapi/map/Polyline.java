/*
 * Stand-in for the Baidu map SDK's Polyline: a line kept on the map; nothing is drawn.
 */
package com.baidu.mapapi.map;

public class Polyline extends Overlay {

    Polyline(PolylineOptions options) {
        super(options);
    }
}
