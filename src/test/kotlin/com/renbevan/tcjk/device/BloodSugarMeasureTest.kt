/*
 * Runs the blood sugar screen on a real device object, against two local servers: one for the
 * app's API and the SDK's licence server, which refuses. startServers points the API base URL at
 * the backend, clears the cached Retrofit so it is rebuilt on that URL, and gives the licence
 * server's address through a system property. stopServers undoes these steps and destroys the
 * smart device the test installed, so nothing carries into the next test.
 */
package com.renbevan.tcjk.device

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.widget.TextView
import app.util.ConfigStore
import com.dortano.multicriteriasdk.server.SdkServerStandIn
import com.renbevan.hardware.smart.DeviceModel
import com.renbevan.hardware.smart.SmartDeviceManager
import com.renbevan.hardware.smart.impl.DortanoBloodSugarDevice
import com.renbevan.provider.URLConstant
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.server.BackendStandIn
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.SmartDeviceHelper
import com.renbevan.tcjk.ui.device.activity.BloodSugarMeasureActivity
import com.renbevan.tcjk.ui.device.activity.MeasureFailureActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Smart devices: measuring blood sugar goes through the device SDK, whose licence server refuses: the failure screen shows, nothing is measured or saved. */
@RunWith(RobolectricTestRunner::class)
class BloodSugarMeasureTest {
    private val backend = BackendStandIn()
    private val licenceServer = SdkServerStandIn()

    @Before
    fun startServers() {
        backend.start()
        URLConstant.BASE_URL = backend.baseUrl
        // Without this, a Retrofit built in an earlier test would keep its old base URL.
        RetrofitFactory.retrofit = null
        // start returns the address the SDK is told to use through this property.
        System.setProperty(ConfigStore.SERVER_PROPERTY, licenceServer.start())
    }

    @After
    fun stopServers() {
        System.clearProperty(ConfigStore.SERVER_PROPERTY)
        licenceServer.stop()
        backend.stop()
        SmartDeviceManager.destorySmartDevice()
    }

    @Test
    fun licenceRefusedMeasuresNothing() {
        // A meter advertising the Dortano blood sugar service.
        val record = ScanRecord.parseFromBytes(byteArrayOf(3, 0x03, 0xb0.toByte(), 0xff.toByte()))
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:01")
        val scan = ScanResult(device, record, -50, 0L)
        // The record must map to the blood sugar model before the device is built from it.
        assertEquals(DeviceModel.DORTANO_BLOODSUGAR, DeviceModel.getDeviceModel(scan))

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The device is installed in the manager before the screen is started.
        SmartDeviceManager.setSmartDevice(DortanoBloodSugarDevice(host.applicationContext, DeviceModel.DORTANO_BLOODSUGAR, scan))
        SmartDeviceHelper.startActivity(host, BloodSugarMeasureActivity::class.java, scan, false, true, false)
        val screen = Robolectric.buildActivity(BloodSugarMeasureActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        var failure: android.content.Intent? = null
        // Polls up to 250 times with 20 ms sleeps, about 5 s in all, idling the main looper each
        // time so posted callbacks run. The loop exits at the first started activity.
        for (i in 0 until 250) {
            ShadowLooper.idleMainLooper()
            failure = shadowOf(screen).peekNextStartedActivity()
            if (failure != null) break
            // A real sleep, because the licence exchange runs on real threads and sockets rather
            // than on the looper.
            Thread.sleep(20)
        }
        assertEquals(MeasureFailureActivity::class.java.name, failure!!.component!!.className)
        assertEquals("测量失败", failure.getStringExtra("message"))
        assertTrue(screen.isFinishing)
        // Nothing was measured: the SDK stayed uninitialised, the reading is empty and no save
        // reached the backend.
        assertFalse(SmartDeviceManager.isDortanoInit)
        assertEquals("", screen.findViewById<TextView>(R.id.tv_blood_sugar).text.toString())
        assertTrue(backend.kept("api/ca/users/bloodSugar/save").isEmpty())
    }
}
