/*
 * Supplies OxygenDetector instances to the factory mechanism; the static create is a shorthand for
 * the constructor.
 */
package multicriteria.oxygen;

import app.ble.device.BleDeviceManager;
import app.ble.device.DeviceCallback2;
import app.ble.device.DeviceCallback2.DeviceFactory;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

/**
 * description：血氧
 */
public class OxygenFactory extends DeviceFactory{

    public OxygenFactory(BleDeviceManager connection, SNDevice device) {
        super(connection, device);
    }

    public static OxygenFactory create(BleDeviceManager connection, SNDevice device) {
        return new OxygenFactory(connection, device);
    }

    @Override
    public DeviceCallback2<DeviceDetectionData> create() {
        // Each call builds a new detector from the base factory's manager and device, though the
        // detector passes only the manager on.
        return new OxygenDetector(manager,device);
    }
}
