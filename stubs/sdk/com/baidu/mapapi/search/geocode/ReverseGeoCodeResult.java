/*
 * Stand-in for the Baidu search SDK's ReverseGeoCodeResult: the places found around a point.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    private final ArrayList<PoiInfo> poiList;

    ReverseGeoCodeResult(ArrayList<PoiInfo> poiList) {
        this.poiList = poiList;
        error = ERRORNO.NO_ERROR;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
