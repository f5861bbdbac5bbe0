// Stand-in for the HeWeather SDK's interfaces.heweather.com.interfacesmodule.bean.weather.now.Now: an answer about
// the current weather of a place.
package interfaces.heweather.com.interfacesmodule.bean.weather.now;

public class Now {
    private String status;
    private NowBase now;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public NowBase getNow() {
        return now;
    }

    public void setNow(NowBase now) {
        this.now = now;
    }
}
