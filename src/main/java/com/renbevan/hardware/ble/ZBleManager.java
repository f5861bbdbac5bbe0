/*
 * Wraps one BluetoothClient in a lazily created singleton to scan for BLE devices, connect, and
 * read, write or subscribe to GATT characteristics, addressed by MAC and UUID strings. initBle
 * must run first: it creates the client, the found-device list and the library callback objects,
 * which turn library events into calls on the app's IBle* listeners held in fields. Scan, connect
 * and indicate store the caller's listener in a field that those callbacks read, so events reach
 * the most recently supplied listener. A connection-status callback keeps one shared isConnected
 * flag. destroy unregisters the callbacks, clears pending requests for a MAC and drops the scan,
 * connect, indicate and write listeners.
 */
package com.renbevan.hardware.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.inuker.bluetooth.library.BluetoothClient;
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
import com.renbevan.hardware.ble.listener.IBleConnectStatusListener;
import com.renbevan.hardware.ble.listener.IBleIndicateListener;
import com.renbevan.hardware.ble.listener.IBleScanListener;
import com.renbevan.hardware.ble.listener.IBleStateListener;
import com.renbevan.hardware.ble.listener.IBleWriteListener;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Ble蓝牙管理类
 */
public class ZBleManager {
    /**
     * Created only in initBle; most operations silently do nothing while it is null, but
     * isBlueOpen and getConnectStatus call it directly and so need initBle first.
     */
    private BluetoothClient mClient;

    /**
     * One flag for the whole manager, not per MAC: it follows the latest status event from any
     * device registered through connect, and destroy resets it to false.
     */
    private boolean isConnected = false;
    private SearchResponse mSearchResponse;
    private BleConnectStatusListener mBleConnectStatusListener;
    private BluetoothBondListener mBluetoothBondListener;
    private BluetoothStateListener mBluetoothStateListener;
    private IBleScanListener mIBleScanListener;
    private IBleConnectStatusListener mConnectListener;
    private IBleIndicateListener mIBleIndicateListener;
    private IBleWriteListener mIBleWriteListener;
    private IBleStateListener mIBleStateListener;

    /**
     * Devices reported during scans, kept without duplicates by onDeviceFounded; created in
     * initBle and set to null by destroy, after which late scan results are dropped.
     */
    private List<SearchResult> mList;


    /**
     * Holder idiom: the JVM initializes this nested class, and so builds the single instance, only
     * on the first getInstance call, and its class-initialization locking yields one instance even
     * under concurrent first calls.
     */
    private static class Holder {
        private static final ZBleManager INSTANCE = new ZBleManager();
    }

    public static ZBleManager getInstance() {
        return Holder.INSTANCE;
    }

    private ZBleManager() {

    }

    /**
     * Appends without the duplicate check that onDeviceFounded applies, and needs initBle to have
     * created the list.
     */
    public void addDeviceFounded(SearchResult result) {
        mList.add(result);
    }

    /**
     * Must be called before the other operations; calling it again builds a new client and a
     * fresh, empty device list.
     */
    public void initBle(Context context) {
        mList = new ArrayList<>();
        mClient = getBleManager(context);
        mSearchResponse = new SearchResponse() {
            @Override
            public void onSearchStarted() {
                if (mIBleScanListener!=null) {
                    mIBleScanListener.onScanStarted();
                }
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                // After destroy the list is null, so results still arriving are ignored and not
                // forwarded to the scan listener either.
                if (mList==null)
                    return;
                // contains relies on SearchResult equality, so a device reported repeatedly during
                // a scan is stored once but still forwarded to the listener every time.
                if (!mList.contains(device)){
                    mList.add(device);
                }
                if (mIBleScanListener!=null)
                    mIBleScanListener.onDeviceFounded(device);
            }

            @Override
            public void onSearchStopped() {
                if (mIBleScanListener != null) {
                    mIBleScanListener.onScanStop();
                }
            }

            @Override
            public void onSearchCanceled() {
                if (mIBleScanListener!=null){
                    mIBleScanListener.onScanCanceled();
                }
            }
        };

        mBleConnectStatusListener = new BleConnectStatusListener() {

            @Override
            public void onConnectStatusChanged(String mac, int status) {
                // 16: 已连接, 32: 已断开
                if (status == 16) {
                    // Only the disconnect case notifies the app listener; a connect status just
                    // sets the flag, since success reaches the app only through the connect
                    // response. Other status values change nothing.
                    isConnected = true;
                } else if (status == 32) {
                    isConnected = false;
                    if (mConnectListener!=null){
                        mConnectListener.onDisConnected(mac);
                    }
                }
            }
        };
        // Registered right away but ignores every bond-state change; destroy unregisters it.
        mBluetoothBondListener = new BluetoothBondListener() {
            @Override
            public void onBondStateChanged(String mac, int bondState) {
            }
        };
        mClient.registerBluetoothBondListener(mBluetoothBondListener);

        // Created here but registered only in openBluetooth; it forwards only the switched-on
        // transition, so turning the adapter off produces no callback.
        mBluetoothStateListener = new BluetoothStateListener() {
            @Override
            public void onBluetoothStateChanged(boolean openOrClosed) {
                if (mIBleStateListener !=null){
                    if (openOrClosed)
                        mIBleStateListener.onBleOpen();
                }
            }
        };
    }


