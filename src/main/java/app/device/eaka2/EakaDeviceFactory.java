/*
 * Supplies the BLE manager with a fresh EakaDevice bound to the given manager and SNDevice,
 * through the DeviceCallback2.DeviceFactory contract.
 */
package app.device.eaka2;

import app.ble.device.BleDeviceManager;
import app.ble.device.DeviceCallback2;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

public class EakaDeviceFactory extends DeviceCallback2.DeviceFactory {


    public EakaDeviceFactory(BleDeviceManager deviceManager, SNDevice device) {
        super(deviceManager, device);
    }

    /**
     * Convenience wrapper around the constructor.
     */
    public static EakaDeviceFactory create(BleDeviceManager deviceManager, SNDevice device) {
        return new EakaDeviceFactory(deviceManager, device);
    }


    @Override
    public DeviceCallback2<DeviceDetectionData> create() {
        return new EakaDevice(manager, device);
    }
}
