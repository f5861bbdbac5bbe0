/*
 * Loads the stream afresh through the presenter on every resume. The presenter answers through
 * getLiveStreamDetail, which stores the entity and fills the views; updateAction then picks the
 * button from the role, the start time and the booking state. The action button and the more menu
 * do nothing until an entity has arrived. A booking goes through the presenter to
 * reserveLiveStream, which schedules the reminder and reloads. A cancellation comes back to
 * onCancelSuccess, which drops that reminder under the same unique work name and closes the
 * screen.
 */
package com.renbevan.tcjk.ui.liveStreaming.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.work.Data
import cn.jpush.android.api.JPushInterface
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.request.CloseLiveStreamReq
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadHeadPortrait
import com.renbevan.tcjk.ext.loadImageUrl
import com.renbevan.tcjk.ui.dialog.LiveStreamDetailMenu
import com.renbevan.tcjk.ui.liveStreaming.LiveStreamUtil
import com.renbevan.tcjk.ui.liveStreaming.LiveStreamWorker
import com.renbevan.tcjk.ui.liveStreaming.dialog.LiveStreamingShareDialog
import com.renbevan.tcjk.ui.liveStreaming.presenter.LiveStreamingDetailActivityPresenter
import com.renbevan.tcjk.ui.liveStreaming.view.LiveStreamingDetailActivityView
import com.renbevan.tcjk.util.BannerUtils
import com.renbevan.toast.ToastUtils
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 直播详情: a planned or running live stream. A viewer (role 1) can book it before it starts
 * (with a reminder five minutes before) or enter it once it runs, and share it; its anchor (role
 * 2) can start it, change its details or cancel it.
 */
