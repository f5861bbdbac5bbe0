/*
 * Bridges FastBle connection callbacks to the DeviceCallback that the BleDeviceManager factory
 * supplies, and subclasses provide the UUIDs and byte parsing. connectThenStart stores the
 * SNDevice and calls BleManager.connect with this object as the GATT callback. On success it
 * reports state 2, keeps the BleDevice, and then on a background thread subscribes to notify and
 * indicate on the first service UUID before calling onServicesReady. Incoming bytes go through
 * parseData and notifyData to onDataReceived, and state changes go through
 * notifyDeviceStateChange, which drops repeats. The write methods reuse serviceUuid, so they
 * depend on the subscribe step having set it.
 */
package app.ble.device;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.blebooth.BleDataType;
import com.dortano.multicriteriasdk.entity.BoothDeviceConnectState;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.utils.LogUtils;

import app.util.ByteUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.UUID;

/**
 * 【Ble设备连接基础框架】父类
 * 将Ble设备连接状态变化、数据传输、异常情况转换为设备回调接口可接收的格式流传输
 * 子类实现 设备连接控制策略  以及  数据接收方式
 */

public abstract class BaseBleDevice extends BleGattCallback implements DeviceCallback2<DeviceDetectionData> {
    /**
     * 设备连接工厂
     */
    public BleDeviceManager factory;
    /**
     * Refreshed from the factory on every getManager call, so the notify methods always use the
     * factory's current callback.
     */
    public DeviceCallback deviceManager;
    public final String tag = BaseBleDevice.class.getSimpleName();
    public SNDevice snDevice;
    public BleDevice bleDevice;
    /**
     * Empty until enableNotification or enableIndicate copies the first service UUID into it;
     * every write method sends to this service.
     */
    public String serviceUuid = "";
    /**
     * 设备连接状态
     */
    public BoothDeviceConnectState connectState = new BoothDeviceConnectState(0);
    /**
     * 是否处于连接状态
     *     true: 正在连接
     *     false: 连接已断开
     */
    public boolean connecting = false;

    /**
     * @param bma 连接管理工厂
     */
    public BaseBleDevice(BleDeviceManager bma) {
        // With a null factory, deviceManager stays null and getManager returns null, so every
        // notify method becomes a no-op.
        factory = bma;
        if (factory != null) {
            deviceManager = factory.getCallback();
        }
    }

    /**
     * Every notify method calls this first and then uses the field it assigns, so the null check
     * and the refresh happen together.
     */
    public final DeviceCallback getManager() {
        if (factory != null) {
            return deviceManager = factory.getCallback();
        }
        return null;
    }

    // 1. 连接方法
    public final void connect2() {
        setupConnection();
    }

    /**
     * 2. 连接
     * 以设备Mac发起Ble连接，连接结果回调到本类
     */
    public final void setupConnection() {
        // snDevice must already be set, through setSnDevice or connectThenStart, because its name
        // and MAC are read here.
        LogUtils.i(tag, "setupConnection: 连接Ble设备：（" + snDevice.getDeviceName() + "：" + snDevice.getMac() + "）");
        // Set before the connect call so that a repeated connectThenStart returns early; only
        // onConnectFail or onDisConnected clears it.
        connecting = true;
        BleManager.getInstance().connect(snDevice.getMac(), this);
    }

    public void requestMtu() {
        // Needs bleDevice, which is assigned only in onConnectSuccess; both the failure result and
        // the new MTU are ignored.
        BleManager.getInstance().setMtu(bleDevice, 512, new BleMtuChangedCallback() {
            @Override
            public void onSetMTUFailure(BleException exception) {

            }

            @Override
            public void onMtuChanged(int mtu) {

            }
        });
    }

    @Override
    public void onConnectFail(BleDevice bleDevice, BleException exception) {
        // Clears the flag so a later connectThenStart can retry; no state change is reported for a
        // failed attempt.
        connecting = false;
    }

