/*
 * Factory that builds EakaHandler instances, passing on the connection manager and device it was
 * constructed with so that each handler is bound to one device.
 */
package app.eltevan;

import app.ble.device.DeviceCallback2;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

import app.ble.device.BleDeviceManager;

public class EakaFactory extends DeviceCallback2.DeviceFactory {

    public EakaFactory(BleDeviceManager connectionManager, SNDevice device) {
        super(connectionManager, device);
    }

    public static EakaFactory create(BleDeviceManager connectionManager, SNDevice device) {
        return new EakaFactory(connectionManager, device);
    }

    /**
     * Each call builds a new handler from the manager and device held by the base factory; nothing
     * is cached.
     */
    @Override
    public DeviceCallback2<DeviceDetectionData> create() {
        return new EakaHandler(manager, device);
    }
}