    private BluetoothClient getBleManager(Context context) {
        return new BluetoothClient(context);
    }

    public void openBluetooth(IBleStateListener listener){
        if (mClient!=null){
            // The listener is stored before the state callback is registered, so the open event is
            // delivered to it.
            this.mIBleStateListener = listener;
            mClient.openBluetooth();
            mClient.registerBluetoothStateListener(mBluetoothStateListener);
        }
    }

    public void closeBluetooth(){
        if (mClient!=null){
            mClient.closeBluetooth();
        }
    }

    /**
     * Unlike most methods this does not check for a client, so it needs initBle first.
     */
    public boolean isBlueOpen(){
        return mClient.isBluetoothOpened();
    }


    public boolean isSupportBle(){
        // True whenever the device has any Bluetooth adapter; it does not separately check for Low
        // Energy support and does not depend on initBle.
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public int getConnectStatus(String mac){
        // Passes the library's raw status code through; like isBlueOpen it needs initBle first.
        return mClient.getConnectStatus(mac) ;
    }

    //取消扫描
    public void cancelScan(){
        if (mClient!=null)
        mClient.stopSearch();
    }
    //断开连接
    public void disConnectDevice(String mac){
        if (mClient!=null)
        mClient.disconnect(mac);
    }


    private Disposable mDisposable;

    /**
     * Unregistering happens before the listener fields are nulled, because the client needs the
     * same objects that were registered; reversing the order would pass null. Disposing the timer
     * also cancels a connect still waiting out its 500 ms delay. Because the search response is
     * dropped, scan does nothing until initBle runs again.
     */
    public void destroy(String mac) {
        if (mClient != null) {
            mClient.stopSearch();
            // 清除读、写、通知请求
            mClient.clearRequest(mac, 1);
            mClient.clearRequest(mac, 2);
            mClient.clearRequest(mac, 4);
            mClient.refreshCache(mac);
            mClient.unregisterConnectStatusListener(mac, mBleConnectStatusListener);
            mClient.unregisterBluetoothBondListener(mBluetoothBondListener);
            mClient.unregisterBluetoothStateListener(mBluetoothStateListener);
        }
        if (mBleConnectStatusListener != null) {
            mBleConnectStatusListener = null;
        }
        if (mBluetoothBondListener !=null){
            mBluetoothBondListener = null;
        }
        if (mIBleScanListener != null) {
            mIBleScanListener = null;
        }
        if (mConnectListener != null) {
            mConnectListener = null;
        }
        if (mIBleIndicateListener != null) {
            mIBleIndicateListener = null;
        }
        if (mIBleWriteListener != null) {
            mIBleWriteListener = null;
        }
        if (mSearchResponse != null) {
            mSearchResponse = null;
        }
        mList = null;
        isConnected = false;
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    /**
     * 启动监听
     * @param mac 设备mac地址
     * @param serviceUUID 服务UUID
     * @param indicateUUID 指示UUID
     * @param iBleIndicateListener 数据监听回调
     */
    public void indicate(String mac, String serviceUUID, String indicateUUID,IBleIndicateListener iBleIndicateListener) {
        if (mClient == null) {
            return;
        }
        // The listener lives in a field, so notifications from every characteristic subscribed
        // earlier also go to the newest listener, and stop once destroy nulls it.
        this.mIBleIndicateListener = iBleIndicateListener;
        // UUID.fromString throws IllegalArgumentException on a malformed UUID string, before any
        // request is sent; the same holds for unIndicate, write and read.
        mClient.notify(mac, UUID.fromString(serviceUUID), UUID.fromString(indicateUUID), new BleNotifyResponse() {
            @Override
            public void onNotify(UUID service, UUID character, byte[] value) {
                if (mIBleIndicateListener != null) {
                    mIBleIndicateListener.onCharacteristicChanged(value);
                }
            }

            @Override
            public void onResponse(int code) {
                // Only 0 and -1 are reported; any other result code reaches neither callback.
                if (code == 0) {
                    if (mIBleIndicateListener != null) {
                        mIBleIndicateListener.onIndicateSuccess();
                    }
                } else if (-1 == code) {
                    if (mIBleIndicateListener != null) {
                        mIBleIndicateListener.onIndicateFailure(code);
                    }
                }
            }
        });

    }

    /**
     * 取消监听
     * @param mac 设备mac地址
     * @param serviceUUID 服务UUID
     * @param indicateUUID 指示UUID
     */
    public void unIndicate(String mac, String serviceUUID, String indicateUUID) {
        if (mClient == null) {
            return;
        }
        // The unsubscribe result is ignored, and mIBleIndicateListener stays set.
        mClient.unnotify(mac, UUID.fromString(serviceUUID), UUID.fromString(indicateUUID), new BleUnnotifyResponse() {
            @Override
            public void onResponse(int code) {

            }
        });
    }

    /**
     * 写入数据
     * @param mac 设备mac地址
     * @param serviceUUID 服务UUID
     * @param indicateUUID 指示UUID
     * @param value 写入的数据
     * @param iBleWriteListener 写入回调监听
     */
    public void write(String mac, String serviceUUID, String indicateUUID, byte[] value, IBleWriteListener iBleWriteListener) {
        if (mClient == null) {
            return;
        }
        mIBleWriteListener = iBleWriteListener;
        // The field is updated, but the response captures this call's listener, so overlapping
        // writes each report to their own listener rather than the latest one.
        final IBleWriteListener writeListener = iBleWriteListener;
        mClient.write(mac, UUID.fromString(serviceUUID), UUID.fromString(indicateUUID), value, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                // Every nonzero code counts as failure here, unlike indicate and connect, which
                // report failure only for -1.
                if (code == 0) {
                    if (writeListener != null) {
                        writeListener.onWriteSuccess();
                    }

                } else {
                    if (writeListener != null) {
                        writeListener.onWriteFailure(code);
                    }
                }
            }
        });
    }

