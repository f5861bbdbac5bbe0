/*
 * Starts at the scanner screen and hands it a decoded QR result as text. It then follows the page
 * the scanner starts, SelectFamilyRelationshipActivity, through picking a role and confirming the
 * join. The decoded text carries the family id 55 and the inviter 王芳, and both reappear in the
 * page texts and the request. The single request kept at the scan-join path is checked for family,
 * user, role and role picture, and the page must finish.
 */
package com.renbevan.tcjk.family

import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.basemodule.basedata.TokenHelper
import com.renbevan.basemodule.basedata.UserInfoHelper
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.family.activity.SelectFamilyRelationshipActivity
import com.renbevan.tcjk.ui.scanqrcode.AddMedicineBoxScanCodeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Join a family by scanning its invitation code: the relation screen names the inviter and the join goes out with the role picked. */
@RunWith(RobolectricTestRunner::class)
class ScanJoinFamilyTest {
    @get:Rule
    val served = JobSteps.Served()
    private val backend get() = served.backend

    @Before
    fun signedIn() {
        val app = RuntimeEnvironment.getApplication()
        TokenHelper.updateAuthorization(app, "token-13800138000")
        // familyId 31 differs from the scanned 55, so a request carrying 55 shows that the family
        // comes from the code, not from the stored user.
        UserInfoHelper.updateUserInfo(PeopleInfoEntity().apply { id = "21"; userId = "1001"; familyId = "31" }, app)
    }

    @Test
    fun scannedInvitationJoinsTheFamily() {
        val scanner = Robolectric.buildActivity(AddMedicineBoxScanCodeActivity::class.java).create().get() // no camera here: the code is handed on as the scanner would
        // Only create() runs on the scanner, so handleDecode is called directly with a QR_CODE
        // result carrying the invitation text.
        scanner.handleDecode(Result("FamilyInfo:55&幸福一家&王芳", null, null, BarcodeFormat.QR_CODE))
        val page = Robolectric.buildActivity(SelectFamilyRelationshipActivity::class.java, shadowOf(scanner).nextStartedActivity).setup().get()
        // Both header texts are built around the inviter's name taken from the code.
        assertEquals("天呈康康王芳的家人", page.findViewById<TextView>(R.id.tv_txt1).text.toString())
        assertEquals("你是王芳的？", page.findViewById<TextView>(R.id.tv_txt3).text.toString())
        val sure = page.findViewById<TextView>(R.id.tv_sure)
        assertEquals("确认加入家庭", sure.text.toString())
        val roles = page.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_relationShip)
        JobSteps.waitFor { roles.adapter!!.itemCount == 5 }
        // rows() gives the laid-out rows; the fifth (index 4) is sent as role "12" with son_1.png.
        JobSteps.press(JobSteps.rows(roles)[4]) // 儿子

        JobSteps.press(sure)
        ShadowLooper.idleMainLooper()
        // Confirm in the latest dialog sends the join; pressing sure alone only opens that dialog.
        JobSteps.press(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.confirm))
        JobSteps.waitFor { backend.kept("api/ca/users/family/addAppMemberScan").isNotEmpty() }
        val sent = backend.kept("api/ca/users/family/addAppMemberScan").single().asJsonObject
        assertEquals(55L, sent["familyId"].asLong)
        assertEquals(1001L, sent["userId"].asLong)
        // role arrives as the string "12", while familyId and userId are read as numbers.
        assertEquals("12", sent["role"].asString)
        assertEquals("${served.resources.url}/role/son_1.png", sent["roleUrl"].asString)
        JobSteps.waitFor { page.isFinishing }
        assertTrue(page.isFinishing)
    }
}
