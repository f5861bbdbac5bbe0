/*
 * Requests one high-accuracy AMap position fix per call and stores a successful fix in
 * HealthApplication. Each request builds its own client and destroys it in the listener once the
 * single result arrives, so calls share no client state. The no-argument variant reports success
 * through an EventBus PushEvent, and the other passes every result to the caller's function.
 * isLocServiceEnable separately checks the system location providers.
 */
package com.renbevan.tcjk.helper

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.util.PushEvent

import android.content.Context
import android.location.LocationManager

import org.greenrobot.eventbus.EventBus

class LocationHelper(var application: HealthApplication) {

    /**
     * 更新经纬度信息
     */
    fun updateLocation() {
        // A new client per call, so overlapping calls run independent requests.
        val mLocationClient = AMapLocationClient(application)
        val mLocationOption = AMapLocationClientOption()
        mLocationClient.setLocationListener { amapLocation ->
            if (amapLocation != null) {
                // An errorCode of LOCATION_SUCCESS means the fix succeeded. Only then is the
                // location stored in the application and the "updateLocation" event posted.
                // Failures are dropped silently.
                if (amapLocation.errorCode == AMapLocation.LOCATION_SUCCESS) {
                    application.updateLocation(amapLocation)
                    EventBus.getDefault().post(PushEvent("updateLocation"))
                }
            }
            mLocationClient.onDestroy()
        }
        // Once mode delivers a single result, which is why the listener can destroy the client
        // right after handling it.
        mLocationOption.isOnceLocation = true
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        mLocationClient.setLocationOption(mLocationOption)
        mLocationClient.startLocation()
    }

    /**
     * 更新经纬度信息并回调定位结果
     */
    fun updateLocation(listener: (AMapLocation) -> Unit) {
        val mLocationClient = AMapLocationClient(application)
        val mLocationOption = AMapLocationClientOption()
        mLocationClient.setLocationListener { amapLocation ->
            if (amapLocation != null) {
                if (amapLocation.errorCode == AMapLocation.LOCATION_SUCCESS) {
                    application.updateLocation(amapLocation)
                }
            }
            // Called for failed fixes too, so callers must check errorCode; the application is
            // updated only on success.
            listener.invoke(amapLocation)
            mLocationClient.onDestroy()
        }
        mLocationOption.isOnceLocation = true
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        mLocationClient.setLocationOption(mLocationOption)
        mLocationClient.startLocation()
    }

    /**
     * 判断定位连接是否打开
     */
    fun isLocServiceEnable(): Boolean {
        val locationManager = application.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // True when either GPS or network location is enabled; false only when both are off.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }
}
