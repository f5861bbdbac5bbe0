package com.dortano.multicriteriasdk

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.os.Parcel
import app.ble.device.BaseBleDevice
import app.ble.device.BleDeviceManager
import app.bluetooth.BoothBloodPressureDevice
import app.bluetooth.device.BoothConnection
import app.bluetooth.device.DeviceProtocol
import app.bluetooth.device.DeviceProtocolFactory
import app.device.task.ClassicDeviceTask
import app.device.task.DeviceTaskFactory as ClassicTaskFactory
import app.idcard.reader.BluetoothConnection
import app.syrora.SyroRaParser
import b.b.a.i.DeviceTaskFactory
import com.dortano.multicriteriasdk.bean.DeviceDetectionData
import com.dortano.multicriteriasdk.blebooth.BleDataType
import com.dortano.multicriteriasdk.entity.BluetoothParameters
import com.dortano.multicriteriasdk.entity.BoothDeviceConnectState
import com.dortano.multicriteriasdk.entity.DeviceDetectionState
import com.dortano.multicriteriasdk.entity.SNDevice
import com.dortano.multicriteriasdk.entity.SnPrintInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset
import java.util.Calendar

/** Each device family: a reading's frame goes in through the SDK's handler and its values reach the app's SnCallBack. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SdkDevicesTest {
    private val mac = "00:11:22:33:44:55"
    private val readings = mutableListOf<DeviceDetectionData>()
    private val app get() = RuntimeEnvironment.getApplication()

    private val callBack = object : SnCallBack {
        override fun onDataComing(device: SNDevice?, data: DeviceDetectionData?) {
            data?.let { readings.add(it) }
        }
        override fun onDeviceStateChange(device: SNDevice?, state: BoothDeviceConnectState?) {}
        override fun onDetectionStateChange(device: SNDevice?, state: DeviceDetectionState?) {}
    }

    @Before
    fun start() {
        MulticriteriaSDKManager.init(app)
        MulticriteriaSDKManager.addSnCallBack(callBack)
    }

    @After
    fun stop() = MulticriteriaSDKManager.finishAll()

    /** A device's SN frame: 0x53 0x4E, data length, machine code, command, data, checksum (low byte of the sum from the length on). */
    private fun snFrame(machineCode: Int, command: Int, vararg data: Int): ByteArray {
        val body = intArrayOf(data.size, machineCode shr 8, machineCode and 0xff, command) + data
        return (intArrayOf(0x53, 0x4E) + body + (body.sum() and 0xff)).map { it.toByte() }.toByteArray()
    }

    private fun bytes(vararg b: Int) = b.map { it.toByte() }.toByteArray()

    private fun awaitReadings(count: Int) {
        val end = System.currentTimeMillis() + 5000
        while (readings.size < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(count, readings.size)
    }

    /** The BLE handler the SDK's factory registers for a type, fed as its notifications are. */
    private fun bleHandler(type: Int): Pair<SNDevice, BaseBleDevice> {
        val device = SNDevice(type, mac)
        val handler = DeviceTaskFactory.createTask(BleDeviceManager.getInstance(), device).adapter as BaseBleDevice
        handler.setSnDevice(device)
        return device to handler
    }

    private fun BaseBleDevice.notify(device: SNDevice, frame: ByteArray) =
        notifyData(device, BleDataType(1), parseData(null, frame))

    @Test
    fun glucoseMeterTheAppConnects() {
        // what DortanoBloodSugarDevice does: type 25 through startConnect
        val device = SNDevice(25, mac)
        MulticriteriaSDKManager.startConnect(mutableListOf(device), callBack)
        val handler = BleDeviceManager.getInstance().getHandler(device) as BaseBleDevice
        handler.setSnDevice(device)
        // machine code 0x0012, command 4, a record: 24-06-01 08:30:00, glucose 0x0037 (5.5 mmol/L), temperature 0x016D (36.5), unit 0
        handler.notify(device, snFrame(0x0012, 4, 24, 6, 1, 8, 30, 0, 0x00, 0x37, 0, 0x01, 0x6D, 0, 0, 0))
        // a frame with a wrong checksum is dropped
        handler.notify(device, snFrame(0x0012, 4, 24, 6, 1, 8, 31, 0, 0x00, 0x40, 0, 0x01, 0x6D, 0, 0, 0).also { it[it.size - 1]++ })
        awaitReadings(1)
        val eaka = readings[0].snDataEaka
        assertEquals(5.5f, eaka.glucose, 0.001f)
        assertEquals("36.5", eaka.temperature)
        assertEquals("2024-06-01 08:30:00", eaka.testTime)
        assertEquals("mmol/L", eaka.glucoseUnit.desc)
        MulticriteriaSDKManager.getHistoryData(device)
        MulticriteriaSDKManager.disConectDevice(listOf(device))

        // another maker's meter (type 29): command 4, time, one record (mode 0), glucose in hundredths 0x0226
        val (icare, icareHandler) = bleHandler(SNDevice.DEVICE_ICARE)
        icareHandler.notify(icare, snFrame(0, 4, 24, 6, 1, 8, 30, 0, 1, 0, 0, 0x02, 0x26))
        awaitReadings(2)
        assertEquals(5.5f, readings[1].snDataIcare.glucose, 0.001f)
    }

    @Test
    fun glucoseMeterReadingPassedThroughAParcel() {
        // the other maker's meter (type 29), as above: glucose in hundredths 0x0226
        val (icare, handler) = bleHandler(SNDevice.DEVICE_ICARE)
        handler.notify(icare, snFrame(0, 4, 24, 6, 1, 8, 30, 0, 1, 0, 0, 0x02, 0x26))
        awaitReadings(1)
        val parcel = Parcel.obtain().apply { writeParcelable(readings[0], 0); setDataPosition(0) }
        assertEquals(5.5f, parcel.readParcelable<DeviceDetectionData>(javaClass.classLoader)!!.snDataIcare.glucose, 0.001f)
    }

    @Test
    fun glucoseMeterStoredRecords() {
        // command 5, sample type 0, one record stored; the record: 24-06-01 08:30:15, glucose 0x0037 (5.5 mmol/L), 0
        val (device, handler) = bleHandler(SNDevice.DEVICE_GOLD_JW_AIR)
        handler.notify(device, snFrame(0x001B, 5, 0, 0, 1, 0, 1, 24, 6, 1, 8, 30, 15, 0x00, 0x37, 0))
        awaitReadings(1)
        assertEquals(5.5f, readings[0].snDataEaka.glucose, 0.001f)
        assertEquals("2024-06-01 08:30:15", readings[0].snDataEaka.testTime)
    }

    @Test
    fun meterOfAGenericNameKnownByItsMachineCode() {
        // a meter that advertises only the generic name: each reading's machine code tells the model the handler
        // takes it for, 0x0024 the UG_11 (26), 0x0020 the UG_11_air (49)
        val (_, handler) = bleHandler(SNDevice.DEVICE_DORTANO_BLUETOOTH)
        val types = listOf(0x24, 0x24, 0x20).map { code ->
            // time 24-06-01 08:30:00, unit 0, type 0 (glucose), 0x0037 (5.5 mmol/L)
            handler.parseData(null, snFrame(code, 4, 24, 6, 1, 8, 30, 0, 0, 0, 0, 0x00, 0x37))
            handler.snDevice.type
        }
        assertEquals(listOf(26, 26, 49), types)
    }

    @Test
    fun metersConnectedByTheirAdvertisedNames() {
        // each name holds the shorter name of another meter: "BP", "B", "MEDXING"
        val names = listOf("RBP", "Bluetooth BP", "BLE-EMP-Ui", "MEDXING-IRT")
        MulticriteriaSDKManager.startConnect(callBack, names.mapIndexed { i, name -> BluetoothParameters("00:11:22:33:44:6$i", name) })
        assertEquals(listOf(6, 37, 23, 47), names.indices.map { BleDeviceManager.getInstance().connectDevices["00:11:22:33:44:6$it"]?.type })
    }

    @Test
    fun lipidAnalyserTextInPieces() {
        // the analyser's text comes in several notifications, all to one parser with one thread that clears what is left over
        val (device, handler) = bleHandler(SNDevice.DEVICE_CARDIO_CBEK)
        handler.notify(device, "CHOL 4.20 mmol/L".toByteArray())
        handler.notify(device, "HDL 1.10 mmol/L".toByteArray())
        assertEquals(1, Thread.getAllStackTraces().keys.count { it is SyroRaParser.BufferClearThread })
    }

    /** An EA-12 meter's 41-byte reading: 53 4E, length, machine code, command, test type 0001 (glucose), check, time,
     * result in tenths, temperature FFFF (none), unit 00 (mmol/L), SN. */
    private fun eaFrame(result: Int): ByteArray {
        val sn = IntArray(20) { 0x30 + it % 10 }
        return bytes(0x53, 0x4E, 0x24, 0x00, 0x01, 0x04, 0x00, 0x01, 0, 0, 24, 6, 1, 8, 30, result shr 8, result and 0xff, 0xFF, 0xFF, 0x00, *sn, 0)
    }

    @Test
    fun glucoseMeterAfterALostNotification() {
        val (device, handler) = bleHandler(SNDevice.DEVICE_EA_12)
        // each reading comes in two notifications, 20 and 21 bytes; the second one of the first reading is lost
        handler.notify(device, eaFrame(0x37).copyOfRange(0, 20))
        for (frame in listOf(eaFrame(0x41), eaFrame(0x3C))) {
            handler.notify(device, frame.copyOfRange(0, 20))
            handler.notify(device, frame.copyOfRange(20, 41))
        }
        // the reading cut short and the one it ran into are lost; the next one comes through
        awaitReadings(1)
        assertEquals(6.0f, readings[0].snDataEaka.glucose, 0.001f)
    }

    @Test
    fun lipidMeter() {
        val (device, handler) = bleHandler(SNDevice.DEVICE_SLX)
        // 6 bytes device info, 2 records of 10: type (little-endian), value high, low, decimals << 4, ..., display mode << 6
        val cholesterol = intArrayOf(3, 0, 0x01, 0xF4, 0x20, 0, 0, 0, 0xC0, 0)
        val triglycerides = intArrayOf(5, 0, 0x02, 0x26, 0x20, 0, 0, 0, 0x40, 0)
        handler.notify(device, snFrame(0x0018, 0x04, 0, 0, 0, 0, 0, 0, 2, *cholesterol, *triglycerides))
        awaitReadings(1)
        val lipids = readings[0].snDataSyroRa
        assertEquals("5.00", lipids.valueChol)
        assertEquals(">5.50", lipids.valueTrig)
    }

    @Test
    fun lipidMeterInNormalDisplayMode() {
        val (device, handler) = bleHandler(SNDevice.DEVICE_SLX)
        // one record in display mode 0 (normal): HDL (type 4), 0x006E with 2 decimals
        val hdl = intArrayOf(4, 0, 0x00, 0x6E, 0x20, 0, 0, 0, 0x00, 0)
        handler.notify(device, snFrame(0x0018, 0x04, 0, 0, 0, 0, 0, 0, 1, *hdl))
        awaitReadings(1)
        assertEquals("1.10", readings[0].snDataSyroRa.valueHdlChol)
    }

    @Test
    fun bloodPressureMonitor() {
        val (device, handler) = bleHandler(SNDevice.DEVICE_BLOOD_PRESSURE_MBB_BLE)
        // AA 80 xx count status=1 code=6 payload(13) trailer: systolic 0x0078, diastolic 80, pulse (4 << 4) + 8
        val payload = intArrayOf(0, 0, 0, 0, 0, 0, 0, 0x00, 0x78, 0, 80, 0x04, 0x08)
        handler.notify(device, bytes(0xAA, 0x80, 0x01, payload.size + 2, 1, 6, *payload, 0x00))
        awaitReadings(1)
        val bp = readings[0].snDataBp
        assertEquals(120, bp.bloodMeasureHigh)
        assertEquals(80, bp.bloodMeasureLow)
        assertEquals(72, bp.checkHeartRate)
        assertEquals("mmHg", bp.unit.desc)
    }

    @Test
    fun oximeter() {
        val (device, handler) = bleHandler(SNDevice.DEVICE_MEDXING_OXIMETER)
        handler.notify(device, bytes(0xFF, 0xFE, 0, 0, 35, 149, 0x00, 0x48, 98, 36, 5))
        handler.notify(device, bytes(0xFF, 0xFE, 0, 0, 35, 150, 0x00, 0x48, 97, 36, 5))
        awaitReadings(1)
        val spo = readings[0].snDataSpo
        assertEquals("98", spo.spo2Result)
        assertEquals("72", spo.pulseRate)
        assertEquals("36.5", spo.temperature)
    }

    @Test
    fun oximeterPulseAbove127() {
        val (device, handler) = bleHandler(SNDevice.DEVICE_MEDXING_OXIMETER)
        // bit 3 of byte 6 is the pulse's bit 7: 0x08 with 0x0C is 128 + 12
        handler.notify(device, bytes(0xFF, 0xFE, 0, 0, 35, 149, 0x08, 0x0C, 97, 36, 5))
        awaitReadings(1)
        assertEquals("140", readings[0].snDataSpo.pulseRate)
    }

    @Test
    fun bodyScaleAdvertisement() {
        val (device, handler) = bleHandler(SNDevice.DEVICE_BMI)
        // advertisement data: the 0xCA 0x20 mark, then the weight in tenths of a kilogram at +10: 0x02A3 = 675
        val advert = bytes(0x02, 0x01, 0xCA, 0x20, 0, 0, 0, 0, 0, 0, 0, 0, 0x02, 0xA3, 0, 0, 0, 0, 0, 0, 0, 0)
        handler.parseData(null, advert)
        awaitReadings(1)
        assertEquals("67.5", readings[0].snDataWeight.weight)
    }

    @Test
    fun thermometers() {
        // forehead thermometer: text "DT41" and the reading's digits
        val (forehead, foreheadHandler) = bleHandler(SNDevice.DEVICE_AILIKANG_FOND_THERMOMETER)
        foreheadHandler.notify(forehead, "DT41365".toByteArray())
        // thermometer of the oximeter maker: FF FE 06, temperature in tenths at bytes 6 and 7 (0x0173 = 371)
        val (other, otherHandler) = bleHandler(SNDevice.DEVICE_MEDXING_THERMOMETER)
        otherHandler.notify(other, bytes(0xFF, 0xFE, 0x06, 0, 0, 0, 0x01, 0x73))
        awaitReadings(2)
        assertEquals(setOf("36.5", "37.1"), readings.map { it.snDataTemp?.temperature ?: it.snDataSpo.temperature }.toSet())
    }

    @Test
    fun urineAnalyser() {
        val (device, handler) = bleHandler(SNDevice.DEVICE_EMP_UI)
        // result frame (type 4 at byte 5); 3-bit fields in the 16-bit words at bytes 12, 14 and 16:
        // 0x1000 leu 2; 0x1401 bld 1, ph 2, pro 0, uro 0, nit 1; 0x0602 vc 0, glu 3, bil 0, ket 0, sg 2
        handler.notify(device, bytes(0x93, 0x8E, 0, 0, 0, 0x04, 0, 0, 0, 0, 0, 0, 0x10, 0x00, 0x14, 0x01, 0x06, 0x02, 0))
        awaitReadings(1)
        val urine = readings[0].snDataUrit
        assertEquals(listOf("+1", "±", "6.5", "-", "-", "+", "-", "+2", "-", "-", "1.010"),
            listOf(urine.leu, urine.bld, urine.ph, urine.pro, urine.uro, urine.nit, urine.vc, urine.glu, urine.bil, urine.ket, urine.sg))
    }

    @Test
    fun ferritinAnalyserOverClassicBluetooth() {
        val protocol: DeviceProtocol = DeviceProtocolFactory.create(app, SNDevice(SNDevice.DEVICE_FER, mac))
        val gb = Charset.forName("GB18030")
        protocol.onDataReceived(bytes(0x02))
        protocol.onDataReceived("ID 7|FER|85.3| ".toByteArray(gb))
        protocol.onDataReceived("ng/ml".toByteArray(gb))
        awaitReadings(1)
        assertEquals("85.3", readings[0].snDataAnemia.fer)
    }

    /** A classic-Bluetooth protocol with a socket whose written bytes are collected. */
    private fun connected(type: Int, written: ByteArrayOutputStream): DeviceProtocol {
        val protocol = DeviceProtocolFactory.create(app, SNDevice(type, mac))
        val socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
            .createRfcommSocketToServiceRecord(protocol.sppUuid)
        val sink = shadowOf(socket).outputStreamSink
        Thread { sink.copyTo(written) }.apply { isDaemon = true }.start()
        protocol.handleSocket(BoothConnection(socket))
        return protocol
    }

    @Test
    fun classicBloodPressureFrameInTwoPieces() {
        val protocol = DeviceProtocolFactory.create(app, SNDevice(SNDevice.DEVICE_BLOOD_PRESSURE_MBB_NO_BLE, mac)) as BoothBloodPressureDevice
        val socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
            .createRfcommSocketToServiceRecord(protocol.sppUuid)
        val sink = shadowOf(socket).outputStreamSink
        Thread { sink.copyTo(ByteArrayOutputStream()) }.apply { isDaemon = true }.start()
        val feeder = shadowOf(socket).inputStreamFeeder
        protocol.handleSocket(BoothConnection(socket))
        // AA 80 xx count status=1 code=6 payload(13) trailer, as the BLE meter's; the socket delivers it in two pieces,
        // the first ending inside the payload
        val payload = intArrayOf(0, 0, 0, 0, 0, 0, 0, 0x00, 0x78, 0, 80, 0x04, 0x08)
        val frame = bytes(0xAA, 0x80, 0x01, payload.size + 2, 1, 6, *payload, 0x00)
        try {
            feeder.write(frame.copyOfRange(0, 11))
            feeder.flush()
            Thread.sleep(150)
            feeder.write(frame.copyOfRange(11, frame.size))
            feeder.flush()
            awaitReadings(1)
        } finally {
            protocol.session.running = false
            feeder.close()
        }
        val bp = readings[0].snDataBp
        assertEquals(120, bp.bloodMeasureHigh)
        assertEquals(80, bp.bloodMeasureLow)
        assertEquals(72, bp.checkHeartRate)
    }

    /** An identity-card reader's answer: AA AA AA 96 69, length, status bytes and data, XOR check. */
    private fun readerAnswer(vararg statusAndData: Byte): ByteArray {
        val len = statusAndData.size + 1
        val body = bytes(len shr 8, len and 0xff) + statusAndData
        val check = body.fold(0) { x, b -> x xor (b.toInt() and 0xff) }
        return bytes(0xAA, 0xAA, 0xAA, 0x96, 0x69) + body + check.toByte()
    }

    @Test
    fun identityCardReader() {
        val device = SNDevice(SNDevice.DEVICE_ID_CARD, mac)
        val task = ClassicTaskFactory.createTask(app, device) as ClassicDeviceTask
        val socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
            .createRfcommSocketToServiceRecord(java.util.UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))
        socket.connect()
        val sent = ByteArrayOutputStream()
        val sink = shadowOf(socket).outputStreamSink
        Thread { sink.copyTo(sent) }.apply { isDaemon = true }.start()
        // the card's text: name 15, sex 1, nation 2, birth 8, address 35, number 18 characters (UTF-16LE)
        val text = "张三".padEnd(15) + "1" + "01" + "19840101" + "北京市海淀区".padEnd(35) + "110101198401011234"
        val textBytes = text.padEnd(128).toByteArray(Charsets.UTF_16LE)
        shadowOf(socket).inputStreamFeeder.apply {
            write(readerAnswer(0, 0, 0x9F.toByte()))
            write(readerAnswer(0, 0, 0x90.toByte()))
            write(readerAnswer(0, 0, 0x90.toByte(), 1, 0, 0, 0, *textBytes))
        }
        task.connection = BluetoothConnection(socket).apply { setActive(true) }

        val card = task.readIdCard()
        assertEquals("张三", card.name)
        assertEquals(1, card.sex)
        assertEquals("1984-01-01", card.birthday)
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1984, card.age)
        assertEquals("北京市海淀区", card.address)
        assertEquals("110101198401011234", card.idCard)
        Thread.sleep(200)
        // find card: AA AA AA 96 69, length 3, 20 01, check 22
        assertEquals(bytes(0xAA, 0xAA, 0xAA, 0x96, 0x69, 0, 3, 0x20, 0x01, 0x22).toList(), sent.toByteArray().take(10))
    }

    @Test
    fun labelPrinterWritesTheLabelsCommands() {
        val written = ByteArrayOutputStream()
        val printer = connected(SNDevice.DEVICE_GPRINT, written)

        val info = SnPrintInfo().apply {
            printTitle = "检测报告"
            name = "张三"
            sex = 1
            age = "40"
            testTime = "2024-06-01 08:30"
            testItemList.add(SnPrintInfo.TestItem().apply {
                medicalName = "血糖"; medicalCode = "GLU"; medicalResult = "5.5"; medicalUnits = "mmol/L"; medicalStatus = 4
            })
        }
        printer.sendData(info)
        awaitReadings(1)
        assertTrue(readings[0].snDataGPrint.isStatus)
        assertEquals("打印成功", readings[0].snDataGPrint.msg)
        Thread.sleep(200)
        val commands = String(written.toByteArray(), Charset.forName("GB18030"))
        assertTrue(commands, commands.contains("TEXT 120,10,\"TSS24.BF2\",0,2,2,\"检测报告\""))
        assertTrue(commands, commands.contains("TEXT 270,240,\"TSS24.BF2\",0,1,1,\"5.5mmol/L↑\""))
        assertTrue(commands, commands.contains("性别:男"))
        assertTrue(commands, commands.contains("PRINT 1,1"))
    }
}
