/*
 * Builds EakaDevice instances for the BLE manager: the static create wraps a manager and SNDevice
 * in a factory, and each call to the instance create returns a new EakaDevice from the inherited
 * manager and device fields.
 */
package app.device.eaka;

import app.ble.device.BleDeviceManager;
import app.ble.device.DeviceCallback2;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

public class EakaDeviceFactory extends DeviceCallback2.DeviceFactory {
    public EakaDeviceFactory(BleDeviceManager host, SNDevice device) {
        super(host, device);
    }

    public static EakaDeviceFactory create(BleDeviceManager host, SNDevice device) {
        return new EakaDeviceFactory(host, device);
    }

    @Override
    public DeviceCallback2<DeviceDetectionData> create() {
        return new EakaDevice(manager, device);
    }
}
