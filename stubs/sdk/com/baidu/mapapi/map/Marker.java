/*
 * Stand-in for the Baidu map SDK's Marker: a marker kept on the map; nothing is drawn.
 */
package com.baidu.mapapi.map;

public class Marker extends Overlay {

    Marker(MarkerOptions options) {
        super(options);
    }
}
