/*
 * Pairs a Baidu map PoiInfo with a selection flag; the constructor stores both as given.
 */
package com.brisaren.isport.bean.topic;

import com.baidu.mapapi.search.core.PoiInfo;

public class LocationBean {
    public PoiInfo poiInfo;
    public boolean isSelect;

    public LocationBean(PoiInfo poiInfo, boolean isSelect) {
        this.poiInfo = poiInfo;
        this.isSelect = isSelect;
    }
}
