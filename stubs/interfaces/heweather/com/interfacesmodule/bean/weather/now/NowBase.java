// Stand-in for the HeWeather SDK's interfaces.heweather.com.interfacesmodule.bean.weather.now.NowBase: the current
// weather: temperature, condition text and felt temperature.
package interfaces.heweather.com.interfacesmodule.bean.weather.now;

public class NowBase {
    private String tmp;
    private String cond_txt;
    private String fl;

    public String getTmp() {
        return tmp;
    }

    public void setTmp(String tmp) {
        this.tmp = tmp;
    }

    public String getCond_txt() {
        return cond_txt;
    }

    public void setCond_txt(String cond_txt) {
        this.cond_txt = cond_txt;
    }

    public String getFl() {
        return fl;
    }

    public void setFl(String fl) {
        this.fl = fl;
    }
}
