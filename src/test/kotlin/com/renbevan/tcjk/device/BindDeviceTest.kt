package com.renbevan.tcjk.device

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.hardware.smart.DeviceModel
import com.renbevan.hardware.smart.SmartDeviceManager
import com.renbevan.provider.data.healthy.response.SmartDeviceModelRes
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.SmartDeviceHelper
import com.renbevan.tcjk.ui.device.activity.BindDeviceResultActivity
import com.renbevan.tcjk.ui.device.activity.BindDevicesActivity
import com.renbevan.tcjk.ui.device.activity.DeviceNoticeActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Smart devices, binding: the scale found shows in the list; tapping it binds it to the family on the server and the result page says so;
 * a meter that does not answer can be tried again; a search that finds nothing closes its progress dialog; a page opened
 * with only a type lists the scale found. */
@RunWith(RobolectricTestRunner::class)
class BindDeviceTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()
    private val backend get() = signedIn.backend
    private val savePath = "api/ca/healthCheckDevice/saveDevice"

    @After
    fun stopScanning() = SmartDeviceManager.unregisterScanCallback()

    @Test
    fun foundScaleBindsToTheFamily() {
        // A body fat scale advertising the AiLink service (0xffe0).
        val record = ScanRecord.parseFromBytes(byteArrayOf(3, 0x03, 0xe0.toByte(), 0xff.toByte()))
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:02")
        val scan = ScanResult(device, record, -50, 0L)
        assertEquals(DeviceModel.AILINK_BODYFAT, DeviceModel.getDeviceModel(scan))
        val model = SmartDeviceModelRes(name = "八电极体脂秤", code = DeviceModel.AILINK_BODYFAT.code)

        // As on a device, unbinding a connection that was never bound is refused (the scale's bind needs no service).
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceShouldThrowIllegalArgument(true)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        BindDevicesActivity.start(host, DeviceModel.AILINK_BODYFAT.type, model, scan)
        val screen = Robolectric.buildActivity(BindDevicesActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(JobSteps.waitFor { list.childCount == 1 })
        assertEquals(screen.getString(R.string.search_device_num, 1), screen.findViewById<TextView>(R.id.tv_title).text.toString())

        JobSteps.press(list.getChildAt(0))
        assertTrue(JobSteps.waitFor { backend.kept(savePath).isNotEmpty() })
        val sent = backend.kept(savePath).single().asJsonObject
        assertEquals("AA:BB:CC:DD:EE:02", sent["mac"].asString)
        assertEquals("501", sent["familyId"].asString)
        assertEquals(2, sent["type"].asInt)
        assertEquals("KM_BODYFAT_PROFI200", sent["code"].asString)
        assertEquals("八电极体脂秤", sent["model"].asString)

        var result: android.content.Intent? = null
        assertTrue(JobSteps.waitFor { shadowOf(screen).peekNextStartedActivity()?.also { result = it } != null })
        assertEquals(BindDeviceResultActivity::class.java.name, result!!.component!!.className)
        assertTrue(result!!.getBooleanExtra("result", false))
    }

    @Test
    fun aMeterThatDidNotAnswerIsListedAgainOnRetry() {
        val clock = TestScheduler() // the bind gives up after 30 s
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:03")
            val scan = ScanResult(device, ScanRecord.parseFromBytes(byteArrayOf(3, 0x03, 0x00, 0x10)), -50, 0L)
            val model = SmartDeviceModelRes(name = "上臂式电子血压计", code = DeviceModel.BIO_BLOODPRESSURE.code)
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            BindDevicesActivity.start(host, DeviceModel.BIO_BLOODPRESSURE.type, model, scan)
            val screen = Robolectric.buildActivity(BindDevicesActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
            val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
            assertTrue(JobSteps.waitFor { list.childCount == 1 })

            // the meter does not answer: the result page says the bind failed, and its user retries
            JobSteps.press(list.getChildAt(0))
            var failed: ShadowActivity.IntentForResult? = null
            assertTrue(JobSteps.waitFor { clock.advanceTimeBy(1, TimeUnit.SECONDS); resultPage(screen)?.also { failed = it } != null })
            assertFalse(failed!!.intent.getBooleanExtra("result", true))
            val page = Robolectric.buildActivity(BindDeviceResultActivity::class.java, failed!!.intent).setup().get()
            JobSteps.press(page.findViewById(R.id.btn_next))
            shadowOf(screen).receiveResult(failed!!.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
            ShadowLooper.idleMainLooper()

            // the meter is listed again, to be tapped once more
            assertEquals(1, list.adapter!!.itemCount)
            assertEquals(screen.getString(R.string.search_device_num, 1), screen.findViewById<TextView>(R.id.tv_title).text.toString())
        } finally {
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun aSearchThatFindsNoMeterClosesItsProgressDialog() {
        val clock = TestScheduler() // the search for a meter to bind gives up after 60 s
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
            val model = SmartDeviceModelRes(name = "上臂式电子血压计", code = DeviceModel.BIO_BLOODPRESSURE.code)
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            DeviceNoticeActivity.start(host, DeviceModel.BIO_BLOODPRESSURE.type, model, false)
            val screen = Robolectric.buildActivity(DeviceNoticeActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
            JobSteps.press(screen.findViewById(R.id.btn_next))
            assertTrue(JobSteps.waitFor { screen.supportFragmentManager.findFragmentByTag("progress_dialog") != null })

            // no meter turns up: the result page says the bind failed, and the search's dialog is gone
            var failed: ShadowActivity.IntentForResult? = null
            assertTrue(JobSteps.waitFor { clock.advanceTimeBy(1, TimeUnit.SECONDS); resultPage(screen)?.also { failed = it } != null })
            assertFalse(failed!!.intent.getBooleanExtra("result", true))
            assertTrue(JobSteps.waitFor { screen.supportFragmentManager.findFragmentByTag("progress_dialog") == null })
        } finally {
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun aBindPageOpenedWithOnlyATypeListsTheScaleFound() {
        // A body fat scale advertising the AiLink service (0xffe0) is about when the page for scales opens without a model.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        SmartDeviceHelper.initSmartDevice() // as the main screen does
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:04")
        val scan = ScanResult(device, ScanRecord.parseFromBytes(byteArrayOf(3, 0x03, 0xe0.toByte(), 0xff.toByte())), -50, 0L)
        shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner).addScanResult(scan)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DeviceNoticeActivity.start(host, DeviceModel.AILINK_BODYFAT.type, null, false)
        val screen = Robolectric.buildActivity(DeviceNoticeActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        // the scale's search starts by itself, finds it and opens the bind page, which lists it
        var bind: android.content.Intent? = null
        assertTrue(JobSteps.waitFor { shadowOf(screen).peekNextStartedActivity()?.also { bind = it } != null })
        val page = Robolectric.buildActivity(BindDevicesActivity::class.java, bind).setup().get()
        assertTrue(JobSteps.waitFor { page.findViewById<RecyclerView>(R.id.recyclerView).childCount == 1 })
    }

    /** The result page the screen has opened since last asked, if any. */
    private fun resultPage(screen: Activity): ShadowActivity.IntentForResult? = generateSequence { shadowOf(screen).nextStartedActivityForResult }
        .firstOrNull { it.intent.component?.className == BindDeviceResultActivity::class.java.name }
}
