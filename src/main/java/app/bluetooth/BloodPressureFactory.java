/*
 * Builds BloodPressureDevice instances for one manager and SNDevice. The static create is a
 * shortcut for the constructor and returns a factory. The no-argument create returns a new device
 * on each call, using the manager and device held by DeviceCallback2.DeviceFactory.
 */
package app.bluetooth;

import app.ble.device.BleDeviceManager;
import app.ble.device.DeviceCallback2;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

public class BloodPressureFactory extends DeviceCallback2.DeviceFactory {

    public BloodPressureFactory(BleDeviceManager manager, SNDevice device) {
        super(manager, device);
    }

    @Override
    public DeviceCallback2<DeviceDetectionData> create() {
        return new BloodPressureDevice(manager, device);
    }

    public static BloodPressureFactory create(BleDeviceManager manager, SNDevice device) {
        return new BloodPressureFactory(manager, device);
    }
}
