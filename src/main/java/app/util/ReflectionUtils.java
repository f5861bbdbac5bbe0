/*
 * Looks up the public setPin and createBond methods on the given class and invokes them on the
 * device object, returning their Boolean result; lookup and invocation failures propagate as
 * exceptions.
 */
package app.util;

import java.lang.reflect.Method;

/**
 * Calls BluetoothDevice's pairing methods (setPin, createBond) by reflection.
 */
public class ReflectionUtils {

    public static boolean setPin(Class<?> type, Object device, String pin) throws Exception {
        Method m = type.getMethod("setPin", byte[].class);
        // pin.getBytes() uses the platform's default charset.
        return (Boolean) m.invoke(device, new Object[]{pin.getBytes()});
    }

    public static boolean createBond(Class<?> type, Object device) throws Exception {
        Method m = type.getMethod("createBond");
        return (Boolean) m.invoke(device);
    }
}
