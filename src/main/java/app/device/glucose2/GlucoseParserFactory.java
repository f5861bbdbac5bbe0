/*
 * Supplies GlucoseDataParser instances to the BLE layer. The factory keeps the manager and device
 * passed to its constructor, and each create() call builds a new parser from them.
 */
package app.device.glucose2;

import app.ble.device.BleDeviceManager;
import app.ble.device.DeviceCallback2;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

public class GlucoseParserFactory extends DeviceCallback2.DeviceFactory {

    public GlucoseParserFactory(BleDeviceManager manager, SNDevice device) {
        super(manager, device);
    }

    /**
     * Static shorthand for the constructor.
     */
    public static GlucoseParserFactory create(BleDeviceManager manager, SNDevice device) {
        return new GlucoseParserFactory(manager, device);
    }

    @Override
    public DeviceCallback2<DeviceDetectionData> create() {
        return new GlucoseDataParser(manager, device);
    }
}
