// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which the Maven registry does not serve: only the members the app calls.
package com.inuker.bluetooth.library.connect.response;

/** code: 0 success, -1 failure */
public interface BleReadResponse {
    void onResponse(int code, byte[] data);
}
