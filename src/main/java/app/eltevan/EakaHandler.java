/*
 * Drives one BLE meter. On event 4 it writes a fixed command to its first service, and it feeds
 * each notification to a shared protocol decoder singleton. When the decoder accepts a packet,
 * parseData copies the decoder's serial, test time, temperature, sample type, result, unit and
 * Lo/HI values into a DeviceDetectionData; otherwise it returns null. The decoder's command
 * callback is rebound to the current handler on every packet. That callback sends states 6 and 7
 * out as shutdown and start-test broadcasts.
 */
package app.eltevan;

import app.ble.device.BaseBleDevice;

import app.util.ByteUtils;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.bean.SnDataEaka;
import com.dortano.multicriteriasdk.entity.DeviceDetectionState;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.entity.SampleType;
import com.dortano.multicriteriasdk.entity.Unit;
import com.dortano.multicriteriasdk.msg.SnDeviceReceiver;
import com.dortano.multicriteriasdk.msg.eaka.EA_12AndKA_11AndPCH100;
import com.dortano.multicriteriasdk.utils.LogUtils;

import java.util.UUID;

import app.ble.device.BleDeviceManager;

public class EakaHandler extends BaseBleDevice {
    public SNDevice device;
    public static final String TAG = "";


    public EakaHandler(BleDeviceManager connectionManager, SNDevice device) {
        super(connectionManager);
        this.device = device;
    }

    @Override
    public void onDataReceived(Object key) {
        if (key instanceof Number) {
            switch ((int) key) {
                case 4: {
                    writeData(getServiceUuids()[0], ByteUtils.hexToBytes(""));
                    break;
                }
            }
        }
    }

    @Override
    public UUID[] getServiceUuids() {
        return new UUID[]{UUID.fromString("")};
    }


    @Override
    public UUID[] getNotifyUuids() {
        return new UUID[]{UUID.fromString("")};
    }

    @Override
    public UUID[] getIndicateUuids() {
        return null;
    }

    @Override
    public DeviceDetectionData parseData(UUID characteristicUuid, byte[] rawData) {
        LogUtils.i(TAG, "parseData:---bleDeviceTypeEnum------= " + device.toString());
        EA_12AndKA_11AndPCH100 ka11Instance = EA_12AndKA_11AndPCH100.getKa11Instance();
        final EakaHandler handler = this;
        // The decoder is shared, so its callback is reassigned on each packet, and state changes
        // go to whichever handler parsed most recently.
        ka11Instance.setCmdCallBack(state -> handler.onStateChanged(state));
        // Fields are copied only when receive accepts the packet; on null data or rejection the
        // method returns null.
        if (rawData != null && ka11Instance.receive(rawData)) {
            DeviceDetectionData baseData = new DeviceDetectionData();
            SnDataEaka eakaResult = new SnDataEaka();
            eakaResult.setTestTime(ka11Instance.testTime);
            // The serial is stored both on the inherited snDevice and in the result record.
            snDevice.setSn(ka11Instance.sn);
            eakaResult.setSn(ka11Instance.sn);
            eakaResult.setTemperature("" + ka11Instance.temperature);
            eakaResult.setMac(device.getMac());
            eakaResult.setSampleType(new SampleType(ka11Instance.sampleType));
            // Each measurement kind has two sample type codes. A code outside 0001 to 0006 leaves
            // all three result fields unset, but sample type, Lo and HI are still filled.
            if ("0001".equals(ka11Instance.sampleType) || "0002".equals(ka11Instance.sampleType)) {
                //血糖
                eakaResult.setGlucose(ka11Instance.testResult);
                eakaResult.setGlucoseUnit(new Unit(ka11Instance.unit));
            } else if ("0003".equals(ka11Instance.sampleType) || "0004".equals(ka11Instance.sampleType)) {
                //血酮
                eakaResult.setKetResult(ka11Instance.testResult);
                eakaResult.setKetResultUnit(new Unit(ka11Instance.unit));
            } else if ("0005".equals(ka11Instance.sampleType) || "0006".equals(ka11Instance.sampleType)) {
                //尿酸
                eakaResult.setUaResult(ka11Instance.testResult);
                eakaResult.setUaResultUnit(new Unit(ka11Instance.unit));
            }
            eakaResult.setLo(ka11Instance.Lo);
            eakaResult.setHI(ka11Instance.HI);
            // The record's creation time reuses the decoder's test time, not the time of
            // reception.
            baseData.setCreateTime(ka11Instance.testTime);
            baseData.setSnDataEaka(eakaResult);
            return baseData;
        }
        return null;
    }

    /**
     * Sends decoder states as broadcasts using the factory context and snDevice: 6 reports
     * shutdown and 7 reports the start of a test. Every other state is dropped.
     */
    private void onStateChanged(int state) {
        switch (state) {
            case 6:
                SnDeviceReceiver.sendDeviceDetectionState(factory.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_SHUTDOWN));
                break;
            case 7:
                SnDeviceReceiver.sendDeviceDetectionState(factory.getContext(), snDevice, new DeviceDetectionState(DeviceDetectionState.DetectionStateEnum.STATE_START_TEST));
                break;
        }
    }

}
