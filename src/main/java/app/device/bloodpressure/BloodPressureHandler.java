/*
 * Reads blood-pressure results from a BLE device by collecting hex text from notifications until a
 * full reading is present. When the services are ready, it writes a fixed four-byte request, then
 * writes it again once after five seconds. parseData adds each notification to a shared buffer and
 * returns null until the buffer holds a reading. It then decodes three one-byte values and clears
 * the buffer for the next reading.
 */
package app.device.bloodpressure;

import app.ble.device.BaseBleDevice;
import app.ble.device.BleDeviceManager;
import app.ble.device.BleStep;
import app.util.ByteUtils;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.bean.SnDataBp;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.entity.Unit;
import com.dortano.multicriteriasdk.utils.LogUtils;
import com.dortano.multicriteriasdk.utils.TimerHelper;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class BloodPressureHandler extends BaseBleDevice {
    public static final String TAG = "";

    /**
     * Holds hex text across notifications, so a reading may arrive split over several packets. It
     * is cleared only after a reading is decoded.
     */
    public StringBuffer buffer = new StringBuffer();
    public SNDevice device;

    public BloodPressureHandler(BleDeviceManager deviceManager, SNDevice device) {
        super(deviceManager);
        this.device = device;
    }

    @Override
    public UUID[] getNotifyUuids() {
        return new UUID[]{
                UUID.fromString("")
        };
    }

    @Override
    public UUID[] getIndicateUuids() {
        return null;
    }

    @Override
    public UUID[] getServiceUuids() {
        return new UUID[]{
                UUID.fromString("")
        };
    }

    @Override
    public DeviceDetectionData parseData(UUID characteristicUuid, byte[] value) {
        String data = ByteUtils.toHexString(value);
        LogUtils.d(TAG, "parseData:----data-----= " + data);
        // Appending before the check lets fragments join; a reading split as "...7A" and "5048..."
        // is found once both parts are in.
        buffer.append(data);
        String reString = buffer.toString();
        if (reString.contains("") && reString.contains("")) {
            DeviceDetectionData sNData = new DeviceDetectionData();
            SnDataBp bp = new SnDataBp();
            int index = reString.indexOf("");
            // Takes six hex characters (three bytes), starting eight characters (four bytes) past
            // the match. For "7A5048" the three bytes are 122, 80 and 72.
            String resu = reString.substring(index + 8, index + 8 + 6);

            LogUtils.d(TAG, "parseData: ---testResult=" + resu);
            byte[] backcommand = ByteUtils.hexStringToBytes(resu);
            // Masking with 0xff keeps each reading in 0–255 instead of going negative for bytes
            // above 0x7F.
            bp.setBloodMeasureHigh(backcommand[0] & 0xff);    //高压
            bp.setBloodMeasureLow(backcommand[1] & 0xff);    //低压
            bp.setCheckHeartRate(backcommand[2] & 0xff);    //脉率
            bp.setUnit(new Unit("88"));
            bp.setTestTime(TimerHelper.getNowSystemTimeToSecond());
            bp.setMac(device.getMac());
            sNData.setSnDataBp(bp);
            sNData.setCreateTime(TimerHelper.getNowSystemTimeToSecond());
            // Clearing only on success means text that matches nothing stays in the buffer and is
            // searched again with later packets.
            buffer.setLength(0);
            return sNData;
        }
        return null;
    }

    @Override
    public void onServicesReady() {
        sendCommand();
        // Observable.timer emits once, so the request goes out exactly twice: now, and once more
        // five seconds later on the single scheduler.
        Observable.timer(5, TimeUnit.SECONDS).observeOn(Schedulers.single()).subscribe(this::onTimeout);
    }

    private void onTimeout(Long aLong) {
        sendCommand();
    }

    @Override
    public void onDataReceived(Object object) {

    }

    public final void sendCommand() {
        UUID send = UUID.fromString("");
        LogUtils.d(TAG, "cmd_ok: ");
        byte[] commandok = new byte[4];
        commandok[0] = 0x04;
        commandok[1] = (byte) 0xB0;
        commandok[2] = (byte) 0xA0;
        // The last byte is a checksum computed by ByteUtils.checksum over the first three request
        // bytes.
        commandok[3] = ByteUtils.checksum(commandok, 0, 3);
        writeCharacteristic(send, commandok, 20, new BleStep(""));
    }

}
