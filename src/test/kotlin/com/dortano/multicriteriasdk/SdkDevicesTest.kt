package com.dortano.multicriteriasdk

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import app.ble.device.BaseBleDevice
import app.ble.device.BleDeviceManager
import app.bluetooth.device.BoothConnection
import app.bluetooth.device.DeviceProtocol
import app.bluetooth.device.DeviceProtocolFactory
import b.b.a.i.DeviceTaskFactory
import com.dortano.multicriteriasdk.bean.DeviceDetectionData
import com.dortano.multicriteriasdk.blebooth.BleDataType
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

    /** 0x53 0x4E, length, body, checksum (low byte of length + body), as the SN protocol frames are built. */
    private fun snFrame(vararg body: Int): ByteArray {
        val len = body.size + 1
        val sum = (len + body.sum()) and 0xff
        return (intArrayOf(0x53, 0x4E, len) + body + sum).map { it.toByte() }.toByteArray()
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
        // command 4, a record: 24-06-01 08:30:00, glucose 0x0037 (5.5 mmol/L), temperature 0x016D (36.5), unit 0
        handler.notify(device, snFrame(4, 24, 6, 1, 8, 30, 0, 0x00, 0x37, 0, 0x01, 0x6D, 0, 0, 0))
        // a frame with a wrong checksum is dropped
        handler.notify(device, snFrame(4, 24, 6, 1, 8, 31, 0, 0x00, 0x40, 0, 0x01, 0x6D, 0, 0, 0).also { it[it.size - 1]++ })
        awaitReadings(1)
        val eaka = readings[0].snDataEaka
        assertEquals(5.5f, eaka.glucose, 0.001f)
        assertEquals("36.5", eaka.temperature)
        assertEquals("2024-06-01 08:30:00", eaka.testTime)
        assertEquals("mmol/L", eaka.glucoseUnit.desc)
        MulticriteriaSDKManager.getHistoryData(device)
        MulticriteriaSDKManager.disConectDevice(listOf(device))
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
    fun bodyScaleAdvertisement() {
        val (device, handler) = bleHandler(SNDevice.DEVICE_BMI)
        // advertisement data: the 0xCA 0x20 mark, then the weight in tenths of a kilogram at +10: 0x02A3 = 675
        val advert = bytes(0x02, 0x01, 0xCA, 0x20, 0, 0, 0, 0, 0, 0, 0, 0, 0x02, 0xA3, 0, 0, 0, 0, 0, 0, 0, 0)
        handler.parseData(null, advert)
        awaitReadings(1)
        assertEquals("67.5", readings[0].snDataWeight.weight)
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

    @Test
    fun labelPrinterWritesTheLabelsCommands() {
        val device = SNDevice(SNDevice.DEVICE_GPRINT, mac)
        val printer = DeviceProtocolFactory.create(app, device)
        val socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
            .createRfcommSocketToServiceRecord(printer.sppUuid)
        val written = ByteArrayOutputStream()
        val sink = shadowOf(socket).outputStreamSink
        Thread { sink.copyTo(written) }.apply { isDaemon = true }.start()
        printer.handleSocket(BoothConnection(socket))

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
