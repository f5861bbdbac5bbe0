package com.renbevan.tcjk.medicine

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.medicine.activity.MedicineDetailsActivity
import com.renbevan.tcjk.ui.medicine.activity.MedicineManageActivity
import com.renbevan.tcjk.ui.medicine.fragment.MedicineManageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Medicine, library and detail: the family's medicine kinds come after "all", the family's medicines show (not the barcode catalogue's), and one opens its detail. */
@RunWith(RobolectricTestRunner::class)
class MedicineLibraryTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()
    private val backend get() = signedIn.backend

    @Test
    fun libraryListsTheFamilysMedicinesAndOpensOne() {
        JobSteps.record(backend, "api/ca/medicineManage/kind", """{"typeName":"感冒药","typeNum":1}""")
        JobSteps.record(backend, "api/ca/medicineManage/medicine", """{"id":"m1","medicineName":"布洛芬缓释胶囊","indication":"缓解轻至中度疼痛"}""")
        JobSteps.record(backend, "api/ca/medicineManage/findByBarCode", """{"barCode":"6901234567892","id":"c1","name":"感冒清热颗粒","indication":"风寒感冒"}""")
        val library = Robolectric.buildActivity(MedicineManageActivity::class.java).setup().get()
        val pager = library.findViewById<ViewPager>(R.id.vp_goods)
        assertTrue(JobSteps.waitFor { pager.adapter?.count == 2 })
        assertEquals(View.VISIBLE, library.findViewById<View>(R.id.rl_haveData).visibility)
        assertEquals("全部", library.mTypeDataList[0].typeName)
        assertEquals(1, library.mTypeDataList[0].typeNum)
        assertEquals("感冒药", library.mTypeDataList[1].typeName)

        val all = { library.supportFragmentManager.fragments.filterIsInstance<MedicineManageFragment>().firstOrNull()?.view?.findViewById<RecyclerView>(R.id.rv_goods) }
        assertTrue(JobSteps.waitFor { (all()?.childCount ?: 0) > 0 })
        val names = { all()?.let { list -> JobSteps.rows(list).map { it.findViewById<TextView>(R.id.tv_saleName).text.toString() } } ?: emptyList() }
        assertEquals(listOf("布洛芬缓释胶囊"), names())
        val row = all()!!.getChildAt(0)
        assertEquals("缓解轻至中度疼痛", row.findViewById<TextView>(R.id.tv_intro).text.toString())

        JobSteps.press(row)
        val detail = shadowOf(library).nextStartedActivity
        assertEquals(MedicineDetailsActivity::class.java.name, detail.component!!.className)
        assertEquals("m1", detail.getStringExtra(MedicineDetailsActivity.MEDICINE_ID))

        // a delete reloads the list: the deleted medicine is gone, the others show once each
        JobSteps.record(backend, "api/ca/medicineManage/medicine", """{"id":"m2","medicineName":"感冒灵颗粒","indication":"感冒引起的头痛"}""")
        JobSteps.press(JobSteps.rows(all()!!)[0].findViewById(R.id.iv_delete))
        val confirm = { library.supportFragmentManager.fragments.filterIsInstance<CommonStringDialog>().singleOrNull()?.view }
        assertTrue(JobSteps.waitFor { confirm() != null })
        JobSteps.press(confirm()!!.findViewById(R.id.confirm))
        assertTrue(JobSteps.waitFor { names().contains("感冒灵颗粒") })
        assertEquals("m1", backend.kept("api/ca/medicineManage/deleteMedicine").single().asJsonObject["id"].asString)
        assertEquals(listOf("感冒灵颗粒"), names())
    }
}
