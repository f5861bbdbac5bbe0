/*
 * Supplies the device-callback factory for the blood pressure meter: the constructor and the
 * static create keep the manager and device, and the no-argument create builds a new
 * BloodPressureBleTask from them on each call.
 */
package app.device.bleprotocol;

import app.ble.device.BleDeviceManager;
import app.ble.device.DeviceCallback2;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

/**
 * Function : 血压计协议实现
 */

public class BloodPressureBleProvider extends DeviceCallback2.DeviceFactory {
    public BloodPressureBleProvider(BleDeviceManager deviceManager, SNDevice device) {
        super(deviceManager, device);
    }
    public static BloodPressureBleProvider create(BleDeviceManager deviceManager, SNDevice device) {
        return new BloodPressureBleProvider(deviceManager, device);
    }

    @Override
    public DeviceCallback2<DeviceDetectionData> create() {

        return new BloodPressureBleTask(manager, device);
    }
}
