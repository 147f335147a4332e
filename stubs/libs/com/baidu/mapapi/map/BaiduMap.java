// Stand-in for the Baidu map SDK's BaiduMap: keeps the map's state (type, status, overlays, own
// location) and asks its MapView to redraw when it changes. Updates apply at once, without animation.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    private final Runnable onChange;
    private final List<Overlay> overlays = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    // Centre of Beijing until the app moves the map.
    private MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404), 12f);

    BaiduMap(Runnable onChange) {
        this.onChange = onChange;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        onChange.run();
    }

    public int getMapType() {
        return mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        onChange.run();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        onChange.run();
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update != null) {
            mapStatus = update.applyTo(mapStatus);
            onChange.run();
        }
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        onChange.run();
        return overlay;
    }

    /** The overlays on the map, oldest first (read-only). */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<>(overlays));
    }

    /** Removes every overlay; the own-location layer stays. */
    public void clear() {
        overlays.clear();
        onChange.run();
    }
}
