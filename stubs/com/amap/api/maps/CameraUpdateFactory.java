// Stand-in for the AMap map SDK's com.amap.api.maps.CameraUpdateFactory: makes camera changes.
package com.amap.api.maps;

public class CameraUpdateFactory {
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(zoom);
    }
}
