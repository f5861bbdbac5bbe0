/*
 * Lets the user pick a height and a weight on two rulers and saves them together as one record for
 * a user. newInstance stores the user id and the starting values in the arguments. initView reads
 * them back, sets up the rulers and labels, and keeps mHeight and mWeight in step with the rulers.
 * The submit button sends both values through the presenter, together with the host activity's
 * measure time. When the presenter calls recordSuccess, an event is posted and the host activity
 * is closed.
 */
package com.renbevan.tcjk.ui.health.fragment

import android.os.Bundle
import android.widget.TextView
import com.renbevan.customizeview.RulerView
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.WeightItemReq
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.NewRecordInfoEvent
import com.renbevan.tcjk.ui.health.activity.HealthFileRecordActivity
import com.renbevan.tcjk.ui.health.presenter.HealthRecordPresenter
import com.renbevan.tcjk.ui.health.presenter.IUpdateRecordView
import org.greenrobot.eventbus.EventBus

/**
 * Starts at 60 and 170, and these values are used as they are if the fragment has no arguments.
 */
class WeightHeightRecordFragment : BaseMvpFragment<HealthRecordPresenter>(), IUpdateRecordView {
    var mWeight = 60
    var mHeight = 170

    override fun setContentLayout(): Int {
        return R.layout.fragment_record_height_weight
    }

    override fun initView() {
        super.initView()
        // The submit click is only wired when arguments exist, so userId is captured from the
        // bundle here.
        arguments?.let { bundle ->
            val userId = bundle.getLong(KEY_USER_ID)
            // getInt returns 0 for a missing key, and newInstance defaults to 0, so 0 means "not
            // given". For example, newInstance(5) yields height 0, which becomes 170.
            mHeight = bundle.getInt(KEY_HEIGHT)
            if (mHeight == 0) {
                mHeight = 170
            }
            mWeight = bundle.getInt(KEY_WEIGHT)
            if (mWeight == 0) {
                mWeight = 60
            }
            requireView().findViewById<TextView>(R.id.submit).singleClick({
                mPresenter.saveHeightWeight(
                    WeightItemReq(
                        userId,
                        mHeight.toFloat(),
                        (activity as HealthFileRecordActivity).getMeasureTime(),
                        mWeight.toFloat()
                    )
                )
            }, 2000L)
        }

        requireView().findViewById<RulerView>(R.id.ruler_weight).setValue(mWeight, 10, 230, 1)
        requireView().findViewById<RulerView>(R.id.ruler_height).setValue(mHeight, 10, 300, 1)
        // The click lambda reads mPresenter only when tapped, so creating it after the listener is
        // wired still works.
        mPresenter = HealthRecordPresenter(this)
        mPresenter.mRootView = this

        requireView().findViewById<TextView>(R.id.tv_weight).text = mWeight.toString()
        requireView().findViewById<TextView>(R.id.tv_height).text = mHeight.toString()

        // The listeners keep the fields current, so submit always sends the ruler's latest value,
        // not the initial one.
        requireView().findViewById<RulerView>(R.id.ruler_weight).setOnValueChangeListener { value ->
            mWeight = value
            requireView().findViewById<TextView>(R.id.tv_weight).text =
                mWeight.toString()
        }

        requireView().findViewById<RulerView>(R.id.ruler_height).setOnValueChangeListener { value ->
            mHeight = value
            requireView().findViewById<TextView>(R.id.tv_height).text =
                mHeight.toString()
        }

    }

    /**
     * Posts NewRecordInfoEvent so EventBus subscribers learn that a record was saved, then
     * finishes the host activity if it is still attached.
     */
    override fun recordSuccess() {
        EventBus.getDefault().post(NewRecordInfoEvent())
        activity?.finish()
    }

    companion object {
        private const val KEY_USER_ID = "user_id"
        const val KEY_HEIGHT = "height"
        const val KEY_WEIGHT = "weight"

        /**
         * Leaving height or weight at 0 makes initView fall back to 170 and 60.
         */
        fun newInstance(userId: Long, height: Int = 0, weight: Int = 0): WeightHeightRecordFragment {
            return WeightHeightRecordFragment().apply {
                arguments = Bundle().apply {
                    putLong(KEY_USER_ID, userId)
                    putInt(KEY_HEIGHT, height)
                    putInt(KEY_WEIGHT, weight)
                }
            }
        }
    }
}
