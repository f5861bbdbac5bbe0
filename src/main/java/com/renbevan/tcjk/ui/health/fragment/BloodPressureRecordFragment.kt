/*
 * Collects one blood pressure entry. Two RulerView controls set the shrink and relaxation values,
 * and a heart rate is typed into an optional text field. newInstance packs a user id and starting
 * values into the arguments. initView reads them and wires the rulers so the fields and labels
 * stay in step, then binds the submit button. Submitting builds a BloodPressureReq from the
 * current values and the host activity's measureTime and hands it to HealthRecordPresenter;
 * recordSuccess then posts NewRecordInfoEvent and closes the host.
 */
package com.renbevan.tcjk.ui.health.fragment

import com.renbevan.basemodule.utils.TimeUtil
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import com.renbevan.customizeview.RulerView
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.getTrimText
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.BloodPressureReq
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.NewRecordInfoEvent
import com.renbevan.tcjk.ui.health.activity.HealthFileRecordActivity
import com.renbevan.tcjk.ui.health.presenter.HealthRecordPresenter
import com.renbevan.tcjk.ui.health.presenter.IUpdateRecordView
import com.renbevan.tcjk.util.StringUtils

import org.greenrobot.eventbus.EventBus

class BloodPressureRecordFragment : BaseMvpFragment<HealthRecordPresenter>(), IUpdateRecordView {

     /**
      * Holds the latest shrink ruler value and is read at submit time; initView replaces the 120
      * default when arguments supply a nonzero value.
      */
     var mShrinkValue = 120
    var mRelaxationValue = 80
    /**
     * Used only to prefill the heart rate field; the submitted heart rate is read back from the
     * EditText instead.
     */
    private var mHeartRate = 0

    companion object {
        private const val KEY_USER_ID = "user_id"
        private const val KEY_BLOOD_PRESSURE_SHRINK = "blood_pressure_shrink"
        private const val KEY_BLOOD_PRESSURE_RELAXATION = "blood_pressure_relaxation"
        const val KEY_HEART_RAT = "KEY_HEART_RAT"

        /**
         * Zero means no starting value: initView turns a zero shrink or relaxation into 120 or 80,
         * and leaves the heart rate field empty for zero.
         */
        fun newInstance(
            userId: Long,
            shrinkValue: Int = 0,
            relaxationValue: Int = 0,
            heartRate: Int = 0
        ): BloodPressureRecordFragment {
            val fragment = BloodPressureRecordFragment()
            val bundle = Bundle()
            bundle.putLong(KEY_USER_ID, userId)
            bundle.putInt(KEY_BLOOD_PRESSURE_SHRINK, shrinkValue)
            bundle.putInt(KEY_BLOOD_PRESSURE_RELAXATION, relaxationValue)
            bundle.putInt(KEY_HEART_RAT, heartRate)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_blood_pressure_record
    }

    override fun initView() {
        super.initView()
        // Points the presenter back at this fragment as its view before any request can be sent.
        mPresenter = HealthRecordPresenter(this)
        mPresenter.mRootView = this
        // Without arguments the submit button is never bound, and the 120/80 defaults remain.
        arguments?.run {
            val userId = getLong(KEY_USER_ID)
            mShrinkValue = getInt(KEY_BLOOD_PRESSURE_SHRINK)
            if (mShrinkValue == 0) mShrinkValue = 120
            mRelaxationValue = getInt(KEY_BLOOD_PRESSURE_RELAXATION)
            if (mRelaxationValue == 0) mRelaxationValue = 80
            mHeartRate = getInt(KEY_HEART_RAT, 0)

            if (mHeartRate > 0)
                // requireView throws if the view does not exist yet, so initView must run after
                // view creation.
                requireView().findViewById<EditText>(R.id.et_heart_rate)
                    .setText("$mHeartRate")

            requireView().findViewById<TextView>(R.id.submit).singleClick(
                {
                    // The cast requires the host to be HealthFileRecordActivity. An empty heart
                    // rate field sends null, so heart rate is optional, while text such as "85" is
                    // sent as 85.
                    mPresenter.saveBloodPressure(
                        BloodPressureReq(
                            userId = userId,
                            relaxation = mRelaxationValue,
                            selectTime = TimeUtil.TimestampToDate((activity as HealthFileRecordActivity).measureTime),
                            shrink = mShrinkValue,
                            heartRate = if (requireView().findViewById<EditText>(R.id.et_heart_rate).text.toString().isEmpty()) null else requireView().findViewById<EditText>(R.id.et_heart_rate).text.toString()
                                .toInt()
                        )
                    )
                },
                2000L
            )


        }

        // The shrink ruler spans 0 to 200 and the relaxation ruler 0 to 150, both in steps of 1.
        // The labels are filled directly below because the listeners are attached only afterwards.
        requireView().findViewById<RulerView>(R.id.ruler_shrink)
            .setValue(mShrinkValue, 0, 200, 1)
        requireView().findViewById<RulerView>(R.id.ruler_relaxation)
            .setValue(mRelaxationValue, 0, 150, 1)


        val tvShrink = requireView().findViewById<TextView>(R.id.tv_shrink)
        tvShrink.text = mShrinkValue.toString()
        val tvRelaxation = requireView().findViewById<TextView>(R.id.tv_relaxation)
        tvRelaxation.text = mRelaxationValue.toString()



        // Each change updates the stored value that submit reads and mirrors it into the matching
        // label.
        requireView().findViewById<RulerView>(R.id.ruler_shrink)
            .setOnValueChangeListener(object : RulerView.OnValueChangeListener {
                override fun onValueChange(value: Int) {
                    mShrinkValue = value
                    val tvShrink = requireView().findViewById<TextView>(R.id.tv_shrink)
                    tvShrink.text = mShrinkValue.toString()
                }
            })

        requireView().findViewById<RulerView>(R.id.ruler_relaxation)
            .setOnValueChangeListener(object : RulerView.OnValueChangeListener {
                override fun onValueChange(value: Int) {
                    mRelaxationValue = value
                    val tvRelaxation = requireView().findViewById<TextView>(R.id.tv_relaxation)
                    tvRelaxation.text = mRelaxationValue.toString()
                }
            })

        requireView().findViewById<EditText>(R.id.et_heart_rate).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Detach while rewriting the text so the clamped value doesn't re-trigger this watcher
                requireView().findViewById<EditText>(R.id.et_heart_rate).removeTextChangedListener(this)
                requireView().findViewById<EditText>(R.id.et_heart_rate)
                    .setText(StringUtils.lowNumber(s.toString(), 200))

                // setText leaves the cursor at the start, so it is moved to the end of the
                // rewritten text to let typing continue naturally.
                requireView().findViewById<EditText>(R.id.et_heart_rate).setSelection(
                    requireView().findViewById<EditText>(R.id.et_heart_rate).getTrimText().length
                )
                // The watcher is reattached so that the next keystroke is processed again.
                requireView().findViewById<EditText>(R.id.et_heart_rate).addTextChangedListener(this)
            }
        })
    }

    /**
     * Posts NewRecordInfoEvent for any subscribers, then finishes the host activity, which ends
     * the recording screen.
     */
    override fun recordSuccess() {
        EventBus.getDefault().post(NewRecordInfoEvent())
        activity?.finish()
    }
}
