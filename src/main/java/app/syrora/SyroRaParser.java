/*
 * Reassembles text records that arrive split across several BLE packets and turns a complete one
 * into a DeviceDetectionData holding either a glucose value or a lipid panel. Incoming bytes are
 * kept as hex in a static buffer, decoded back to text on each call, and parsed only when
 * isIncomplete accepts the text. A successful parse empties the buffer. A background thread
 * started from parse wipes the buffer after a quiet period. The last unit seen in the text is used
 * to strip unit suffixes from values, and callers share one instance through getInstance.
 */
package app.syrora;

import android.text.TextUtils;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.bean.SnDataSyroRa;
import com.dortano.multicriteriasdk.entity.Unit;
import com.dortano.multicriteriasdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import app.util.ByteUtils;

public class SyroRaParser {

    private static final String TAG = "SyroRaBlack";

    /**
     * Holds the received packets as hex text; the field is static, so all instances share it.
     */
    public static StringBuilder buffer = new StringBuilder();
    public List<Unit> units = new ArrayList<Unit>();
    public BufferClearThread clearThread;
    /**
     * Keeps BufferClearThread looping; the thread clears it when it decides to stop.
     */
    public boolean running = false;
    /**
     * Set by ensureThreadRunning when traffic arrives and reset by each clear-thread tick; a tick
     * that finds it still false treats the link as quiet.
     */
    public Boolean started = false;
    /**
     * Last unit whose description appeared in the text. cleanValue dereferences it, so it must be
     * set before buildData runs.
     */
    public Unit lastUnit;
    public long elapsed = 0, lastTime = 0;
    /**
     * Two characters captured by isIncomplete that must appear before the text counts as complete;
     * cleared together with the buffer.
     */
    public String endMarker = "";
    public int idleCount = 0;

    /**
     * Candidate units that readUnit checks, in this order.
     */
    public SyroRaParser() {
        units.add(new Unit("00"));
        units.add(new Unit("22"));
        units.add(new Unit("55"));
    }

    public static SyroRaParser instance;

    /**
     * Creates the instance lazily on first use; later callers get the same parser and therefore
     * share its state.
     */
    public static SyroRaParser getInstance() {
        if (instance != null) {
            return instance;
        } else {
            instance = new SyroRaParser();
            return instance;
        }
    }

    public DeviceDetectionData parse(byte[] byteArray) {
        // A buffer longer than 2100 hex characters (about 1050 bytes) is dropped before the new
        // packet is added, which caps its growth.
        if (buffer.length() > 2100) {
            buffer.setLength(0);
        }
        if (byteArray == null || byteArray.length == 0) {
            return null;
        }
        ensureThreadRunning();
        DeviceDetectionData baseData = null;
        String hexString = toHex(byteArray);
        StringBuilder bufferAll = buffer.append(hexString);
        // The whole buffer is decoded again on each call, so text split across packets is seen in
        // one piece.
        String allString = ByteUtils.bytesToString(ByteUtils.hexToBytes(bufferAll.toString()));
        readUnit(allString);
        // Incomplete text stays in the buffer for the next packet to extend.
        if (isIncomplete(allString)) {
            return null;
        }
        int begainIndex = allString.indexOf("");
        int endIndex = allString.indexOf(endMarker);
        String arrayString = substring(allString, begainIndex, endIndex);
        // Fields are split on double quotes and colons. The accepted counts are 20 for glucose and
        // 32 or 36 for lipids, and each selects the layout that buildData reads by index.
        String[] dataArray = arrayString.split("\"|:");
        if (dataArray == null) {
            LogUtils.i(TAG, "-----parse: failed ---dataArray null ");
            return null;
        }
        LogUtils.d(TAG, "parse: ---allString---=" + allString);
        if (dataArray.length == 32 || dataArray.length == 20 || dataArray.length == 36) {
            LogUtils.d(TAG, "-----parse: dataArray.length= " + dataArray.length);
            // Field 5 holds the date, which must split on spaces into exactly three parts.
            String[] dataDate = dataArray[5].trim().split(" ");
            if (dataDate.length != 3) {
                LogUtils.i(TAG, "-----parse: failed ---date error ");
                return null;
            }
            // Only a successful build empties the buffer. A date error or a rejected field count
            // keeps the buffer, so later packets are appended to it.
            baseData = buildData(dataArray, dataDate);
            clearBuffer();
            LogUtils.d(TAG, "parse: success -------baseData---=" + baseData.toString());
        } else {
            LogUtils.i(TAG, "-----parse: failed ---dataArray short ");
        }
        return baseData;
    }

    public final void clearBuffer() {
        LogUtils.d(TAG, "closeCheckDataThread: ---bufferAll.length=" + buffer.length());
        buffer.setLength(0);
        endMarker = "";
    }

    public final void readUnit(String allString) {
        // Every unit is tested in list order and the last match wins, so a later entry replaces an
        // earlier one; if none match, lastUnit keeps its previous value.
        for (Unit unit : units) {
            String desc = unit.getDesc();
            if (allString.contains(desc)) {
                lastUnit = unit;
                LogUtils.d(TAG, "readUnit: ----=" + lastUnit.toString());
            }
        }
    }

