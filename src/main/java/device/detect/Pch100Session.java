/*
 * Decodes PCH100 readings on a classic connection. Incoming bytes are passed to the plugin from
 * getPch100Instance. Each complete reading is copied into SnDataPch, the device's serial number is
 * updated, and the reading is broadcast through SnDeviceReceiver.sendDetectionData. Sending data
 * and socket handling do nothing.
 */
package device.detect;

import android.content.Context;

import app.bluetooth.device.BoothConnection;
import app.bluetooth.device.DeviceProtocol;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.bean.SnDataPch;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.entity.SampleType;
import com.dortano.multicriteriasdk.entity.Unit;
import com.dortano.multicriteriasdk.msg.SnDeviceReceiver;
import com.dortano.multicriteriasdk.msg.eaka.EA_12AndKA_11AndPCH100;

/***
 * PCH100设备接收协议
 */
public class Pch100Session extends DeviceProtocol {
    public Pch100Session(Context context, SNDevice device) {
        super(context, device);
    }

    @Override
    public void sendData(Object data) {

    }

    @Override
    public void handleSocket(BoothConnection connection) {

    }

    @Override
    public void onDataReceived(byte[] data) {
        EA_12AndKA_11AndPCH100 acPch100Plugin = EA_12AndKA_11AndPCH100.getPch100Instance();
        // Partial frames return false and are held by the plugin until a later call completes
        // them; nothing is broadcast until then.
        if (acPch100Plugin.receive(data)) {
            DeviceDetectionData snDatas = new DeviceDetectionData();
            SnDataPch snDataPch = new SnDataPch();
            snDataPch.setTestTime(acPch100Plugin.testTime);
            device.setSn(acPch100Plugin.sn);
            snDataPch.setSn(acPch100Plugin.sn);
            snDataPch.setTemperature(acPch100Plugin.temperature + "");
            snDataPch.setUnit(new Unit(acPch100Plugin.unit));
            snDataPch.setSampleType(new SampleType(acPch100Plugin.sampleType));
            snDataPch.setTestResult(acPch100Plugin.testResult);
            snDataPch.setLo(acPch100Plugin.Lo);
            snDataPch.setHI(acPch100Plugin.HI);
            snDatas.setSnDataPch(snDataPch);
            snDatas.setCreateTime(acPch100Plugin.testTime);
            // Unlike the BLE receiver, which returns its result, this class pushes each reading
            // out immediately.
            SnDeviceReceiver.sendDetectionData(context, device, snDatas);
        }
    }
}
