/*
 * Lets the user pick a door-care appointment slot from a seven-day date strip starting today and a
 * two-column grid of time slots for the chosen day, which the presenter supplies. The
 * "doorCareInfo" and "projectId" intent extras provide the ids sent with every presenter request.
 * Picking a date clears the chosen slot and asks the presenter for that day's slots. Picking a
 * slot enables submit and stores the slot time. Submit asks the presenter to check the slot: on
 * success the value is posted to LiveDataBus and the screen closes, otherwise the date strip is
 * rebuilt and today's slots are requested again.
 */
package com.renbevan.tcjk.ui.doorcare.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.GetDoorCarDetailRes
import com.renbevan.provider.data.healthy.response.GetDoorCareTimeRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.doorcare.adapter.DoorCareDateAdapter
import com.renbevan.tcjk.ui.doorcare.adapter.DoorCareTimeAdapter
import com.renbevan.tcjk.ui.doorcare.bean.DoorCareTimeBean
import com.renbevan.tcjk.ui.doorcare.presenter.DoorCareHomePresenter
import com.renbevan.tcjk.ui.doorcare.presenter.IDoorCareHomeView
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.toast.ToastUtils

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

@InitPresenter(DoorCareHomePresenter::class)
class DoorCareTimeSelectActivity : BaseMvpActivity<DoorCareHomePresenter>(), IDoorCareHomeView {
    private lateinit var mGetDoorCarDetailRes: GetDoorCarDetailRes
    lateinit var mDateList: ArrayList<DoorCareTimeBean>
    lateinit var mTimeList: ArrayList<GetDoorCareTimeRes>
    var mSelectData: String? = null
    override fun setContentLayoutId(): Int {
        return R.layout.activity_door_care_time_select
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run before initData, because getScheduleDateList clears mDateList and
        // notifies mDateAdapter, and both lists are first assigned in initView; the reverse order
        // would throw UninitializedPropertyAccessException.
        initView()
        initData()
    }

    private fun initData() {
        // The non-null cast throws if the "doorCareInfo" extra is missing or of another type.
        mGetDoorCarDetailRes = intent.getSerializableExtra("doorCareInfo") as GetDoorCarDetailRes
        getScheduleDateList()
        getScheduleTimeList()
    }

