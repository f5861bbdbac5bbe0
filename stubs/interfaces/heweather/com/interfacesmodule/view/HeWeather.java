// Stand-in for the HeWeather SDK's interfaces.heweather.com.interfacesmodule.view.HeWeather. There is no weather
// service here: the current weather and air of a place answer from the values a setting holds for that place (the
// shared preferences "heweather_stand_in", one JSON object per place and kind), which a test or the start command
// sets with setWeatherNow and setAirNow; for a place with none set, the answer is an error. Answers reach the
// listener on the main thread.
package interfaces.heweather.com.interfacesmodule.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import interfaces.heweather.com.interfacesmodule.bean.Code;
import interfaces.heweather.com.interfacesmodule.bean.air.now.AirNow;
import interfaces.heweather.com.interfacesmodule.bean.air.now.AirNowCity;
import interfaces.heweather.com.interfacesmodule.bean.weather.now.Now;
import interfaces.heweather.com.interfacesmodule.bean.weather.now.NowBase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HeWeather {
    private static final String PREFS = "heweather_stand_in";

    public interface OnResultWeatherNowBeanListener {
        void onError(Throwable e);

        void onSuccess(Now now);
    }

    public interface OnResultWeatherNowListener {
        void onError(Throwable e);

        void onSuccess(List<Now> list);
    }

    public interface OnResultAirNowBeansListener {
        void onError(Throwable e);

        void onSuccess(AirNow airNow);
    }

    public interface OnResultAirNowListener {
        void onError(Throwable e);

        void onSuccess(List<AirNow> list);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The published HeWeather SDK has no setter like this one. Here it is the only source of
     * answers. A null value drops its key in JSONObject.put, and optString reads that key back as
     * an empty string.
     */
    public static void setWeatherNow(Context context, String location, String tmp, String condTxt, String fl) {
        try {
            JSONObject json = new JSONObject().put("tmp", tmp).put("cond_txt", condTxt).put("fl", fl);
            prefs(context).edit().putString("now:" + location, json.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void setAirNow(Context context, String location, String aqi, String qlty, String pm25, String pm10,
                                 String no2, String co, String so2, String o3) {
        try {
            JSONObject json = new JSONObject().put("aqi", aqi).put("qlty", qlty).put("pm25", pm25).put("pm10", pm10)
                    .put("no2", no2).put("co", co).put("so2", so2).put("o3", o3);
            prefs(context).edit().putString("air:" + location, json.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONObject stored(Context context, String kind, String location) throws Exception {
        String value = prefs(context).getString(kind + ":" + location, null);
        if (value == null) {
            throw new IllegalStateException("no " + kind + " values are set for " + location);
        }
        return new JSONObject(value);
    }

    private static Now weatherNow(Context context, String location) throws Exception {
        JSONObject json = stored(context, "now", location);
        NowBase base = new NowBase();
        base.setTmp(json.optString("tmp"));
        base.setCond_txt(json.optString("cond_txt"));
        base.setFl(json.optString("fl"));
        Now now = new Now();
        // The status is always "ok" here, while the published SDK reports the status that the
        // HeWeather service returns.
        now.setStatus(Code.OK.getCode());
        now.setNow(base);
        return now;
    }

    private static AirNow airNow(Context context, String location) throws Exception {
        JSONObject json = stored(context, "air", location);
        AirNowCity city = new AirNowCity();
        city.setAqi(json.optString("aqi"));
        city.setQlty(json.optString("qlty"));
        city.setPm25(json.optString("pm25"));
        city.setPm10(json.optString("pm10"));
        city.setNo2(json.optString("no2"));
        city.setCo(json.optString("co"));
        city.setSo2(json.optString("so2"));
        city.setO3(json.optString("o3"));
        AirNow air = new AirNow();
        air.setStatus(Code.OK.getCode());
        air.setAir_now_city(city);
        return air;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void getWeatherNow(Context context, String location, OnResultWeatherNowBeanListener listener) {
        post(() -> {
            Now now;
            try {
                now = weatherNow(context, location);
            } catch (Exception e) {
                listener.onError(e);
                return;
            }
            listener.onSuccess(now);
        });
    }

    public static void getWeatherNow(Context context, String location, OnResultWeatherNowListener listener) {
        post(() -> {
            Now now;
            try {
                now = weatherNow(context, location);
            } catch (Exception e) {
                listener.onError(e);
                return;
            }
            listener.onSuccess(new ArrayList<>(Collections.singletonList(now)));
        });
    }

    public static void getAirNow(Context context, String location, OnResultAirNowBeansListener listener) {
        post(() -> {
            AirNow air;
            try {
                air = airNow(context, location);
            } catch (Exception e) {
                listener.onError(e);
                return;
            }
            listener.onSuccess(air);
        });
    }

    public static void getAirNow(Context context, String location, OnResultAirNowListener listener) {
        post(() -> {
            AirNow air;
            try {
                air = airNow(context, location);
            } catch (Exception e) {
                listener.onError(e);
                return;
            }
            listener.onSuccess(new ArrayList<>(Collections.singletonList(air)));
        });
    }
}
