/*
 * Speaks a comma-separated text protocol over BLE. parseData appends each notification to a shared
 * StringBuffer until the buffered text forms a recognised message. A seven-field header message
 * fills data with its header fields and is answered with buildConfirmCommand. A report starting
 * #db_sk_report_info_b1 with at least 23 fields replaces data with every field, is answered with
 * buildDealDataCommand and returned. Both builders read data, so they only work after parseData
 * has set it, and sendText writes each reply as bytes.
 */
package device.hxj;

import android.text.TextUtils;

import app.ble.device.BaseBleDevice;
import app.ble.device.BleDeviceManager;
import app.ble.device.BleStep;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.bean.SnDataHxJ;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.utils.LogUtils;
import com.dortano.multicriteriasdk.utils.TimerHelper;

import java.util.UUID;

/**
 * 肺功能设备文本协议处理类
 */
public class HxjDriver extends BaseBleDevice {

    public static final String TAG = "";
    public SnDataHxJ data;
    /**
     * Accumulates text across notifications; it is cleared after each handled message or after
     * text that matches no known prefix.
     */
    public StringBuffer sb = new StringBuffer();
    public String separator = ",";

    public HxjDriver(BleDeviceManager bm, SNDevice d) {
        super(bm);
    }


    /**
     * Echoes the header and measurement fields of data along with fixed values and the current
     * time; in the header path only the header fields have just been set on a fresh SnDataHxJ.
     */
    public final String buildConfirmCommand() {
        LogUtils.d(TAG, "confirmCmd: ");
        String cmd = ""
                + separator
                + data.getType()
                + separator
                + data.getImei()
                + separator
                + data.getProtocolVersion() + separator
                + data.getChanneling() + separator
                + data.getLength() + separator + "1" + separator
                + data.getPefValue() + separator + data.getFev1Value()
                + separator + data.getFvcValue() + separator + "0" + separator + "0" + separator + "0"
                + separator + data.getGender() + separator + data.getAge() + separator + data.getHeight()
                + separator + data.getWeight() + separator + "0" + separator
                + TimerHelper.getNowSystemTimeToSecond() + separator + "";
        return cmd;
    }

    public final String buildDealDataCommand() {
        LogUtils.d(TAG, "dealDataCmd: ");
        // Acknowledges a report with the report prefix, the header fields of data and fixed
        // values.
        String cmd = "#db_sk_report_info_b1"
                + separator
                + data.getType()
                + separator
                + data.getImei()
                + separator
                + data.getProtocolVersion() + separator
                + data.getChanneling() + separator + "11" + separator + "1"
                + separator + "0" + separator + "0" + separator + "0"
                + separator + "";
        return cmd;
    }

    public final void sendText(String cmd) {
        // Null or empty commands are skipped; the text is encoded with the platform default
        // charset.
        if (TextUtils.isEmpty(cmd))
            return;
        writeCharacteristic(UUID.fromString(""),cmd.getBytes(),20,new BleStep(""));
    }

    @Override
    public UUID[] getServiceUuids() {
        return new UUID[]{ UUID.fromString("")};
    }

    @Override
    public UUID[] getNotifyUuids() {
        return new UUID[]{ UUID.fromString("")};
    }

    @Override
    public UUID[] getIndicateUuids() {
        return null;
    }

    @Override
    public void onDataReceived(Object o) {

    }

    @Override
    public DeviceDetectionData parseData(UUID characteristicUuid, byte[] raw) {
        // Decodes with the platform default charset and appends, so a message split across
        // notifications is reassembled before the checks below.
        String text = new String(raw);
        LogUtils.d(TAG, "parseData:----data-----= " + text);
        sb.append(text);
        String dealData = sb.toString();
        LogUtils.d(TAG, "parseData:----dealData-----= " + dealData);
        // String.split drops trailing empty strings, so the count covers fields up to the last
        // non-empty one; exactly seven marks the header message.
        if (dealData.startsWith("") && dealData.split(separator).length == 7) {
            String[] tmp = dealData.split(",");
            data = new SnDataHxJ();
            data.setType(tmp[1]);
            data.setImei(tmp[2]);
            data.setProtocolVersion(tmp[3]);
            data.setChanneling(tmp[4]);
            data.setLength(tmp[5]);
            sendText(buildConfirmCommand());

            sb.setLength(0);
        } else if (dealData.startsWith("#db_sk_report_info_b1")&&dealData.split(separator).length >= 23) {

            // Report fields 1 to 21 map onto data in order; field 0 is the prefix, and later
            // fields are ignored.
            DeviceDetectionData model = new DeviceDetectionData();
              String[] tmp = dealData.split(",");
                data = new SnDataHxJ();
                data.setType(tmp[1]);
                data.setImei(tmp[2]);
                data.setProtocolVersion(tmp[3]);
                data.setChanneling(tmp[4]);
                data.setLength(tmp[5]);
                data.setSum(tmp[6]);
                data.setNum(tmp[7]);
                data.setData(tmp[8]);
                data.setGender(tmp[9]);
                data.setAge(tmp[10]);
                data.setHeight(tmp[11]);
                data.setWeight(tmp[12]);
                data.setPefValue(tmp[13]);
                data.setFev1Value(tmp[14]);
                data.setFvcValue(tmp[15]);
                data.setMef75Value(tmp[16]);
                data.setMef50Value(tmp[17]);
                data.setMef25Value(tmp[18]);
                data.setMmefValue(tmp[19]);
                data.setReserve(tmp[20]);
                data.setData(tmp[21]);
                // The reply is built from the new data before the buffer is cleared and the model
                // is returned.
                sendText(buildDealDataCommand());
                model.setSnDataHxJ(data);
                sb.setLength(0);
                return model;

        } else if (dealData.startsWith("") || dealData.startsWith("#db_sk_report_info")) {

        } else {

            // Text matching neither known prefix is discarded, while a partial message matching a
            // prefix stays buffered for the next notification.
            sb.setLength(0);
        }

        return null;
    }
}
