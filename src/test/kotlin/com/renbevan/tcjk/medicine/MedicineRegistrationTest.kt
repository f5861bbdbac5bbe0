/*
 * Opens the registration form with a prepared medicine and checks that submit stays disabled until
 * the unit, count and date are all set. It then checks the add request the form sends. Count and
 * date come from dialog fragments, which the dialog helper finds by tag after idling the main
 * looper. The request body is read back from the backend's kept requests; the second test varies
 * only the manufacturer, to show that a typed value is the one sent.
 */
package com.renbevan.tcjk.medicine

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renbevan.provider.data.healthy.response.MedicineDetailsRes
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicine.activity.RegistrationSuccessActivity
import com.renbevan.tcjk.ui.medicine.activity.ReserveDrugRegistrationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.LocalDate

/** Medicine, registration: a found medicine is put in the family's stock only once its unit, count and validity date are given. */
@RunWith(RobolectricTestRunner::class)
class MedicineRegistrationTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()
    private val backend get() = signedIn.backend
    private val addPath = "api/ca/medicineManage/addMedicineInFamily"

    /**
     * Every text field is blank except the id, name and manufacturer, which are the values checked
     * in the sent body; the second test copies this with a blank manufacturer.
     */
    private val found = MedicineDetailsRes(barCode = "", commodityName = "", content = "", dayMedication = "", dosage = "", dosageFormat = "",
        editUserId = "", firstType = "", id = "m9", imgUrl = "", indication = "", manufacturer = "华北制药", name = "阿莫西林胶囊",
        onceMedication = "", packageFormat = "", pharmacy = "", precautions = "", py = "", pzwh = "", secondType = "", type = "",
        updateTime = "", usage = "")

    /**
     * Idling first lets the dialog's show transaction run; the cast throws if no fragment carries
     * that tag.
     */
    private fun dialog(screen: ReserveDrugRegistrationActivity, tag: String): DialogFragment {
        ShadowLooper.idleMainLooper()
        return screen.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
    }

    @Test
    fun registrationIsSentOnlyWhenComplete() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // show only starts an intent from the host; the screen is built from that intent below.
        ReserveDrugRegistrationActivity.show(host, found, 3)
        val screen = Robolectric.buildActivity(ReserveDrugRegistrationActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val submit = screen.findViewById<TextView>(R.id.submit)
        // Disabled while nothing is picked; the steps below enable it one requirement at a time.
        assertFalse(submit.isEnabled)

        // This tap sets the unit that the body later carries.
        JobSteps.press(screen.findViewById(R.id.tv_he))
        JobSteps.press(screen.findViewById(R.id.ll_medicineCount))
        JobSteps.press(dialog(screen, "CountDialog").requireView().findViewById(R.id.tv_confirm)) // the first count: 1
        assertFalse(submit.isEnabled) // no validity date yet

        JobSteps.press(screen.findViewById(R.id.validity_period))
        JobSteps.press(dialog(screen, "DateDialog").requireView().findViewById(R.id.tv_confirm)) // the picker opens on today
        JobSteps.press(submit)
        // Polled, because the add request goes out asynchronously.
        assertTrue(JobSteps.waitFor { backend.kept(addPath).isNotEmpty() })

        // single also shows that the earlier taps sent nothing while submit was disabled.
        val sent = backend.kept(addPath).single().asJsonObject
        assertEquals("阿莫西林胶囊", sent["medicineName"].asString)
        assertEquals("华北制药", sent["manufacturer"].asString)
        assertEquals("m9", sent["id"].asString)
        assertEquals("盒", sent["unit"].asString)
        // The count travels as the string "1", not as a number.
        assertEquals("1", sent["medicineNum"].asString)
        // Worked: the picker confirmed today's date, so the body holds that date followed by
        // 00:00:00.
        assertEquals("${LocalDate.now()} 00:00:00", sent["expirationDate"].asString)
        // peek keeps the intent queued for the nextStartedActivity read on the next line.
        assertTrue(JobSteps.waitFor { shadowOf(screen).peekNextStartedActivity() != null })
        assertEquals(RegistrationSuccessActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun aTypedManufacturerIsSent() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // With the found manufacturer blank, only the typed text can supply the value checked at
        // the end.
        ReserveDrugRegistrationActivity.show(host, found.copy(manufacturer = ""), 3)
        val screen = Robolectric.buildActivity(ReserveDrugRegistrationActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // Typed before the other steps, so it is already in the field when submit builds the body.
        screen.findViewById<EditText>(R.id.et_manufacturer).setText("华北制药")
        JobSteps.press(screen.findViewById(R.id.tv_he))
        JobSteps.press(screen.findViewById(R.id.ll_medicineCount))
        JobSteps.press(dialog(screen, "CountDialog").requireView().findViewById(R.id.tv_confirm))
        JobSteps.press(screen.findViewById(R.id.validity_period))
        JobSteps.press(dialog(screen, "DateDialog").requireView().findViewById(R.id.tv_confirm))
        JobSteps.press(screen.findViewById(R.id.submit))
        assertTrue(JobSteps.waitFor { backend.kept(addPath).isNotEmpty() })
        assertEquals("华北制药", backend.kept(addPath).single().asJsonObject["manufacturer"].asString)
    }
}
