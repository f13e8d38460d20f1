/*
 * Stand-in for the Baidu map SDK's MapPoi: a place tapped on the map. The stand-in map shows no
 * places, so none is ever tapped.
 */
package com.baidu.mapapi.map;

public class MapPoi {
}
