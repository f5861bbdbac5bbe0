/*
 * Shows the statistics screen for a live stream. It reads the live id from the intent and requests
 * the stream detail. Two seconds after the detail arrives, a timer on the main thread swaps the
 * statistics panel for the result panel and fills in the watch count and duration. The timer's
 * Disposable is disposed in onDestroy, so the delayed block cannot run after the activity is gone.
 * The home button opens MainActivity.
 */
package com.renbevan.tcjk.ui.liveStreaming.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.liveStreaming.presenter.ChatRoomPresenter
import com.renbevan.tcjk.ui.liveStreaming.view.ChatRoomView
import com.renbevan.tcjk.ui.main.activity.MainActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_live_statistics.*
import org.jetbrains.anko.startActivity

/**
 * @Description 直播统计
 */
class LiveStatisticsActivity : BaseMvpActivity<ChatRoomPresenter>() , ChatRoomView{

    private var liveId = -1L

    /**
     * Holds the pending two-second timer so that onDestroy can cancel it.
     */
    private var delayTask: Disposable? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        liveId = intent.getLongExtra(KEY_LIVE_ID, -1L)
        mPresenter = ChatRoomPresenter(this)
        mPresenter.mRootView = this
        mPresenter.lifecycleProvider = this
        initViews()
        // Without an id no detail is requested, so the result panel is never shown.
        if (liveId != -1L)mPresenter.getLiveStreamDetail(liveId)
    }


    override fun setContentLayoutId(): Int {
        return R.layout.activity_live_statistics
    }


    override fun getLiveStreamDetail(data: LiveStreamingEntity) {
        // observeOn moves the timer callback onto the main thread, since it changes views.
        delayTask = Observable.timer(2,TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe{
            ll_statistic.visibility = View.GONE
            ll_result.visibility = View.VISIBLE
            val layoutParams = (btn_home.layoutParams as ViewGroup.MarginLayoutParams)
            // The 40 dp value is converted to pixels and written straight into the existing margin
            // params.
            layoutParams.topMargin = dip2px(40f)
            tv_watch_num.text = data.watchNum.toString()
            tv_live_period.text = getLivePeriodStr(data.startTime,data.endTime)
        }
    }

    override fun onDestroy() {
        delayTask?.dispose()
        super.onDestroy()
    }

    private fun initViews() {
        btn_home.singleClick {
            startActivity<MainActivity>()
        }
    }

    /**
     * Both times are parsed with the same pattern and the difference is split into whole hours and
     * leftover minutes, with seconds dropped. For example, 5,400,000 ms gives hour 1 and minute
     * 30, so "1小时30分". 90,000 ms gives "1分". A zero or negative difference gives "0分".
     */
    private fun getLivePeriodStr(startTime:String?, endTime:String?): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val parse1 = simpleDateFormat.parse(startTime)
        val parse2 = simpleDateFormat.parse(endTime)
        val diff = parse2.time - parse1.time
        if (diff>0){
            val hour = diff/(1000*60*60)
            val minute = diff%(1000*60*60)/(1000*60)
            // The hour part is left out when it is zero.
            return if (hour>0) "$hour" + "小时" + "$minute" + "分" else "$minute" + "分"
        }
        return "0分"
    }

    companion object {
        /**
         * Same key string as in LiveAudienceActivity, but each activity reads only its own intent.
         */
        private const val KEY_LIVE_ID = "KEY_LIVE_ID"

        /**
         * 跳转
         */
        fun show(context: Context, liveId: Long?) {
            val intent = Intent(context, LiveStatisticsActivity::class.java)
            intent.putExtra(KEY_LIVE_ID, liveId)
            context.startActivity(intent)
        }

    }
}
