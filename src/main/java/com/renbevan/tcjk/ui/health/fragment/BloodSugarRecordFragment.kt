/*
 * Collects one blood sugar entry. A RulerView sets the value in tenths, and a four-column grid
 * built from the blood_sugar_periods array picks the measurement period. newInstance stores the
 * user id, a starting sugar value and a period. initView turns these into ruler state and binds
 * submit to send a BloodSugarReq through HealthRecordPresenter. Picking a period updates
 * mMeasurePeriod and the submit button's enabled state; recordSuccess then posts
 * NewRecordInfoEvent and closes the host.
 */
package com.renbevan.tcjk.ui.health.fragment

import com.renbevan.basemodule.utils.TimeUtil
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renbevan.customizeview.RulerView
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.BloodSugarReq
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.NewRecordInfoEvent
import com.renbevan.tcjk.ui.health.activity.HealthFileRecordActivity
import com.renbevan.tcjk.ui.health.adapter.BloodSugarPeriodOfTimeAdapter
import com.renbevan.tcjk.ui.health.presenter.HealthRecordPresenter
import com.renbevan.tcjk.ui.health.presenter.IUpdateRecordView

import org.greenrobot.eventbus.EventBus

class BloodSugarRecordFragment : BaseMvpFragment<HealthRecordPresenter>(), IUpdateRecordView {

    /**
     * Comes from the arguments and is used only to seed the adapter as period-1, so the default 0
     * becomes -1.
     */
    private var period:Int = 0

    companion object {
        private const val KEY_USER_ID = "user_id"
        const val KEY_SUGAR = "sugar"
        const val KEY_PERIOD = "KEY_PERIOD"

        fun newInstance(userId: Long, sugar: Float = 0f, period:Int=0): BloodSugarRecordFragment {
            val fragment = BloodSugarRecordFragment()
            val bundle = Bundle()
            bundle.putLong(KEY_USER_ID, userId)
            bundle.putFloat(KEY_SUGAR, sugar)
            bundle.putInt(KEY_PERIOD, period)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Starts at 0 and changes only through the adapter callback. It is the period actually
     * submitted, and submit stays disabled while it is 0 once a selection has been made.
     */
    var mMeasurePeriod: Int = 0
    // Blood sugar value scaled by 10 so the ruler can work in integer steps
    var mBloodSugarValue: Int = 60

    override fun initView() {
        super.initView()

        mPresenter = HealthRecordPresenter(this)
        mPresenter.mRootView = this

        arguments?.run {
            val userId = getLong(KEY_USER_ID)
            var sugar = getFloat(KEY_SUGAR)
            if (sugar == 0f) sugar = 6.0f
             period = getInt(KEY_PERIOD)
            // Converts to the ruler's integer scale by truncation, so 7.5 becomes 75; a missing or
            // zero sugar becomes 6.0, which gives 60.
            mBloodSugarValue = (sugar * 10).toInt()
            requireView().findViewById<TextView>(R.id.submit).singleClick(
                {
                    // Converts back from tenths, so a ruler value of 75 is sent as 7.5.
                    mPresenter.recordBloodSugar(
                        BloodSugarReq(
                            userId = userId,
                            bloodSugar = mBloodSugarValue / 10f,
                            selectTime = TimeUtil.TimestampToDate((activity as HealthFileRecordActivity).measureTime),
                            period = mMeasurePeriod
                        )
                    )
                },
                2000L
            )
        }

        val array = resources.getStringArray(R.array.blood_sugar_periods)
        val context = requireContext()
        // The callback stores the chosen period and recomputes whether submit is enabled.
        val adapter = BloodSugarPeriodOfTimeAdapter(context, array,period-1) {
            this.mMeasurePeriod = it
            updateSubmitButtonStatus()
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(context, 4)

        // A range of 0 to 320 in tenths covers sugar values from 0.0 to 32.0.
        requireView().findViewById<RulerView>(R.id.ruler_blood_sugar)
            .setValue(mBloodSugarValue, 0, 320, 1, true)

        val tvBloodSugar = requireView().findViewById<TextView>(R.id.tv_blood_sugar)
        // Shows the value in real units, so 60 is displayed as "6.0".
        tvBloodSugar.text = (mBloodSugarValue / 10f).toString()

        requireView().findViewById<RulerView>(R.id.ruler_blood_sugar).setOnValueChangeListener(object : RulerView.OnValueChangeListener {
            override fun onValueChange(value: Int) {
                mBloodSugarValue = value
                val tvBloodSugar = requireView().findViewById<TextView>(R.id.tv_blood_sugar)
                tvBloodSugar.text = (mBloodSugarValue / 10f).toString()
            }
        })
    }

    /**
     * Enabled exactly when a nonzero period has been chosen.
     */
    private fun updateSubmitButtonStatus() {
        requireView().findViewById<TextView>(R.id.submit).isEnabled =
            mMeasurePeriod != 0

    }

    /**
     * Notifies subscribers through EventBus, then finishes the host activity.
     */
    override fun recordSuccess() {
        EventBus.getDefault().post(NewRecordInfoEvent())
        activity?.finish()
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_blood_sugar_record
    }
}
