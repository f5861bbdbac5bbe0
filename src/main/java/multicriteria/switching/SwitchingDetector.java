/*
 * Serves devices that share the ffb0/ffb2 channel but send different result formats. parseData
 * feeds each byte to an SN_ReceiveLib receiver. parseDetectionData reads the type key at byte 2,
 * creates or reuses a delegate parser for it and hands the whole frame on. The current delegate
 * lives in detector and its type code in the inherited snDevice, which detectTypeChanged compares
 * against.
 */
package multicriteria.switching;

import app.ble.device.BaseBleDevice;
import app.ble.device.BleDeviceManager;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.msg.SN_ReceiveLib;

import java.util.UUID;

/**
 * description：自适应检测控制器，按数据类型切换具体的设备解析
 */
public class SwitchingDetector extends BaseBleDevice {

    /**
     * Null until the first frame with a known key, and replaced only when the key's type differs
     * from snDevice's.
     */
    public BaseBleDevice detector;
    public BleDeviceManager connection;
    public SNDevice device;
    public SN_ReceiveLib receiver;

    public SwitchingDetector(BleDeviceManager connection, SNDevice device) {
        super(connection);
        this.device = device;
        this.connection = connection;
        receiver = new SN_ReceiveLib(this);
    }

    @Override
    public DeviceDetectionData parseDetectionData(byte[] multiProtocolResultDatas) {
        // Frames too short to hold the key, and keys other than 0x12, 0x20 and 0x24, return null
        // and leave the delegate untouched.
        if (multiProtocolResultDatas == null || multiProtocolResultDatas.length < 3) {
            return null;
        }
        byte typeKey = multiProtocolResultDatas[2];
        switch (typeKey) {
            case 0x20:
            case 0x24:
                // The key is the machine code's low byte: 0x24 the UG_11's (26), which the UG_11_code
                // (50) shares, so a frame can't tell that one apart; 0x20 the UG_11_air's (49). A
                // parser already bound to the frame's type is kept, with its state.
                if (typeKey == 0x24 && detectTypeChanged(26)) {
                    detector = new app.device.eaka2.EakaDevice(connection, device);
                    bindDetector(detector, 26);
                } else if (typeKey == 0x20 && detectTypeChanged(49)) {
                    detector = new app.device.eaka2.EakaDevice(connection, device);
                    bindDetector(detector, 49);
                }
                return detector.parseDetectionData(multiProtocolResultDatas);
            case 0x12:

                // For example, a first 0x12 frame creates a delegate bound to 25 and later 0x12
                // frames reuse it. A following 0x24 frame then finds type 25, not 26, and replaces
                // it.
                if (detectTypeChanged(25)) {
                    detector = new app.device.eaka.EakaDevice(connection, device);
                    bindDetector(detector, 25);
                }
                return detector.parseDetectionData(multiProtocolResultDatas);

        }
        return null;
    }


    public final boolean detectTypeChanged(int type) {
        // Reads snDevice, so bindDetector must run after each new delegate is assigned for this
        // check to match the delegate in use.
        return detector == null || snDevice.getType() != type;
    }

    // 记录当前类型，并把同一设备信息交给新的解析设备
    public final void bindDetector(BaseBleDevice newDetector, int type) {
        // The new SNDevice, built from the type code and the original device's MAC, becomes both
        // this detector's snDevice and the delegate's.
        newDetector.setSnDevice(snDevice = new SNDevice(type, device.getMac()));
    }

    @Override
    public boolean isDataPaused() {
        return true;
    }

    @Override
    public UUID[] getServiceUuids() {
        return new UUID[]{UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb")};
    }

    @Override
    public void onDataReceived(Object data) {

    }

    @Override
    public UUID[] getIndicateUuids() {
        return null;
    }

    @Override
    public UUID[] getNotifyUuids() {
        return new UUID[]{UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb")};
    }

    @Override
    public DeviceDetectionData parseData(UUID characteristicId, byte[] data) {
        DeviceDetectionData shredData=null;
        for (int i = 0; i < data.length; i++) {
            DeviceDetectionData deviceDetectionData=receiver.receiveByte(data[i]);
            if(deviceDetectionData!=null){
                shredData=deviceDetectionData;
            }
        }
        return shredData;
    }


}
