// Stand-in for the AiLink/PingWang Bluetooth library (com.pingwang.bluetoothlib), not served by the Maven registry: only the members the app calls.
package com.pingwang.bluetoothlib.listener;

import com.pingwang.bluetoothlib.bean.BleValueBean;

public interface OnCallbackBle {
    void bleOpen();

    void bleClose();

    void onStartScan();

    void onScanTimeOut();

    void onScanning(BleValueBean data);

    void onConnecting(String mac);

    void onDisConnected(String mac, int code);

    void onConnectionSuccess(String mac);

    void onServicesDiscovered(String mac);
}
