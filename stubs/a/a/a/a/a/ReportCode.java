// Stand-in for the ear thermometer's vendor command set (a.a.a.a.a), not served by the Maven registry.
// Commands are 0xA5 and a command byte; set-time carries the phone's time (year-2000, month, day,
// hour, minute, second).
package a.a.a.a.a;

import java.util.Calendar;

public class ReportCode {
    public static final byte HEAD = (byte) 0xA5;

    public static byte[] startCommand() {
        return new byte[]{HEAD, 0x10};
    }

    public static byte[] ackCommand() {
        return new byte[]{HEAD, 0x11};
    }

    public static byte[] setTimeCommand() {
        Calendar c = Calendar.getInstance();
        return new byte[]{HEAD, 0x12, (byte) (c.get(Calendar.YEAR) - 2000), (byte) (c.get(Calendar.MONTH) + 1),
                (byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY),
                (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND)};
    }

    public static byte[] calibrateCommand() {
        return new byte[]{HEAD, 0x13};
    }

    public static byte[] requestAllCommand() {
        return new byte[]{HEAD, 0x14};
    }
}
