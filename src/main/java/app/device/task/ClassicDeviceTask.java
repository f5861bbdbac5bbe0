/*
 * Runs a polling loop that connects to a bonded classic Bluetooth ID card reader and broadcasts
 * each card it reads. Every two seconds run checks Bluetooth and the stopped flag, then either
 * reads a card over the open BluetoothConnection and sends it through SnDeviceReceiver, or, once
 * the scanner has seen the MAC, bonds the device with a fixed PIN or opens a socket on
 * serviceUuid. The socket callbacks set or tear down the shared connection field, and disconnect
 * ends the loop by clearing running.
 */
package app.device.task;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import app.device.bluetooth.BleScanner;
import app.ble.device.ScanManager;
import app.bluetooth.device.BluetoothHelper;
import app.util.ReflectionUtils;
import app.idcard.reader.BluetoothConnection;

import com.google.android.material.snackbar.Snackbar;
import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.bean.SnDataIdCard;
import com.dortano.multicriteriasdk.entity.BoothDeviceConnectState;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.msg.SnDeviceReceiver;
import com.dortano.multicriteriasdk.utils.LogUtils;
import com.dortano.multicriteriasdk.utils.TimerHelper;

import io.reactivex.disposables.CompositeDisposable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;

public class ClassicDeviceTask extends DeviceTask {
    public static final String TAG = "b";

    public BluetoothHelper bluetoothHelper;
    /**
     * Shared by run, readIdCard and the socket callbacks; null until the first socket connects.
     */
    public BluetoothConnection connection = null;
    /**
     * Holds the pending socket attempt; cleared before each new attempt and on close, which
     * disposes any attempt still pending.
     */
    public CompositeDisposable subscriptions = new CompositeDisposable();
    public boolean running = true;
    public String mac;
    // 循环次数
    public int attempts = 1;

    public ClassicDeviceTask(Context context, SNDevice device) {
        super(context, device);
        this.mac = device.getMac();
        this.bluetoothHelper = new BluetoothHelper(context);
    }

    @Override
    public void disconnect() {
        this.running = false;
        LogUtils.d(TAG, "disConnect: ");
        closeConnection();
    }


    /**
     * Closes and deactivates the socket when present, disposes pending attempts and broadcasts
     * connect state 0; run calls it on every pass while stopped, so state 0 is resent every two
     * seconds.
     */
    public void closeConnection() {
        if(null != connection) {
            connection.close();
            connection.setActive(false);
        }
        subscriptions.clear();
        SnDeviceReceiver.sendConnectState(context,device,new BoothDeviceConnectState(0));
    }

    public boolean isConnected() {
        return connection != null && connection.isConnected();
    }

