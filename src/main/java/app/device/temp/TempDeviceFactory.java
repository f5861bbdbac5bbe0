/*
 * Builds TempDetectionDevice instances: the static create wraps a manager and SNDevice in a
 * factory, and each call to the instance create returns a new TempDetectionDevice from the
 * inherited manager and device.
 */
package app.device.temp;

import app.ble.device.BleDeviceManager;
import app.ble.device.DeviceCallback2;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

public class TempDeviceFactory extends DeviceCallback2.DeviceFactory {
    public TempDeviceFactory(BleDeviceManager manager, SNDevice snDevice) {
        super(manager, snDevice);
    }

    public static TempDeviceFactory create(BleDeviceManager host, SNDevice device) {
        return new TempDeviceFactory(host, device);
    }

    @Override
    public DeviceCallback2<DeviceDetectionData> create() {
        return new TempDetectionDevice(manager, device);
    }
}
