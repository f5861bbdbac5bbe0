/*
 * Supplies SwitchingDetector instances to the factory mechanism; unlike the other detectors it
 * keeps the device, whose MAC each delegate needs.
 */
package multicriteria.switching;

import app.ble.device.BleDeviceManager;
import app.ble.device.DeviceCallback2;
import app.ble.device.DeviceCallback2.DeviceFactory;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

public class SwitchingFactory extends DeviceFactory{
    public SwitchingFactory(BleDeviceManager connection, SNDevice device) {
        super(connection, device);
    }

    public static SwitchingFactory create(BleDeviceManager connection, SNDevice device) {
        return new SwitchingFactory(connection, device);
    }

    @Override
    public DeviceCallback2<DeviceDetectionData> create() {
        // A new switching detector per call starts with no delegate.
        return new SwitchingDetector(manager, device);
    }
}
