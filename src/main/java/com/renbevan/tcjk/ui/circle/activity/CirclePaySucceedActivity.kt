/*
 * Shows the screen that follows a paid circle order. On creation it posts a pay-success flag on
 * LiveDataBus, reads the circle detail and order passed in by show, and asks the presenter for the
 * order's details. The presenter answers through getCircleOrderDetail. While payTime or deadline
 * is missing, that method queries again after half a second, up to three times; once both are
 * present it writes the service period into the text view.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.CreateCircleOrderReq
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.data.healthy.response.CreateLiveStreamOrderRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.dialog.ReceiveRewardDialog
import com.renbevan.tcjk.ui.circle.presenter.CircleDetailPresenter
import com.renbevan.tcjk.ui.circle.presenter.ICircleDetailView
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.renbevan.tcjk.util.LiveDataBus
import kotlin.concurrent.thread
import kotlinx.android.synthetic.main.activity_circle_pay_succeed.*
import org.jetbrains.anko.startActivity

@InitPresenter(CircleDetailPresenter::class)
class CirclePaySucceedActivity : BaseMvpActivity<CircleDetailPresenter>(), ICircleDetailView {
    companion object {
        private const val KEY_CIRCLE_DETAIL_RES = "KEY_CIRCLE_DETAIL_RES"
        private const val KEY_CREATE_LIVE_STREAM_ORDER_RES = "KEY_CREATE_LIVE_STREAM_ORDER_RES"
        /**
         * Either argument may be null; onCreate then skips the steps that need the circle detail,
         * and the order query is sent with a null order number.
         */
        fun show(activity: Activity, circleDetailRes: CircleDetailRes?, createLiveStreamOrderRes: CreateLiveStreamOrderRes?) {
            val i = Intent(activity, CirclePaySucceedActivity::class.java)
            i.putExtra(KEY_CIRCLE_DETAIL_RES, circleDetailRes)
            i.putExtra(KEY_CREATE_LIVE_STREAM_ORDER_RES, createLiveStreamOrderRes)
            activity.startActivity(i)
        }
    }

    override fun setContentLayoutId(): Int = R.layout.activity_circle_pay_succeed

    private var circleDetailRes: CircleDetailRes? = null
    private var createLiveStreamOrderRes: CreateLiveStreamOrderRes? = null
    // Number of retries made while waiting for the paid order details
    @Volatile
    private var times = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set first, so any observer of this key learns of the payment as soon as this screen is
        // created.
        LiveDataBus.get().with(LiveDataBus.KEY_CIRCLE_PAY_SUCCESS_UPDATE).value = true
        circleDetailRes = intent.getParcelableExtra(KEY_CIRCLE_DETAIL_RES)
        createLiveStreamOrderRes = intent.getParcelableExtra(KEY_CREATE_LIVE_STREAM_ORDER_RES)
        initViews()
        // First query; the answer arrives in getCircleOrderDetail, which may repeat this same
        // call.
        mPresenter.getCircleOrderDetail(createLiveStreamOrderRes?.orderNum)
    }

    private fun initViews() {
        btn_home.singleClick {
            startActivity<MainActivity>()
        }
        btn_circle.singleClick {
            finish()
            // finish is called before the chat screen starts, so going back from the chat does not
            // return to this screen.
            circleDetailRes?.let {
                ChatMessageActivity.start(this, it.groupIdIm, 2, false)
            }
        }
        circleDetailRes?.let {
            // The dialog appears only for a nonzero videoCount, which it receives as a one-element
            // list.
            if (it.videoCount != 0) {
                ReceiveRewardDialog(arrayListOf(it.videoCount))
                    .show(supportFragmentManager, "ReceiveRewardDialog")
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun getCircleOrderDetail(data: CreateCircleOrderReq?) {
        // A null answer, or one with an empty payTime or deadline, counts as not ready.
        if (data == null || data.payTime.isNullOrEmpty() || data.deadline.isNullOrEmpty()) {
            // times takes the values 0, 1 and 2 before reaching 3, so at most three retries follow
            // the first query. After that an incomplete answer leaves the text unchanged.
            if (times < 3) {
                // The sleep runs on a background thread so the UI thread is not blocked. The retry
                // query is then issued back on the UI thread.
                thread {
                    Thread.sleep(500)
                    runOnUiThread {
                        mPresenter.getCircleOrderDetail(createLiveStreamOrderRes?.orderNum)
                    }
                }
                // Runs on the UI thread before the posted retry can run, so the next answer sees
                // the updated count.
                times++
            }
        } else {
            // The period starts at the circle's existing expireTime when it is set, otherwise at
            // payTime, and always ends at deadline.
            if (circleDetailRes?.expireTime != null) {
                tv_circle_expire_time.text = "圈子服务有效期 ${TimeUtil.nyrsfm2nyr(circleDetailRes?.expireTime ?: "")}—${TimeUtil.nyrsfm2nyr(data.deadline ?: "")}"
            } else {
                tv_circle_expire_time.text = "圈子服务有效期 ${TimeUtil.nyrsfm2nyr(data.payTime ?: "")}—${TimeUtil.nyrsfm2nyr(data.deadline ?: "")}"
            }
        }
    }
}
