/*
 * Collects a test-strip result that arrives in chunks, cuts it into groups read at fixed
 * positions, and broadcasts the parsed SnDataUrit. A chunk starting with byte 2 resets the buffer,
 * and a chunk ending with byte 3 triggers parsing of everything gathered. The total number of
 * groups selects one of two layouts for four of the fields. Later groups are optional and are
 * skipped when isBlankFrame finds them blank. handleSocket and sendData do nothing, so this device
 * only receives.
 */
package app.device.urit;

import android.content.Context;

import app.bluetooth.device.BoothConnection;
import app.bluetooth.device.DeviceProtocol;
import app.util.ByteUtils;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.bean.SnDataUrit;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.msg.SnDeviceReceiver;

public class UritDevice extends DeviceProtocol {
    /**
     * Replaced with a new object for each completed message, even when parsing later gives up.
     */
    public DeviceDetectionData result;
    /**
     * Gathers chunks until an end byte arrives; it is emptied whenever a chunk begins with byte 2.
     */
    public byte[] buffer = new byte[0];
    public SnDataUrit urit;
    public UritDevice(Context context, SNDevice device) {
        super(context, device);
    }
    @Override
    public void onDataReceived(byte[] data) {
        // A start byte discards any partial message left over from before.
        if (data[0] == 2) {
            buffer = new byte[0];
        }
        buffer = ByteUtils.concat(buffer, data);
        // Only a chunk whose last byte is 3 completes a message; until then chunks just
        // accumulate.
        if (data[data.length - 1] == 3) {
            result = new DeviceDetectionData();
            urit = new SnDataUrit();
            String ascii = ByteUtils.toSpacedHex(buffer);
            String[] groups = ascii.split("");
            // Messages with fewer than 20 groups are dropped silently, and nothing is broadcast.
            if (groups.length < 20) {
                return;
            }
            if (groups[2].contains("")) {
                return;
            }
            // Picks the layout: 21 or 22 groups give i of 10 or 11, and 25 groups give i of 14.
            // Any other count leaves the glu, pro, ph and bld fields unset.
            int i = groups.length - 11;
            byte[] leu_bytes = ByteUtils.toBytes(groups[5]);
            // Two-symbol fields are taken from positions 6 and 7 of their group, and a "+-"
            // reading is replaced before storing; this pattern repeats for ket, bil, glu, pro, bld
            // and vc.
            String leu = "" + ByteUtils.toHexByte(leu_bytes[6]) + ByteUtils.toHexByte(leu_bytes[7]);
            if (leu.equals("+-")) {
                leu = "";
            }
            urit.setLeu(leu.trim());
            byte[] ket_bytes = ByteUtils.toBytes(groups[6]);
            String ket = "" + ByteUtils.toHexByte(ket_bytes[6]) + ByteUtils.toHexByte(ket_bytes[7]);
            if (ket.equals("+-")) {
                ket = "";
            }
            urit.setKet(ket.trim());
            byte[] nit_bytes = ByteUtils.toBytes(groups[7]);
            // Unlike the others, nit uses position 6 only.
            String nit = "" + ByteUtils.toHexByte(nit_bytes[6]);
            urit.setNit(nit.trim());
            byte[] uro_bytes = ByteUtils.toBytes(groups[8]);
            // Six ASCII bytes from position 6 onward; ">=" is stripped and NORMAL becomes "-", so
            // ">=8.0" is stored as "8.0".
            byte[] uro_bc = new byte[6];
            System.arraycopy(uro_bytes, 6, uro_bc, 0, 6);
            String uro = ByteUtils.toAscii(uro_bc);
            uro = uro.trim();
            if (uro.contains(">=")) {
                uro = uro.replace(">=", "");
            }
            if (uro.equalsIgnoreCase("NORMAL")) {
                uro = "-";
            }
            urit.setUro(uro.trim());
            byte[] bil_bytes = ByteUtils.toBytes(groups[9]);
            String bil = "" + ByteUtils.toHexByte(bil_bytes[6]) + ByteUtils.toHexByte(bil_bytes[7]);
            if (bil.equals("+-")) {
                bil = "";
            }
            urit.setBil(bil.trim());
            byte[] sg_bytes = ByteUtils.toBytes(groups[12]);
            byte[] sg_bc = new byte[5];
            // Five ASCII bytes from position 6 onward; group 12 holds this field in both layouts.
            System.arraycopy(sg_bytes, 6, sg_bc, 0, 5);
            String sg = ByteUtils.toAscii(sg_bc);
            urit.setSg(sg.trim());
            // In this layout glu is in group 11, pro in 10, ph in 14 and bld in 13. The 25-group
            // layout below swaps each of these pairs.
            if (i == 11 || i == 10) {
                byte[] glu_bytes = ByteUtils.toBytes(groups[11]);
                String glu = "" + ByteUtils.toHexByte(glu_bytes[6]) + ByteUtils.toHexByte(glu_bytes[7]);
                if (glu.equals("+-")) {
                    glu = "";
                }
                urit.setGlu(glu.trim());
                byte[] pro_bytes = ByteUtils.toBytes(groups[10]);
                String pro = "" + ByteUtils.toHexByte(pro_bytes[6]) + ByteUtils.toHexByte(pro_bytes[7]);
                if (pro.equals("+-")) {
                    pro = "";
                }
                urit.setPro(pro.trim());
                byte[] ph_bytes = ByteUtils.toBytes(groups[14]);
                byte[] ph_bc = new byte[3];
                // Three ASCII bytes from position 6 onward, the same in both layouts.
                System.arraycopy(ph_bytes, 6, ph_bc, 0, 3);
                String ph = ByteUtils.toAscii(ph_bc);
                urit.setPh(ph.trim());
                byte[] bld_bytes = ByteUtils.toBytes(groups[13]);
                String bld = "" + ByteUtils.toHexByte(bld_bytes[6]) + ByteUtils.toHexByte(bld_bytes[7]);
                if (bld.equals("+-")) {
                    bld = "";
                }
                urit.setBld(bld.trim());
            } else if (i == 14) {
                byte[] glu_bytes = ByteUtils.toBytes(groups[10]);
                String glu = "" + ByteUtils.toHexByte(glu_bytes[6]) + ByteUtils.toHexByte(glu_bytes[7]);
                if (glu.equals("+-")) {
                    glu = "";
                }
                urit.setGlu(glu.trim());
                byte[] pro_bytes = ByteUtils.toBytes(groups[11]);
                String pro = "" + ByteUtils.toHexByte(pro_bytes[6]) + ByteUtils.toHexByte(pro_bytes[7]);
                if (pro.equals("+-")) {
                    pro = "";
                }
                urit.setPro(pro.trim());
                byte[] ph_bytes = ByteUtils.toBytes(groups[13]);
                byte[] ph_bc = new byte[3];
                System.arraycopy(ph_bytes, 6, ph_bc, 0, 3);
                String ph = ByteUtils.toAscii(ph_bc);
                urit.setPh(ph.trim());
                byte[] bld_bytes = ByteUtils.toBytes(groups[14]);
                String bld = "" + ByteUtils.toHexByte(bld_bytes[6]) + ByteUtils.toHexByte(bld_bytes[7]);
                if (bld.equals("+-")) {
                    bld = "";
                }
                urit.setBld(bld.trim());
            }
            // A pH ending in a dot gets a trailing zero, so "6." becomes "6.0".
            if (urit.getPh().endsWith(".")) {
                urit.setPh(urit.getPh() + "0");
            }
            // Groups 15 to 18 are optional; a blank group leaves its field unset rather than
            // empty.
            byte[] vc_bytes = ByteUtils.toBytes(groups[15]);
            if(!isBlankFrame(vc_bytes)) {
                String vc = "" + ByteUtils.toHexByte(vc_bytes[6]) + ByteUtils.toHexByte(vc_bytes[7]);
                if (vc.equals("+-")) {
                    vc = "";
                }
                urit.setVc(vc.trim());
            }
            byte[] ma_bytes = ByteUtils.toBytes(groups[16]);
            if(!isBlankFrame(ma_bytes)) {
                byte[] ma_bc = new byte[5];
                // Five ASCII bytes from position 11; ca and cr below read five bytes from position
                // 9 instead.
                System.arraycopy(ma_bytes, 11, ma_bc, 0, 5);
                String ma = ByteUtils.toAscii(ma_bc);
                urit.setMa(ma.trim());
            }
            byte[] ca_bytes = ByteUtils.toBytes(groups[17]);
            if(!isBlankFrame(ca_bytes)) {
                byte[] ca_bc = new byte[5];
                System.arraycopy(ca_bytes, 9, ca_bc, 0, 5);
                String ca = ByteUtils.toAscii(ca_bc);
                urit.setCa(ca.trim());
            }
            byte[] cr_bytes = ByteUtils.toBytes(groups[18]);
            if(!isBlankFrame(cr_bytes)) {
                byte[] cr_bc = new byte[5];
                System.arraycopy(cr_bytes, 9, cr_bc, 0, 5);
                String cr = ByteUtils.toAscii(cr_bc);
                urit.setCr(cr.trim());
            }

            result.setSnDataUrit(urit);
            // Broadcasts through the context and device held by the base class.
            SnDeviceReceiver.sendDetectionData(context, device, result);
        }

    }

    /**
     * True when the group is shorter than 3 bytes, or when positions 1 and 2 are both spaces; for
     * example [x, ' ', ' ', ...] counts as blank.
     */
    public final boolean isBlankFrame(byte[] f) {
        return f.length < 3 || (f[1] == ' ' && f[2] == ' ');
    }

    @Override
    public void handleSocket(BoothConnection connection) {

    }

    @Override
    public void sendData(Object data) {

    }
}
