/*
 * Shows the summary of a finished live stream. onCreate reads the live id from the launching
 * intent, wires up the presenter and asks it for the stream detail. The presenter answers through
 * getLiveStreamDetail2, which fills the views and reformats the times. For paid streams it also
 * shows earnings worked out from viewer counts and a price in cents. getLivePeriodStr turns the
 * start and end strings into an hours-and-minutes text.
 */
package com.renbevan.tcjk.ui.liveStreaming.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadHeadPortrait
import com.renbevan.tcjk.ext.loadImageUrl
import com.renbevan.tcjk.ui.liveStreaming.presenter.LiveStreamingDetailActivityPresenter
import com.renbevan.tcjk.ui.liveStreaming.view.LiveStreamingDetailActivityView
import kotlinx.android.synthetic.main.activity_live_stream_statistics.*
import java.text.SimpleDateFormat
import java.util.Date

class LiveStreamStatisticsActivity : BaseMvpActivity<LiveStreamingDetailActivityPresenter>(), LiveStreamingDetailActivityView {

    private var liveId: Long = 0

    private lateinit var liveStreamingEntity: LiveStreamingEntity

    companion object {

        private const val KEY_LIVE_ID = "KEY_LIVE_ID"

        fun show(context: Context, liveId: Long?) {
            val intent = Intent(context, LiveStreamStatisticsActivity::class.java)
            intent.putExtra(KEY_LIVE_ID, liveId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads 0 when the intent holds no id.
        liveId = intent.getLongExtra(KEY_LIVE_ID, 0)
        // The presenter needs its root view and lifecycle provider before the request, since the
        // result comes back through getLiveStreamDetail2 on this activity.
        mPresenter = LiveStreamingDetailActivityPresenter(this)
        mPresenter.mRootView = this
        mPresenter.lifecycleProvider = this
        mPresenter.getLiveStreamDetail2(liveId)
    }

    override fun setContentLayoutId(): Int = R.layout.activity_live_stream_statistics

    override fun getLiveStreamDetail2(data: LiveStreamingEntity) {
        this.liveStreamingEntity = data
        // The state label is always set to ended, whatever the returned data says.
        tv_state.text = "已结束"
        tv_state.setBackgroundResource(R.drawable.bgn_live_state_gray)
        iv_cover.loadImageUrl(data.coverImage)
        tvTitle.text = data.title
        // liveTime must match this pattern, or parse throws. It is shown again as month, day, hour
        // and minute.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val date: Date = sdf.parse(data.liveTime)
        val format1 = SimpleDateFormat("MM月dd日 HH:mm")
        tvTime.text = "时间：${format1.format(date)}"
        ivAvatar.loadHeadPortrait(data.userHeadImg)
        tvNickName.text = data.username
        tvIntroduction.text = data.description
        tv_live_period.text = getLivePeriodStr(data.startTime, data.endTime)
        tv_watch_num.text = "${data.watchNum}人观看"
        tv_reserved_count.text = "${data.reserveVirtualNum}人预约"
        // A nonzero isToll marks a paid stream and shows the earnings section. Zero hides it.
        if (data.isToll != 0) {
            card_earnings.visibility = View.VISIBLE
            rl_circle_member.visibility = View.VISIBLE
            tv_circle_member_count.text = "${data.freeCount ?: 0}人"
            // Prices are stored in cents
            tv_price.text = "¥${String.format("%.2f", data.price?.div(100.0))}/人"
            // Buyers are viewers minus free circle members. For example, 50 viewers with 10 free
            // gives 40.
            tv_buy_count.text = "${data.watchNum?.minus(data.freeCount ?: 0)}人购买"
            // The total in cents is buyers times price. For example, 40 × 1990 = 79600, shown as
            // ¥796.00.
            val totalAmount = data.watchNum?.minus(data.freeCount ?: 0)?.toLong()?.times(data.price ?: 0)
            tv_total_earnings.text = "¥${String.format("%.2f", totalAmount?.div(100.0))}"
        } else {
            card_earnings.visibility = View.GONE
            rl_circle_member.visibility = View.GONE
        }
    }

    @SuppressLint("SimpleDateFormat")
    private fun getLivePeriodStr(startTime: String?, endTime: String?): String {
        if (startTime == null || endTime == null) return "0小时0分"
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val start: Date = sdf.parse(startTime)
        val end: Date = sdf.parse(endTime)
        // 5,400,000 ms gives 1 hour, with a remainder of 1,800,000 ms that gives 30 minutes. An
        // end at or before the start falls back to zero.
        val diffMS = end.time - start.time
        return if (diffMS <= 0) "0小时0分" else {
            "${diffMS / (60 * 60 * 1000)}小时${diffMS % (60 * 60 * 1000) / (60 * 1000)}分"
        }
    }

}
