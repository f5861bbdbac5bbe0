/*
 * Builds TemperatureDevice instances for one manager and SNDevice. The static create returns a new
 * factory. The no-argument create returns a new device on each call, built from the manager and
 * device held by DeviceCallback2.DeviceFactory.
 */
package app.device.oximeter;

import app.ble.device.BleDeviceManager;
import app.ble.device.DeviceCallback2;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

public class TemperatureFactory extends DeviceCallback2.DeviceFactory {

    public TemperatureFactory(BleDeviceManager manager, SNDevice device) {
        super(manager, device);

    }

    @Override
    public DeviceCallback2<DeviceDetectionData> create() {
        return new TemperatureDevice(manager, device);
    }

    public static TemperatureFactory create(BleDeviceManager manager, SNDevice device) {
        return new TemperatureFactory(manager, device);
    }
}
