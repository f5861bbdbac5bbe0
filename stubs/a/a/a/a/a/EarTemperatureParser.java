// Stand-in for the ear thermometer's vendor frame parser (a.a.a.a.a), not served by the Maven registry.
// A frame is 0xA5, a report code, then for code 1 (readings) eight bytes a reading: year-2000, month,
// day, hour, minute, second and the temperature in tenths of a degree (big-endian).
package a.a.a.a.a;

import cn.com.contec.jar.eartemperture.EarTempertureDataJar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EarTemperatureParser {
    public final List<EarTempertureDataJar> records = new ArrayList<>();

    /**
     * Reads a frame: returns its report code (1 readings received, 2 readings cut short, 3 to 9 the
     * device's answers), or 0 when it is no frame.
     */
    public int parse(byte[] buffer, int length) {
        if (buffer == null || length < 2 || buffer[0] != ReportCode.HEAD) {
            return 0;
        }
        int code = buffer[1] & 0xff;
        if (code != 1) {
            return code <= 9 ? code : 0;
        }
        int i = 2;
        for (; i + 8 <= length; i += 8) {
            String date = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", 2000 + (buffer[i] & 0xff),
                    buffer[i + 1] & 0xff, buffer[i + 2] & 0xff, buffer[i + 3] & 0xff, buffer[i + 4] & 0xff,
                    buffer[i + 5] & 0xff);
            double celsius = (((buffer[i + 6] & 0xff) << 8) | (buffer[i + 7] & 0xff)) / 10.0;
            records.add(new EarTempertureDataJar(date, celsius));
        }
        return i == length ? 1 : 2;
    }
}