open class LiveStreamDetailActivity : BaseMvpActivity<LiveStreamingDetailActivityPresenter>(),
    LiveStreamingDetailActivityView {

    companion object {
        const val KEY_LIVE_ID = "KEY_LIVE_ID"
        const val KEY_ROLE = "KEY_ROLE"
        const val ROLE_AUDIENCE = 1
        const val ROLE_ANCHOR = 2

        fun show(context: Context, liveId: Long?, role: Int) {
            context.startActivity(detailIntent(context, LiveStreamDetailActivity::class.java, liveId, role))
        }

        /**
         * Builds the intent for this screen or a subclass of it. A null id becomes 0. A context
         * that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
         */
        fun detailIntent(context: Context, screen: Class<*>, liveId: Long?, role: Int): Intent =
            Intent(context, screen).apply {
                putExtra(KEY_LIVE_ID, liveId ?: 0L)
                putExtra(KEY_ROLE, role)
                if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
    }

    private var liveId = 0L
    private var role = ROLE_AUDIENCE
    private var entity: LiveStreamingEntity? = null
    /**
     * Shared by started(), the reminder and the cancel request, so all three read and write times
     * the same way. It uses the device's default time zone and locale.
     */
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    override fun setContentLayoutId(): Int = R.layout.activity_live_stream_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An absent id reads as 0.
        liveId = intent.getLongExtra(KEY_LIVE_ID, 0L)
        role = intent.getIntExtra(KEY_ROLE, ROLE_AUDIENCE)
        findViewById<TextView>(R.id.header_title).text = "直播详情"
        findViewById<ImageView>(R.id.iv_more).let { more -> more.singleClick { showMenu(more) } }
        findViewById<TextView>(R.id.btn_action).singleClick { onAction() }
        // The presenter must have its view and lifecycle before onResume asks it for the detail.
        mPresenter = LiveStreamingDetailActivityPresenter(this)
        mPresenter.mRootView = this
        mPresenter.lifecycleProvider = this
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the booking and the stream's details after the user
        // returns from other screens, such as the edit screen.
        mPresenter.getLiveStreamDetail(liveId)
    }

    override fun getLiveStreamDetail(data: LiveStreamingEntity) {
        entity = data
        findViewById<ImageView>(R.id.iv_cover).loadImageUrl(data.coverImage)
        findViewById<TextView>(R.id.tv_title).text = data.title
        findViewById<ImageView>(R.id.iv_avatar).loadHeadPortrait(data.userHeadImg)
        findViewById<TextView>(R.id.tv_nickname).text = data.username
        findViewById<TextView>(R.id.tv_health_no).text = "健康号：${data.healthNumber ?: ""}"
        findViewById<TextView>(R.id.tv_start_time).text = "开播时间：${data.liveTime ?: ""}"
        findViewById<TextView>(R.id.tv_price).text =
            if (data.isToll == 1) LiveStreamUtil.getPriceStr(data.price) else "免费"
        // Real and virtual bookings are added, and a missing part counts as 0. For example, 12
        // real and 30 virtual bookings show 42.
        findViewById<TextView>(R.id.tv_reserve_count).text =
            "${(data.reserveNum ?: 0) + (data.reserveVirtualNum ?: 0)}人已预约"
        findViewById<TextView>(R.id.tv_description).text = data.description
        updateAction()
    }

    /**
     * True once the current time reaches the start time: a start of 20:00:00 gives false at 19:59
     * and true from 20:00:00. A missing or unparsable time counts as started, so a viewer is
     * offered entry rather than a booking.
     */
    private fun started(data: LiveStreamingEntity): Boolean {
        val time = data.liveTime ?: return true
        return try {
            !Date().before(timeFormat.parse(time))
        } catch (e: Exception) {
            true
        }
    }

    /**
     * The role is checked first, so an anchor always gets the start label whatever the time. A
     * viewer gets enter once the stream has started, a disabled booked label, or book. The button
     * is re-enabled first because an earlier booked state may have disabled it.
     */
    private fun updateAction() {
        val data = entity ?: return
        val button = findViewById<TextView>(R.id.btn_action)
        button.isEnabled = true
        button.text = when {
            role == ROLE_ANCHOR -> "开始直播"
            started(data) -> "进入直播间"
            data.isReserve == true -> {
                button.isEnabled = false
                "已预约"
            }
            else -> "预约直播"
        }
    }

    /**
     * Follows the same order as updateAction. A viewer who has booked before the start gets no
     * action, which matches the disabled button.
     */
    private fun onAction() {
        val data = entity ?: return
        when {
            // Camera and microphone must both be granted before the anchor screen opens.
            role == ROLE_ANCHOR -> requestPermission(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                LiveAnchorActivity.show(this, data.liveId)
            }
            started(data) -> BannerUtils.liveAuthority(data, this)
            // Sends this device's JPush registration id with the booking.
            data.isReserve != true -> mPresenter.reserveLiveStream("1", liveId.toString(),
                JPushInterface.getRegistrationID(applicationContext))
        }
    }

    private fun showMenu(anchor: View) {
        val data = entity ?: return
        // A viewer gets the share dialog directly; only the anchor sees the menu.
        if (role != ROLE_ANCHOR) {
            LiveStreamingShareDialog.newInstance(data).showDialog(supportFragmentManager, "LiveStreamingShareDialog")
            return
        }
        val menu = LiveStreamDetailMenu(this, listOf("分享", "修改直播信息", "取消直播"))
        menu.setOnPopupClickListener(object : LiveStreamDetailMenu.OnPopupClickListener {
            override fun onItemClick(position: Int, menuString: String) {
                // The positions follow the label list above, so a change to its order needs the
                // same change here.
                when (position) {
                    0 -> LiveStreamingShareDialog.newInstance(data).showDialog(supportFragmentManager, "LiveStreamingShareDialog")
                    1 -> ModifyLiveSteamMaterialActivity.show(this@LiveStreamDetailActivity, data)
                    // The cancel request carries the current time in the shared format and the
                    // watch count, which is 0 if missing.
                    2 -> mPresenter.cancelLiveStream(CloseLiveStreamReq(timeFormat.format(Date()), 2, liveId,
                        null, null, data.watchNum ?: 0))
                }
            }
        })
        menu.showPopupWindowBottom(anchor)
    }

    /** The booking went through: the button says so and a reminder is set for five minutes before. */
    override fun reserveLiveStream(data: Int) {
        ToastUtils.show("预约成功")
        // With no entity, the method stops here and the detail is not reloaded.
        val live = entity ?: return
        try {
            // A null parse result returns from the whole method and skips the reload below. An
            // empty or unparsable time throws into the catch, and the reload still runs.
            val start = timeFormat.parse(live.liveTime ?: "")?.time ?: return
            // Example: a start 30 minutes away gives a delay of 25 minutes. Within five minutes of
            // the start the delay is not positive, and no reminder is queued.
            val delay = start - 5 * 60 * 1000 - System.currentTimeMillis()
            if (delay > 0) {
                // The unique name live_<id> is the one onCancelSuccess uses to drop this reminder.
                LiveStreamUtil.enqueueNotice(applicationContext, "live_$liveId", delay, Data.Builder()
                    .putString(LiveStreamWorker.KEY_DELAY_ACTION, LiveStreamWorker.LIVE_STREAM_STARTED_WITH_AUDIENCE_ACTION)
                    .putString(LiveStreamWorker.KEY_LIVE_TITLE, live.title)
                    .putLong(LiveStreamWorker.KEY_LIVE_ID, liveId)
                    .build())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The reload brings back the booking state, which turns the button into the disabled
        // booked label.
        mPresenter.getLiveStreamDetail(liveId)
    }

    override fun onCancelSuccess(data: Boolean) {
        // A false result leaves the screen open and shows no message.
        if (data) {
            ToastUtils.show("直播已取消")
            LiveStreamUtil.cancelWorkWithUniqueName(applicationContext, "live_$liveId")
            finish()
        }
    }
}
