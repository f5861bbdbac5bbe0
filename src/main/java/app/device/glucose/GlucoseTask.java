/*
 * Supplies GlucoseHandler instances for a given manager and device, selected by DeviceTaskFactory
 * for the DEVICE_ZHEN_RUI type.
 */
package app.device.glucose;

import app.ble.device.BleDeviceManager;
import app.ble.device.DeviceCallback2;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

public class GlucoseTask extends DeviceCallback2.DeviceFactory {

    public GlucoseTask(BleDeviceManager deviceManager, SNDevice snDevice) {
        super(deviceManager, snDevice);
    }

    public static GlucoseTask create(BleDeviceManager deviceManager, SNDevice snDevice) {
        return new GlucoseTask(deviceManager, snDevice);
    }

    @Override
    public DeviceCallback2<DeviceDetectionData> create() {
        return new GlucoseHandler(manager, device);
    }

}
