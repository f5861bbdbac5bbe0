/*
 * Returns three android.os.Build values unchanged (release version, manufacturer and model), read
 * again on every call.
 */
package app.util;

import android.os.Build;

/**
 * The phone's system version, maker and model.
 */
public class DeviceInfoUtil {

    public static String osVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String manufacturer() {
        return Build.MANUFACTURER;
    }

    public static String mobileType() {
        return Build.MODEL;
    }
}
