/*
 * Value object for one step of a Bluetooth exchange. It holds an action name, optional raw bytes
 * and a decoded result, and it is passed to DeviceCallback.onStepResult.
 */
package app.ble.device;

import java.util.Arrays;

/*
 * 功能：蓝牙通讯步骤
 */

public class BleStep {
    public String action;
    public byte[] rawData;
    public Object data;

    /**
     * rawData and data stay null with this constructor.
     */
    public BleStep(String action) {
        this.action = action;
    }

    public BleStep(String action, byte[] rawData, Object data) {
        this.action = action;
        this.rawData = rawData;
        this.data = data;
    }

    @Override
    public String toString() {
        return "BleStep{" +
                "action='" + action + '\'' +
                ", rawData=" + Arrays.toString(rawData) +
                ", data=" + data +
                '}';
    }
}
