/*
 * Searches for a medicine, selects the single result from its grid, and follows the selection to
 * the order screen. The box id is set on the application's user info before the screen is built.
 * The search runs through the editor's search action, and the result grid is re-found on each
 * read, because its fragment and adapter fill in later. The order intent's goods list shows which
 * id from the recorded result is carried forward.
 */
package com.renbevan.tcjk.medicine

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.data.healthy.response.BuyCarListBean
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.market.activity.ComfirmOrderActivity
import com.renbevan.tcjk.ui.medicine.activity.UseMedicineSearchActivity
import com.renbevan.tcjk.ui.medicine.fragment.SearchMedicineGridFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Medicine search: a found medicine's select box puts it in the selection bar, and the selection goes on to the order. */
@RunWith(RobolectricTestRunner::class)
class MedicineSearchTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()
    private val backend get() = signedIn.backend

    @Test
    fun theSelectBoxSelectsAFoundMedicine() {
        (RuntimeEnvironment.getApplication() as HealthApplication).mUserInfoRes.medicineBoxId = "B1"
        JobSteps.record(backend, "api/ca/drugAdministration/serchMedicine", """{"mcmId":"C1","medicineId":"M1","salesName":"阿莫西林胶囊","typeName":"抗生素"}""")
        val screen = Robolectric.buildActivity(UseMedicineSearchActivity::class.java).setup().get()
        // onEditorAction with the search action stands in for pressing the keyboard's search key
        // after the text is set.
        screen.findViewById<EditText>(R.id.et_search_key).apply { setText("阿莫西林"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        // Re-finds the grid fragment whose medicineTypeCode is 0 on every call; first throws until
        // that fragment exists.
        val box = { screen.supportFragmentManager.fragments.filterIsInstance<SearchMedicineGridFragment>().first { it.medicineTypeCode == 0 }.view!!.findViewById<RecyclerView>(R.id.recyclerView) }
        assertTrue(JobSteps.waitFor { (box().adapter?.itemCount ?: 0) == 1 })
        assertEquals("选择", JobSteps.rows(box())[0].findViewById<TextView>(R.id.ventory).text.toString())

        // The same label is tapped and read again: select turns into selected, and the bar below
        // updates.
        JobSteps.press(JobSteps.rows(box())[0].findViewById(R.id.ventory))
        assertEquals("已选择", JobSteps.rows(box())[0].findViewById<TextView>(R.id.ventory).text.toString())
        assertEquals("已选：1", screen.findViewById<TextView>(R.id.tvSelectNum).text.toString())
        // The bar shows the typeName from the recorded result.
        assertEquals("抗生素", screen.findViewById<TextView>(R.id.medicine_type_name).text.toString())

        JobSteps.press(screen.findViewById(R.id.tvMedication))
        val order = shadowOf(screen).nextStartedActivity
        assertEquals(ComfirmOrderActivity::class.java.name, order.component!!.className)
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("C1"), (order.getSerializableExtra("goodList") as List<BuyCarListBean.Data>).map { it.commodityId })
    }
}
