// Stand-in for the HeWeather SDK's interfaces.heweather.com.interfacesmodule.bean.air.now.AirNow: an answer about a
// place's current air quality.
package interfaces.heweather.com.interfacesmodule.bean.air.now;

public class AirNow {
    private String status;
    private AirNowCity air_now_city;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public AirNowCity getAir_now_city() {
        return air_now_city;
    }

    public void setAir_now_city(AirNowCity air_now_city) {
        this.air_now_city = air_now_city;
    }
}
