/*
 * Keeps one paired Bluetooth device connected by polling in a loop on its own thread. Every two
 * seconds, run() checks the pause flag, the scan results and the bond state. For a bonded device
 * it opens an RFCOMM socket through BluetoothHelper and hands the socket to the DeviceProtocol.
 * Without a bond it periodically tries to create one. Connection loss and failures clear the
 * connected flag, so the next pass of the loop reconnects. DeviceManager creates each task, runs
 * it on its executor and calls stop, setPaused and sendData on it.
 */
package app.bluetooth.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.text.TextUtils;

import com.dortano.multicriteriasdk.entity.BoothDeviceConnectState;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.msg.SnDeviceReceiver;
import com.dortano.multicriteriasdk.utils.LogUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Set;
import java.util.UUID;

import app.device.bluetooth.BleScanner;
import app.ble.device.ScanManager;
import app.util.ByteUtils;
import app.util.ReflectionUtils;

public class BluetoothConnectTask implements Runnable {
    public static final String TAG = "b";
    /**
     * Assigned only in the connect success callback; isConnected also requires this wrapper's
     * active flag, so a closed socket counts as disconnected.
     */
    public BoothConnection socket;
    /**
     * Used only when the constructor receives a null protocol; otherwise it is replaced by the
     * protocol's getSppUuid().
     */
    public UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public Context context;
    /**
     * Set true just before a connect attempt and false by onRetry or onConnectionLost, so on its
     * own it does not mean a live link; isConnected combines it with the socket state.
     */
    public Boolean connected = false;
    public Boolean running = true;
    public SNDevice device;
    public DeviceProtocol protocol;
    /**
     * Holds the pending connect subscription; it is cleared before each new attempt and by
     * closeSocket.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    //是否暂停连接，不再执行循环连接
    public boolean paused = false;
    /**
     * Counts loop passes; it is used only to space out the bonding attempts.
     */
    public int attempt = 1;
    public BluetoothHelper bluetoothHelper;


    /**
     * 连接蓝牙设备
     *
     * @param device 设备
     */
    public BluetoothConnectTask(SNDevice device, DeviceProtocol protocol, Context context) {
        this.device = device;
        this.context = context;
        this.protocol = protocol;
        if (protocol != null) {
            this.sppUuid = protocol.getSppUuid();
        }
        bluetoothHelper = new BluetoothHelper(context);
    }

    public boolean isConnected() {
        return connected && socket != null && socket.active;
    }

