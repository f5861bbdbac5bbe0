// Stand-in for the HeWeather SDK's interfaces.heweather.com.interfacesmodule.bean.Code: the status of an answer.
package interfaces.heweather.com.interfacesmodule.bean;

public enum Code {
    OK("ok"), UNKNOWN("unknown location");

    private final String code;

    Code(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
