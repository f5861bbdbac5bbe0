/*
 * Checks the departments page against a signed-in backend primed with department replies. Each
 * recorded reply becomes one grid cell, in the order recorded. The remaining-consultations label
 * reads zero with no reply for it. Tapping a cell opens the agreement dialog, found by its tag,
 * and the second test shows the dialog survives a re-creation of the activity.
 */
package com.renbevan.tcjk.main

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.AgreementDialog
import com.renbevan.tcjk.ui.main.activity.DepartmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Home page, departments: the server's departments and the remaining consultations show; tapping a department asks for the agreement first. */
@RunWith(RobolectricTestRunner::class)
class DepartmentsTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()
    private val backend get() = signedIn.backend

    @Test
    fun departmentsShowAndAskForTheAgreement() {
        // Two replies are recorded for the same path. The grid then shows both, in this order, and
        // the second is the one flagged last.
        JobSteps.record(backend, "api/ca/customer/department", """{"department":"儿科","departmentId":11,"isLast":false}""")
        JobSteps.record(backend, "api/ca/customer/department", """{"department":"内科","departmentId":12,"isLast":true}""")
        val screen = Robolectric.buildActivity(DepartmentActivity::class.java).setup().get()
        val grid = screen.findViewById<RecyclerView>(R.id.recycler)
        // childCount counts the laid-out cells, so waiting for 2 also waits for both rows to be
        // bound.
        assertTrue(JobSteps.waitFor { grid.childCount == 2 })
        val names = (0 until 2).map { grid.getChildAt(it).findViewById<TextView>(R.id.tv_department_name).text.toString() }
        assertEquals(listOf("儿科", "内科"), names)
        // No reply for the consultation count is recorded here, and the label shows 0.
        assertEquals("剩余咨询次数：0次", screen.findViewById<TextView>(R.id.tv_inquiry_times).text.toString())

        JobSteps.press(grid.getChildAt(1))
        // The dialog is added through the fragment manager after the tap, so the looper is run
        // before the lookup by tag.
        ShadowLooper.idleMainLooper()
        assertTrue(screen.supportFragmentManager.findFragmentByTag("AgreementDialog") is AgreementDialog)
    }

    @Test
    fun agreementIsRecreatedWithTheDepartments() {
        JobSteps.record(backend, "api/ca/customer/department", """{"department":"儿科","departmentId":11,"isLast":true}""")
        // The controller is kept, not its activity, because recreate swaps the activity and later
        // lookups must reach the new one.
        val screen = Robolectric.buildActivity(DepartmentActivity::class.java).setup()
        val grid = screen.get().findViewById<RecyclerView>(R.id.recycler)
        assertTrue(JobSteps.waitFor { grid.childCount == 1 })
        JobSteps.press(grid.getChildAt(0))
        screen.recreate() // a rotation while the agreement is open
        ShadowLooper.idleMainLooper()
        assertTrue(screen.get().supportFragmentManager.findFragmentByTag("AgreementDialog") is AgreementDialog)
    }
}
