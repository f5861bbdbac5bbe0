/*
 * Scan listener: raw advertisement bytes arrive through getData apart from the device itself, and
 * complete marks that no more results will follow.
 */
package com.dortano.multicriteriasdk;

import android.bluetooth.BluetoothDevice;

/**
 * Receives what a scan finds: a device's advertisement data, the device itself, and the scan's end.
 */
public interface ScanCallBack {
    void getData(BluetoothDevice device, byte[] data);

    void getScanResult(BluetoothDevice device);

    void complete();
}
