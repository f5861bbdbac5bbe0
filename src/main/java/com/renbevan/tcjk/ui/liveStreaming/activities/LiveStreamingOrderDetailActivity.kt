/*
 * Shows one live-stream order's details: the caller passes a CreateLiveStreamOrderReq through the
 * launching Intent, and the screen fills its views from it right away. If that object is present,
 * onCreate then asks the presenter for fresh details by its orderNum. When the presenter answers
 * through getLiveOrderDetail, the new object replaces the stored one and every view is filled
 * again.
 */
package com.renbevan.tcjk.ui.liveStreaming.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import com.renbevan.basemodule.StatusBarUtil
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.request.CreateLiveStreamOrderReq
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadHeadPortrait
import com.renbevan.tcjk.ext.loadCornersWithCenterCrop
import com.renbevan.tcjk.ui.liveStreaming.LiveStreamUtil
import com.renbevan.tcjk.ui.liveStreaming.presenter.LiveStreamOrderPresenter
import com.renbevan.tcjk.ui.liveStreaming.view.LiveStreamOrderView
import kotlinx.android.synthetic.main.activity_live_streaming_order_detail.*

class LiveStreamingOrderDetailActivity : BaseMvpActivity<LiveStreamOrderPresenter>(), LiveStreamOrderView {
    // Holds the order currently shown; it is null when no extra was passed, and then no view is
    // filled and no detail request is sent.
    private var createLiveStreamOrderReq: CreateLiveStreamOrderReq? = null

    companion object {
        private const val KEY_LIVE_STREAM = "KEY_LIVE_STREAM"

        /**
         * The order travels as a Parcelable extra under KEY_LIVE_STREAM, which onCreate reads
         * back.
         */
        fun show(context: Context, createLiveStreamOrderReq: CreateLiveStreamOrderReq?) {
            val intent = Intent(context, LiveStreamingOrderDetailActivity::class.java)
            intent.putExtra(KEY_LIVE_STREAM, createLiveStreamOrderReq)
            context.startActivity(intent)
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_live_streaming_order_detail
    }

    override fun keepStatusBarHeight(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createLiveStreamOrderReq = intent.getParcelableExtra(KEY_LIVE_STREAM)
        // The presenter has to be wired to this lifecycle and view before the detail request
        // below, so that its answer can reach getLiveOrderDetail.
        mPresenter = LiveStreamOrderPresenter(this)
        mPresenter.setLifecycleProvider(this)
        mPresenter.setMRootView(this)
        initViews()
        createLiveStreamOrderReq?.let {
            mPresenter.getLiveOrderDetail(it.orderNum)
        }
    }

    private fun initViews() {
        val statusLayoutParams = rl_title.layoutParams as ViewGroup.MarginLayoutParams
        statusLayoutParams.topMargin = StatusBarUtil.getStatusBarHeight(this)
        val coverParams = bgn_top.layoutParams as ViewGroup.MarginLayoutParams
        // The header background is the status bar height plus 114 dp, so it also covers the area
        // under the status bar.
        coverParams.height = StatusBarUtil.getStatusBarHeight(this) + this.dip2px(114f)
        fitContent()
    }

    // Can run more than once, first with the passed order and again with fetched data, so every
    // field is overwritten each time.
    private fun fitContent(){
        createLiveStreamOrderReq?.also {
            iv_avatar.loadHeadPortrait(it.userHeadImg)
            tv_nickname.text = it.nickname
            iv_cover.loadCornersWithCenterCrop(it.coverImage, this.dip2px(3f))
            tv_title.text = it.title
            tv_price1.text = LiveStreamUtil.getPriceStr(it.totalAmount, 11, false)
            tv_order_num.text = it.orderNum
            tv_createTime.text = it.createTime
            tv_serial_number.text = it.serialNumber
            tv_pay_time.text = it.payTime
            // Pay channels 1 and 2 get the first label; 3, 4 and any other value, including
            // unknown codes, get the second.
            tv_pay_way.text = when (it.payChannel) {
                1, 2 -> {
                    "支付宝"
                }
                3, 4 -> {
                    "微信支付"
                }
                else -> {
                    "微信支付"
                }
            }
            tv_complete_time.text = it.updateTime
            tv_price2.text = LiveStreamUtil.getPriceStr(it.totalAmount, 11, false)
            tv_total_price.text = LiveStreamUtil.getPriceStr(it.totalAmount, 11, false)
        }
    }

    // Presenter callback: the fetched order replaces the one from the Intent, and the views are
    // filled again.
    override fun getLiveOrderDetail(data: CreateLiveStreamOrderReq) {
        createLiveStreamOrderReq = data
        fitContent()
    }
}
