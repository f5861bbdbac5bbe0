// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which the Maven registry does not serve: only the members the app calls.
package com.inuker.bluetooth.library;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.receiver.listener.BluetoothBondListener;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Works through the FastBle stand-in (Android's Bluetooth LE API underneath); Bluetooth on/off and
 * bonding come from the system broadcasts.
 */
public class BluetoothClient {
    public static final int STATUS_CONNECTED = 16;
    public static final int STATUS_DISCONNECTED = 32;

    private final Context context;
    private final BleManager ble = BleManager.getInstance();
    private final Map<String, BluetoothGatt> gatts = new HashMap<>();
    private final Map<String, List<BleConnectStatusListener>> statusListeners = new HashMap<>();
    private final Map<String, BleNotifyResponse> notifications = new HashMap<>();
    private final List<BluetoothStateListener> stateListeners = new ArrayList<>();
    private final List<BluetoothBondListener> bondListeners = new ArrayList<>();
    private SearchResponse searchResponse;

    private final BroadcastReceiver systemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    for (BluetoothStateListener l : new ArrayList<>(stateListeners)) {
                        l.onBluetoothStateChanged(state == BluetoothAdapter.STATE_ON);
                    }
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int bond = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                for (BluetoothBondListener l : new ArrayList<>(bondListeners)) {
                    l.onBondStateChanged(device == null ? null : device.getAddress(), bond);
                }
            }
        }
    };

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext();
        ble.init((Application) this.context);
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        this.context.registerReceiver(systemReceiver, filter);
    }

    private BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    private BleDevice device(String mac) {
        return new BleDevice(adapter().getRemoteDevice(mac), null);
    }

    public void openBluetooth() {
        if (adapter() != null) {
            adapter().enable();
        }
    }

    public void closeBluetooth() {
        if (adapter() != null) {
            adapter().disable();
        }
    }

    public boolean isBluetoothOpened() {
        return adapter() != null && adapter().isEnabled();
    }

    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        stateListeners.add(listener);
    }

    public void unregisterBluetoothStateListener(BluetoothStateListener listener) {
        stateListeners.remove(listener);
    }

    public void registerBluetoothBondListener(BluetoothBondListener listener) {
        bondListeners.add(listener);
    }

    public void unregisterBluetoothBondListener(BluetoothBondListener listener) {
        bondListeners.remove(listener);
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        if (!statusListeners.containsKey(mac)) {
            statusListeners.put(mac, new ArrayList<BleConnectStatusListener>());
        }
        statusListeners.get(mac).add(listener);
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        if (list != null) {
            list.remove(listener);
        }
    }

    private void status(String mac, int status) {
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        for (BleConnectStatusListener l : list == null ? new ArrayList<BleConnectStatusListener>() : new ArrayList<>(list)) {
            l.onConnectStatusChanged(mac, status);
        }
    }

    public int getConnectStatus(String mac) {
        return gatts.containsKey(mac) ? STATUS_CONNECTED : STATUS_DISCONNECTED;
    }

    /**
     * The options are ignored here, while BluetoothKit takes its connect and service-discovery
     * retries and timeouts from them.
     */
    public void connect(final String mac, BleConnectOptions options, final BleConnectResponse response) {
        ble.connect(mac, new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                response.onResponse(-1, null);
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                gatts.put(mac, gatt);
                List<UUID> services = new ArrayList<>();
                for (BluetoothGattService s : gatt.getServices()) {
                    services.add(s.getUuid());
                }
                status(mac, STATUS_CONNECTED);
                response.onResponse(0, new BleGattProfile(services));
            }

            @Override
            public void onDisConnected(boolean active, BleDevice device, BluetoothGatt gatt, int status) {
                gatts.remove(mac);
                status(mac, STATUS_DISCONNECTED);
            }
        });
    }

    public void disconnect(String mac) {
        ble.disconnect(device(mac));
    }

    public void notify(String mac, final UUID service, final UUID character, final BleNotifyResponse response) {
        final String key = mac + service + character;
        notifications.put(key, response);
        ble.notify(device(mac), service.toString(), character.toString(), new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
                response.onResponse(0);
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                response.onResponse(-1);
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                if (notifications.get(key) == response) {
                    response.onNotify(service, character, data);
                }
            }
        });
    }

    /** Stops passing the characteristic's changes on. */
    public void unnotify(String mac, UUID service, UUID character, BleUnnotifyResponse response) {
        // Only the local subscription is dropped, so later changes are filtered out in the
        // callback of notify; BluetoothKit's unnotify also turns the characteristic's notification
        // off on the device.
        response.onResponse(notifications.remove(mac + service + character) != null ? 0 : -1);
    }

    public void write(String mac, UUID service, UUID character, byte[] value, final BleWriteResponse response) {
        ble.write(device(mac), service.toString(), character.toString(), value, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                if (current == total) {
                    response.onResponse(0);
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                response.onResponse(-1);
            }
        });
    }

    /** Starts a read of the characteristic and answers with its last known value (-1 when it can't). */
    public void read(String mac, UUID service, UUID character, BleReadResponse response) {
        BluetoothGatt gatt = gatts.get(mac);
        BluetoothGattService s = gatt == null ? null : gatt.getService(service);
        BluetoothGattCharacteristic ch = s == null ? null : s.getCharacteristic(character);
        if (ch == null || !gatt.readCharacteristic(ch)) {
            response.onResponse(-1, null);
            return;
        }
        response.onResponse(0, ch.getValue());
    }

    /** Drops the notifications of a device (the request types are not told apart here). */
    public void clearRequest(String mac, int type) {
        for (String key : new ArrayList<>(notifications.keySet())) {
            if (key.startsWith(mac)) {
                notifications.remove(key);
            }
        }
    }

    /** Forgets the device's connection handle. */
    public void refreshCache(String mac) {
        // BluetoothKit's refreshCache clears the system's cached GATT services of the device; here
        // only the handle goes, after which getConnectStatus reports the device disconnected while
        // its link may still be up.
        gatts.remove(mac);
    }

    /**
     * Only a BLE scan is run, timed by the request's duration, while BluetoothKit runs the
     * request's classic and BLE search tasks one after another.
     */
    public void search(SearchRequest request, final SearchResponse response) {
        searchResponse = response;
        ble.initScanRule(new BleScanRuleConfig.Builder().setScanTimeOut(request.getDuration()).build());
        ble.scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                if (success) {
                    response.onSearchStarted();
                } else {
                    response.onSearchCanceled();
                }
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                response.onDeviceFounded(new SearchResult(bleDevice.getDevice(), bleDevice.getScanRecord()));
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                searchResponse = null;
                response.onSearchStopped();
            }
        });
    }

    public void stopSearch() {
        ble.cancelScan();
        if (searchResponse != null) {
            SearchResponse r = searchResponse;
            searchResponse = null;
            r.onSearchCanceled();
        }
    }
}
