/*
 * Supplies EakaDevice instances built from the manager and device record held by the base factory;
 * the static create method is a shortcut for the constructor.
 */
package device.eaka;

import app.ble.device.BleDeviceManager;
import app.ble.device.DeviceCallback2;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

public class EakaDeviceFactory extends DeviceCallback2.DeviceFactory {
    public EakaDeviceFactory(BleDeviceManager deviceManager, SNDevice snDevice) {
        super(deviceManager, snDevice);
    }

    public static EakaDeviceFactory create(BleDeviceManager deviceManager, SNDevice snDevice) {
        return new EakaDeviceFactory(deviceManager, snDevice);
    }

    @Override
    public DeviceCallback2<DeviceDetectionData> create() {
        // Passes device on so the new device stores it as its device field.
        return new EakaDevice(manager,device);
    }

}
