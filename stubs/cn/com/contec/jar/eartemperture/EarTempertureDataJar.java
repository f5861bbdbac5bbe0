// Stand-in for Contec's ear-thermometer SDK (cn.com.contec.jar.eartemperture), not served by the
// Maven registry: one stored reading, as the SDK reads it.
package cn.com.contec.jar.eartemperture;

public class EarTempertureDataJar {
    /** when it was measured, "yyyy-MM-dd HH:mm:ss" */
    public String m_saveDate;
    /** degrees Celsius */
    public double m_data;

    public EarTempertureDataJar(String saveDate, double data) {
        m_saveDate = saveDate;
        m_data = data;
    }

    @Override
    public String toString() {
        return "EarTempertureDataJar{m_saveDate='" + m_saveDate + "', m_data=" + m_data + "}";
    }
}
