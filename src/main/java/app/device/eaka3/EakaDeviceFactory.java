/*
 * Creates an EakaDevice for a BLE device manager and an SNDevice; the static create builds the
 * factory, and create() makes a new device object on each call from the stored manager and device.
 */
package app.device.eaka3;

import app.ble.device.BleDeviceManager;
import app.ble.device.DeviceCallback2;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

public class EakaDeviceFactory extends DeviceCallback2.DeviceFactory {

    public EakaDeviceFactory(BleDeviceManager manager, SNDevice device) {
        super(manager, device);
    }

    public static EakaDeviceFactory create(BleDeviceManager manager, SNDevice device) {
        return new EakaDeviceFactory(manager, device);
    }

    @Override
    public DeviceCallback2<DeviceDetectionData> create() {
        return new EakaDevice(manager, device);
    }
}