    public final DeviceDetectionData buildData(String[] dataArray, String[] dataDate) {
        DeviceDetectionData baseData = new DeviceDetectionData();
        SnDataSyroRa data = new SnDataSyroRa();
        // Example: date parts A, B and C with field 8 = h and field 9 = m give "A-B-Ch:m"; no
        // separator is placed between the date and field 8.
        String time = dataDate[0] + "-" + dataDate[1] + "-" + dataDate[2] + dataArray[8] + ":" + dataArray[9];
        data.setTestTime(time);
        if (dataArray.length == 20) {
            // test glucose ,has 20 items
            data.setGlucose(cleanValue(dataArray[18]));

        } else {
            // lipid values, 32 or 36 items
            data.setValueChol(cleanValue(dataArray[18]));
            data.setValueHdlChol(cleanValue(dataArray[21]));
            data.setValueTrig(cleanValue(dataArray[24]));
            // Only the calculated LDL goes through normalizeValue, which turns a "****"
            // placeholder into "----".
            data.setValueCalcLdl(normalizeValue(cleanValue(dataArray[27])));
            data.setValueTcHdl(cleanValue(dataArray[30]));
        }
        data.setSyroRaUnit(lastUnit);
        baseData.setSnDataSyroRa(data);
        baseData.setCreateTime(data.getTestTime());
        return baseData;
    }

    /**
     * If the value contains lastUnit's description, everything from there on is cut and all spaces
     * are removed; for example, "5.2 U" with description "U" becomes "5.2". Otherwise only outer
     * whitespace is trimmed.
     */
    public final String cleanValue(String green) {
        String s = green;
        if (green.contains(lastUnit.getDesc())) {
            int index = green.indexOf(lastUnit.getDesc());
            s = substring(green, 0, index);
            s = s.replace(" ", "");
        } else {
            s = s.trim();
        }
        return s;
    }

    public final String normalizeValue(String value) {
        if (!TextUtils.isEmpty(value) && "****".equals(value)) {
            return "----";
        }
        return value;
    }

    /**
     * Throws when an index is -1 or the end comes before the start. parse lets that exception
     * reach SyroRaHandler, which catches it.
     */
    public final String substring(String allString, int begainIndex, int endIndex) {
        return allString.substring(begainIndex, endIndex);
    }

    public final String toHex(byte[] rawData) {
        StringBuilder sb = new StringBuilder(rawData.length);
        for (byte b : rawData) {
            sb.append(String.format("", b));
        }
        return sb.toString();
    }

    /**
     * Counts non-overlapping matches by how much the text shrinks when they are removed; for
     * example, "ABAB" with "AB" gives (4 - 0) / 2 = 2.
     */
    public static int countOccurrences(String text, String target) {
        int length = text.length();
        int length2 = text.replace(target, "").length();
        return (length - length2) / target.length();
    }

    /**
     * If the searched string's last occurrence is preceded by a newline, endMarker becomes the two
     * characters starting there. Completeness then needs at least two occurrences of each searched
     * string plus endMarker. The method reports incomplete only when that test fails and none of
     * the listed keywords, such as TRIG, CHOL or GLUCOSE, appear.
     */
    public final boolean isIncomplete(String allString) {
        boolean test = false;
        if (allString.contains("")) {
            int lastIndexOf = allString.lastIndexOf("");
            String substring = allString.substring(lastIndexOf - 1, lastIndexOf);
            if (substring.equals("\n")) {
                endMarker = allString.substring(lastIndexOf, lastIndexOf + 2);
            }
        }
        if (!allString.contains("")) {
            test = true;
        } else {
            if (countOccurrences(allString, "") >= 2 && countOccurrences(allString, "") >= 2 && allString.contains(endMarker)) {
                test = false;
            } else {
                test = true;
            }
        }
        if (!allString.contains("") && !allString.contains("TRIG") && !allString.contains("") && !allString.contains("") && !allString.contains("CHOL") && test && !allString.contains("GLUCOSE") && test) {
            LogUtils.d(TAG, "-----parse: failed ---not all =");
            return true;
        }
        return false;
    }

    public final void ensureThreadRunning() {
        // A call less than 100 ms after the previous one only refreshes lastTime. For example, a
        // call 150 ms later sets started, while one 50 ms later does not.
        if (lastTime != 0 && (elapsed = System.currentTimeMillis() - lastTime) < 100) {
            lastTime = System.currentTimeMillis();
            return;
        }
        lastTime = System.currentTimeMillis();
        if (started) {
            return;
        } else {
            started = true;
        }
        // A new thread is started only when none is running; a stopped thread has nulled
        // clearThread and running, which allows a restart.
        if (clearThread == null && !running) {
            running = true;
            clearThread = new BufferClearThread();
            clearThread.start();
        }
    }

    // Clears the buffer once no data has arrived for a 3 second period
    public class BufferClearThread extends Thread {

        @Override
        public void run() {
            while (running) {
                try {
                    Thread.sleep(3000);
                    idleCount++;
                    if (!started) {
                        buffer.setLength(0);
                        LogUtils.d(TAG, "run: ------clear---count=" + idleCount);
                        idleCount = 0;
                        running = false;
                        clearThread = null;
                    } else {
                        started = false;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
