/*
 * Keeps the set of BLE devices the app wants connected, gives each one a handler built by
 * DeviceTaskFactory, and runs a periodic reconnect loop. init2 must run first, because it creates
 * the listener list and the maps that every other method reads. addDevices registers devices and
 * starts a timer whose ticks call reconnect. Each tick skips devices the system already holds GATT
 * links to and connects one randomly chosen device that a scan has reported. Scan results arrive
 * through the ScanCallBack methods, and handler events fan out through the main callback to every
 * registered DeviceCallback.
 */
package app.ble.device;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.dortano.multicriteriasdk.MulticriteriaSDKManager;
import com.dortano.multicriteriasdk.ScanCallBack;
import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.blebooth.BleDataType;
import com.dortano.multicriteriasdk.blebooth.EasyBleException;
import com.dortano.multicriteriasdk.entity.BoothDeviceConnectState;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.msg.SnDeviceReceiver;
import com.dortano.multicriteriasdk.utils.LogUtils;

import app.device.bluetooth.BleScanner;
import b.b.a.i.DeviceTaskFactory;
import app.util.ByteUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import lombok.SneakyThrows;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class BleDeviceManager implements ScanCallBack {
    public static final String TAG = "a";
    public BluetoothAdapter bluetoothAdapter;

    /**
     * Per-device handlers keyed by MAC and filled by createHandler. Every per-device operation
     * below looks its handler up here and only logs when none exists.
     */
    public HashMap<String, DeviceCallback2> deviceHandlers;

    /**
     * Devices the app wants connected, keyed by MAC. Each reconnect tick copies this map, so
     * additions take effect on the next tick.
     */
    public HashMap<String, SNDevice> connectDevices;
    public List<DeviceCallback> callbacks;//返回数据回调
    public Context context;

    /**
     * Single entry point handed to handlers through getCallback. It forwards every event to all
     * entries in callbacks.
     */
    public DeviceCallback callback = null;//主回调
    public Observable<Long> reconnectTimer;
    public Disposable timerDisposable;
    /**
     * True when a new reconnect timer may be started. startConnectTimer clears it, and
     * stopReconnectTimer, timer completion or a timer error set it again.
     */
    public boolean reconnectReady = true;
    /**
     * While true, reconnect ticks return at once but the timer keeps running.
     */
    public boolean reconnectDisabled = false;



    /**
     * Holds the shared instance; setInstance lets a prebuilt manager replace it.
     */
    public static class Holder {
        public static BleDeviceManager instance = null;

        public static BleDeviceManager getInstance() {
            return instance;
        }

        public static BleDeviceManager setInstance(BleDeviceManager manager) {
            instance = manager;
            return instance;
        }
    }

    public BleDeviceManager() {
        // scannedDevices is written from scan callbacks and read on the timer thread, hence the
        // synchronized wrapper. The other maps are created later, in init2.
        scannedDevices = Collections.synchronizedMap(new HashMap<String, SNDevice>());
    }

    /**
     * Creates the manager lazily on first use; init2 still has to be called before the manager is
     * usable.
     */
    public static BleDeviceManager getInstance() {
        if (Holder.getInstance() == null) {
            Holder.setInstance(new BleDeviceManager());
        }
        return Holder.getInstance();
    }

    /**
     * Order matters here: initCallback must run before addDefaultCallback, which adds to the list
     * initCallback creates, and initMaps must run before any device is added.
     */
    public void init2(Application context) {
        this.context = context;
        bluetoothAdapter = getBluetoothAdapter(context);

        initCallback();

        BleManager.getInstance()
                .init(context);

        BleManager.getInstance().enableLog(false);//控制fastble打印与否

        openBluetooth();

        addDefaultCallback();
        initMaps();
    }

    /**
     * Completion handler of the timer; it lets startConnectTimer create a new timer.
     */
    private void resetConnectFlag() {
        reconnectReady = true;
        LogUtils.i(TAG, "----connectThread-------------");
    }

    /**
     * API 17 and below use the default adapter, while 18 and above ask the BluetoothManager system
     * service.
     */
    public static BluetoothAdapter getBluetoothAdapter(Context context) {
        if (Build.VERSION.SDK_INT <= 17) {
            return BluetoothAdapter.getDefaultAdapter();
        } else if (Build.VERSION.SDK_INT >= 18) {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            return bluetoothManager.getAdapter();
        } else {
            return null;
        }
    }

    /**
     * Returns false when no adapter is available.
     */
    public final boolean isBluetoothEnabled() {
        if (bluetoothAdapter != null) {
            return bluetoothAdapter.isEnabled();
        }
        return false;
    }


    /**
     * Does nothing when no timer exists. Otherwise it cancels the timer and resets the state, so
     * the next startConnectTimer builds a fresh one.
     */
    public void stopReconnectTimer() {
        if (timerDisposable == null){
            return;
        }
        reconnectReady = true;
        timerDisposable.dispose();
        timerDisposable = null;
        reconnectTimer = null;
    }

    /**
     * enable() only requests that Bluetooth be turned on, so the adapter may still be off right
     * after this returns.
     */
    public final void openBluetooth() {
        LogUtils.d(TAG, "openBluetooth: ");
        if (!isBluetoothEnabled()){
            if (bluetoothAdapter != null) {
                bluetoothAdapter.enable();
            }
        }
    }


    /**
     * Nothing happens when no device is registered. Otherwise it closes every handler, then clears
     * the handlers, the listener list, the shared connection-state map and the device map, stops
     * the timer and asks the BLE library to drop all links.
     */
    public void disconnectAll() {
        if (connectDevices.size() == 0){
            return;
        }
        LogUtils.d(TAG, "finish: 关闭所有ble连接");
        removeAllDevices();
        deviceHandlers.clear();
        callbacks.clear();
        MulticriteriaSDKManager.stateHashMap.clear();
        connectDevices.clear();
        stopReconnectTimer();
        BleManager.getInstance().disconnectAllDevice();
    }

    public void removeAllDevices() {
        // Only closes the handlers; the maps are cleared by the caller.
        for (String s : connectDevices.keySet()) {
            SNDevice device = connectDevices.get(s);
            removeDevice(device);
        }
    }

    /**
     * A MAC that is already present has its stored device replaced. Starts the reconnect timer
     * unless one is already running.
     */
    public void addDevices(List<SNDevice> devices) {
        if (devices == null || devices.size() == 0) {
            return;
        }
        for (SNDevice device : devices) {
            connectDevices.put(device.getMac(), device);
            createHandler(device);
        }
        startConnectTimer();
    }

    /**
     * Unknown MACs are skipped. The handler is disconnected before it is removed, so
     * disconnectDevice can still find it. The timer stops once no device remains.
     */
    public void removeDevices(List<SNDevice> devices) {
        for (SNDevice device : devices) {
            SNDevice device1 = connectDevices.get(device.getMac());
            if ( device1 != null){
                disconnectDevice(device1);
                connectDevices.remove(device.getMac());
                removeHandler(device1);
            }
        }

        if (connectDevices.size() == 0){
            stopReconnectTimer();
        }
    }

    /**
     * Closes the handler but leaves it in deviceHandlers.
     */
    public final void removeDevice(SNDevice device) {
        DeviceCallback2 handler = getHandler(device);
        if (handler != null) {
            handler.close();
        } else {
            LogUtils.i(TAG, "removeDevices no adapter error...");
        }
    }



    public final void putHandler(SNDevice device, DeviceCallback2 adapter) {
        deviceHandlers.put(device.getMac(), adapter);
    }

    public final DeviceCallback2 getHandler(SNDevice device) {
        return deviceHandlers.get(device.getMac());
    }

    public final void removeHandler(SNDevice device) {
        deviceHandlers.remove(device.getMac());
    }

    /**
     * Passes the raw bytes to the handler with a null first argument.
     */
    public final void parseData(SNDevice device, byte[] data) {
        DeviceCallback2 handler = getHandler(device);
        if (handler != null) {
            handler.parseData(null,data);
        } else {
            LogUtils.i(TAG, "parseData no adapter error... （"+device.getDesc()+" ："+device.getMac()+"）");
        }
    }

    /**
     * A history read is started through the handler's onConnectionReady, which receives the
     * auto-return flag.
     */
    public void getHistoryData(SNDevice device, boolean isAutoBackData) {
        DeviceCallback2 handler = getHandler(device);
        if (handler != null) {
            LogUtils.d(TAG, "getHistoryData ----------=" + device.toSimpleString());
            handler.onConnectionReady(isAutoBackData);
        } else {
            LogUtils.i(TAG, "getHistoryData no adapter error...");
        }
    }

    /**
     * Clearing history is done through the handler's onComplete.
     */
    public void clearHistoryData(SNDevice device) {
        DeviceCallback2 handler = getHandler(device);
        if (handler != null) {
            LogUtils.d(TAG, "clearHistoryData ----------=" + device.toSimpleString());
            handler.onComplete();
        } else {
            LogUtils.i(TAG, "clearHistoryData no adapter error...");
        }
    }

    /**
     * The upgrade file goes to onFileReceived. Any exception is logged and swallowed, so the
     * caller is not interrupted.
     */
    public void startUpgrade(SNDevice device, File file) {
        DeviceCallback2 handler = getHandler(device);
        if (handler != null) {
            LogUtils.d(TAG, "startUpgrade ----------=" + device.toSimpleString());
            try {
                handler.onFileReceived(file);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.d(TAG, "startUpgrade: " + e.toString());
            }
        } else {
            LogUtils.i(TAG, "startUpgrade no adapter error...");
        }
    }

    /**
     * Stopping an upgrade calls the handler's onReady; failures are only logged.
     */
    public void stopUpgrade(SNDevice device) {
        DeviceCallback2 handler = getHandler(device);
        if (handler != null) {
            LogUtils.d(TAG, "stopUpgrade ----------=" + device.toSimpleString());
            try {
                handler.onReady();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.d(TAG, "stopUpgrade: " + e.toString());
            }
        } else {
            LogUtils.i(TAG, "stopUpgrade no adapter error...");
        }
    }

    /**
     * Commands go to the handler's onDataReceived. Only EasyBleException is caught here; other
     * exceptions reach the caller.
     */
    public void exeCmd(SNDevice device, Object value) {
        DeviceCallback2 handler = getHandler(device);
        if (handler != null) {
            LogUtils.d(TAG, "exeCmd ----------=" + device.toSimpleString());
            try {
                handler.onDataReceived(value);
            } catch (EasyBleException e) {
                e.printStackTrace();
                LogUtils.d(TAG, "exeCmd: " + e.toString());
            }
        } else {
            LogUtils.i(TAG, "exeCmd no adapter error...");
        }
    }


    public void setReconnectDisabled(boolean reconnectDisabled) {
        this.reconnectDisabled = reconnectDisabled;

    }
    //父回调
    public final void initCallback() {
        // The list is recreated here, so any listeners added before this call are dropped.
        callbacks = new ArrayList<>();
        callback = new DeviceCallback() {
            @Override
            public void onStepResult(SNDevice device, BleStep step) {
                notifyStep(device, step);
            }

            @Override
            public void onDataReceived(SNDevice device, BleDataType dataType, Object data) {
                notifyData(device, dataType, data);
            }

            @Override
            public void onDeviceStateChange(SNDevice device, BoothDeviceConnectState state) {
                notifyStateChange(device, state);
            }
        };
    }

    /**
     * Listeners run in insertion order on the caller's thread. The list is iterated directly, so a
     * listener that adds or removes listeners during notification makes the ArrayList iterator
     * throw.
     */
    public final void notifyStep(SNDevice device, BleStep step) {
        for (DeviceCallback cb : callbacks) {
            cb.onStepResult(device, step);
        }
    }

    public final void notifyData(SNDevice device, BleDataType dataType, Object data) {
        for (DeviceCallback cb : callbacks) {
            cb.onDataReceived(device, dataType, data);
        }
    }

    public final void notifyStateChange(SNDevice device, BoothDeviceConnectState state) {
        for (DeviceCallback cb : callbacks) {
            cb.onDeviceStateChange(device, state);
        }
    }


    /**
     * The factory's task supplies the adapter. A null adapter leaves the device without a handler,
     * and later calls for that device only log.
     */
    public final void createHandler(SNDevice device) {
        DeviceCallback2 adapter = DeviceTaskFactory.createTask(this, device).getAdapter();
        if (adapter != null) {
            putHandler(device, adapter);
        }
    }




    public final void disconnectDevice(SNDevice device) {

        DeviceCallback2 handler = getHandler(device);
        if (handler != null) {
            LogUtils.d(TAG, "disconnectDevice ----------=" + device.toSimpleString());
            handler.disconnect2();
        } else {
            LogUtils.i(TAG, "disconnectDevice no adapter error...");
        }
    }

    /**
     * Devices whose type carries the no-connection label are read from advertisements in getData
     * and are never connected.
     */
    public final void reconnectDevice(SNDevice device) {


        if ("无需连接的低功耗蓝牙".equals(device.getSnBoothType().getDesc())) {//无需连接的就不必连接了
            return;
        }


        DeviceCallback2 deviceCallback = getHandler(device);
        if (deviceCallback != null) {
            // Any active scan is stopped before the connection starts.
            if (BleScanner.getInstance().isScanning()) {
                LogUtils.d(TAG,  "reconnectDevice----"+ device.toSimpleString() +"  ble蓝牙连接，终止扫描");
                BleScanner.getInstance().stopScan();//开始连接ble，终止扫描
            }
            deviceCallback.connectThenStart(device);
        } else {
            LogUtils.i(TAG, "reconnectDevice no adapter error..."
                    + device.toSimpleString());
        }

    }

    //添加默认的回调
    public void addDefaultCallback() {
        // Forwards detection data and connection state through SnDeviceReceiver using the stored
        // context. Data is cast to DeviceDetectionData, so every data event must carry that type.
        DeviceCallback callback = new DeviceCallback() {
            @Override
            public void onStepResult(SNDevice device, BleStep step) {

            }

            @Override
            public void onDataReceived(SNDevice device, BleDataType dataType, Object data) {
                SnDeviceReceiver.sendDetectionData(getContext(), device, (DeviceDetectionData) data);
            }

            @Override
            public void onDeviceStateChange(SNDevice device, BoothDeviceConnectState state) {
                SnDeviceReceiver.sendConnectState(getContext(), device, state);
            }
        };
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }


    }

    public Context getContext() {
        return context;
    }

    public void initMaps() {
        deviceHandlers = new HashMap<>();
        connectDevices = new HashMap<>();
    }


    public DeviceCallback getCallback() {
        return callback;
    }

    /**
     * True before the first reconnect tick and whenever the latest snapshot held no devices.
     */
    public boolean isReconnectDevicesEmpty() {
        return reconnectDevices == null || reconnectDevices.size() == 0;
    }

    /**
     * Starts only when at least one device exists, reconnectReady is true and no live timer
     * exists. The interval fires first after 1 ms and then every 3000 ms on the io scheduler.
     * Ticks are handled on the single-thread scheduler, so reconnect calls never overlap.
     */
    public final void startConnectTimer() {
        LogUtils.d(TAG,"connectThread: Ble设备连接启动");
        if (connectDevices == null || connectDevices.size() == 0) {
            return;
        }
        if (!reconnectReady) {
            return;
        } else {
            if (reconnectTimer != null && timerDisposable != null) {
                if (!timerDisposable.isDisposed()) {
                    return;
                }
            }
        }

        timerDisposable = (reconnectTimer = Observable.interval(1, 3000, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(Schedulers.single()))
                .subscribe(this::onTimerTick,
                        this::onTimerError,
                        this::resetConnectFlag);
        // Set after subscribing, so any further call returns early until the timer is stopped,
        // completes or fails.
        reconnectReady = false;
    }

    private void onTimerTick( Long l) {
        reconnect(l);
    }

    /**
     * An exception thrown from reconnect ends the interval and lands here. The handler blocks the
     * current thread for 2 s, then allows and starts a new timer, because a terminated Observable
     * emits no more ticks.
     */
    @SneakyThrows
    private void onTimerError(Throwable e) {
        Thread.sleep(2000);//等一点时间再恢复重连行为
        reconnectReady = true;
        startConnectTimer();
        LogUtils.i(TAG, "----connectThread---onError----------=" + e.toString());
    }


    /*****************************
     以下是蓝牙连接管理
     *******************************/

    public Map<String, SNDevice> reconnectDevices;
    /**
     * Devices seen in scans that are waiting for a connect attempt; each tick takes at most one
     * out.
     */
    public Map<String, SNDevice> scannedDevices;

    /**
     * Handles advertisement bytes for devices that need no connection. It does nothing until the
     * first reconnect tick has built reconnectDevices.
     */
    @Override
    public void getData(BluetoothDevice device, byte[] data) {
        if (reconnectDevices == null) {
            return;
        }
        Set<String> keySet = reconnectDevices.keySet();
        // The key set of a synchronizedMap has to be iterated while holding the map's lock.
        synchronized (reconnectDevices) {
            for (String key : keySet) {
                SNDevice aDevice = reconnectDevices.get(key);
                // Matches by MAC plus the no-connection type; the first match is parsed and the
                // loop stops.
                if (aDevice.getMac().equals(device.getAddress())
                        && "无需连接的低功耗蓝牙".equals(aDevice.getSnBoothType().getDesc())) {
                    Log.i(TAG, "收到不需要连接的ble设备信息" + aDevice.toSimpleString() + ByteUtils.bytesToHexString(data));
                    parseData(aDevice, data);
                    break;
                }
            }
        }
    }

    @Override
    public void getScanResult(BluetoothDevice device) {
        if (reconnectDevices == null) {
            return;
        }
        Set<String> keySet = reconnectDevices.keySet();
        synchronized (reconnectDevices) {
            for (String key : keySet) {
                SNDevice aDevice = reconnectDevices.get(key);
                if (!TextUtils.isEmpty(device.getAddress()) && device.getAddress().equals(aDevice.getMac())) {

                    LogUtils.i(TAG, "---reConnect--搜索到ble设备加入能搜索到的待连接ble设备列表---="+device.toString() + "; " + aDevice.getDesc());
                    // Only devices of plain BLE type are queued, and a MAC that is already queued
                    // is not added twice.
                    if ("低功耗蓝牙".equals(aDevice.getSnBoothType().getDesc()) && null == scannedDevices.get(aDevice.getMac())){//只连接这样的蓝牙设备
                        LogUtils.i(TAG, "scanDevices.put: " + aDevice.getMac());
                        scannedDevices.put(aDevice.getMac(), aDevice);
                    }
                }
            }
        }
    }

    /**
     * Logs only; the queued devices stay for the next ticks.
     */
    @Override
    public void complete() {
        LogUtils.i(TAG, "---reConnect----搜索完成 ，能搜索到的待连接ble设备数目---="+scannedDevices.size());
    }


    /**
     * One reconnect round, run on each timer tick.
     */
    public final void reconnect(Long l) {
        if (reconnectDisabled){
            return;
        }
        if (!isBluetoothEnabled()){ //手机没开蓝牙
            LogUtils.d(TAG, "reConnect: bluetooth is close");
            return;
        }


        // Works on a copy, so removing already connected devices leaves connectDevices untouched.
        // HashMap.clone is shallow, so the SNDevice objects are shared.
        reconnectDevices = Collections.synchronizedMap((HashMap<String, SNDevice>) connectDevices.clone());

        if (reconnectDevices.size() == 0) {
            LogUtils.d(TAG, "reConnect: -----没有需要连接的ble设备-----");
            return;
        }
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            return;
        }
        // Covers GATT links held by any app, not only by this library.
        List<BluetoothDevice> systemDevices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        LogUtils.d(TAG, "reConnect----已经连接的ble设备数目为(包括非sdk连接)----"
                +systemDevices.size());
        Map<String, BoothDeviceConnectState> localDevices = MulticriteriaSDKManager.stateHashMap;
        //过滤掉已经连接的东西
        for (BluetoothDevice connectedDevice : systemDevices) {
            SNDevice device = reconnectDevices.get(connectedDevice.getAddress());
            reconnectDevices.remove(connectedDevice.getAddress());

            BoothDeviceConnectState state = localDevices.get(connectedDevice.getAddress());
            // Devices already recorded with state 2 are skipped, so the notification fires once
            // per connection.
            if (state != null && state.getmState() == 2) continue;

            // A system connection to a MAC the app did not register is ignored.
            if(device == null)continue;
            // Reports state 2 to listeners and records it in the shared map, so later ticks skip
            // it.
            notifyStateChange(device, new BoothDeviceConnectState(2));
            BoothDeviceConnectState bcstate = new BoothDeviceConnectState(2);
            MulticriteriaSDKManager.stateHashMap.put(connectedDevice.getAddress(), bcstate);
        }

        if (reconnectDevices.size() == 0) {
            return;
        }

        // Only one scanned device is tried per tick. For example, with keys {A, B, C}, nextInt(3)
        // returns 0 to 2, and that device is connected and removed. The other two wait for later
        // ticks about 3 s apart.
        if (scannedDevices.size() > 0) {
            LogUtils.i(TAG, "reConnect----待连接Ble设备数："+reconnectDevices.size()+" ----已搜索到ble设备数："+scannedDevices.size());
            String key = "";
            Set<String> keySet = scannedDevices.keySet();
            String [] keys;
            // Keys are copied under the lock because scan callbacks may add entries at the same
            // time.
            synchronized (scannedDevices) {
                keys = keySet.toArray(new String[0]);
            }
            //随机取一个
            Random r = new Random();
            key =keys[r.nextInt(keys.length)];
            SNDevice  aDevice = scannedDevices.get(key);

            if(aDevice!=null){
                reconnectDevice(aDevice);
            }
            // The device is removed even when it had no handler, so it must be seen by a scan
            // again before it is retried.
            scannedDevices.remove(key);
        }
    }




}
