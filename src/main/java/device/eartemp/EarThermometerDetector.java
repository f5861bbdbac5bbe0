/*
 * Talks to an ear thermometer over a socket-style connection and turns its records into detection
 * data. handleSocket keeps the connection in listener and sends the start command. Each later
 * chunk goes from onDataReceived to handleData, where a fresh parser returns a result code that
 * picks a log line, a reply command or reading handling. For readings, the newest record is chosen
 * and acknowledged to the device, then passed to SnDeviceReceiver only if it was saved under two
 * minutes ago. Replies are skipped while listener is still null.
 */
package device.eartemp;

import a.a.a.a.a.EarTemperatureParser;
import a.a.a.a.a.ReportCode;

import android.content.Context;

import app.bluetooth.device.BoothConnection;
import app.bluetooth.device.DeviceProtocol;

import cn.com.contec.jar.eartemperture.EarTempertureDataJar;

import com.dortano.multicriteriasdk.bean.BaseDetectionData;
import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.msg.SnDeviceReceiver;
import com.dortano.multicriteriasdk.utils.LogUtils;
import com.dortano.multicriteriasdk.utils.TimerHelper;

import java.text.ParseException;
import java.util.List;

public class EarThermometerDetector extends DeviceProtocol {

    public BoothConnection listener;
    public static final String tag = "a";


    public EarThermometerDetector(Context context, SNDevice device) {
        super(context, device);
    }

    @Override
    public void handleSocket(BoothConnection connection) {
        this.listener = connection;
        connection.send(ReportCode.startCommand());
    }

    @Override
    public void onDataReceived(byte[] data) {
        try {
            // Any exception from parsing or sending is printed and dropped, so one bad chunk does
            // not stop later ones.
            handleData(data, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void sendData(Object data) {

    }

    /**
     * Synchronized, so chunks arriving on different threads are handled one at a time. The parser
     * object is built per call and not kept between chunks.
     */
    public synchronized void handleData(byte[] recvBuf, int recvLen) {
        EarTemperatureParser parser = new EarTemperatureParser();
        int setTimeCmd = parser.parse(recvBuf, recvLen);
        switch (setTimeCmd) {
            case 1:
                LogUtils.d(tag, "接收成功!!!");
                // 继续执行下一分支的数据处理
            case 2:
                LogUtils.d(tag, "接收失败!!!");
                // With no records there is nothing to pick or acknowledge, and selectNewest would
                // fail on an empty list.
                if (parser.records.isEmpty()) {
                    return;
                }

                for (int i = 0; i < parser.records.size(); i++) {
                    LogUtils.d(tag, parser.records.get(i).toString() + "\n");
                }

                //取时间最新的一条耳温数据
                final EarTempertureDataJar entity = selectNewest(parser.records);

                BaseDetectionData baseDetectionData = new BaseDetectionData();
                baseDetectionData.setTestTime(entity.m_saveDate);
                baseDetectionData.setTemperature(String.valueOf(entity.m_data));
                DeviceDetectionData deviceDetectionData = new DeviceDetectionData();
                deviceDetectionData.setSnDataTemp(baseDetectionData);
                parser.records.clear();

                //回应数据获取成功
                if (listener != null) {
                    // The acknowledgement goes out before the age check, so stale records are
                    // still confirmed to the device even though they are not forwarded.
                    listener.send(ReportCode.ackCommand());
                }

                // isRecent also returns false for a save time that does not parse, so such a
                // record is dropped here too.
                if (!isRecent(entity.m_saveDate)) {
                    LogUtils.d(tag, "超过两分钟的历史数据");
                    return;
                }

                SnDeviceReceiver.sendDetectionData(context, device, deviceDetectionData);

                break;
            case 3:
                LogUtils.d(tag, "set time success");
                if (listener != null) {
                    listener.send(ReportCode.setTimeCommand());
                }

                break;
            case 4:
                LogUtils.d(tag, "set time failed");
                break;
            case 5:
                LogUtils.d(tag, "删除成功");
                break;
            case 6:
                LogUtils.d(tag, "del data failed");
                break;
            case 7:
                LogUtils.d(tag, "no data");
                break;
            case 8:
                LogUtils.d(tag, "进行设备校验成功");
                //回应校正设备
                if (listener != null) {
                    listener.send(ReportCode.calibrateCommand());
                }
                break;
            case 9:
                LogUtils.d(tag, "发送请求所有数据的命令");
                if (listener != null) {
                    listener.send(ReportCode.requestAllCommand());
                }
                break;
            default:
                break;

        }
    }

    /**
     * True when the save time, read as yyyy-MM-dd HH:mm:ss, is less than 120000 ms before now. A
     * future time gives a negative gap and also counts. A time that does not parse returns false.
     */
    public final Boolean isRecent(String saveTime) {
        long currentTimestamp = System.currentTimeMillis();

        try {
            long date = TimerHelper.stringToLong(saveTime, "yyyy-MM-dd HH:mm:ss");
            if (currentTimestamp - date < 1000 * 60 * 2) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Shrinks the list in place to one element by comparing the first two save-time strings and
     * removing the older one; on a tie it keeps the second. For example, with [A, B, C] and B
     * newest, A<B drops index 0, then B>C drops index 1, leaving B. The list must not be empty.
     */
    public final EarTempertureDataJar selectNewest(List<EarTempertureDataJar> parser) {
        while (parser.size() > 1) {
            parser.remove(parser.get(0).m_saveDate.compareTo(parser.get(1).m_saveDate) > 0 ? 1 : 0);
        }
        return parser.get(0);
    }
}
