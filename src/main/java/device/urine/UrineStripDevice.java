/*
 * Talks to a BLE urine strip reader. Once services are ready it writes a fixed command to the
 * reader. Each notification is first matched against the same fixed frame that onDataReceived
 * writes, which yields a response-only record; otherwise it is decoded as a result frame. A result
 * frame carries three 16-bit words whose 3-bit fields index the reading tables below.
 */
package device.urine;

import app.ble.device.BaseBleDevice;
import app.ble.device.BleDeviceManager;
import app.util.ByteUtils;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.bean.SnDataUrit;
import com.dortano.multicriteriasdk.entity.SNDevice;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

public class UrineStripDevice extends BaseBleDevice {


    /**
     * Reading tables indexed by the 3-bit codes in a result frame. A code at or past a table's
     * length makes the lookup throw ArrayIndexOutOfBoundsException.
     */
    public String[] leu = new String[]{"-", "±", "+1", "+2", "+3"};
    public String[] nit = new String[]{"-", "+"};
    public String[] uro = new String[]{"-", "+1", "+2", "+3"};
    public String[] pro = new String[]{"-", "±", "+1", "+2", "+3", "+4"};
    public String[] ph = new String[]{"5.0", "6.0", "6.5", "7", "7.5", "8", "8.5"};
    public String[] bld = new String[]{"-", "±", "+1", "+2", "+3"};
    public String[] sg = new String[]{"1.000", "1.005", "1.010", "1.015", "1.020", "1.025", "1.030"};
    public String[] ket = new String[]{"-", "±", "+1", "+2", "+3", "+4"};
    public String[] bil = new String[]{"-", "+1", "+2", "+3"};
    public String[] glu = new String[]{"-", "±", "+1", "+2", "+3", "+4"};
    public String[] vc = new String[]{"-", "±", "+1", "+2", "+3"};


    /**
     * snDevice is not kept; only the manager reaches the base class.
     */
    public UrineStripDevice(BleDeviceManager manager, SNDevice snDevice) {
        super(manager);
    }

    @Override
    public UUID[] getServiceUuids() {
        return new UUID[]{UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb")};
    }

    @Override
    public UUID[] getNotifyUuids() {
        return new UUID[]{UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb")};
    }

    @Override
    public UUID[] getIndicateUuids() {
        return null;
    }

    @Override
    public void onServicesReady() {
        // Written to the notify characteristic itself, since ffe1 serves for both writes and
        // notifications here.
        writeData(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"), ByteUtils.hexToBytes("938e06000813000b2c"));
    }

    @Override
    public DeviceDetectionData parseData(UUID uuid, byte[] data) {
        String key= ByteUtils.toHex(data);
        // This exact frame, compared case-insensitively as hex, skips decoding and returns a
        // record that holds only the hex text as its response.
        if ("938e0500080b0018".equalsIgnoreCase(key)){
            DeviceDetectionData deviceDetectionData=new DeviceDetectionData();
            SnDataUrit snDataUrit=new SnDataUrit();
            snDataUrit.setResponse(key);
            deviceDetectionData.setSnDataUrit(snDataUrit);
            return  deviceDetectionData;
        }
        // Result frames need bytes 6 through 18 and the type byte 0x04 at index 5; any other frame
        // yields null.
        if (data.length < 19) {
            return null;
        }

        if (data[5] != 0x04) {
            return null;
        }


        // Thirteen bytes are copied, but asCharBuffer reads them as six big-endian chars, so byte
        // 18 is not used.
        byte realData[] = Arrays.copyOfRange(data, 6, 19);
        //把byte数组转为char数组
        CharBuffer testData = ByteBuffer.wrap(realData).asCharBuffer();
        DeviceDetectionData deviceDetectionData = new DeviceDetectionData();
        SnDataUrit snDataUrit = new SnDataUrit();
        // Only chars 3 to 5 carry readings, taken from bytes 12-13, 14-15 and 16-17.
        for (int i = 3; i < testData.length(); i++) {
            char val = testData.charAt(i);
            String binary = Integer.toBinaryString(val);
            long valOfBinary = Long.parseLong(binary);
            // The binary digits are read as a decimal long only to zero-pad them to 16 characters,
            // so index 0 of the string is bit 15. For example, 0x0800 becomes "0000100000000000".
            binary = String.format(Locale.ENGLISH, "%016d", valOfBinary);

            switch (i) {
                case 3:
                    // Bits 13 to 11: for 0x0800 the slice is "001", which gives leu "±".
                    int leuState = Integer.parseInt(binary.substring(2, 5), 2);
                    snDataUrit.setLeu(leu[leuState]);
                    break;
                case 4:
                     // Five fields run from bit 14 down to bit 0, three bits each. For example,
                     // 0x1249 gives bld "±", ph "6.0", pro "±", uro "+1" and nit "+".
                     int bldState = Integer.parseInt(binary.substring(1, 4), 2);
                     int phState = Integer.parseInt(binary.substring(4, 7), 2);
                     int proState = Integer.parseInt(binary.substring(7, 10), 2);
                     int uroState = Integer.parseInt(binary.substring(10, 13), 2);
                     int nitState = Integer.parseInt(binary.substring(13, 16), 2);

                    snDataUrit.setBld(bld[bldState]);
                    snDataUrit.setPh(ph[phState]);
                    snDataUrit.setPro(pro[proState]);
                    snDataUrit.setUro(uro[uroState]);
                    snDataUrit.setNit(nit[nitState]);
                    break;
                case 5:
                     // Same bit layout as the previous word, here for vc, glu, bil, ket and sg.
                     int  vcState = Integer.parseInt(binary.substring(1, 4), 2);
                     int  gluState = Integer.parseInt(binary.substring(4, 7), 2);
                     int  bilState = Integer.parseInt(binary.substring(7, 10), 2);
                     int  ketState = Integer.parseInt(binary.substring(10, 13), 2);
                     int  sgState = Integer.parseInt(binary.substring(13, 16), 2);



                    snDataUrit.setVc(vc[vcState]);
                    snDataUrit.setGlu(glu[gluState]);
                    snDataUrit.setBil(bil[bilState]);
                    snDataUrit.setKet(ket[ketState]);
                    snDataUrit.setSg(sg[sgState]);
                    break;
                default:
                    break;
            }
        }

        deviceDetectionData.setSnDataUrit(snDataUrit);

        return deviceDetectionData;
    }

    @Override
    public void onDataReceived(Object data) {
        // Answers any received data with the fixed frame that parseData treats as a response.
        writeData(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"), ByteUtils.hexToBytes("938e0500080b0018"));
    }
}
