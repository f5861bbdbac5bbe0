/*
 * Receives ZBleManager's connect lifecycle: start after the delay, success or failure, and later
 * disconnects by MAC.
 */
package com.renbevan.hardware.ble.listener;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface IBleConnectStatusListener {
    void onStartConnect();
    void onConnectFail();
    void onConnectSuccess(int code, BleGattProfile data,String mac);
    void onDisConnected(String mac);
}
