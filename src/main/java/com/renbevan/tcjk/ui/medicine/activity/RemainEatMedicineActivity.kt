/*
 * Works through the reminders passed in as a queue. showReminder loads the head's medicines from
 * the presenter, and setPlanDetail puts them on the horizontal cards. Each finished action calls
 * nextReminder, which drops the head and loads the next reminder or closes the screen. Taking,
 * delaying and removing start from the take button and two listener objects that get this
 * activity, and their results come back through the IRemainEatMedicineView callbacks below.
 * medicineList is shared with the card adapter, so it is changed in place and followed by a
 * notify.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.request.TakeMedicineReq
import com.renbevan.provider.data.healthy.response.AppRemineRes
import com.renbevan.provider.data.healthy.response.TakeMedicineRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicine.adapter.MedicineBannerAdapter
import com.renbevan.tcjk.ui.medicine.presenter.IRemainEatMedicineView
import com.renbevan.tcjk.ui.medicine.presenter.RemainEatMedicinePresenter
import com.renbevan.tcjk.widget.banner.PixIndicator
import com.renbevan.toast.ToastUtils
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 用药提醒: the medicines due at a reminder, one card per medicine. The user takes them, puts the
 * dose off (ten minutes, an hour, or skips it) or removes a medicine from the plan with a reason.
 * Reminders come in the "content_data" extra, earliest first; each is shown in turn.
 */
@InitPresenter(values = [RemainEatMedicinePresenter::class])
class RemainEatMedicineActivity : BaseMvpActivity<RemainEatMedicinePresenter>(), IRemainEatMedicineView {

    companion object {
        private const val KEY_CONTENT_DATA = "content_data"

        fun navigation(context: Context, reminders: ArrayList<AppRemineRes>) {
            val intent = Intent(context, RemainEatMedicineActivity::class.java)
            // The cast picks the Serializable overload of putExtra; onCreate reads the list back
            // with getSerializableExtra.
            intent.putExtra(KEY_CONTENT_DATA, reminders as Serializable)
            // Started from a push receiver, which has no task of its own.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }
    }

    /**
     * Used as a queue: the head is the reminder on screen, and nextReminder removes it.
     */
    private var reminders = arrayListOf<AppRemineRes>()

    /** The medicines of the reminder on screen; removing one removes its card. */
    val medicineList = arrayListOf<TakeMedicineRes>()
    /**
     * Lazy, so the adapter is built on the same list object that setPlanDetail later fills.
     */
    val bannerAdapter: MedicineBannerAdapter by lazy { MedicineBannerAdapter(this, medicineList) }

    /** The reason picked when a medicine is taken off the plan. */
    var checkReason = ""

    /** The time of the reminder, in milliseconds; a delay counts from it. */
    var noticeTime = 0L
    var delayTimeMillis = 0L
    var delayMedicationTime = ""

    override fun setContentLayoutId(): Int = R.layout.activity_remain_eat_medicine

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        (intent.getSerializableExtra(KEY_CONTENT_DATA) as? ArrayList<AppRemineRes>)?.let { reminders = it }
        initView()
        showReminder()
    }

    private fun initView() {
        findViewById<TextView>(R.id.header_title).text = "用药提醒"
        findViewById<RecyclerView>(R.id.rv_medicine).apply {
            layoutManager = LinearLayoutManager(this@RemainEatMedicineActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = bannerAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // When no card is fully visible the position is -1 and the indicator is
                        // left alone.
                        val position = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                        if (position >= 0) this@RemainEatMedicineActivity.findViewById<PixIndicator>(R.id.bannerIndicator).setPosition(position)
                    }
                }
            })
        }
        // Snapping stops a fling on one whole card, so the idle check above finds a fully visible
        // card.
        PagerSnapHelper().attachToRecyclerView(findViewById(R.id.rv_medicine))
        // The card buttons and the delay button are handled outside this class; both listeners
        // receive this activity.
        bannerAdapter.setOnItemChildClickListener(RemainEatMedicineItemChildClickListener(this))
        findViewById<TextView>(R.id.tv_delay).setOnClickListener(RemainEatMedicineInitViewClickListener(this))
        findViewById<TextView>(R.id.tv_take).singleClick {
            // Tapping before setPlanDetail fills the list, or once it is empty, sends nothing;
            // otherwise only the first card's time and plan id go into the request.
            if (medicineList.isEmpty()) return@singleClick
            // "1" records the dose as taken.
            mPresenter.takeMedicine(TakeMedicineReq(medicineList[0].appMedicationTime, medicineList[0].medicationPlanId, "1"))
        }
    }

    /** Loads the earliest reminder left, or closes when none is left. */
    private fun showReminder() {
        val reminder = reminders.firstOrNull()
        if (reminder == null) {
            finish()
            return
        }
        // The time text must follow the yyyy-MM-dd HH:mm:ss pattern for noticeTime to hold that
        // moment.
        noticeTime = TimeUtils.string2Millis(reminder.appMedicationTime, SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA))
        findViewById<TextView>(R.id.tv_time).text = reminder.appMedicationTime
        // The answer arrives in setPlanDetail.
        mPresenter.getPlanDetails(reminder.appMedicationTime, reminder.medicationPlanId)
    }

    /** The reminder on screen is done: on to the next one. */
    private fun nextReminder() {
        // The guard keeps an already empty queue from throwing; showReminder then finishes.
        if (reminders.isNotEmpty()) reminders.removeAt(0)
        showReminder()
    }

    override fun setPlanDetail(data: MutableList<TakeMedicineRes>) {
        medicineList.clear()
        medicineList.addAll(data)
        bannerAdapter.notifyDataSetChanged()
        // The indicator starts again from the first card for the new reminder.
        findViewById<PixIndicator>(R.id.bannerIndicator).setNumber(medicineList.size)
        findViewById<PixIndicator>(R.id.bannerIndicator).setPosition(0)
    }

    /**
     * Any position other than 0 gets the one-hour message; either way this reminder ends here and
     * the next one is shown.
     */
    override fun onIsPossibleDelay(position: Int) {
        // 0 and 1 are the ten-minute and one-hour choices of the delay sheet.
        ToastUtils.show(if (position == 0) "将在10分钟后再次提醒" else "将在1小时后再次提醒")
        nextReminder()
    }

    /**
     * While cards remain, the same reminder stays on screen.
     */
    override fun onEndTakeMedicineSuccess(isEnd: Boolean) {
        // The card is already gone; once no medicine is left, the reminder is done.
        if (medicineList.isEmpty()) nextReminder()
    }

    override fun onTakeMedicineOperateSuccess(operateId: Int) {
        // 1 is taken, 2 is skipped this time.
        ToastUtils.show(if (operateId == 1) "已记录服药" else "已记录本次不服药")
        // Taking or skipping ends the reminder for all of its medicines at once, unlike removing a
        // single medicine.
        nextReminder()
    }
}
