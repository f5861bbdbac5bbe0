// Stand-in for the AMap map SDK's com.amap.api.maps.AMap: the map of a MapView. There are no map tiles here; the
// map keeps its settings and camera target and zoom.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;

public class AMap {
    private final UiSettings uiSettings = new UiSettings();
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    private LatLng target;
    private float zoom = 10f;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            this.target = update.target;
        }
        this.zoom = update.zoom;
    }

    public float getZoom() {
        return zoom;
    }
}
