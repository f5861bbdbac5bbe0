/*
 * Builds label-printer commands for either a test report or a QR-code label, sends them over the
 * stored connection and broadcasts the outcome. sendData picks the payload and calls printLabel.
 * For a report, printLabel lays out a header, one row per test item and a footer on each page,
 * starting a new page when the next row would reach the bottom area. Each finished label is
 * Base64-encoded, decoded back to bytes and pushed through sendInChunks and sendImmediately in
 * pieces of at most 1024 bytes, so handleSocket must have stored a connection before anything
 * prints.
 */
package app.printer.label;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import app.bluetooth.BluetoothStateThread;
import app.bluetooth.device.BoothConnection;
import app.bluetooth.device.DeviceProtocol;
import app.util.StringUtils2;

import com.gprinter.command.EscCommand;
import com.gprinter.command.GpCom;
import com.gprinter.command.GpUtils;
import com.gprinter.command.LabelCommand;
import com.dortano.R;
import com.dortano.multicriteriasdk.MulticriteriaSDKManager;
import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.bean.SnDataGPrint;
import com.dortano.multicriteriasdk.entity.BoothDeviceConnectState;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.entity.SnPrintInfo;
import com.dortano.multicriteriasdk.entity.SnQrCodePrintInfo;
import com.dortano.multicriteriasdk.msg.SnDeviceReceiver;
import com.dortano.multicriteriasdk.utils.LogUtils;
import com.dortano.multicriteriasdk.utils.TimerHelper;

import java.util.Vector;

public class LabelPrinter extends DeviceProtocol implements BluetoothStateThread.StateListener {
    public static final String TAG = "a";

    /**
     * Set by handleSocket and used by sendImmediately and onDisconnected; while it is null, a send
     * throws, the exception is caught and the label reports FAILED.
     */
    public BoothConnection connection;


    /**
     * Only one of printInfo and qrInfo is non-null after sendData, and printLabel picks its layout
     * by checking printInfo first.
     */
    public SnPrintInfo printInfo;
    public SnQrCodePrintInfo qrInfo;

    /**
     * 构造方法
     */
    public LabelPrinter(Context context, SNDevice device) {
        super(context, device);
    }

    @Override
    public void sendData(Object data) {
        // Both fields are cleared first so a payload from an earlier call cannot be printed again.
        // Any other data type leaves both null, and printLabel then broadcasts a print failure
        // without sending anything.
        printInfo = null;
        qrInfo = null;
        if (data instanceof SnPrintInfo) {
            printInfo = (SnPrintInfo) data;
        } else if (data instanceof SnQrCodePrintInfo) {
            qrInfo = (SnQrCodePrintInfo) data;
        }

        printLabel();
    }

    //发送
    public GpCom.ERROR_CODE sendImmediately(Vector<Byte> command) {
        // Null or empty input counts as success and sends nothing, which lets sendInChunks flush
        // an empty remainder without error.
        GpCom.ERROR_CODE result = GpCom.ERROR_CODE.SUCCESS;

        if (command != null && command.size() > 0) {
            byte[] b = new byte[command.size()];


            if (command.size() > 0) {
                for (int i = 0; i < command.size(); ++i) {
                    b[i] = command.get(i);
                }
                try {
                    connection.send(b);
                } catch (Exception e) {
                    Log.d("BluetoothService", "Exception occured while sending data immediately: " + e.getMessage());
                    result = GpCom.ERROR_CODE.FAILED;
                }
            }
        }

        return result;
    }

    /**
     * 打印
     */

