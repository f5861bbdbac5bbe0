// Stand-in for the AMap map SDK's com.amap.api.maps.CameraUpdate: a change of the map's camera.
package com.amap.api.maps;

public class CameraUpdate {
    final float zoom;

    CameraUpdate(float zoom) {
        this.zoom = zoom;
    }
}
