/*
 * Stand-in for the Baidu map SDK's OverlayOptions: the description of an overlay, which makes the
 * overlay the map keeps.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay newOverlay();
}
