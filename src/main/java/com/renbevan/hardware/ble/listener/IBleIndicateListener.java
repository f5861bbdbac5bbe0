/*
 * Receives notification setup results and each changed characteristic value from
 * ZBleManager.indicate.
 */
package com.renbevan.hardware.ble.listener;

public interface IBleIndicateListener {
    void onIndicateSuccess();
    void onIndicateFailure(int code);
    void onCharacteristicChanged(byte[] data);
}
