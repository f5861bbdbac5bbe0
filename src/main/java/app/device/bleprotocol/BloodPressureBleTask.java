/*
 * Talks to a blood pressure meter over BLE: once services are ready it writes a handshake to
 * characteristic fff2 and resends it once after five seconds, then decodes notifications from fff1
 * into systolic, diastolic and pulse readings. parseData drops a frame identical to the previous
 * one, checks the frame's head and tail markers, and fills a DeviceDetectionData tagged with the
 * device MAC and the current time.
 */
package app.device.bleprotocol;

import app.ble.device.BaseBleDevice;
import app.ble.device.BleDeviceManager;
import app.ble.device.BleStep;
import app.util.ByteUtils;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.bean.SnDataBp;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.entity.Unit;
import com.dortano.multicriteriasdk.utils.TimerHelper;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Function : 血压计测量结果解析
 */

public class BloodPressureBleTask extends BaseBleDevice {
    public SNDevice device;
    /**
     * Hex text of the previous frame, compared by parseData to drop repeats.
     */
    public String lastFrame = "";

    public BloodPressureBleTask(BleDeviceManager bleDeviceManager, SNDevice device) {
        super(bleDeviceManager);
        this.device = device;
    }

    @Override
    public UUID[] getServiceUuids() {
        return new UUID[]{UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb")};
    }

    @Override
    public UUID[] getIndicateUuids() {
        return null;
    }

    @Override
    public UUID[] getNotifyUuids() {
        return new UUID[]{UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb")};
    }

    @Override
    public void notifyResult(SNDevice btDevice, BleStep step) {
        super.notifyResult(btDevice, step);
    }

    @Override
    public void onDataReceived(Object value) {

    }

    @Override
    public void onServicesReady() {
        sendHandshake();
        // Observable.timer emits a single tick, so this gives one resend after five seconds,
        // handled on the single-thread scheduler.
        Observable.timer(5, TimeUnit.SECONDS).observeOn(Schedulers.single()).subscribe(this::onTimerTick);
    }

    private void onTimerTick(Long aLong) {
        sendHandshake();
    }

    public final void sendHandshake() {
        UUID characteristic = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
        byte[] cmd = {(byte) 0xfd, (byte) 0xfd, (byte) 0xfa, 0x05, 0x0d, 0x0a, 0x00};
        // The last byte is still zero when the checksum is computed over all seven bytes, and is
        // then replaced by it.
        cmd[6] = ByteUtils.checksum(cmd, 0, cmd.length);
        writeCharacteristic(characteristic, cmd, 20, new BleStep("ok"));
    }

    @Override
    public DeviceDetectionData parseData(UUID characteristic, byte[] value) {
        String result = ByteUtils.toHexString(value);
        // Comparison uses the hex text and lastFrame is updated before any validation, so a
        // notification repeated byte for byte is dropped even if its first copy produced no
        // reading.
        if (result.equals(lastFrame)) {
            return null;
        }
        lastFrame = result;

        DeviceDetectionData data = null;

        // 判断是否以fdfdfc开头、0d0a结尾
        if (result.startsWith("fdfdfc") && result.endsWith("0d0a")) { // 判断完整性
            data = new DeviceDetectionData();
            SnDataBp dataBloodPressure = new SnDataBp();
            // 去掉帧头和帧尾
            result = result.substring(6, result.length() - 4);

            // 转换为字节
            byte[] bytes = ByteUtils.hexToBytes(result);
            if (bytes.length < 3) {
                return null;
            }

            // Masking with 0xff reads each byte as 0 to 255 instead of a negative Java byte.
            int high = (bytes[0] & 0xff);
            int low = (bytes[1] & 0xff);
            int pluse = (bytes[2] & 0xff);

            dataBloodPressure.setBloodMeasureHigh(high);
            dataBloodPressure.setBloodMeasureLow(low);
            dataBloodPressure.setCheckHeartRate(pluse);
            dataBloodPressure.setUnit(new Unit("88"));
            dataBloodPressure.setTestTime(TimerHelper.getNowSystemTimeToSecond());
            dataBloodPressure.setMac(device.getMac());
            data.setSnDataBp(dataBloodPressure);
            data.setCreateTime(TimerHelper.getNowSystemTimeToSecond());
        }
        return data;
    }
}
