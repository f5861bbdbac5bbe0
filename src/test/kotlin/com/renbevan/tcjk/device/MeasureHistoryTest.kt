/*
 * Checks the blood-pressure history screen and the weighing screen under Robolectric with a
 * signed-in backend. A reading reaches the history screen through start(), and saving it posts
 * blood pressure, then heart rate. With one recorded family member the save goes straight to the
 * server; with two, a member choice dialog opens. The weighing test wires a scanned scale into
 * SmartDeviceManager by hand and feeds one advertising frame to the registered scan callback. Two
 * tests recreate the activity while a dialog is open and check that the dialog comes back.
 */
package com.renbevan.tcjk.device

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.view.View
import android.widget.TextView
import com.renbevan.hardware.ble.bean.BloodPressureBean
import com.renbevan.hardware.smart.DeviceModel
import com.renbevan.hardware.smart.SmartDeviceManager
import com.renbevan.hardware.smart.impl.LepuBodyfatDevice
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.SmartDeviceHelper
import com.renbevan.tcjk.ui.device.activity.BloodPressureHistoryActivity
import com.renbevan.tcjk.ui.device.activity.WeightMeasureActivity
import com.renbevan.tcjk.ui.device.dialog.HealthExplainDialog
import com.renbevan.tcjk.ui.device.dialog.SelectSaveMemberDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** Smart devices, measurement history: a reading kept on the meter shows, and saving it sends the blood pressure, then the heart rate, for the only family member. */
@RunWith(RobolectricTestRunner::class)
class MeasureHistoryTest {
    /**
     * Signed in for each test; its backend answers the member and health requests recorded in each
     * test.
     */
    @get:Rule
    val signedIn = JobSteps.SignedIn()
    private val backend get() = signedIn.backend