    public void printLabel() {
        // Starts as FAILED, so a report with no test items and no QR request is broadcast as a
        // print failure.
        GpCom.ERROR_CODE resultcode = GpCom.ERROR_CODE.FAILED;
        // Vertical position of the next row in printer dots; 240 is the first free line below the
        // header's column titles.
        int height = 240;
        LabelCommand command = new LabelCommand();

        if (null != printInfo) {
            addHeader(command);
            for (SnPrintInfo.TestItem item : printInfo.getTestItemList()) {
                LogUtils.d(TAG, "----------height---------: " + height);
                LogUtils.d(TAG, "----------height11---------: " + height + 100);
                // Breaks the page when height falls in the window 680 to 779. Since a row adds at
                // most 70, height cannot jump over this 100-dot window. With single-line rows,
                // heights run 240, 280, … 680, so the eleventh row triggers the break.
                if (height < 780 && (height + 100 >= 780)) {
                    // The break happens before the current item is added, so the new page always
                    // receives that item and the final footer below is always sent.
                    resultcode = addFooter(command, height);
                    height = 240;

                    // A fresh LabelCommand is needed because addFooter has already sent the old
                    // command's bytes.
                    command = new LabelCommand();
                    addHeader(command);
                }

                height += addTestItem(command, item, height);
            }
        } else if (null != qrInfo) {
            resultcode = addQrCode(command, qrInfo);
        }

        // Height is above 240 only if a row was added since the last page start. The QR path never
        // changes height, so it sends only once, inside addQrCode.
        if (height > 240) {
            resultcode = addFooter(command, height);
        }

        try {
            DeviceDetectionData detectionData = new DeviceDetectionData();
            SnDataGPrint sendData = new SnDataGPrint();

            String nowSystemTimeToSecond = TimerHelper.getNowSystemTimeToSecond();
            sendData.setTestTime(nowSystemTimeToSecond);
            // Only the last page's result decides the broadcast status; a failure on an earlier
            // page is overwritten.
            GpCom.ERROR_CODE code = resultcode;
            if (code != GpCom.ERROR_CODE.SUCCESS) {
                sendData.setStatus(false);
                sendData.setMsg(MulticriteriaSDKManager.getString(R.string.print_fail));
                LogUtils.d(TAG, "sendLabel: " + GpCom.getErrorText(code));
            } else {
                sendData.setStatus(true);
                sendData.setMsg(MulticriteriaSDKManager.getString(R.string.print_success));
            }
            // Blocks the calling thread for a second before the result is broadcast.
            Thread.sleep(1000);

            //将发送检测数据广播出去
            detectionData.setSnDataGPrint(sendData);
            detectionData.setCreateTime(TimerHelper.getNowSystemTimeToSecond());
            SnDeviceReceiver.sendDetectionData(context, device, detectionData);
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtils.d(TAG, "sendLabel: " + ex.toString());
        }
    }

    /**
     * 构建状态符号
     */
    public final StringBuilder buildStatusMark(SnPrintInfo.TestItem testItem, String medicalStatusTag) {
        // Status 3 gets no arrow, below 3 a down arrow, above 3 an up arrow; the mark is appended
        // after the tag, which callers pass as the item's units.
        int medicalStatus = testItem.getMedicalStatus();
        LogUtils.d(TAG, "medicalStatusTag: " + medicalStatusTag);
        if (TextUtils.isEmpty(medicalStatusTag)) {
            medicalStatusTag = "";
        }
        StringBuilder statusMark = new StringBuilder(medicalStatusTag);
        if (medicalStatus < 3) {
            statusMark.append("↓");
        } else if (medicalStatus > 3) {
            statusMark.append("↑");
        }
        return statusMark;
    }

    /**
     * 打印检测项目，返回占用的高度
     */
    public final int addTestItem(LabelCommand command, SnPrintInfo.TestItem testItem, int height) {
        String resultStr = testItem.getMedicalResult();
        String medicalName = testItem.getMedicalName();
        String medicalCode = testItem.getMedicalCode();
        StringBuilder statusMark = buildStatusMark(testItem, testItem.getMedicalUnits());

        int add = 0;
        // Names longer than 6 characters wrap: the first 5 characters go on one line and the rest
        // 30 dots lower. A name of exactly 6 stays on one line.
        if (medicalName.length() > 6) {
            command.addText(15, height, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1,
                    LabelCommand.FONTMUL.MUL_1,
                    medicalName.substring(0, 5));
            command.addText(15, height + 30, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1,
                    LabelCommand.FONTMUL.MUL_1,
                    medicalName.substring(5));
            // Shifts the code and result columns down 15 dots so they sit between the two name
            // lines.
            add = 15;
        } else {
            command.addText(15, height, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1,
                    LabelCommand.FONTMUL.MUL_1,
                    medicalName);
        }
        command.addText(170, height + add, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1,
                medicalCode);
        command.addText(270, height + add, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1,
                resultStr + statusMark);

        // A one-line row takes 40 dots and a wrapped row 70.
        return 40 + 2 * add;
    }

