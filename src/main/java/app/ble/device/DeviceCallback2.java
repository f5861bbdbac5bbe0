/*
 * Contract for a BLE device handler: it covers connect and disconnect control, the service, notify
 * and indicate UUIDs to subscribe to, parseData turning raw bytes into T, and lifecycle hooks. The
 * nested DeviceFactory holds the manager and the SNDevice and builds handlers through create.
 */
package app.ble.device;

import com.dortano.multicriteriasdk.entity.SNDevice;

import java.io.File;
import java.util.UUID;

public interface DeviceCallback2<T> {

    void connectThenStart(SNDevice device);

    /**
     * BaseBleDevice reads only element 0 of this and the notify or indicate array; a null or empty
     * array skips that subscription.
     */
    UUID[] getServiceUuids();

    UUID[] getIndicateUuids();

    UUID[] getNotifyUuids();

    void disconnect2();

    void close();

    T parseData(UUID uuid, byte[] data);

    void onReady();


    void onComplete();


    void onConnectionReady(boolean force);

    void onDataReceived(Object data);

    void onFileReceived(File f);


    /**
     * 子类实现
     */
    public static abstract class DeviceFactory {
        public BleDeviceManager manager;
        public SNDevice device;

        public abstract DeviceCallback2<?> create();

        /**
         * A new device handler from create().
         */
        public DeviceCallback2<?> getAdapter() {
            // Calls create on every call, so each call yields a new handler rather than a cached
            // one.
            return create();
        }

        public DeviceFactory(BleDeviceManager m, SNDevice device) {
            manager = m;
            this.device = device;
        }

        @Override
        public String toString() {
            return "Factory{}" + this.getClass().getName();
        }
    }
}
