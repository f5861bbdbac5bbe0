// Stand-in for the AMap map SDK's com.amap.api.maps.model.MyLocationStyle: how the user's position is drawn.
package com.amap.api.maps.model;

public class MyLocationStyle {
    private int myLocationType;

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }
}