    /**
     * 打印机检测报告的头部
     */
    public final void addHeader(LabelCommand command) {
        /*
         * addSize指定标签的宽度和高度，此命令必须首先发送。
         */
        command.addSize(55, 100); // 设置标签尺寸，按照实际尺寸设置
        /*
         * addGap指定纸张间隙，此命令必须首先发送。
         */
        command.addGap(2); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        // 设置打印方向
        command.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
        command.addReference(0, 0);// 设置标签坐标原点
        command.addTear(EscCommand.ENABLE.ON); // 撕纸模式开启
        command.addDensity(LabelCommand.DENSITY.DNESITY12);// 设置打印浓度
        /*
         * addCls清除图片缓冲区，此命令必须发送，否则会出现打印内容重影现象。
         */
        command.addCls();  // 清除打印缓冲区
        // 参数依次为 x坐标, y坐标, 字体, 旋转角度, 横向倍数, 纵向倍数, 打印内容
        // 标题最多8个字，按长度计算x坐标

        String printTitle = printInfo.getPrintTitle();
        int x;
        // Double-size glyphs are treated as 30 dots wide: a 4-character title gets x = (8 - 4) *
        // 30 = 120. A title of exactly 8 characters, or one cut to 8, starts at 25.
        if (printTitle.length() < 8) {
            x = (8 - printTitle.length()) * 30;
        } else {
            if (printTitle.length() > 8) {
                printTitle = printTitle.substring(0, 8);
            }
            x = 25;
        }

        command.addText(x, 10, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_2,
                LabelCommand.FONTMUL.MUL_2,
                printTitle);


        command.addBar(0, 70, 440, 4);//绘制横线
        String limitedName = printInfo.getName() != null ? printInfo.getName() : "";
        // Names longer than 4 characters keep 4 and gain an ellipsis so they do not run into the
        // sex column at x = 200.
        if (limitedName.length() > 4) {
            limitedName = limitedName.substring(0, 4) + "...";
        }
        command.addText(30, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1,
                limitedName);
        command.addText(200, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1,
                "性别:" + (printInfo.getSex() == 1 ? "男" : (printInfo.getSex() == 2 ? "女" : "未知")));

        command.addText(320, 80, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1,
                "年龄:" + printInfo.getAge());

        command.addText(30, 120, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1,
                "检测时间：" + printInfo.getTestTime());

        command.addBar(0, 150, 440, 3);//绘制横线

        command.addText(160, 160, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1,
                "检查结果");
        command.addBar(0, 190, 440, 3);//绘制横线
        command.addText(40, 200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1,
                "指标");
        command.addText(170, 200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1,
                "代号");
        command.addText(310, 200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1,
                LabelCommand.FONTMUL.MUL_1,
                "检测值");
    }

    /**
     * 打印二维码
     */
    public final GpCom.ERROR_CODE addQrCode(LabelCommand command, SnQrCodePrintInfo qrInfo) {
        // Repeats the same page-setup sequence as addHeader, because the QR label is built on its
        // own without a header.
        command.addSize(55, 100); // 设置标签尺寸，按照实际尺寸设置
        /*
         * addGap指定纸张间隙，此命令必须首先发送。
         */
        command.addGap(2); // 设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
        // 设置打印方向
        command.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
        command.addReference(0, 0);// 设置标签坐标原点
        command.addTear(EscCommand.ENABLE.ON); // 撕纸模式开启
        command.addDensity(LabelCommand.DENSITY.DNESITY12);// 设置打印浓度
        /*
         * addCls清除图片缓冲区，此命令必须发送，否则会出现打印内容重影现象。
         */
        command.addCls();  // 清除打印缓冲区


        qrInfo.getmQrCodeInfo();
        // Places the QR code with error-correction level M and cell width 8, with its top at y =
        // 220, above the title text at y = 540.
        command.addQRCode(70, 220, LabelCommand.EEC.LEVEL_M, 8, LabelCommand.ROTATION.ROTATION_0
                , qrInfo.getmQrCodeInfo());
        String qrCodeTitle = StringUtils2.isEmpty(qrInfo.getmQrCodeTitle()) ? "扫描二维码 自助建档" : qrInfo.getmQrCodeTitle();
        //太长就分两行显示
        if (qrCodeTitle.length() > 16) {
            String firstLine = qrCodeTitle.substring(0, 16);
            String secondLine = qrCodeTitle.substring(16);

            int firstWidth = firstLine.length() * 24;
            // Centres on a 440-dot width with 24 dots per character: a 10-character title is 240
            // wide, giving x = (440 - 240) / 2 = 100.
            int firstX = (440 - firstWidth) / 2;

            int secondWidth = secondLine.length() * 24;
            int secondX = (440 - secondWidth) / 2;

            command.addText(firstX, 540, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    firstLine);
            command.addText(secondX, 576, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    secondLine);
        } else {
            int width = qrCodeTitle.length() * 24;
            int x = (440 - width) / 2;
            command.addText(x, 540, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                    LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                    qrCodeTitle);
        }


        // 打印标签
        command.addPrint(1, 1);
        // 打印标签后 蜂鸣器响

        command.addSound(2, 100);
        command.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        // Flag 0 equals Base64.DEFAULT, so sendBase64's decode gets back exactly the command
        // bytes.
        String tsc = Base64.encodeToString(GpUtils.ByteTo_byte(command.getCommand()), 0);
        int retVal;
        GpCom.ERROR_CODE code;
        try {
            retVal = sendBase64(tsc);
            // sendBase64 returns an ordinal of ERROR_CODE, so indexing values() rebuilds the same
            // constant.
            code = GpCom.ERROR_CODE.values()[retVal];
            LogUtils.d(TAG, "setQrCodeLable: " + GpCom.getErrorText(code));
        } catch (RemoteException e) {
            LogUtils.d(TAG, "setQrCodeLable: " + e.toString());

            e.printStackTrace();
            code = GpCom.ERROR_CODE.FAILED;
        }

        return code;
    }

