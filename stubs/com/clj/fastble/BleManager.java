// Stand-in for FastBle (com.clj.fastble), which the Maven registry does not serve: only the members the SDK calls.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Scans, connects, subscribes and writes through Android's Bluetooth LE API (BluetoothLeScanner,
 * BluetoothGatt); callbacks run on the main thread.
 */
public class BleManager {
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * FastBle also splits at 20 bytes by default, but lets setSplitWriteNum change the size; this
     * stub has no such setter.
     */
    private static final int CHUNK = 20;
    private static final BleManager INSTANCE = new BleManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private BluetoothAdapter adapter;
    private boolean log;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private BleScanState scanState = BleScanState.STATE_IDLE;
    private ScanCallback platformScan;
    private Runnable scanTimeout;
    private final Map<String, Connection> connections = new HashMap<>();

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
        BluetoothManager bm = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = bm == null ? BluetoothAdapter.getDefaultAdapter() : bm.getAdapter();
    }

    public BleManager enableLog(boolean enable) {
        log = enable;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public BleScanState getScanSate() {
        return scanState;
    }

    /**
     * Uses only the scan rule's timeout here and its auto-connect flag in connect; FastBle also
     * matches results against the rule's service UUIDs, device names and MAC.
     */
    public void scan(final BleScanCallback callback) {
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null || scanState == BleScanState.STATE_SCANNING) {
            callback.onScanStarted(false);
            return;
        }
        final List<BleDevice> found = new ArrayList<>();
        platformScan = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                byte[] record = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
                BleDevice device = new BleDevice(result.getDevice(), record);
                boolean known = false;
                for (BleDevice d : found) {
                    known |= d.getMac().equals(device.getMac());
                }
                if (!known) {
                    found.add(device);
                }
                // Every result reaches onScanning, repeats of the same MAC included, while FastBle
                // calls onScanning once per newly found device.
                callback.onScanning(device);
            }
        };
        scanState = BleScanState.STATE_SCANNING;
        scanner.startScan(platformScan);
        callback.onScanStarted(true);
        if (scanRule.getScanTimeOut() > 0) {
            scanTimeout = new Runnable() {
                @Override
                public void run() {
                    stopPlatformScan();
                    callback.onScanFinished(found);
                }
            };
            main.postDelayed(scanTimeout, scanRule.getScanTimeOut());
        }
    }

    public void cancelScan() {
        stopPlatformScan();
    }

    private void stopPlatformScan() {
        if (scanTimeout != null) {
            main.removeCallbacks(scanTimeout);
            scanTimeout = null;
        }
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner != null && platformScan != null) {
            scanner.stopScan(platformScan);
        }
        platformScan = null;
        scanState = BleScanState.STATE_IDLE;
    }

    public BluetoothGatt connect(String mac, BleGattCallback callback) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        Connection c = new Connection(new BleDevice(device, null), callback);
        connections.put(mac, c);
        callback.onStartConnect();
        c.gatt = device.connectGatt(context, scanRule.isAutoConnect(), c);
        return c.gatt;
    }

    public void disconnect(BleDevice device) {
        Connection c = device == null ? null : connections.remove(device.getMac());
        if (c != null) {
            c.close(true);
        }
    }

    public void disconnectAllDevice() {
        for (Connection c : new ArrayList<>(connections.values())) {
            c.close(true);
        }
        connections.clear();
    }

    public void setMtu(BleDevice device, int mtu, BleMtuChangedCallback callback) {
        Connection c = connection(device);
        if (c == null || !c.gatt.requestMtu(mtu)) {
            callback.onSetMTUFailure(new BleException(-1, "requestMtu failed"));
            return;
        }
        c.mtuCallback = callback;
    }

    public void notify(BleDevice device, String service, String characteristic, BleNotifyCallback callback) {
        String error = subscribe(device, service, characteristic, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, callback);
        if (error != null) {
            callback.onNotifyFailure(new BleException(-1, error));
        }
    }

    public void indicate(BleDevice device, String service, String characteristic, BleIndicateCallback callback) {
        String error = subscribe(device, service, characteristic, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE, callback);
        if (error != null) {
            callback.onIndicateFailure(new BleException(-1, error));
        }
    }

    public void write(BleDevice device, String service, String characteristic, byte[] data, BleWriteCallback callback) {
        write(device, service, characteristic, data, true, true, 0L, callback);
    }

    /** Writes data, in 20-byte pieces when split, one piece after the other succeeded (interval ms apart). */
    public void write(BleDevice device, String service, String characteristic, byte[] data, boolean split,
                      boolean sendNextWhenLastSuccess, long intervalBetweenTwoPackage, BleWriteCallback callback) {
        // sendNextWhenLastSuccess is ignored: each piece waits for the previous piece's
        // onCharacteristicWrite and then the interval, whereas FastBle with the flag false sends
        // the pieces on the interval alone without waiting for success.
        Connection c = connection(device);
        BluetoothGattCharacteristic ch = c == null ? null : c.characteristic(service, characteristic);
        if (ch == null || data == null) {
            callback.onWriteFailure(new BleException(-1, "no such characteristic: " + characteristic));
            return;
        }
        List<byte[]> pieces = new ArrayList<>();
        if (split && data.length > CHUNK) {
            for (int i = 0; i < data.length; i += CHUNK) {
                pieces.add(Arrays.copyOfRange(data, i, Math.min(data.length, i + CHUNK)));
            }
        } else {
            pieces.add(data);
        }
        c.pending.add(new Write(ch, pieces, intervalBetweenTwoPackage, callback));
        if (c.pending.size() == 1) {
            c.writeNext();
        }
    }

    private Connection connection(BleDevice device) {
        Connection c = device == null ? null : connections.get(device.getMac());
        return c == null || c.gatt == null ? null : c;
    }

    private String subscribe(BleDevice device, String service, String characteristic, byte[] cccdValue, Object callback) {
        Connection c = connection(device);
        BluetoothGattCharacteristic ch = c == null ? null : c.characteristic(service, characteristic);
        if (ch == null) {
            return "no such characteristic: " + characteristic;
        }
        if (!c.gatt.setCharacteristicNotification(ch, true)) {
            return "setCharacteristicNotification failed";
        }
        c.subscribers.put(ch.getUuid().toString().toLowerCase(), callback);
        BluetoothGattDescriptor cccd = ch.getDescriptor(CCCD);
        if (cccd != null) {
            cccd.setValue(cccdValue);
            c.gatt.writeDescriptor(cccd);
        } else {
            subscribed(callback);
        }
        return null;
    }

    private void subscribed(Object callback) {
        if (callback instanceof BleNotifyCallback) {
            ((BleNotifyCallback) callback).onNotifySuccess();
        } else if (callback instanceof BleIndicateCallback) {
            ((BleIndicateCallback) callback).onIndicateSuccess();
        }
    }

    private static class Write {
        final BluetoothGattCharacteristic characteristic;
        final List<byte[]> pieces;
        final long interval;
        final BleWriteCallback callback;
        int next;

        Write(BluetoothGattCharacteristic characteristic, List<byte[]> pieces, long interval, BleWriteCallback callback) {
            this.characteristic = characteristic;
            this.pieces = pieces;
            this.interval = interval;
            this.callback = callback;
        }
    }

    private class Connection extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        BluetoothGatt gatt;
        boolean connected;
        BleMtuChangedCallback mtuCallback;
        final Map<String, Object> subscribers = new HashMap<>();
        final List<Write> pending = new ArrayList<>();

        Connection(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        BluetoothGattCharacteristic characteristic(String service, String characteristic) {
            try {
                BluetoothGattService s = gatt.getService(UUID.fromString(service));
                return s == null ? null : s.getCharacteristic(UUID.fromString(characteristic));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }

        void close(final boolean active) {
            connections.remove(device.getMac());
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
            if (connected) {
                connected = false;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDisConnected(active, device, gatt, 0);
                    }
                });
            }
        }

        void writeNext() {
            if (pending.isEmpty()) {
                return;
            }
            Write w = pending.get(0);
            w.characteristic.setValue(w.pieces.get(w.next));
            if (!gatt.writeCharacteristic(w.characteristic)) {
                pending.remove(0);
                post(w, false);
                writeNext();
            }
        }

        void post(final Write w, final boolean success) {
            final int current = w.next + 1;
            final byte[] piece = w.pieces.get(w.next);
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        w.callback.onWriteSuccess(current, w.pieces.size(), piece);
                    } else {
                        w.callback.onWriteFailure(new BleException(-1, "write failed"));
                    }
                }
            });
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                final boolean wasConnected = connected;
                connected = false;
                connections.remove(device.getMac());
                g.close();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (wasConnected) {
                            callback.onDisConnected(false, device, g, status);
                        } else {
                            callback.onConnectFail(device, new BleException(status, "connect failed"));
                        }
                    }
                });
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            connected = status == BluetoothGatt.GATT_SUCCESS;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (connected) {
                        callback.onConnectSuccess(device, g, status);
                    } else {
                        callback.onConnectFail(device, new BleException(status, "service discovery failed"));
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) {
            final Object subscriber = subscribers.get(ch.getUuid().toString().toLowerCase());
            final byte[] value = ch.getValue();
            if (log) {
                Log.d("BleManager", ch.getUuid() + " changed");
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (subscriber instanceof BleNotifyCallback) {
                        ((BleNotifyCallback) subscriber).onCharacteristicChanged(value);
                    } else if (subscriber instanceof BleIndicateCallback) {
                        ((BleIndicateCallback) subscriber).onCharacteristicChanged(value);
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            if (pending.isEmpty()) {
                return;
            }
            final Write w = pending.get(0);
            boolean ok = status == BluetoothGatt.GATT_SUCCESS;
            post(w, ok);
            w.next++;
            if (!ok || w.next >= w.pieces.size()) {
                pending.remove(0);
            }
            main.postDelayed(new Runnable() {
                @Override
                public void run() {
                    writeNext();
                }
            }, w.interval);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            final Object subscriber = subscribers.get(d.getCharacteristic().getUuid().toString().toLowerCase());
            main.post(new Runnable() {
                @Override
                public void run() {
                    subscribed(subscriber);
                }
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, final int mtu, final int status) {
            final BleMtuChangedCallback cb = mtuCallback;
            mtuCallback = null;
            if (cb == null) {
                return;
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        cb.onMtuChanged(mtu);
                    } else {
                        cb.onSetMTUFailure(new BleException(status, "mtu not changed"));
                    }
                }
            });
        }
    }
}
