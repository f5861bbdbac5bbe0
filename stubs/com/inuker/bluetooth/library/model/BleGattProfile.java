// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which the Maven registry does not serve: only the members the app calls.
package com.inuker.bluetooth.library.model;

import java.util.List;
import java.util.UUID;

/** The services a connected device offers. */
public class BleGattProfile {
    private final List<UUID> services;

    public BleGattProfile(List<UUID> services) {
        this.services = services;
    }

    public List<UUID> getServices() {
        return services;
    }
}
