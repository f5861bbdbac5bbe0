// Stand-in for the AiLink/PingWang Bluetooth library (com.pingwang.bluetoothlib), not served by the Maven registry: only the members the app calls.
package com.pingwang.bluetoothlib.server;

import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.exception.BleException;
import com.pingwang.bluetoothlib.device.BleDevice;
import com.pingwang.bluetoothlib.listener.OnCallbackBle;

import java.util.HashMap;
import java.util.Map;

/**
 * A bound service that connects scales through the FastBle stand-in (Android's Bluetooth LE API
 * underneath) and passes every notifying characteristic's data to the device's listener.
 */
public class ELinkBleServer extends Service {
    private final IBinder binder = new BluetoothBinder();
    private final Map<String, BleDevice> devices = new HashMap<>();
    private OnCallbackBle callback;

    public class BluetoothBinder extends Binder {
        public ELinkBleServer getService() {
            return ELinkBleServer.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        BleManager.getInstance().init((Application) getApplicationContext());
        return binder;
    }

    public void setOnCallback(OnCallbackBle callback) {
        this.callback = callback;
    }

    public BleDevice getBleDevice(String mac) {
        return devices.get(mac);
    }

    private com.clj.fastble.data.BleDevice fast(String mac) {
        return new com.clj.fastble.data.BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac), null);
    }

    public void connectDevice(final String mac) {
        if (callback != null) {
            callback.onConnecting(mac);
        }
        BleManager.getInstance().connect(mac, new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(com.clj.fastble.data.BleDevice d, BleException e) {
                if (callback != null) {
                    callback.onDisConnected(mac, e.getCode());
                }
            }

            @Override
            public void onConnectSuccess(com.clj.fastble.data.BleDevice d, BluetoothGatt gatt, int status) {
                final BleDevice device = new BleDevice(mac);
                devices.put(mac, device);
                if (callback != null) {
                    callback.onConnectionSuccess(mac);
                }
                for (BluetoothGattService s : gatt.getServices()) {
                    for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                        if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                            BleManager.getInstance().notify(d, s.getUuid().toString(), c.getUuid().toString(), new BleNotifyCallback() {
                                @Override
                                public void onNotifySuccess() {
                                }

                                @Override
                                public void onNotifyFailure(BleException exception) {
                                }

                                @Override
                                public void onCharacteristicChanged(byte[] data) {
                                    device.receive(data);
                                }
                            });
                        }
                    }
                }
                if (callback != null) {
                    callback.onServicesDiscovered(mac);
                }
            }

            @Override
            public void onDisConnected(boolean active, com.clj.fastble.data.BleDevice d, BluetoothGatt gatt, int status) {
                devices.remove(mac);
                if (callback != null) {
                    callback.onDisConnected(mac, status);
                }
            }
        });
    }

    public void disconnectAll() {
        for (String mac : new HashMap<>(devices).keySet()) {
            BleManager.getInstance().disconnect(fast(mac));
        }
        devices.clear();
    }

    @Override
    public void onDestroy() {
        disconnectAll();
        callback = null;
        super.onDestroy();
    }
}