    @Test
    fun storedReadingIsSavedForTheMember() {
        // One member only, so saving goes ahead with no choice of member.
        JobSteps.record(backend, "api/ca/users/family/member", """{"familyId":"501","userId":"1001","id":"9","name":"王强","sex":1,"birthDay":"1990-05-01"}""")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The assertions below read the reading's second, third and fourth values as systolic
        // pressure, diastolic pressure and heart rate.
        BloodPressureHistoryActivity.start(host, BloodPressureBean("2026-12-11 07:30:00", "131", "85", "72", true))
        val screen = Robolectric.buildActivity(BloodPressureHistoryActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // Systolic and diastolic pressure are shown joined by a slash.
        assertEquals("131/85", screen.findViewById<TextView>(R.id.tv_blood_pressure).text.toString())
        assertEquals("72", screen.findViewById<TextView>(R.id.tv_heart_rate).text.toString())

        JobSteps.press(screen.findViewById<View>(R.id.btn_save))
        // Heart rate is sent after blood pressure, so once it is kept both requests are there to
        // read.
        assertTrue(JobSteps.waitFor { backend.kept("api/ca/users/heartRate/save").isNotEmpty() })
        val pressure = backend.kept("api/ca/users/bloodPressure/save").single().asJsonObject
        assertEquals("131", pressure["systolicPressure"].asString)
        assertEquals("85", pressure["diastolicPressure"].asString)
        // The userId of the only member recorded above.
        assertEquals("1001", pressure["userId"].asString)
        assertEquals("2026-12-11 07:30:00", pressure["collectDay"].asString)
        assertEquals("72", backend.kept("api/ca/users/heartRate/save").single().asJsonObject["heartRate"].asString)
        assertTrue(JobSteps.waitFor { ShadowToast.showedToast("数据保存成功") })
        // The screen is finishing once the save has succeeded.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun memberChoiceIsRecreatedWithTheReading() {
        JobSteps.record(backend, "api/ca/users/family/member", """{"familyId":"501","userId":"1001","id":"9","name":"王强","sex":1,"birthDay":"1990-05-01"}""")
        // A second member, so saving opens the member choice instead of saving at once.
        JobSteps.record(backend, "api/ca/users/family/member", """{"familyId":"501","id":"10","name":"李梅","sex":2,"birthDay":"1990-03-08"}""")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        BloodPressureHistoryActivity.start(host, BloodPressureBean("2026-12-11 07:30:00", "131", "85", "72", true))
        // The controller is kept, not the activity, so recreate() can replace the activity and
        // get() returns the new one.
        val screen = Robolectric.buildActivity(BloodPressureHistoryActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        JobSteps.press(screen.get().findViewById<View>(R.id.btn_save))
        assertTrue(JobSteps.waitFor { screen.get().supportFragmentManager.fragments.any { it is SelectSaveMemberDialog } })
        screen.recreate() // a rotation while the members to save for are open
        ShadowLooper.idleMainLooper()
        // After recreation exactly one choice dialog must be there, restored by the fragment
        // manager.
        val choice = screen.get().supportFragmentManager.fragments.filterIsInstance<SelectSaveMemberDialog>().single()
        JobSteps.press(choice.requireView().findViewById(R.id.btn_sure)) // the re-created choice has no members: it only closes
        // The re-created dialog still closes when its button is pressed.
        assertTrue(JobSteps.waitFor { screen.get().supportFragmentManager.fragments.none { it is SelectSaveMemberDialog } })
    }

    @Test
    fun explanationIsRecreatedWithTheWeighing() {
        JobSteps.record(backend, "api/ca/users/family/member", """{"familyId":"501","userId":"1001","id":"9","name":"王强","sex":1,"birthDay":"1990-05-01"}""")
        JobSteps.record(backend, "api/ca/users/appUser/findByUserId", """{"userId":"1001","sex":1,"birthday":"1990-05-01"}""")
        // Member, user and health overview are all recorded, so each request the weighing screen
        // makes is answered.
        JobSteps.record(backend, "api/ca/users/health/getHealthOverviewByUserId", """{"userId":"1001","sex":1,"birthDay":"1990-05-01","height":"175"}""")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Bluetooth is switched on before any scan starts.
        val bluetooth = BluetoothAdapter.getDefaultAdapter().apply { enable() }
        // The device carries the name of the LEPU_BODYFAT model.
        val device = bluetooth.getRemoteDevice("AA:BB:CC:DD:EE:02").also { shadowOf(it).setName(DeviceModel.LEPU_BODYFAT.deviceName) }
        val scale = ScanResult(device, null, -50, 0L)
        SmartDeviceHelper.initSmartDevice()
        // Starts the scan whose callback receives the frame below.
        SmartDeviceManager.startScanAll(0)
        // The scale becomes the current device and is connected before the weighing screen opens.
        SmartDeviceManager.setSmartDevice(LepuBodyfatDevice(host, DeviceModel.LEPU_BODYFAT, scale).apply { connect(null) })
        SmartDeviceHelper.startActivity(host, WeightMeasureActivity::class.java, scale, false, false, false)
        val screen = Robolectric.buildActivity(WeightMeasureActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        // the scale shows 75.00 kg and sends no final packet: the weighing ends ten seconds later, its body fat failed
        val frame = ByteArray(31).also { it[23] = 0xA0.toByte(); it[24] = 0x20; it[25] = 0x1D; it[26] = 0x4C }
        // single() requires exactly one registered scan callback; the frame reaches it as a scan
        // result from the same device.
        shadowOf(bluetooth.bluetoothLeScanner).scanCallbacks.single().onScanResult(1, ScanResult(device, ScanRecord.parseFromBytes(frame), -50, 0L))
        // Moves the main looper's clock on ten seconds, so the step that ends a weighing with no
        // final packet can run.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        val bmi = screen.get().findViewById<View>(R.id.ll_bmi_area)
        // The BMI area shows once the weighing has ended.
        assertTrue(JobSteps.waitFor { bmi.isShown })
        JobSteps.press(bmi)
        screen.recreate() // a rotation while the explanation is open
        ShadowLooper.idleMainLooper()
        // Looked up by tag after recreation, so the explanation must have been shown under that
        // tag and restored.
        assertTrue(screen.get().supportFragmentManager.findFragmentByTag("HealthExplainDialog") is HealthExplainDialog)
        // Ends the scan started with startScanAll.
        SmartDeviceManager.stopScan()
    }
}
