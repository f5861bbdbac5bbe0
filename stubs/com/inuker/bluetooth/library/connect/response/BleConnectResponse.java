// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which the Maven registry does not serve: only the members the app calls.
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

/** code: 0 success, -1 failure */
public interface BleConnectResponse {
    void onResponse(int code, BleGattProfile data);
}
