// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClient. There is no positioning service
// here: a location answers from the position a setting holds (the shared preferences "amap_stand_in": latitude,
// longitude, province, city, district, address, cityCode, adCode), which a test or the start command sets with
// setPosition; with none set, it answers an error. Locations reach the listener on the main thread, one per start
// when the option asks for one location.
package com.amap.api.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static final String PREFS = "amap_stand_in";
    private static final long INTERVAL_MS = 2000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Sets the position every client answers from. */
    public static void setPosition(Context context, double latitude, double longitude, String province, String city,
                                   String district, String address, String cityCode, String adCode) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("latitude", String.valueOf(latitude)).putString("longitude", String.valueOf(longitude))
                .putString("province", province).putString("city", city).putString("district", district)
                .putString("address", address).putString("cityCode", cityCode).putString("adCode", adCode).apply();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        handler.post(this::deliver);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver() {
        if (!started || listener == null) {
            return;
        }
        listener.onLocationChanged(currentLocation());
        if (option.isOnceLocation()) {
            started = false;
        } else {
            handler.postDelayed(this::deliver, INTERVAL_MS);
        }
    }

    private AMapLocation currentLocation() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        AMapLocation location = new AMapLocation("stand-in");
        String latitude = prefs.getString("latitude", null);
        String longitude = prefs.getString("longitude", null);
        if (latitude == null || longitude == null) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            location.setErrorInfo("no position is set");
            return location;
        }
        location.setLatitude(Double.parseDouble(latitude));
        location.setLongitude(Double.parseDouble(longitude));
        location.setTime(System.currentTimeMillis());
        location.setProvince(prefs.getString("province", null));
        location.setCity(prefs.getString("city", null));
        location.setDistrict(prefs.getString("district", null));
        location.setAddress(prefs.getString("address", null));
        location.setCityCode(prefs.getString("cityCode", null));
        location.setAdCode(prefs.getString("adCode", null));
        location.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        return location;
    }
}
