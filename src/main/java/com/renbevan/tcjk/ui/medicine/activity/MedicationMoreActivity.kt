/*
 * Shows a list of medicines passed in through the launching intent and lets the user edit each
 * medicine's reminder times and usage counts before submitting. onCreate copies the parcelable
 * list into medicineClassificationInfos, fills every item's timeList through initTimeList, and
 * then builds the RecyclerView adapter with two callbacks. Tapping a time opens a
 * TimePickerDialog, and the picked time is kept only if compare accepts it against its neighbours.
 * Changing usage through UseMedicineDialog rewrites the counts and rebuilds that item's times. The
 * same list, edited in place, is passed to UserMedicineOrderActivity when submit is clicked.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.renbevan.customizeview.dialog.TimePickerDialog
import com.renbevan.customizeview.dialog.UseMedicineDialog
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.response.MedicineClassificationInfo
import com.renbevan.provider.data.healthy.response.MoreTimeData
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicine.NoticeTime
import com.renbevan.tcjk.ui.medicine.adapter.MedicineUseAmoutViewAdapter
import com.renbevan.tcjk.ui.medicine.adapter.UseMedicineTimeAdapter
import com.renbevan.tcjk.ui.medicine.presenter.MedicineManagePresenter
import com.renbevan.toast.ToastUtils

import kotlinx.android.synthetic.main.activity_medicine_more_layout.*

class MedicationMoreActivity : BaseMvpActivity<MedicineManagePresenter>(), View.OnClickListener {

    // Created once in initView; both callbacks call notifyItemChanged on it with the item index
    // after editing that item.
    private var mAdapter: MedicineUseAmoutViewAdapter? = null
    // Owned by this activity and edited in place by both adapter callbacks, so whatever it holds
    // at submit time, picked times included, is what gets forwarded.
    private var medicineClassificationInfos = arrayListOf<MedicineClassificationInfo>()

    companion object {
        // Extra key under which show stores the list and onCreate reads it back.
        const val KEY_USE_MEDICINE_LIST = "use_medicine_list"

        // The items must be parcelable because the list is stored as a parcelable ArrayList extra
        // and read back with getParcelableArrayList.
        fun show(activity: Activity, useMedicineItems: ArrayList<MedicineClassificationInfo>) {
            var it = Intent(activity, MedicationMoreActivity::class.java)
            it.putExtra(KEY_USE_MEDICINE_LIST, useMedicineItems)
            activity.startActivity(it)
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_medicine_more_layout
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.submit->{
                // Forwards the current in-memory list; nothing is checked again here.
                UserMedicineOrderActivity.show(this, medicineClassificationInfos)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When extras are absent the list stays empty and the screen shows no rows. When extras
        // exist the key must be present, or the non-null assertion throws.
        intent?.extras?.let {
            medicineClassificationInfos.addAll(it.getParcelableArrayList<MedicineClassificationInfo>(KEY_USE_MEDICINE_LIST)!!)
            medicineClassificationInfos.forEach { medicineClassificationInfo ->
                initTimeList(medicineClassificationInfo)
            }
        }
        initView()
        initListener()
    }

    fun initTimeList(medicineClassificationInfo: MedicineClassificationInfo) {
        // Replacing the list rather than appending means a second call discards any times the user
        // picked.
        medicineClassificationInfo.timeList = arrayListOf()
        // Blank or null counts default to "1" so the toInt below has a number to parse; any other
        // non-numeric text would throw there.
        if (medicineClassificationInfo.usageDays.isNullOrBlank()) {
            medicineClassificationInfo.usageDays = "1"
        }
        if (medicineClassificationInfo.usageTimes.isNullOrBlank()) {
            medicineClassificationInfo.usageTimes = "1"
        }
        // usageDays selects which NoticeTime table is copied, one MoreTimeData per entry. Values
        // outside 1 to 9 match no branch and leave timeList empty.
        when (medicineClassificationInfo.usageDays!!.toInt()) {
            1 -> {
                NoticeTime.ONE.forEach {
                    medicineClassificationInfo.timeList!!.add(MoreTimeData(it.hour, it.minute, it.second))
                }
            }
            2 -> {
                NoticeTime.TWO.forEach {
                    medicineClassificationInfo.timeList!!.add(MoreTimeData(it.hour, it.minute, it.second))
                }
            }
            3 -> {
                NoticeTime.THREE.forEach {
                    medicineClassificationInfo.timeList!!.add(MoreTimeData(it.hour, it.minute, it.second))
                }
            }
            4 -> {
                NoticeTime.FOUR.forEach {
                    medicineClassificationInfo.timeList!!.add(MoreTimeData(it.hour, it.minute, it.second))
                }
            }
            5 -> {
                NoticeTime.FIVE.forEach {
                    medicineClassificationInfo.timeList!!.add(MoreTimeData(it.hour, it.minute, it.second))
                }
            }
            6 -> {
                NoticeTime.SIX.forEach {
                    medicineClassificationInfo.timeList!!.add(MoreTimeData(it.hour, it.minute, it.second))
                }
            }
            7 -> {
                NoticeTime.SEVEN.forEach {
                    medicineClassificationInfo.timeList!!.add(MoreTimeData(it.hour, it.minute, it.second))
                }
            }
            8 -> {
                NoticeTime.EIGHT.forEach {
                    medicineClassificationInfo.timeList!!.add(MoreTimeData(it.hour, it.minute, it.second))
                }
            }
            9 -> {
                NoticeTime.NINE.forEach {
                    medicineClassificationInfo.timeList!!.add(MoreTimeData(it.hour, it.minute, it.second))
                }
            }
        }
    }

    private fun initListener() {
        submit.setOnClickListener(this)
    }

    private fun initView() {

        mAdapter = MedicineUseAmoutViewAdapter(this, medicineClassificationInfos, object : UseMedicineTimeAdapter.OnMedicineTimeListener {
            override fun onClick(position: Int, index: Int, list: ArrayList<MoreTimeData>) {
                // position indexes the time within the item, and index indexes the item in the
                // list. The picker opens at that time's current hour and minute.
                TimePickerDialog.newInstance(
                        medicineClassificationInfos[index].timeList!![position].hour,
                        medicineClassificationInfos[index].timeList!![position].minute,
                        object : TimePickerDialog.OnClickListener {
                    override fun onItemSelected(hour: Int, minute: Int) {
                        // In a one-element list, position 0 also equals list.size - 1. The first
                        // branch wins, which is why branch 0 handles size 1 without comparing.
                        when (position) {
                            0 -> {// 当时间选择为第一个时间时，必须保证该时间小于第二个时间，且两个时间相差不小于30分钟
                                // With a single time there is no neighbour, so any choice is
                                // accepted.
                                if (list.size == 1) {
                                    medicineClassificationInfos[index].timeList!![position].hour = hour
                                    medicineClassificationInfos[index].timeList!![position].minute = minute
                                    mAdapter?.notifyItemChanged(index)
                                    return
                                } else {
                                    // The new time, with seconds set to zero, must be at least 30
                                    // minutes before the next time.
                                    if (compare(
                                                    MoreTimeData(hour, minute, 0),
                                                    medicineClassificationInfos[index].timeList!![position + 1]
                                            )) {
                                        medicineClassificationInfos[index].timeList!![position].hour = hour
                                        medicineClassificationInfos[index].timeList!![position].minute = minute
                                        mAdapter?.notifyItemChanged(index)
                                    } else {
                                        ToastUtils.show("时间间隔不得小于30分钟")
                                    }
                                }
                            }
                            list.size - 1 -> {// 当时间选择的是最后一个时间时，必须保证该时间大于倒数第二个时间，且两个时间相差不小于30分钟
                                // The previous time must be at least 30 minutes before the new
                                // one.
                                if (compare(medicineClassificationInfos[index].timeList!![position - 1],
                                                MoreTimeData(hour, minute, 0))) {
                                    medicineClassificationInfos[index].timeList!![position].hour = hour
                                    medicineClassificationInfos[index].timeList!![position].minute = minute
                                    mAdapter?.notifyItemChanged(index)
                                } else {
                                    ToastUtils.show("时间间隔不得小于30分钟")
                                }
                            }
                            else -> {// 当时间选择的是中间时间时，必须保证该时间大于上一个时间，小于下一个时间，且前后两个时间间隔不小于30分钟
                                // Both neighbours are checked. If either check fails, nothing
                                // changes and only the message is shown.
                                if (compare(medicineClassificationInfos[index].timeList!![position - 1],
                                                MoreTimeData(hour, minute, 0)) &&
                                        compare(MoreTimeData(hour, minute, 0),
                                                medicineClassificationInfos[index].timeList!![position + 1])) {
                                    medicineClassificationInfos[index].timeList!![position].hour = hour
                                    medicineClassificationInfos[index].timeList!![position].minute = minute
                                    mAdapter?.notifyItemChanged(index)
                                } else {
                                    ToastUtils.show("时间间隔不得小于30分钟")
                                }
                            }
                        }
                    }

                    // Cancelling leaves the time unchanged.
                    override fun onCancelClickListener() {
                    }
                })
                        .show(supportFragmentManager, "medication")
            }

        }, { i, more ->
            UseMedicineDialog.newInstance(object : UseMedicineDialog.OnClickListener {
                override fun onItemSelected(year: Int?, month: Int?) {
                    // The dialog's year value becomes usageTimes and its month value becomes
                    // usageDays, each stored as text.
                    medicineClassificationInfos[i].usageTimes = year.toString()
                    medicineClassificationInfos[i].usageDays = month.toString()
                    // Rebuilding from the new usageDays replaces all earlier times of the passed
                    // item with the NoticeTime defaults.
                    initTimeList(more)
                    mAdapter?.notifyItemChanged(i)
                }

                override fun onCancelClickListener() {
                }
            })
                    .show(supportFragmentManager, "menstraul")
        })
        // Vertical list with one row per medicine.
        rvMoreMedication.layoutManager = LinearLayoutManager(this)
        rvMoreMedication.adapter = mAdapter
    }

    /**
     * 该方法专门用于校验时间间隔是否符合要求，若 time-1 &lt; time-2, 该方法返回 time-2 - time-1 &gt;= 30;
     * 若 time-1 &gt;= time-2, 该方法返回 false
     */
    fun compare(moreTimeData1: MoreTimeData, moreTimeData2: MoreTimeData): Boolean {
        // Seconds are ignored. When the hours differ by two or more, the gap is at least 61
        // minutes (8:59 to 10:00), so it passes without looking at minutes.
        return if (moreTimeData1.hour < moreTimeData2.hour) {
            if (moreTimeData2.hour - moreTimeData1.hour > 1) {
                true
            } else {
                // Here the hours differ by exactly one, so the gap is minute2 + 60 - minute1. For
                // example, 8:50 to 9:10 gives 20 and fails, while 8:10 to 9:00 gives 50 and
                // passes.
                moreTimeData2.minute + 60 - moreTimeData1.minute >= 30
            }
        } else {
            // Within the same hour, minute2 - minute1 must be at least 30; for example, 8:00 to
            // 8:30 passes. If the second hour is earlier, the check always fails, so the times
            // must be in ascending order.
            moreTimeData1.hour == moreTimeData2.hour &&
                    (moreTimeData1.minute < moreTimeData2.minute && moreTimeData2.minute - moreTimeData1.minute >= 30)
        }
    }
}
