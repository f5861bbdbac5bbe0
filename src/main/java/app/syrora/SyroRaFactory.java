/*
 * Factory that builds SyroRaHandler instances for one device, handing over the connection manager
 * and device it was given.
 */
package app.syrora;

import app.ble.device.DeviceCallback2;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

import app.ble.device.BleDeviceManager;

public class SyroRaFactory extends DeviceCallback2.DeviceFactory {

    public SyroRaFactory(BleDeviceManager connectionManager, SNDevice device) {
        super(connectionManager, device);
    }

    public static SyroRaFactory create(BleDeviceManager connectionManager, SNDevice device) {
        return new SyroRaFactory(connectionManager, device);
    }

    /**
     * Each call returns a new handler built from the base factory's manager and device; no
     * instance is reused.
     */
    @Override
    public DeviceCallback2<DeviceDetectionData> create() {
        return new SyroRaHandler(manager, device);
    }
}
