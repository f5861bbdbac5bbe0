package com.renbevan.tcjk.scan

import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.renbevan.provider.URLConstant
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.server.BackendStandIn
import com.renbevan.provider.utils.PreUtils
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.family.activity.SelectFamilyRelationshipActivity
import com.renbevan.tcjk.ui.scanqrcode.AddMedicineBoxScanCodeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** QR scan (the home page's scanner): a family card's code opens joining that family; an expired code keeps scanning. */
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
    fun scannedFamilyCardOpensJoinFamily() {
        val scanner = Robolectric.buildActivity(AddMedicineBoxScanCodeActivity::class.java).setup().get()

        scanner.handleDecode(scanned("timeout"))
        assertEquals("二维码已失效", ShadowToast.getTextOfLatestToast())
        assertFalse(scanner.isFinishing)
        assertNull(shadowOf(scanner).nextStartedActivity)

        scanner.handleDecode(scanned("FamilyInfo:1001&https://img.example/a.png&李四"))
        assertTrue(scanner.isFinishing)
        val join = shadowOf(scanner).nextStartedActivity
        assertEquals(SelectFamilyRelationshipActivity::class.java.name, join.component!!.className)
        assertEquals("1001", join.getStringExtra("family_ID"))

        val screen = Robolectric.buildActivity(SelectFamilyRelationshipActivity::class.java, join).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals("确认加入家庭", screen.findViewById<TextView>(R.id.tv_sure).text.toString())
        assertEquals("你是李四的？", screen.findViewById<TextView>(R.id.tv_txt3).text.toString())
    }
}
