// Stand-in for the AiLink/PingWang Bluetooth library (com.pingwang.bluetoothlib), not served by the Maven registry: only the members the app calls.
package com.pingwang.bluetoothlib.device;

/**
 * A connected device of ELinkBleServer; its notifications go to the one data listener set on it.
 */
public class BleDevice {
    public interface OnData {
        void onData(byte[] data);
    }

    private final String mac;
    private OnData listener;

    public BleDevice(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }

    public void setOnData(OnData listener) {
        this.listener = listener;
    }

    public void receive(byte[] data) {
        if (listener != null) {
            listener.onData(data);
        }
    }
}
