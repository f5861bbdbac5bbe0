/*
 * Creates IcareDevice instances for DeviceCallback2: each create() call builds a new IcareDevice
 * from the manager and SNDevice given to the constructor. The static create is a shorthand for
 * that constructor.
 */
package app.device.icare;

import app.ble.device.BleDeviceManager;
import app.ble.device.DeviceCallback2;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

public class IcareDeviceFactory extends DeviceCallback2.DeviceFactory {

    public static IcareDeviceFactory create(BleDeviceManager manager, SNDevice device) {
        return new IcareDeviceFactory(manager, device);
    }

    public IcareDeviceFactory(BleDeviceManager manager, SNDevice device) {
        super(manager, device);
    }

    @Override
    public DeviceCallback2<DeviceDetectionData> create() {
        return new IcareDevice(manager, device);
    }
}
