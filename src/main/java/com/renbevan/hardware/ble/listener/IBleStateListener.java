/*
 * Told by ZBleManager when the Bluetooth adapter switches on; switching off is not reported.
 */
package com.renbevan.hardware.ble.listener;

public interface IBleStateListener {
    void onBleOpen();
}
