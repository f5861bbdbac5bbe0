package app.eltevan;

import app.ble.device.DeviceCallback2;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

import app.ble.device.ConnectionManager;

public class EakaFactory extends DeviceCallback2.DeviceFactory {

    public EakaFactory(ConnectionManager connectionManager, SNDevice device) {
        super(connectionManager, device);
    }

    public static EakaFactory create(ConnectionManager connectionManager, SNDevice device) {
        return new EakaFactory(connectionManager, device);
    }

    @Override
    public DeviceCallback2<DeviceDetectionData> createHandler() {
        return new EakaHandler(connectionManager, device);
    }
}