    override fun getDoorCareChoiceTimeNull() {
        findViewById<TextView>(R.id.tv_noData).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_time).visibility = View.GONE
    }

    override fun getDoorCareChoiceTime(res: MutableList<GetDoorCareTimeRes>) {
        if (res.isEmpty()) {
            findViewById<TextView>(R.id.tv_noData).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_time).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_noData).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_time).visibility = View.VISIBLE
            // The previous day's slots are replaced, not merged, before the adapter is told to
            // redraw.
            mTimeList.clear()
            mTimeList.addAll(res)
            mTimeAdapter.notifyDataSetChanged()
        }
    }

    private fun getScheduleTimeList() {
        // Today's slots are requested first, matching the date strip, which preselects today at
        // index 0.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val str = sdf.format(Date())
        mPresenter.getDoorCareChoiceTime(
            str,
            mGetDoorCarDetailRes.medicalId ?: "",
            intent?.getStringExtra("projectId") ?: ""
        )
    }

    override fun getDoorCareCheckTime(res: Boolean) {
        if (res) {
            // An unset selection is posted as an empty string rather than null.
            LiveDataBus.get().with(LiveDataBus.KEY_DOOR_CARE_TIME_SELECT).value = mSelectData ?: ""
            finish()
        } else {
            ToastUtils.show("选择时间已不可选择")
            // After a rejected slot the strip is rebuilt, which moves the selection back to today,
            // so today's slots are requested to match.
            getScheduleDateList()
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val str = sdf.format(Date())
            mPresenter.getDoorCareChoiceTime(
                str,
                mGetDoorCarDetailRes.medicalId ?: "",
                intent?.getStringExtra("projectId") ?: ""
            )
        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_submit).singleClick {
            mPresenter.getDoorCareCheckTime(
                mSelectData ?: "",
                mGetDoorCarDetailRes.medicalId ?: "",
                intent?.getStringExtra("projectId") ?: ""
            )
        }
        mDateList = arrayListOf()
        mTimeList = arrayListOf()
        findViewById<RecyclerView>(R.id.rv_date).apply {
            // Seven columns fit the seven generated days into a single row.
            layoutManager = GridLayoutManager(this@DoorCareTimeSelectActivity, 7)
            adapter = mDateAdapter
        }
        findViewById<RecyclerView>(R.id.rv_time).apply {
            layoutManager = GridLayoutManager(this@DoorCareTimeSelectActivity, 2)
            adapter = mTimeAdapter
        }
    }

    private fun getScheduleDateList() {
        mDateList.clear()
        val format = SimpleDateFormat("MM")
        val currentMonth = format.format(Date())
        findViewById<TextView>(R.id.header_title).apply {
            text = "${currentMonth}月"
        }
        // Each pass uses a fresh Calendar moved i days from now, so month ends roll over
        // correctly: three days after January 30 gives February 2.
        for (i in 0..6) {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DATE, i)
            val simpleDate = SimpleDateFormat("dd")
            val nowDate = simpleDate.format(calendar.time)
            val weekDay = getWeekOfDate(calendar.time) ?: ""
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val time = sdf.format(calendar.time)
            val data = DoorCareTimeBean(weekDay, nowDate, false, time, calendar.time)
            mDateList.add(data)
        }
        // Today is preselected; the list always holds seven entries here, so index 0 exists.
        mDateList[0].isSelect = true
        mDateAdapter.notifyDataSetChanged()
    }

    fun getWeekOfDate(dt: Date?): String? {
        val weekDays = arrayOf("日", "一", "二", "三", "四", "五", "六")
        val cal: Calendar = Calendar.getInstance()
        cal.time = dt
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 yields an index
        // into weekDays: Wednesday gives 4, then 3, which selects "三".
        var w = cal.get(Calendar.DAY_OF_WEEK) - 1
        if (w < 0) w = 0
        return weekDays[w]
    }

    /**
     * The adapter is built lazily, on first access in initView, which happens after mDateList has
     * been assigned.
     */
    private val mDateAdapter: DoorCareDateAdapter by lazy {
        DoorCareDateAdapter(R.layout.item_schedule_date, mDateList) { index ->
            mSelectData = null
            // Choosing a new day drops any earlier slot choice, and submit stays disabled until a
            // slot on the new day is picked.
            findViewById<TextView>(R.id.tv_submit).isEnabled = false
            mDateList.forEach {
                it.isSelect = false
            }
            mDateList[index].isSelect = true
            mDateAdapter.notifyDataSetChanged()
            val format = SimpleDateFormat("MM")
            // The header follows the selected day, so its month changes when the strip runs into
            // the next month.
            val currentMonth = format.format(mDateList[index].date)
            findViewById<TextView>(R.id.header_title).text = "${currentMonth}月"
            val date = mDateList[index].realDate
            mPresenter.getDoorCareChoiceTime(
                date,
                mGetDoorCarDetailRes.medicalId ?: "",
                intent?.getStringExtra("projectId") ?: ""
            )
        }
    }

    private val mTimeAdapter: DoorCareTimeAdapter by lazy {
        DoorCareTimeAdapter(R.layout.item_schedule_time, mTimeList) { index ->
            findViewById<TextView>(R.id.tv_submit).isEnabled = true
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            // The slot's date must match "yyyy-MM-dd HH:mm", otherwise parse throws
            // ParseException. The parsed millis are then passed to TimeUtil to produce the stored
            // selection.
            val date = sdf.parse(mTimeList[index].date)
            mSelectData = TimeUtil.timestampToMinuteTime(date.time)
            mTimeList.forEach {
                it.isSelect = false
            }
            mTimeList[index].isSelect = true
            mTimeAdapter.notifyDataSetChanged()
        }
    }
}
