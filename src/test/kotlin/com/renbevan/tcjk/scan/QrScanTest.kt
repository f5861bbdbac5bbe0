package com.renbevan.tcjk.scan

import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.renbevan.provider.URLConstant
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.server.BackendStandIn
import com.renbevan.provider.utils.PreUtils
import com.renbevan.tcjk.ui.scanqrcode.AddMedicineBoxScanCodeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** QR scan (the home page's scanner): an expired code keeps scanning (a family card's code: ScanJoinFamilyTest). */
@RunWith(RobolectricTestRunner::class)
class QrScanTest {
    private val backend = BackendStandIn()

    @Before
    fun startBackend() {
        backend.start()
        PreUtils.servicePath = backend.baseUrl
        PreUtils.contentPath = backend.contentUrl
        URLConstant.BASE_URL = backend.baseUrl
        URLConstant.BASE_CONTENT_URL = backend.contentUrl
        RetrofitFactory.retrofit = null
    }

    @After
    fun stopBackend() = backend.stop()

    private fun scanned(text: String) = Result(text, null, null, BarcodeFormat.QR_CODE)

    @Test
    fun expiredCodeKeepsScanning() {
        val scanner = Robolectric.buildActivity(AddMedicineBoxScanCodeActivity::class.java).setup().get()

        scanner.handleDecode(scanned("timeout"))
        assertEquals("二维码已失效", ShadowToast.getTextOfLatestToast())
        assertFalse(scanner.isFinishing)
        assertNull(shadowOf(scanner).nextStartedActivity)
    }
}
