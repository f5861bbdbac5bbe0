// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which the Maven registry does not serve: only the members the app calls.
package com.inuker.bluetooth.library.connect.listener;

public abstract class BluetoothStateListener {
    public abstract void onBluetoothStateChanged(boolean openOrClosed);
}