    /**
     * Compares this device's MAC with each bonded device address; an empty bonded set gives false.
     */
    public boolean isPaired() {
        Set<BluetoothDevice> pairedDevices = bluetoothHelper.adapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice d : pairedDevices) {
                if (device.getMac().equals(d.getAddress())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否可以连接
     * 1 运行中的
     * 2 没有被暂停的
     * 3 没有连接上的
     */
    public boolean canConnect() {
        // DeviceManager.allStopped calls this to see whether any task still wants a connection.
        return running && !paused && !isConnected();
    }

    @Override
    public void run() {
        while (running) {
            try {
                // Incremented before the sleep, so the first pass already sees 2.
                attempt++;
                // This sleep is also where an interrupt from the executor's shutdownNow arrives
                // and ends the loop.
                Thread.sleep(2000);
                if (paused) {
                    // While paused, every pass closes the socket again, and no reconnect happens
                    // until setPaused(false).
                    closeSocket();
                } else if (!isConnected()) {
                    // A connection is attempted only after ScanManager has a result for this MAC.
                    if (ScanManager.getInstance().hasScanResult(device.getMac())) {
                        if (BleScanner.getInstance().isScanning()) {
                            // Any running BLE scan is stopped before the classic connect is
                            // started.
                            BleScanner.getInstance().stopScan();
                        }
                        BluetoothDevice blueD = bluetoothHelper.adapter.getRemoteDevice(device.getMac());
                        //如果设备已经配对了
                        if (isPaired()) {
                            connected = true;
                            // Disposes the previous connect subscription before subscribing again.
                            disposables.clear();
                            if (!running) {
                                return;
                            }
                            if (bluetoothHelper.isBluetoothEnabled()) {
                                android.util.Log.d(TAG, "执行经典蓝牙设备连接（" + device.getDesc() + " ：" + device.getMac() + "）");
                                // connectSocket has no scheduler, so the blocking connect and its
                                // callbacks run on this loop thread, and the loop waits until it
                                // succeeds or fails.
                                disposables.add(bluetoothHelper.connectSocket(blueD, sppUuid).subscribe(new Consumer<BluetoothSocket>() {
                                    @Override
                                    public void accept(BluetoothSocket bluetoothSocket) {
                                        socket = new BoothConnection(bluetoothSocket);
                                        // stop() was called while the connect was blocking, so the
                                        // new socket is closed instead of used.
                                        if (!running) {
                                            //如果没有激活了就停止
                                            stop();
                                            return;
                                        }
                                        LogUtils.i(TAG, "经典蓝牙设备连接成功（" + device.getDesc() + " ：" + device.getMac() + "）");
                                        if (null != socket) {
                                            protocol.handleSocket(socket);
                                        }
                                        // Protocols that need a handshake return here, so this
                                        // task reports no state 2 and does not subscribe to
                                        // received data.
                                        if (protocol.requiresHandshake()) {
                                            return;
                                        }
                                        //没有握手，连接上就是连接成功了
                                        protocol.resetRetry();
                                        SnDeviceReceiver.sendConnectState(context, device, new BoothDeviceConnectState(2));
                                        // Received data is observed on computation threads, which
                                        // lets this loop thread go back to polling; each chunk
                                        // goes to protocol.onDataReceived.
                                        socket.receive().observeOn(Schedulers.computation()).subscribeOn(Schedulers.computation()).subscribe(new Consumer<byte[]>() {
                                            @Override
                                            public void accept(byte[] data) {
                                                //接收到数据了，交给protocol处理
                                                LogUtils.i(TAG, "经典蓝牙设备接收到数据（" + device.getDesc() + " ：" + device.getMac() + "）----" + ByteUtils.bytesToHex(data));
                                                protocol.onDataReceived(data);
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) {
                                                //连接断开了，进入重连模式
                                                LogUtils.i(TAG, "经典蓝牙设备数据流读取失败（" + device.getDesc() + " ：" + device.getMac() + "）----" + throwable.toString());
                                                // A stream error and a stream completion both lead
                                                // to onConnectionLost, so the next loop pass
                                                // reconnects.
                                                onConnectionLost();
                                            }
                                        }, new Action() {
                                            @Override
                                            public void run() {
                                                //连接断开了，进入重连模式
                                                onConnectionLost();
                                            }
                                        });
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        throwable.printStackTrace();
                                        LogUtils.i(TAG, "经典蓝牙设备连接失败（" + device.getDesc() + " ：" + device.getMac() + "）----" + throwable.toString());
                                        // A failed connect counts toward the protocol's retry
                                        // limit and clears the connected flag.
                                        onRetry();
                                    }
                                }));
                            } else {
                                // A disabled adapter is treated like a failed connect.
                                onRetry();
                            }
                        } else {
                            //设备未配对时，每4轮尝试配对一次
                            if (blueD.getBondState() == BluetoothDevice.BOND_NONE && attempt % 4 == 1) {
                                String pin = device.getBondPin();
                                try {
                                    // The PIN is set only when the device has a non-empty one;
                                    // createBond runs either way.
                                    if (!TextUtils.isEmpty(pin)) {
                                        //设置PIN尝试配对
                                        ReflectionUtils.setPin(blueD.getClass(), blueD, pin);
                                    }
                                    ReflectionUtils.createBond(blueD.getClass(), blueD);
                                } catch (Exception e) {
                                    // Bonding errors are only logged, so the loop keeps running.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // After an interrupt the while condition fails, so the thread ends.
                running = false;
            }

        }
    }

    public void closeSocket() {
        if (socket != null) {
            socket.close();
        }
        // Clearing the disposables also cancels a connect subscription that is still pending.
        disposables.clear();
    }

    public void onRetry() {
        // protocol.checkRetry counts the failure; setting connected to false makes the next pass
        // try again.
        protocol.checkRetry();
        connected = false;
    }

    /**
     * 连接断开处理
     */
    public void onConnectionLost() {
        //标记为未连接并上报断开，由循环重新连接
        connected = false;
        // Reports state 0, which is the same value that DeviceProtocol.checkRetry sends after too
        // many failures.
        SnDeviceReceiver.sendConnectState(context, device, new BoothDeviceConnectState(0));
    }

    /**
     * 停止连接，并释放资源
     */
    public void stop() {
        //close and release
        closeSocket();
        // The loop sees running as false after its current sleep and exits; clearing paused keeps
        // canConnect false only because running is false.
        running = false;
        paused = false;
    }

    /**
     * 外面调用这个方法向蓝牙设备发送数据
     */
    public void sendData(final Object obj) {
        // Delegates straight to the protocol without checking isConnected.
        protocol.sendData(obj);
    }

    /**
     * 把状态变化转交给协议
     */
    public void setProtocolPaused(boolean stop) {
        // Forwards the flag unchanged; DeviceManager.pauseDevice passes true.
        protocol.onStateChanged(stop);
    }

    public void startProtocol() {
        // Called through DeviceManager.startDevice.
        protocol.onStart();
    }

    public void setPaused(boolean paused) {
        // Takes effect on the next loop pass, which then closes the socket.
        this.paused = paused;
    }
}
