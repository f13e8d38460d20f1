/*
 * Stand-in for the Baidu search SDK's PoiInfo: a named place with its address and city.
 */
package com.baidu.mapapi.search.core;

public class PoiInfo {
    public String name;
    public String address;
    public String city;

    @Override
    public String toString() {
        return "PoiInfo{name=" + name + ", address=" + address + ", city=" + city + "}";
    }
}
