/*
 * Lets the user pick medicines for a first dosing and submit them through FirstDosagePresenter,
 * with this activity implementing IFirstDosageView so the presenter can report results. onCreate
 * registers with EventBus, builds the category tab list and asks the presenter for the scan
 * detail. updateRecommend seeds the chosen list from recommended items, opens the recommend
 * fragment and asks for the remaining categories, which updateCategoryList appends.
 * mChoiceMedicineList is the shared selection: downNumber removes from it and broadcasts events,
 * onMessageEvent recounts it, and the submit button serialises it.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.request.FirstDosageReq
import com.renbevan.provider.data.healthy.response.MedicineDosageEntity
import com.renbevan.provider.data.healthy.response.MedicineEntity
import com.renbevan.provider.data.healthy.response.MedicineTypeRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.DeleteDosageChangeEvent
import com.renbevan.tcjk.eventbus.FirstDosageChangeEvent
import com.renbevan.tcjk.eventbus.FirstDosageEvent
import com.renbevan.tcjk.ui.medicine.adapter.MedicineHeaderAdapter
import com.renbevan.tcjk.ui.medicine.fragment.MedicineItemChoiceFragment
import com.renbevan.tcjk.ui.medicine.fragment.MedicineRecommendFragment
import com.renbevan.tcjk.ui.medicine.presenter.FirstDosagePresenter
import com.renbevan.tcjk.ui.medicine.presenter.IFirstDosageView
import com.renbevan.toast.ToastUtils

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FirstDosageActivity : BaseMvpActivity<FirstDosagePresenter>(),IFirstDosageView{

    override fun setContentLayoutId(): Int {
        return R.layout.activity_first_dosage
    }

    /**
     * Built in onCreate over categorylist, so later additions to that list appear after
     * notifyDataSetChanged.
     */
    var medicineHeaderAdapter:MedicineHeaderAdapter? = null

    /**
     * Chosen medicines. The sum of each entry's num drives the counter text and whether submit is
     * enabled.
     */
    var mChoiceMedicineList:ArrayList<MedicineEntity> = arrayListOf()

    /**
     * For each given id, removes the first entry whose commodityId matches; ids not in the list
     * are skipped. The three events are posted even when the argument is null. FirstDosageEvent
     * reaches onMessageEvent here and refreshes the counter.
     */
    override fun downNumber(it: ArrayList<String>?) {
        if (it!=null) {
            it.forEach { item ->
                if (mChoiceMedicineList.any { it.commodityId == item }){
                    mChoiceMedicineList.remove(mChoiceMedicineList.filter { it.commodityId == item }[0])
                }
            }
        }
        EventBus.getDefault().post(FirstDosageEvent())
        EventBus.getDefault().post(FirstDosageChangeEvent())
        EventBus.getDefault().post(DeleteDosageChangeEvent(it))
    }

    override fun updateSetFirstDosage() {
        ToastUtils.show("配置首配药成功")
        finish()
    }

    override fun updateRecommend(list : ArrayList<MedicineDosageEntity>) {
        // Inserted at index 0 so the recommend tab stays first even after categories are appended.
        categorylist.add(0, MedicineTypeRes("000", "推荐类"))
        val medicineList = mutableListOf<MedicineEntity>()
        list.forEach {
            // Maps each recommended item to a MedicineEntity, using salesName and falling back to
            // name when it is null.
            val entity =  MedicineEntity(it.dosageFormat,it.commodityId,it.image, it.indication, null,null,it.mallCrossedPrice,it.mallPrice,it.partnerPrice, it.salesName ?: it.name,null,it.typeCode,it.medicineNum,null)
            medicineList.add(entity)
        }

        mChoiceMedicineList.addAll(medicineList)
        // Example: two recommended items with num 2 and 1 give a choiceNum of 3, so the counter
        // shows 3 and submit is enabled. With no items the sum is 0 and submit stays disabled.
        val choiceNum = mChoiceMedicineList.sumBy { it.num }
        val dosageNumber = findViewById<TextView>(R.id.dosageNumber)
        dosageNumber.text = getString(R.string.choice_medicine_, choiceNum,27)
        val submit = findViewById<TextView>(R.id.submitDosage)
        submit.isEnabled = choiceNum > 0
        //默认展示推荐类
        val element = MedicineRecommendFragment()
        // Must be set before any tab tap, because the tab callback hides currentDisplayFragment
        // with !!.
        currentDisplayFragment = element
        supportFragmentManager
                .beginTransaction()
                .add(R.id.content, element, "推荐类")
                .commit()

        medicineHeaderAdapter?.notifyDataSetChanged()
        this.mPresenter.fetchMedicineCategory((application as HealthApplication).mUserInfoRes.id)
    }
    /**
     * Empty results leave the list and the adapter untouched.
     */
    override fun updateCategoryList(it: ArrayList<MedicineTypeRes>) {
        if (it.size > 0) {
            categorylist.addAll(it)
            medicineHeaderAdapter?.notifyDataSetChanged()
        }
    }

    private var categorylist = arrayListOf<MedicineTypeRes>()
    private var currentDisplayFragment:Fragment? = null

    /**
     * Runs on the main thread because it touches views. It only receives events while registered,
     * between onCreate and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: FirstDosageEvent) {
        val choiceNum = mChoiceMedicineList.sumBy { it.num }
        val dosageNumber = findViewById<TextView>(R.id.dosageNumber)
        dosageNumber.text = getString(R.string.choice_medicine_, choiceNum,27)
        val submit = findViewById<TextView>(R.id.submitDosage)
        submit.isEnabled = choiceNum > 0
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onCreate, so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setMPresenter(FirstDosagePresenter(this))
        mPresenter.setMRootView(this)

        findViewById<TextView>(R.id.header_title).text = "首次配药"

        medicineHeaderAdapter = MedicineHeaderAdapter(this, categorylist, 0) { _, tabName, tabCode ->
            var element = supportFragmentManager.findFragmentByTag(tabName)
            if (element == null) {
                element = MedicineItemChoiceFragment.newInstance(tabCode)
                supportFragmentManager.beginTransaction().hide(currentDisplayFragment!!).add(R.id.content, element, tabName).commit()
                currentDisplayFragment = element
            } else {
                supportFragmentManager.beginTransaction().hide(currentDisplayFragment!!).show(element).commit()
                currentDisplayFragment = element
            }
        }

        // The familyId extra is used when present; otherwise the logged-in user's familyId is
        // used.
        mPresenter.fetchMedicineScanDetail((application as HealthApplication).mUserInfoRes.id,if (intent.getStringExtra("familyId") != null) { intent.getStringExtra("familyId")!! } else (application as HealthApplication).mUserInfoRes.familyId)
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = medicineHeaderAdapter
        findViewById<TextView>(R.id.submitDosage).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Builds the JSON by hand, writing both fields as quoted strings. Example: entries
                // (A,2) and (B,1) give
                // [{"commodityId":"A","num":"2"},{"commodityId":"B","num":"1"}]. An empty list
                // gives [].
                val jsonBuilder = StringBuilder()
                jsonBuilder.append("[")
                mChoiceMedicineList.forEach {
                    jsonBuilder.append("{")
                    jsonBuilder.append("\"commodityId\":")
                    jsonBuilder.append("\"${it.commodityId}\"")
                    jsonBuilder.append(",")
                    jsonBuilder.append("\"num\":")
                    jsonBuilder.append("\"${it.num}\"")
                    // A comma follows every object except the last, which is found by comparing
                    // its index with size - 1.
                    if (mChoiceMedicineList.indexOf(it) != mChoiceMedicineList.size - 1) {
                        jsonBuilder.append("},")
                    } else {
                        jsonBuilder.append("}")
                    }
                }
                jsonBuilder.append("]")
                // Uses the same familyId fallback as the fetch in onCreate. When the presenter
                // calls updateSetFirstDosage, that method shows a toast and closes the screen.
                mPresenter.setFistDosage(FirstDosageReq((application as HealthApplication).mUserInfoRes.id.toString(),intent.getStringExtra("familyId") ?: (application as BaseApplication).mUserInfoRes.familyId,jsonBuilder.toString()))
            }

        })
    }

}
