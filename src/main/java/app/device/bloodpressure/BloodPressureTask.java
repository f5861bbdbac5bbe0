/*
 * Supplies BloodPressureHandler instances for a given manager and device, selected by
 * DeviceTaskFactory for the DEVICE_BLOOD_PRESSURE_YK type.
 */
package app.device.bloodpressure;

import app.ble.device.BleDeviceManager;
import app.ble.device.DeviceCallback2;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

public class BloodPressureTask extends DeviceCallback2.DeviceFactory {

    public BloodPressureTask(BleDeviceManager deviceManager, SNDevice snDevice) {
        super(deviceManager, snDevice);
    }

    public static BloodPressureTask create(BleDeviceManager deviceManager, SNDevice snDevice) {
        return new BloodPressureTask(deviceManager, snDevice);
    }

    @Override
    public DeviceCallback2<DeviceDetectionData> create() {
        return new BloodPressureHandler(manager, device);
    }

}