    /**
     * 读取
     * @param mac 设备mac地址
     * @param serviceUUID 服务UUID
     * @param indicateUUID 指示UUID
     */
    public void read(String mac, String serviceUUID, String indicateUUID) {
        if (mClient == null) {
            return;
        }
        // The read result is discarded; no listener receives the bytes.
        mClient.read(mac, UUID.fromString(serviceUUID), UUID.fromString(indicateUUID), new BleReadResponse() {
            @Override
            public void onResponse(int i, byte[] bytes) {

            }
        });
    }

    public void connect(final String mac, IBleConnectStatusListener iBleConnectStatusListener) {
        if (mClient == null) {
            return;
        }
        this.mConnectListener = iBleConnectStatusListener;
        // Waits 500 ms, then builds options and connects on the Android main thread; keeping the
        // Disposable lets destroy cancel the connect if the timer has not fired yet.
        mDisposable = Flowable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        BleConnectOptions options = new BleConnectOptions.Builder()
                                .setConnectRetry(3)   // 连接如果失败重试3次
                                .setConnectTimeout(5000)   // 连接超时5s
                                .setServiceDiscoverRetry(3)  // 发现服务如果失败重试3次
                                .setServiceDiscoverTimeout(5000)  // 发现服务超时5s
                                .build();
                        if (mConnectListener != null) {
                            // onStartConnect fires after the delay, just before the library call,
                            // not when connect is invoked.
                            mConnectListener.onStartConnect();
                        }
                        mClient.connect(mac, options, new BleConnectResponse() {
                            @Override
                            public void onResponse(int code, BleGattProfile data) {
                                // Results go through the stored listener field, so a newer connect
                                // call's listener receives the result of an earlier pending one;
                                // codes other than 0 and -1 produce no callback.
                                if (code == 0) {
                                    if (mConnectListener != null) {
                                        if (mConnectListener!=null){
                                            mConnectListener.onConnectSuccess(code, data,mac);
                                        }
                                    }
                                } else if (code == -1) {
                                    if (mConnectListener != null) {
                                        mConnectListener.onConnectFail();
                                    }
                                }
                            }
                        });
                    }
                });

        // Registration runs immediately, before the delayed connect, so status changes during the
        // connect attempt are already tracked for this MAC.
        mClient.registerConnectStatusListener(mac, mBleConnectStatusListener);


    }

    /**
     * 扫描操作。开始扫描，回调IBleScanListener
     * @param iBleScanListener 回调的数据结果
     */
    public void scan(IBleScanListener iBleScanListener) {
        if (mClient == null) {
            return;
        }
        mIBleScanListener = iBleScanListener;
        SearchRequest searchRequest = new SearchRequest.Builder()
                .searchBluetoothLeDevice(60000)      // 扫BLE设备60s
                .build();
        // After destroy the search response is null, so the scan is skipped until initBle runs
        // again.
        if (mSearchResponse!=null)
        mClient.search(searchRequest, mSearchResponse);
    }

}
