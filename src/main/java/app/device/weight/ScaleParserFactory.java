/*
 * Supplies ScaleDataParser instances. The factory keeps the manager and device passed in and
 * builds a new parser from them on each create() call.
 */
package app.device.weight;

import app.ble.device.BleDeviceManager;
import app.ble.device.DeviceCallback2;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

public class ScaleParserFactory extends DeviceCallback2.DeviceFactory {

    public ScaleParserFactory(BleDeviceManager manager, SNDevice device) {
        super(manager, device);
    }

    public static ScaleParserFactory create(BleDeviceManager manager, SNDevice device) {
        return new ScaleParserFactory(manager, device);
    }

    @Override
    public DeviceCallback2<DeviceDetectionData> create() {
        return new ScaleDataParser(manager, device);
    }
}