    /**
     * 打印报告的尾部并发送
     */
    public final GpCom.ERROR_CODE addFooter(LabelCommand command, int height) {
        // Footer starts at the current row height, so it follows the last item on the page.
        command.addBar(0, height, 440, 4);//绘制横线
        command.addText(65, height + 10, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "更多检测报告请参考解读报告");
        command.addText(80, height + 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                "示例医疗器械厂");
        // 打印标签
        command.addPrint(1, 1);
        // 打印标签后 蜂鸣器响

        command.addSound(2, 100);
        command.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        String tsc = Base64.encodeToString(GpUtils.ByteTo_byte(command.getCommand()), 0);
        int retVal;
        GpCom.ERROR_CODE code;
        try {
            retVal = sendBase64(tsc);
            code = GpCom.ERROR_CODE.values()[retVal];
        } catch (RemoteException e) {
            LogUtils.d(TAG, "sendLabel: " + e.toString());

            e.printStackTrace();
            code = GpCom.ERROR_CODE.FAILED;
        }

        return code;
    }

    @Override
    public void handleSocket(BoothConnection connection) {
        // Stores the link used by all later sends, then reports connect state 2 to listeners.
        this.connection = connection;
        SnDeviceReceiver.sendConnectState(context, device, new BoothDeviceConnectState(2));

    }

    @Override
    public void onDisconnected() {
        // Reports state 0 before closing; connection must be non-null here, or disconnect throws.
        SnDeviceReceiver.sendConnectState(context, device, new BoothDeviceConnectState(0));
        connection.disconnect();
    }

    @Override
    public void onDataReceived(byte[] data) {
        try {
            GpCom.ERROR_CODE resultcode = GpCom.ERROR_CODE.FAILED;
            LabelCommand command = new LabelCommand();

            DeviceDetectionData detectionData = new DeviceDetectionData();
            SnDataGPrint sendData = new SnDataGPrint();

            String nowSystemTimeToSecond = TimerHelper.getNowSystemTimeToSecond();
            sendData.setTestTime(nowSystemTimeToSecond);
            // The received bytes are not parsed; only the fixed text set two lines below is the
            // broadcast message.
            sendData.setMsg(data.length + "");
            sendData.setStatus(true);
            sendData.setMsg("接收打印机数据");
            Thread.sleep(1000);

            //将发送检测数据广播出去
            detectionData.setSnDataGPrint(sendData);
            detectionData.setCreateTime(TimerHelper.getNowSystemTimeToSecond());
            SnDeviceReceiver.sendDetectionData(context, device, detectionData);
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtils.d(TAG, "sendLabel: " + ex.toString());
        }
    }

    @Override
    public void onFrameReceived(int length, int count, byte[] buffer) {
    }

    //--------------------------------- 适用于标签打印发送指令 start-------------------------------------------------------------//
    public int sendBase64(String tsc) throws RemoteException {
        GpCom.ERROR_CODE result = GpCom.ERROR_CODE.SUCCESS;


        // Unpacks the string from addFooter or addQrCode back into bytes and boxes each into a
        // Vector for the chunk sender.
        byte[] bytes = android.util.Base64.decode(tsc, Base64.DEFAULT);
        Vector<Byte> byteVector = new Vector<>();
        for (byte aByte : bytes) {
            byteVector.add(aByte);
        }
        result = sendInChunks(byteVector);

        // Returned as an ordinal so callers can map it back with ERROR_CODE.values().
        return result.ordinal();
    }

    public GpCom.ERROR_CODE sendInChunks(Vector<Byte> bytes) {
        Vector<Byte> vector = new Vector<>(bytes.size());

        for (int i = 0; i < bytes.size(); i++) {
            // A chunk is flushed once it holds 1024 bytes, before the next byte is added. 2500
            // bytes go out as 1024, 1024 and 452. The first failed chunk stops the loop and later
            // bytes are not sent.
            if (vector.size() >= 1024) {
                GpCom.ERROR_CODE result = sendImmediately(vector);
                vector.clear();
                if (result != GpCom.ERROR_CODE.SUCCESS) {
                    return result;
                }
            }
            vector.add(bytes.get(i));
        }

        // Sends the remainder, which is empty only when the input was empty; sendImmediately
        // treats that as success.
        GpCom.ERROR_CODE result = sendImmediately(vector);
        Log.i("GpDevice", "retval = " + result);
        return result;
    }
    //--------------------------------- 适用于标签打印发送指令 end-------------------------------------------------------------//
}
