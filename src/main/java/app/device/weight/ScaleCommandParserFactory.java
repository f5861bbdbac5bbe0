/*
 * Supplies ScaleCommandParser instances to the BLE layer. The factory stores the manager and
 * device it is built with, and each create() call makes a new parser bound to them.
 */
package app.device.weight;

import app.ble.device.BleDeviceManager;
import app.ble.device.DeviceCallback2;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

/**
 * 体重秤 解析工厂类
 */
public class ScaleCommandParserFactory extends DeviceCallback2.DeviceFactory {

    public ScaleCommandParserFactory(BleDeviceManager manager, SNDevice device) {
        super(manager, device);
    }

    public static ScaleCommandParserFactory create(BleDeviceManager manager, SNDevice device) {
        return new ScaleCommandParserFactory(manager, device);
    }

    @Override
    public DeviceCallback2<DeviceDetectionData> create() {
        return new ScaleCommandParser(manager, device);
    }
}
