/*
 * Listener contract for per-device events: decoded data with its type, connection-state changes
 * and protocol step results. BleDeviceManager forwards each event to every registered listener.
 */
package app.ble.device;

import com.dortano.multicriteriasdk.blebooth.BleDataType;
import com.dortano.multicriteriasdk.entity.BoothDeviceConnectState;
import com.dortano.multicriteriasdk.entity.SNDevice;

public interface DeviceCallback {
    void onDataReceived(SNDevice device, BleDataType dataType, Object data);
    void onDeviceStateChange(SNDevice device, BoothDeviceConnectState state);
    void onStepResult(SNDevice device, BleStep step);
}
