/*
 * Reassembles text from an anemia analyzer's data chunks into one buffer and broadcasts the FER
 * value once a reading with its unit has arrived. Each chunk goes through onDataReceived, which
 * resets the buffer on a lone 0x02 chunk, appends the chunk decoded as GB18030, and parses only
 * when "ng/ml" is present. The two outbound hooks do nothing.
 */
package device.anemia;

import android.content.Context;

import app.bluetooth.device.BoothConnection;
import app.bluetooth.device.DeviceProtocol;
import app.util.ByteUtils;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.bean.SnDataAnemia;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.msg.SnDeviceReceiver;
import com.dortano.multicriteriasdk.utils.LogUtils;

import java.io.UnsupportedEncodingException;

public class AnemiaDevice extends DeviceProtocol {

    public String className = AnemiaDevice.class.getSimpleName();

    /**
     * Holds decoded text across chunks. It is emptied on a start chunk, after a result is sent, or
     * when parsing the result fails.
     */
    public StringBuffer recBuf;

    public AnemiaDevice(Context context, SNDevice device) {
        super(context, device);

        recBuf = new StringBuffer();
    }

    @Override
    public void onDataReceived(byte[] data) {
        try {
            // A chunk whose hex form is exactly "02" marks a new record, so any partial text is
            // dropped first; that chunk is still appended below.
            if (ByteUtils.toHexString(data).equals("02"))
                recBuf.setLength(0);

            recBuf.append(new String(data, "GB18030"));
            // Parsing waits until the unit text is seen, so a reading split over several chunks is
            // handled once it is complete.
            if (recBuf.toString().indexOf("ng/ml") != -1) {
                DeviceDetectionData deviceDetectionData = new DeviceDetectionData();
                SnDataAnemia snDataAnemia = new SnDataAnemia();
                snDataAnemia.setUint("ng/ml");
                // Two characters before the unit are cut off; if "FER" is missing or comes after
                // that point, substring throws StringIndexOutOfBoundsException, which the catch
                // below handles by discarding the record.
                int endIndex = recBuf.toString().indexOf("ng/ml") -2;
                int startIndex = recBuf.toString().indexOf("FER");
                String response = recBuf.toString().substring(startIndex, endIndex);
                LogUtils.d(className, "result = " + response);
                // For a buffer like "FER|12.5| ng/ml" the slice is "FER|12.5" and results[1] is
                // "12.5". With no "|" in the slice, results[1] throws
                // ArrayIndexOutOfBoundsException, which is caught below as an
                // IndexOutOfBoundsException.
                String[] results = response.split("\\|");
                snDataAnemia.setFer(results[1]);
                deviceDetectionData.setSnDataAnemia(snDataAnemia);
                SnDeviceReceiver.sendDetectionData(context, device, deviceDetectionData);
                // Cleared after sending so the next record starts from empty text.
                recBuf.setLength(0);
            }
        } catch (UnsupportedEncodingException e) {
            // On this path the buffer is kept as it is.
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            recBuf.setLength(0);
        }
    }

    @Override
    public void sendData(Object data) {

    }

    @Override
    public void handleSocket(BoothConnection connection) {

    }

}
