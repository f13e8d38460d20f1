/*
 * Stand-in for the Baidu map SDK's BaiduMap: keeps the overlays, status, location and switches it
 * is given; nothing is drawn. Taps on its MapView reach the click listener.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    final List<Overlay> overlays = new ArrayList<Overlay>();
    MapStatus status = new MapStatus(null, Float.NaN);
    MyLocationData myLocationData;
    boolean myLocationEnabled, trafficEnabled, heatMapEnabled;
    int mapType = MAP_TYPE_NORMAL;
    private final UiSettings uiSettings = new UiSettings();
    private OnMapClickListener clickListener;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        overlays.clear();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Parts the update leaves unset keep their current value. */
    public void setMapStatus(MapStatusUpdate update) {
        MapStatus s = update.status;
        status = new MapStatus(s.target != null ? s.target : status.target, Float.isNaN(s.zoom) ? status.zoom : s.zoom);
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void setBaiduHeatMapEnabled(boolean enabled) {
        heatMapEnabled = enabled;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    /**
     * A tap dx, dy pixels from the view's centre. The point is worked out in Web Mercator with
     * 256-pixel tiles around the status target (0, 0 before one is set) at the status zoom.
     */
    void tap(float dx, float dy) {
        if (clickListener == null) return;
        LatLng c = status.target != null ? status.target : new LatLng(0, 0);
        double size = 256 * Math.pow(2, Float.isNaN(status.zoom) ? 0 : status.zoom);
        double sin = Math.sin(Math.toRadians(c.latitude));
        double x = (c.longitude + 180) / 360 * size + dx;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size + dy;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        clickListener.onMapClick(new LatLng(lat, x / size * 360 - 180));
    }
}
