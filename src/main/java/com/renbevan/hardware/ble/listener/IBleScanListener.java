/*
 * Receives ZBleManager scan events; onDeviceFounded may repeat for the same device.
 */
package com.renbevan.hardware.ble.listener;

import com.inuker.bluetooth.library.search.SearchResult;

public interface IBleScanListener {
    void onScanStarted();
    void onDeviceFounded(SearchResult searchResult);
    void onScanStop();
    void onScanCanceled();
}
