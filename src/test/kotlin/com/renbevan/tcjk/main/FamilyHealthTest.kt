/*
 * Records a default family and one member, opens the main activity, and finds the member's
 * FamilyMemberView in the family container by its seat weight. The seat lambda scans the
 * container's children afresh on each call, because the views are added only after loading. Weight
 * 1 is read as the adult seat and weight 9 as a child seat. The member's view must then open
 * HealthFileMainActivity with a HealthFileTempReq carrying that member's id, name and birthday.
 */
package com.renbevan.tcjk.main

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renbevan.provider.data.healthy.request.HealthFileTempReq
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.healthfile.activity.HealthFileMainActivity
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.renbevan.tcjk.widget.FamilyMemberView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Home page, family health: the default family's name and its members show, without a notice where none is kept; tapping a member opens that member's health file. */
@RunWith(RobolectricTestRunner::class)
class FamilyHealthTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()
    private val backend get() = signedIn.backend

    @Test
    fun familyMembersShowAndOpenTheirHealthFile() {
        JobSteps.record(backend, "api/ca/users/family/save", """{"familyId":"501","familyName":"幸福之家","isDefault":true,"userId":"1001"}""")
        JobSteps.record(backend, "api/ca/home/member", """{"familyId":"501","userId":"1002","realName":"李梅","relationship":"妻子",
            "roleUrl":"role/wife.png","birthday":"1990-03-08","familyRelationId":"77"}""")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val family = main.findViewById<TextView>(R.id.add_family)
        val scene = main.findViewById<ViewGroup>(R.id.rl_familyContainer)
        // Keeps only the FamilyMemberView children and returns the first with the given mWeight,
        // or null while none is placed.
        val seat = { weight: Int -> (0 until scene.childCount).map { scene.getChildAt(it) }.filterIsInstance<FamilyMemberView>().firstOrNull { it.mWeight == weight } }
        val adult = { seat(1) }
        // Waiting for the adult seat means the member request has returned before the family name
        // is read.
        assertTrue(JobSteps.waitFor { adult() != null })
        assertTrue("the child seat shows too", JobSteps.waitFor { seat(9) != null }) // the stand-in lists the member among the children as well
        assertEquals("幸福之家", family.text.toString())
        assertEquals("李梅", adult()!!.mRealName)
        assertEquals(View.GONE, adult()!!.animation_view!!.visibility) // no notice kept for her: no notice animation

        // The press goes to the member's iv_person image, not to the whole seat view.
        JobSteps.press(adult()!!.iv_person!!)
        val file = shadowOf(main).nextStartedActivity
        assertEquals(HealthFileMainActivity::class.java.name, file.component!!.className)
        // The extra is read as a Parcelable under KEY_USER_DATA. Its id, name and birthday must
        // match the recorded member 1002, not the signed-in user.
        val member = file.getParcelableExtra<HealthFileTempReq>(HealthFileMainActivity.KEY_USER_DATA)!!
        assertEquals("1002", member.crruentSelectUserId)
        assertEquals("李梅", member.crruentSelectUserName)
        assertEquals("1990-03-08", member.crruentSelectBirthday)
    }
}
