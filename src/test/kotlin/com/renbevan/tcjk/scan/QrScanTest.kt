/*
 * Feeds decoded QR results straight into the scanner's handleDecode, so no camera is needed. The
 * outcome is read from the latest toast and the started-activity queue.
 */
package com.renbevan.tcjk.scan

import com.renbevan.tcjk.JobSteps
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.renbevan.tcjk.ui.scanqrcode.AddMedicineBoxScanCodeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** QR scan (the home page's scanner): an expired code keeps scanning (a family card's code: ScanJoinFamilyTest). */
@RunWith(RobolectricTestRunner::class)
class QrScanTest {
    @get:Rule
    val served = JobSteps.Served()
    private val backend get() = served.backend

    /**
     * Wraps the text as a QR_CODE zxing Result with no raw bytes or points, which is all
     * handleDecode is given here.
     */
    private fun scanned(text: String) = Result(text, null, null, BarcodeFormat.QR_CODE)

    @Test
    fun expiredCodeKeepsScanning() {
        val scanner = Robolectric.buildActivity(AddMedicineBoxScanCodeActivity::class.java).setup().get()

        scanner.handleDecode(scanned("timeout"))
        assertEquals("二维码已失效", ShadowToast.getTextOfLatestToast())
        assertFalse(scanner.isFinishing)
        assertNull(shadowOf(scanner).nextStartedActivity)
    }

    @Test
    fun familyCodeWithMissingFieldsShowsParseError() {
        val scanner = Robolectric.buildActivity(AddMedicineBoxScanCodeActivity::class.java).setup().get()

        // A FamilyInfo code carrying a single field is expected to fail parsing and open nothing.
        scanner.handleDecode(scanned("FamilyInfo:王芳"))
        assertEquals("二维码解析出错", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(scanner).nextStartedActivity)
    }
}
