/*
 * Builds OximeterDevice instances for one manager and SNDevice. The static create returns a new
 * factory. The no-argument create makes a fresh device on each call from the manager and device
 * fields of DeviceCallback2.DeviceFactory.
 */
package app.device.oximeter;

import app.ble.device.BleDeviceManager;
import app.ble.device.DeviceCallback2;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

public class OximeterFactory extends DeviceCallback2.DeviceFactory {

    public OximeterFactory(BleDeviceManager manager, SNDevice device) {
        super(manager, device);
    }

    @Override
    public DeviceCallback2<DeviceDetectionData> create() {
        return new OximeterDevice(manager, device);
    }

    public static OximeterFactory create(BleDeviceManager manager, SNDevice device) {
        return new OximeterFactory(manager, device);
    }
}
