/*
 * Supplies UrineStripDevice instances built from the manager and device record held by the base
 * factory, with a static create method as a shortcut for the constructor.
 */
package device.urine;

import app.ble.device.BleDeviceManager;
import app.ble.device.DeviceCallback2;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

public class UrineStripDeviceFactory extends DeviceCallback2.DeviceFactory {


    public UrineStripDeviceFactory(BleDeviceManager deviceManager, SNDevice snDevice) {
        super(deviceManager, snDevice);
    }

    public static UrineStripDeviceFactory create(BleDeviceManager deviceManager, SNDevice snDevice) {
        return new UrineStripDeviceFactory(deviceManager, snDevice);
    }

    @Override
    public DeviceCallback2<DeviceDetectionData> create() {
        // The device argument is accepted by the device constructor but not stored there.
        return new UrineStripDevice(manager,device);
    }


}
