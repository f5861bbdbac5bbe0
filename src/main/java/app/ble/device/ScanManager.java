/*
 * Process-wide singleton that runs scanning on an RxJava interval: the first tick comes after 1
 * ms, then one tick every 10 s. A tick does nothing when paused, or when the reconnect list is
 * empty and all devices and tasks are stopped and idle. Otherwise it picks classic or BLE mode,
 * clears the last results and starts BleScanner. Each result is recorded by address and passed to
 * the internal callback first, then to the user callback. canScan and timerDisposable stop a
 * second timer from starting, and stopScan resets both.
 */
package app.ble.device;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.dortano.multicriteriasdk.MulticriteriaSDKManager;
import com.dortano.multicriteriasdk.ScanCallBack;
import com.dortano.multicriteriasdk.utils.LogUtils;

import app.device.bluetooth.BleScanner;
import app.bluetooth.device.DeviceManager;
import app.device.task.DeviceTaskManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * 扫描器
 * <p>
 * 循环 启动 -- 关闭 扫描
 * 每次扫描前判断重连列表与设备状态，无需扫描时跳过本次扫描
 */
public class ScanManager {
    /**
     * Keyed by device address with the device name as value; it is cleared at the start of every
     * tick, so it holds only the latest scan.
     */
    public HashMap<String, String> scanResults = new HashMap<>();
    /**
     * False while a timer is running; it is reset by stopScan, by a scan error, or when the timer
     * completes.
     */
    public boolean canScan = true;
    public boolean paused;
    public Disposable timerDisposable;
    public Observable<Long> timer;
    public ScanCallBack userCallback;
    public ScanCallBack internalCallback;

    /**
     * Created on first use and stored in ScanManagerHolder, whose public setter can also replace
     * the instance.
     */
    public static ScanManager getInstance() {
        if (ScanManagerHolder.getInstance() == null) {
            ScanManagerHolder.setInstance(new ScanManager());
        }
        return ScanManagerHolder.getInstance();
    }

    private void allowScan() {
        canScan = true;
    }

    public void startScan() {
        if (!canScan) {
            return;
        }
        // A live, undisposed subscription means scanning is already running.
        if (timer != null && timerDisposable != null && !timerDisposable.isDisposed()) {
            return;
        }
        //每10s 启动扫描一次
        timer = Observable.interval(1, 10000, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(Schedulers.single());
        // After onError, RxJava's lambda subscriber counts as disposed, so the restart in
        // onScanError passes the guard above.
        timerDisposable = timer.subscribe(this::scanTick, this::onScanError, this::allowScan);
        canScan = false;
    }


    public void setCallback(ScanCallBack cb) {
        userCallback = cb;
    }

    public void setDeviceManager(ScanCallBack manager) {
        internalCallback = manager;
    }

    public void setPaused(boolean set) {
        paused = set;
    }

    /**
     * Runs on the single scheduler thread: it waits 2 s there, then starts a new timer.
     */
    private void onScanError(Throwable e) throws InterruptedException {
        canScan = true;
        Thread.sleep(2000);
        startScan();
    }

    public final void scanTick(long index) {
        if (paused) {
            return;
        }
        // True only when the device manager reports all stopped and the task manager reports all
        // idle.
        boolean usbEmpty = DeviceManager.getInstance().allStopped() && DeviceTaskManager.getInstance().allIdle();
        if (BleDeviceManager.getInstance().isReconnectDevicesEmpty() && usbEmpty) {
            return;
        }
        // 设备非空闲时：重连列表为空或非第3n次计时使用经典蓝牙扫描，否则使用Ble扫描
        boolean blueToothScan = (BleDeviceManager.getInstance().isReconnectDevicesEmpty() || index % 3 != 0) && !usbEmpty;
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : scanResults.keySet()) {
            stringBuilder.append(" {").append(key).append("：").append(scanResults.get(key)).append("}, ");
        }
        LogUtils.i("ScanningForConnectManager", "扫描开始，扫描模式：" + (blueToothScan ? "经典蓝牙" : "Ble") + "上次扫描结果：" + stringBuilder.toString());
        scanResults.clear();
        // The second argument is true for a BLE scan, hence the negation.
        BleScanner.getInstance().startScan(MulticriteriaSDKManager.getApplication(), !blueToothScan, "", 50, "", new ScanCallBack() {
            @Override
            public void getScanResult(BluetoothDevice outDevice) {
                if (outDevice == null || TextUtils.isEmpty(outDevice.getAddress())){
                    return;
                }
                // A repeat sighting of the same address overwrites the stored name.
                scanResults.put(outDevice.getAddress(), outDevice.getName());
                if (internalCallback != null) {
                    internalCallback.getScanResult(outDevice);
                }
                if (userCallback != null) {
                    userCallback.getScanResult(outDevice);
                }
            }

            @Override
            public void getData(BluetoothDevice paramBluetoothDevice, byte[] data) {
                if (internalCallback != null) {
                    internalCallback.getData(paramBluetoothDevice, data);
                }
                if (userCallback != null) {
                    userCallback.getData(paramBluetoothDevice, data);
                }
            }

            @Override
            public void complete() {
                if (internalCallback != null) {
                    internalCallback.complete();
                }
                if (userCallback != null) {
                    userCallback.complete();
                }
            }
        });
    }

    public void stopScan() {
        if (BleScanner.getInstance().isScanning()) {
            BleScanner.getInstance().stopScan();
        }
        // Disposing the interval stops later ticks; the scan already running is stopped above only
        // if BleScanner reports it as active.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        canScan = true;
        timer = null;
        timerDisposable = null;
    }

    /**
     * Looks the argument up among the address keys of the latest tick's results.
     */
    public boolean hasScanResult(String devName) {
        return scanResults.containsKey(devName);
    }


    public static class ScanManagerHolder {
        public static ScanManager instance;

        public static ScanManager setInstance(ScanManager instance) {
            ScanManagerHolder.instance = instance;
            return instance;
        }

        public static ScanManager getInstance() {
            return instance;
        }
    }
}