    public boolean isPaired() {
        Set<BluetoothDevice> devices = bluetoothHelper.adapter.getBondedDevices();
        if (devices.size() > 0) {
            for (BluetoothDevice device : devices) {
                if (mac.equals(device.getAddress())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Returns null when not connected, when readCard gives a nonzero result, or when any step
     * throws; connection must be non-null, which run checks before calling.
     */
    public SnDataIdCard readIdCard() {
        SnDataIdCard snDataIdCard = null;
        if (connection.isConnected()) {
            try {
                int result = connection.readCard();

                if (result == 0) {
                    LogUtils.i(TAG, "（" + device.getDesc() + " ：" + device.getMac() + "）读取成功");
                    snDataIdCard = new SnDataIdCard();
                    snDataIdCard.setName(new String(connection.getName(), "Unicode"));
                    String sex = new String(connection.getSex(), "Unicode");
                    // Any sex text containing 男 maps to 1; everything else, including empty text,
                    // maps to 2.
                    snDataIdCard.setSex(sex.contains("男") ? 1 : 2);
                    snDataIdCard.setIdCard(new String(connection.getIdNumber(), "Unicode"));
                    snDataIdCard.setAddress(new String(connection.getAddress(), "Unicode"));

                    // The birthday bytes are decoded twice, once to a Date for the age and again
                    // for the dashed string; a malformed value throws from parseBirthday and lands
                    // in the catch.
                    Date birthday = parseBirthday(new String(connection.getBirthday(), "Unicode"));

                    snDataIdCard.setAge(ageFromBirthday(birthday));
                    snDataIdCard.setBirthday(formatBirthday(new String(connection.getBirthday(), "Unicode")));
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.i(TAG, "（" + device.getDesc() + " ：" + device.getMac() + "）readInfo: error=" + e.toString());
                // Closing here sends the next pass to the reconnect branch.
                closeConnection();
            }
        }

        return snDataIdCard;
    }

    private void onSocketConnected(BluetoothSocket socket) {
        // Setting connection lets the next pass's isConnected check take the card-reading branch.
        connection = new BluetoothConnection(socket);
        connection.setActive(true);
        LogUtils.d(TAG, "openIDDevices （" + device.getDesc() + " ：" + device.getMac() + "）----success：" + true);
        SnDeviceReceiver.sendConnectState(context,device,new BoothDeviceConnectState(2));
    }

    private void onConnectFailed(Throwable error) {
        closeConnection();
        LogUtils.d(TAG, "设备连接失败---" + error.toString());
    }

    @Override
    public boolean canConnect() {
        // True while the task could still start a connection attempt; DeviceTaskManager.allIdle
        // relies on it.
        return this.running && !this.stopped && !isConnected();
    }

    public int ageFromBirthday(Date birthDay) {
        Calendar cal = Calendar.getInstance();

        if (cal.before(birthDay)) {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        // Age is the year difference, reduced by one when this year's birthday has not come yet:
        // today being the 10th of a month with a birthday on the 20th of that month gives one year
        // less.
        int age = yearNow - yearBirth;

        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }

        return age;
    }

    /**
     * Accepts the eight-digit year, month, day form; a ParseException is rethrown unchanged
     * through sneakyThrow even though parse declares it as checked.
     */
    public Date parseBirthday(String dateString) {
        try {
            return new SimpleDateFormat("yyyyMMdd").parse(dateString);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // 不声明受检异常直接抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown as is and the declared
        // RuntimeException is never returned.
        throw (T) thrown;
    }

    public String formatBirthday(String birthDay) {
        Date date = parseBirthday(birthDay);
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    @Override
    public void run() {
        while (running) {
            try {
                // 每2秒轮询一次
                Thread.sleep(2000);
                attempts++;
                if (!isBluetoothEnabled()) {
                    LogUtils.d(TAG, "run:  bluetooth is close");
                    continue;
                }
                if (this.stopped) {
                    // While stopped the loop keeps running but holds no connection; clearing
                    // stopped resumes connection attempts.
                    closeConnection();
                    continue;
                }
                if (null != connection && connection.isConnected()) {
                    // 连接成功
                    SnDataIdCard idCard = readIdCard();
                    if (null != idCard) {
                        DeviceDetectionData deviceDetectionData = new DeviceDetectionData();
                        idCard.setTestTime(TimerHelper.getNowSystemTimeToSecond());
                        deviceDetectionData.setSnDataIdCard(idCard);
                        deviceDetectionData.setCreateTime(TimerHelper.getNowSystemTimeToSecond());
                        SnDeviceReceiver.sendDetectionData(context,device, deviceDetectionData);
                    }
                } else {
                    if (!running) break;
                    BluetoothDevice btDevice;

                    subscriptions.clear();
                    // Waits until the shared scan results include this MAC, then stops any ongoing
                    // BLE scan before connecting.
                    if (!ScanManager.getInstance().hasScanResult(device.getMac())) {
                        continue;
                    }
                    if(BleScanner.getInstance().isScanning()){
                        BleScanner.getInstance().stopScan();
                    }

                    LogUtils.d(TAG, "run: connect-----（" + device.getDesc() + " ：" + device.getMac() + "）");
                    btDevice = bluetoothHelper.adapter.getRemoteDevice(mac);

                    if (!this.isPaired()) {
                        // 配对
                        if (btDevice.getBondState() == BluetoothDevice.BOND_NONE && (attempts % 4) == 1) {
                            try {
                                ReflectionUtils.setPin(btDevice.getClass(), btDevice, "0000");
                                ReflectionUtils.createBond(btDevice.getClass(), btDevice);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {

                        subscriptions.add(
                                bluetoothHelper.connectSocket(btDevice, serviceUuid)
                                        .subscribe(this::onSocketConnected, this::onConnectFailed));
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                LogUtils.i(TAG, "run: ----error=" + e.toString());
                // An interrupt, such as from the executor's shutdownNow, clears running through
                // disconnect, so the loop ends.
                disconnect();
            }
        }
    }

    @Override
    public void onData(Object data) {
        System.out.printf("ok---"+(data instanceof  Snackbar.Callback));
    }
}