    @Override
    public void onStartConnect() {
    }

    @Override
    public void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status) {
        // State 2 is reported before bleDevice is assigned, and notifyDeviceStateChange stores it
        // as the current state.
        notifyDeviceStateChange(snDevice, new BoothDeviceConnectState(2));
        LogUtils.i(tag, "onConnectSuccess Ble设备（" + snDevice.getDeviceName() + "----" + device.getName() + "：" + device.getMac() + "）连接成功");
        bleDevice = device;
        // The subscribe step runs off the callback thread on RxJava's shared single-thread
        // scheduler, so the sleeps in it do not block FastBle. The emitter is never signalled, and
        // the subscription is not kept.
        Observable.create(this::enableNotificationsAsync)
                .subscribeOn(Schedulers.single())
                .subscribe();
    }

    // 3.1 使能 notification 服务 在后台串行 单独起一个线程，设置特征的 notification 为true
    private void enableNotificationsAsync(final ObservableEmitter emitter) throws InterruptedException {
        // The steps run in this order: wait 500 ms, subscribe to notify, subscribe to indicate,
        // wait 300 ms, then call the onServicesReady hook.
        Thread.sleep(500);
        enableNotification();
        enableIndicate();
        Thread.sleep(300);
        onServicesReady();
    }

    // 3.1 notification 启用 UUID 提供标准 默认选择 GetNotifyUuid 为可读特征
    public void enableNotification() {
        LogUtils.d(tag, "enableNotification: ");
        UUID[] notifyUuids = getNotifyUuids();
        UUID[] uuids = getServiceUuids();
        // If either array is null or empty, nothing is subscribed; otherwise only element 0 of
        // each array is used.
        if (notifyUuids == null || notifyUuids.length == 0 || uuids == null || uuids.length == 0) {
            return;
        }
        // Shared with enableIndicate and the write methods; if both subscriptions run, the same
        // first service UUID is written twice.
        serviceUuid = uuids[0].toString();
        BleManager.getInstance().notify(bleDevice,
                serviceUuid,
                notifyUuids[0].toString(),
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {

                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        LogUtils.i(tag, "onNotifyFailure ：设备连接错误（"
                                + snDevice.getDeviceName() + "）  exception：" + exception.toString());
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        // The bleDevice check and the pause flag only control logging. The data is
                        // forwarded whether or not data is paused.
                        if (bleDevice != null && !isDataPaused()) {
                            LogUtils.i(tag, "Notify ：收到来自设备（"
                                    + snDevice.getDeviceName() + "----" + bleDevice.getName() + " ：" + bleDevice.getMac() + "）的消息 ："
                                    + ByteUtils.bytesToHex(data));
                        }
                        // parseData receives a null UUID, so a subclass cannot tell which
                        // characteristic sent the data; a null result is dropped in notifyData.
                        notifyData(snDevice, new BleDataType(1), parseData(null, data));
                    }
                });
    }



    /**
     * Mirrors enableNotification but for the indicate characteristic, with the same early return
     * when the UUID arrays are missing.
     */
    public void enableIndicate() {
        UUID[] indicateUuids = getIndicateUuids();
        UUID[] uuids = getServiceUuids();
        if (indicateUuids == null || indicateUuids.length == 0 || uuids == null || uuids.length == 0) {
            return;
        }
        serviceUuid = uuids[0].toString();
        BleManager.getInstance().indicate(bleDevice, serviceUuid, indicateUuids[0].toString(), new BleIndicateCallback() {
            @Override
            public void onIndicateSuccess() {

            }

            @Override
            public void onIndicateFailure(BleException exception) {

            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                // Unlike the notify path, there is no bleDevice null check before the log line
                // reads it.
                if (!isDataPaused()) {
                    LogUtils.i(tag, "Indicate ：收到来自设备（"
                            + snDevice.getDeviceName() + "----" + bleDevice.getName() + " ：" + bleDevice.getMac() + "）的消息 ："
                            + ByteUtils.bytesToHex(data));
                }
                // Indicated data is tagged with the same BleDataType(1) as notified data.
                notifyData(snDevice, new BleDataType(1), parseData(null, data));
            }
        });
    }

    // 3.2 使能服务开启之后的回调
    public void onServicesReady() {
    }

    @Override
    public void disconnect2() {
        LogUtils.d(tag, "disconnect: ");
        // State 0 is reported right away; the later onDisConnected report of 0 is then dropped as
        // a repeat. The connecting flag is cleared only in onDisConnected.
        BleManager.getInstance().disconnect(bleDevice);
        notifyDeviceStateChange(snDevice, new BoothDeviceConnectState(0));
    }

    @Override
    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
        // The connecting flag is cleared after the state report, and a new connection is allowed
        // only after that.
        LogUtils.i(tag, "onDisConnected Ble设备（" + snDevice.getDeviceName() + "----" + device.getName() + "：" + device.getMac() + "）断开连接");
        notifyDeviceStateChange(snDevice, new BoothDeviceConnectState(0));
        connecting = false;
    }


    /**
     * Default returns null; no code shown here calls it.
     */
    public DeviceDetectionData parseDetectionData(byte[] data) {
        return null;
    }

    @Override
    public void onFileReceived(File file) {

    }

    @Override
    public void onConnectionReady(boolean force) {

    }

    @Override
    public void onReady() {

    }

    @Override
    public void onComplete() {

    }


    /**
     * Hook for subclasses; returning true only suppresses the receive log lines and does not stop
     * delivery.
     */
    public boolean isDataPaused() {
        return false;
    }

    /**
     * Writes in a single call to the characteristic in serviceUuid; only a failure is logged.
     */
    public void writeData(UUID gpsUuids, byte[] data) {
        BleManager.getInstance().write(bleDevice,
                serviceUuid,
                gpsUuids.toString(),
                data,
                new BleWriteCallback() {
                    @Override
                    public void onWriteFailure(BleException exception) {
                        LogUtils.d(tag, "onWriteFailure: " + exception.toString());
                    }

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    }
                });
    }


    /**
     * In FastBle's overload, the three extra arguments are split-into-packets (isType),
     * send-next-only-after-last-success (true) and the interval between packets in ms (1). The
     * success callback fires per packet with current/total.
     */
    public void writeLargeData(UUID notifyUuids, byte[] data, boolean isType) {
        BleManager.getInstance().write(bleDevice,
                serviceUuid,
                notifyUuids.toString(),
                data,
                isType, true, 1L,
                new BleWriteCallback() {
                    @Override
                    public void onWriteFailure(BleException exception) {
                        LogUtils.d(tag, "onWriteFailure: " + exception.toString());
                    }

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        LogUtils.d("PchDeviceBean", "onWriteSuccess: current:" + current + "==total:" + total + "==justWrite:" + ByteUtils.bytesToHex(justWrite));
                    }
                });
    }


    @Override
    public void connectThenStart(SNDevice device) {
        LogUtils.d(tag, "connectThenStart: ");
        // Stops a second connection attempt while one is pending or established.
        if (connecting) {
            LogUtils.d(tag, "connectThenStart: 连接未断开");
            return;
        }
        setSnDevice(device);
        connect2();
    }


    @Override
    public void close() {
        disconnect2();
    }

    /**
     * 通知设备连接状态变化 && 更新当前连接状态
     */
    public void notifyDeviceStateChange(SNDevice device, BoothDeviceConnectState state) {
        // Compares with the last stored state. Only 0 and 2 are ever stored, so any other state is
        // forwarded every time. For example: stored 0, incoming 2 is forwarded and stored; a
        // second incoming 2 is dropped.
        if (connectState.getmState() == state.getmState()) {// 去除重复状态通知
            return;
        } else {
            LogUtils.i(tag, "notifyDeviceStateChange （" + device.getDeviceName() + " ：" + device.getMac() + "） 连接状态变化：当前状态："
                    + state.toString() + "之前状态：" + connectState.toString());
        }
        // With no manager, nothing is forwarded and connectState keeps its old value.
        if (getManager() != null) {
            deviceManager.onDeviceStateChange(device, state);
            if (state.getmState() == 2
                    || state.getmState() == 0) {// 仅保存连接成功与断开两种状态
                connectState = state;
            }
        }
    }

    /**
     * 通知上层收到的数据
     */
    public void notifyData(SNDevice device, BleDataType state, Object parse) {
        if (getManager() != null) {
            // A null parse result, such as from a parser that rejects a frame, is never passed on.
            if (parse == null) {
                return;
            }
            deviceManager.onDataReceived(device, state, parse);
        }
    }

    public void notifyResult(SNDevice device, BleStep state) {
        if (getManager() != null) {
            deviceManager.onStepResult(device, state);
        }
    }

    // 2. 写
    public void writeCharacteristic(UUID characteristicUUid, byte[] data, int dataLengthInOneOperation, final BleStep step) {
        LogUtils.i(tag, "writeCharacteristic: (" + snDevice.getDeviceName() + "----" + snDevice.getMac() + "----" + characteristicUUid + "：" + ByteUtils.formatBytes(data));
        // The outcome is reported as a new BleStep whose text is "Step <action> failed" or "Step
        // <action> complete", carrying over step.rawData and step.data.
        BleManager.getInstance().write(bleDevice,
                serviceUuid,
                characteristicUUid.toString(),
                data,
                new BleWriteCallback() {
                    @Override
                    public void onWriteFailure(BleException exception) {
                        LogUtils.d(tag, "onWriteFailure: " + exception.toString());
                        notifyResult(snDevice,
                                new BleStep("Step " + step.action + " failed",
                                        step.rawData,
                                        step.data));
                    }

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        notifyResult(snDevice,
                                new BleStep("Step " + step.action + " complete",
                                        step.rawData,
                                        step.data));
                    }
                });
    }

    /**
     * 构建 sn校验包
     */
    public String buildPacket(String cmd, String seq, String dataHexString) {
        // The hex packet is laid out as "534E", a length field, cmd, seq, data, and a one-byte
        // checksum. The length counts cmd+seq+data plus one byte, from the appended "00", for the
        // checksum. For example, cmd "01", seq "02" and data "0A0B" give snLen "01020A0B00", which
        // is 5 bytes.
        String snLen;
        StringBuffer sb = new StringBuffer();
        sb.append("534E");
        snLen = cmd + seq + dataHexString + "00";
        String leng = ByteUtils.intToHex(ByteUtils.hexToBytes(snLen).length);
        sb.append(leng);
        sb.append(cmd);
        sb.append(seq);
        sb.append(dataHexString);
        int sum = 0;
        // The checksum covers the length field too but not the "534E" header. In the example,
        // 0x05+0x01+0x02+0x0A+0x0B gives 23.
        byte[] sumBytes = ByteUtils.hexToBytes(leng + cmd + seq + dataHexString);
        for (byte b : sumBytes) {
            // Java bytes are signed, so a byte of 0x80 or above adds a negative value to the sum.
            sum += b;
        }
        String sumHexString = ByteUtils.intToHex(sum);
        // Only the last two hex digits, the low byte, are kept when the sum's hex form is longer.
        if (sumHexString.length() > 2) {
            sb.append(sumHexString.substring(sumHexString.length() - 2, sumHexString.length()));
        } else {
            sb.append(sumHexString);
        }
        // Uppercases the whole packet, including any lowercase hex passed in by the caller.
        return sb.toString().toUpperCase();
    }


    public void setSnDevice(SNDevice snDevice) {
        this.snDevice = snDevice;
    }
}
