// Stand-in for AiLink's eight-electrode body-fat scale module (cn.net.aicare.modulelibrary), not served
// by the Maven registry: only the members the app calls.
package cn.net.aicare.modulelibrary.module.EightBodyfatscale;

import com.pingwang.bluetoothlib.bean.SupportUnitBean;
import com.pingwang.bluetoothlib.device.BleDevice;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the scale's notifications. A notification is a kind byte and its values (numbers big-endian,
 * a value with decimals d is the number / 10^d):
 * 1 weight: state, weight (2 bytes), unit, d; 2 impedance: part, adc (2 bytes), algorithm;
 * 3 state: type, type state, result; 4 temperature: sign, temperature (2 bytes), unit, d;
 * 5 heart rate: rate; 6 version: ASCII text; 7 units: kind, then one byte a unit.
 */
public class EightBodyFatBleDeviceData {

    public interface EightBodyFatCallback {
        void showData(String data);

        void onWeight(int state, float weight, int unit, int decimal);

        void onTemp(int sign, float temp, int unit, int decimal);

        void onState(int type, int typestate, int result);

        void onHeartRate(int heartrate);

        void onImpedance(int adc, int part, int arithmetic);

        void onVersion(String version);

        void onSupportUnit(List<SupportUnitBean> list);
    }

    private EightBodyFatCallback callback;

    public EightBodyFatBleDeviceData(BleDevice device) {
        device.setOnData(new BleDevice.OnData() {
            @Override
            public void onData(byte[] data) {
                parse(data);
            }
        });
    }

    public void setEightBodyFatCallback(EightBodyFatCallback callback) {
        this.callback = callback;
    }

    private static int u(byte[] d, int i) {
        return d[i] & 0xff;
    }

    private static int word(byte[] d, int i) {
        return (u(d, i) << 8) | u(d, i + 1);
    }

    void parse(byte[] d) {
        EightBodyFatCallback cb = callback;
        if (cb == null || d == null || d.length == 0) {
            return;
        }
        cb.showData(Arrays.toString(d));
        switch (u(d, 0)) {
            case 1:
                if (d.length >= 6) {
                    cb.onWeight(u(d, 1), (float) (word(d, 2) / Math.pow(10, u(d, 5))), u(d, 4), u(d, 5));
                }
                break;
            case 2:
                if (d.length >= 5) {
                    cb.onImpedance(word(d, 2), u(d, 1), u(d, 4));
                }
                break;
            case 3:
                if (d.length >= 4) {
                    cb.onState(u(d, 1), u(d, 2), u(d, 3));
                }
                break;
            case 4:
                if (d.length >= 6) {
                    cb.onTemp(u(d, 1), (float) (word(d, 2) / Math.pow(10, u(d, 5))), u(d, 4), u(d, 5));
                }
                break;
            case 5:
                if (d.length >= 2) {
                    cb.onHeartRate(u(d, 1));
                }
                break;
            case 6:
                cb.onVersion(new String(d, 1, d.length - 1, StandardCharsets.US_ASCII));
                break;
            case 7:
                if (d.length >= 2) {
                    List<Integer> units = new ArrayList<>();
                    for (int i = 2; i < d.length; i++) {
                        units.add(u(d, i));
                    }
                    List<SupportUnitBean> list = new ArrayList<>();
                    list.add(new SupportUnitBean(u(d, 1), units));
                    cb.onSupportUnit(list);
                }
                break;
            default:
                break;
        }
    }
}
