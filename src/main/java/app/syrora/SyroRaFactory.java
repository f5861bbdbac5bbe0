package app.syrora;

import app.ble.device.DeviceCallback2;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

import app.ble.device.ConnectionManager;

public class SyroRaFactory extends DeviceCallback2.DeviceFactory {

    public SyroRaFactory(ConnectionManager connectionManager, SNDevice device) {
        super(connectionManager, device);
    }

    public static SyroRaFactory create(ConnectionManager connectionManager, SNDevice device) {
        return new SyroRaFactory(connectionManager, device);
    }

    @Override
    public DeviceCallback2<DeviceDetectionData> createHandler() {
        return new SyroRaHandler(connectionManager, device);
    }
}
