// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which the Maven registry does not serve: only the members the app calls.
package com.inuker.bluetooth.library.receiver.listener;

public abstract class BluetoothBondListener {
    public abstract void onBondStateChanged(String mac, int bondState);
}
