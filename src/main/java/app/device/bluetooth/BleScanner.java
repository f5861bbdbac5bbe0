/*
 * Finds nearby Bluetooth devices in one of two ways and reports matches to a ScanCallBack. One way
 * is a BLE scan through BleManager, filtered by name or address inside its callback. The other is
 * a classic discovery from BluetoothHelper, turned into an RxJava stream that filters, drops
 * repeats by address and times out. startScan picks the path, while stopScan and isScanning cover
 * both through the shared scanning flag, scanDisposable and helper fields. One instance is kept in
 * ScannerHolder and returned by getInstance.
 */
package app.device.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import app.bluetooth.device.BluetoothHelper;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.dortano.multicriteriasdk.ScanCallBack;
import com.dortano.multicriteriasdk.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class BleScanner {

    public static final String TAG = "c";
    public Disposable scanDisposable;
    public BluetoothHelper helper;
  /**
   * Set when the BLE scan starts and cleared by stopScan; BLE callbacks that arrive while it is
   * false are dropped, so results after a stop do not reach the caller.
   */
  public boolean scanning = false;



    /**
     * Creates the instance on the first call and afterwards returns the same one held in
     * ScannerHolder.
     */
    public static BleScanner getInstance() {
        if (ScannerHolder.getInstance() == null) {
            ScannerHolder.setInstance(new BleScanner());
        }
        return ScannerHolder.getInstance();
    }

    public void init(Context application) {
        helper = new BluetoothHelper(application);
    }

    public static class ScannerHolder {
        public static BleScanner instance = null;

        public static BleScanner getInstance() {
            return instance;
        }

        /**
         * Replaces the held instance, so later getInstance calls return the one passed here.
         */
        public static BleScanner setInstance(BleScanner instance) {
            ScannerHolder.instance = instance;
            return ScannerHolder.instance;
        }
    }

    public final void scanBleDevice(Context context, String mDevicesName, int mTimeout, String mac, final ScanCallBack callBack) {
        LogUtils.d(TAG, "Start scanBleDevice: name = " + mDevicesName);
        // The timeout is given in hundreds of milliseconds: mTimeout 50 gives 100 * 50 = 5000 ms
        // of scanning before onScanFinished.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setAutoConnect(false)      // 连接是否走自动连接模式
                .setScanTimeOut(100 * mTimeout)              // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean b) {
              scanning=true;
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
              if (!scanning) {
                return;
              }
                String name = bleDevice.getDevice().getName();
                String mac1 = bleDevice.getDevice().getAddress();
                // Unnamed devices are dropped here, before either filter, so even a device whose
                // address matches mac must also have a name.
                if (TextUtils.isEmpty(name)) {
                    return;
                }

                boolean passName = false;
                // A non-empty name list takes precedence, and the mac argument is then ignored.
                if (!TextUtils.isEmpty(mDevicesName)) {
                    if (!TextUtils.isEmpty(name)) {
                        // Names are comma-separated, trimmed and matched case-insensitively as
                        // substrings: with "Scale, BPM", a device named "MyScale-01" passes
                        // because "myscale-01" contains "scale".
                        String[] names = mDevicesName.split(",");
                        //1.按照名字来
                        for (String deviceName : names) {
                            if (name.toLowerCase().contains(deviceName.trim().toLowerCase())) {
                                passName = true;
                                break;
                            }
                        }
                    }

                } else {
                    // With neither names nor mac given, every named device passes; otherwise the
                    // address must equal mac exactly, case included.
                    if (TextUtils.isEmpty(mac)||mac.equals(mac1)) {
                        //2.按照mac
                        passName = true;
                    }
                }

                if (passName) {
                    // BLE matches deliver both the advertisement record and the device, while
                    // classic discovery only calls getScanResult.
                    callBack.getData(bleDevice.getDevice(), bleDevice.getScanRecord());
                    callBack.getScanResult(bleDevice.getDevice());

                }
            }

            @Override
            public void onScanFinished(List<BleDevice> list) {
              if (!scanning) {
                return;
              }
                // complete is signalled here only when the scan found nothing; after a non-empty
                // scan the caller is not told that the scan ended.
                if (list == null || list.size() == 0) {

                    callBack.complete();
                }

            }
        });
    }

    /**
     * Tears down both paths. Classic discovery is cancelled only when an Rx subscription exists,
     * while the flag reset and the BLE cancel run on every call, so calling it with nothing
     * running does no harm.
     */
    public void stopScan() {
        if (scanDisposable != null) {
            if (!scanDisposable.isDisposed()) {
                scanDisposable.dispose();
            }
            if (helper != null && helper.isDiscovering()) {
                helper.cancelScan();
            }
            scanDisposable = null;
        }
      scanning = false;
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan();
        }

    }

    public void release() {
        stopScan();
    }




    /**
     * isBle true chooses BLE scanning through BleManager; false chooses classic discovery through
     * BluetoothHelper.
     */
    public void startScan(Context context, boolean isBle, String mDevicesName, int mTimeout, String mac, final ScanCallBack callBack) {
        if (isBle) {
            scanBleDevice(context, mDevicesName, mTimeout, mac, callBack);
        } else {
            startDiscovery(context, mDevicesName, mTimeout, mac, callBack);
        }
    }

    public final void startDiscovery(Context context, final String mDevicesName, int mTimeout, final String mDeviceAddress, final ScanCallBack callBack) {
        // A new helper per call replaces the one from init, and onScanError, onScanComplete,
        // stopScan and isScanning then act on this one.
        helper = new BluetoothHelper(context);
        // If discovery cannot start, the method returns after logging, and the callback receives
        // neither a result nor complete.
        if (!helper.startScan()) {
            LogUtils.i(TAG, " startDiscovery error");
            return;
        }

        // The timeout in this chain restarts with each emitted device: mTimeout 50 means the
        // stream errors after 5000 ms with no new matching device, which reaches onScanError and
        // then complete. Because of observeOn, all three subscriber callbacks run on the main
        // thread.
        scanDisposable = helper.observeDiscovery()
                //过滤device name
                .filter(new Predicate<BluetoothDevice>() {
                    @Override
                    public boolean test(final BluetoothDevice bluetoothDevice) throws Exception {


                        boolean result = false;
                        /**
                         * 如果给的name为空，则匹配一切
                         */
                        final String name = bluetoothDevice.getName();
                        // A given address wins over names and matches even devices with no name;
                        // with neither address nor names, any named device passes.
                        if(!TextUtils.isEmpty(mDeviceAddress)){
                            //按ID匹配
                            result = mDeviceAddress.equals(bluetoothDevice.getAddress());
                        } else if (!TextUtils.isEmpty(name)) {
                            if (!TextUtils.isEmpty(mDevicesName)) {
                                //按设备名称匹配
                                String[] names = mDevicesName.split(",");
                                // Unlike the BLE path, these tokens are not trimmed: with "Scale,
                                // BPM" the second token is " bpm", so "X BPM" matches but "XBPM"
                                // does not.
                                for (String deviceName : names) {
                                    if (name.toLowerCase().contains(deviceName.toLowerCase())) {
                                        result = true;
                                        break;
                                    }
                                }
                            } else result = true;
                        }
                        return result;
                    }

                })
                //过滤device mac address
                .distinct(new Function<BluetoothDevice, String>() {
                    @Override
                    public String apply(BluetoothDevice bluetoothDevice) throws Exception {
                        // Keys the distinct step by address, so each device is reported once per
                        // discovery even when it is seen repeatedly.
                        return bluetoothDevice.getAddress();
                    }

                })
                .timeout(mTimeout * 100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BluetoothDevice>() {
                    @Override
                    public void accept(BluetoothDevice bluetoothDevice) throws Exception {
                        LogUtils.d("ScanUnBleDevice 扫描到带名称的设备----" + bluetoothDevice.getAddress() + " : " + bluetoothDevice.getName());
                        callBack.getScanResult(bluetoothDevice);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onScanError(callBack, throwable);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        onScanComplete(callBack);
                    }
                });
    }

    /**
     * Returns true if any of three sources is active, checked in order: an undisposed Rx
     * subscription, helper discovery, then the BleManager scan state. It logs only when the result
     * is true.
     */
    public boolean isScanning() {
        boolean isScanning = false;
        if (scanDisposable != null && !scanDisposable.isDisposed()) {
            isScanning = true;
            LogUtils.d(TAG, "isScaning: " + isScanning);
        } else if (helper != null && helper.isDiscovering()) {
            isScanning = true;
            LogUtils.d(TAG, "isScaning: " + isScanning);
        } else if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            isScanning = true;
            LogUtils.d(TAG, "isScaning: " + isScanning);
        }
        return isScanning;
    }



    /**
     * Handles both stream errors and the timeout by ending discovery and then signalling complete,
     * so the caller sees the same end as after a normal finish.
     */
    private void onScanError(ScanCallBack callBack, Throwable throwable) {
        LogUtils.d(TAG, "scanDevice: throwable" + throwable.toString());
        helper.cancelScan();
        callBack.complete();
    }

    /**
     * Runs when the discovery stream completes normally; it cancels discovery on the current
     * helper before signalling complete.
     */
    private void onScanComplete(ScanCallBack callBack) {
        LogUtils.d(TAG, "ScanUnBleDevice 扫描任务结束");
        helper.cancelScan();
        callBack.complete();
    }
}
