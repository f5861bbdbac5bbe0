/*
 * Shows a post-payment screen that checks live access for the passed entity's liveId and then
 * moves the viewer into LiveAudienceActivity. onCreate wires ChatRoomPresenter to this view and
 * asks for access, and the presenter answers through liveAuthority. The value 5 closes the screen
 * with a toast, and any other value starts a three-second auto-enter timer. Tapping enter skips
 * the wait, and the tap and onDestroy both dispose the timer so it cannot fire after the screen is
 * gone.
 */
package com.renbevan.tcjk.ui.liveStreaming.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.liveStreaming.presenter.ChatRoomPresenter
import com.renbevan.tcjk.ui.liveStreaming.view.ChatRoomView
import com.renbevan.toast.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_pay_succeed.*
import java.util.concurrent.TimeUnit

class PaySucceedActivity : BaseMvpActivity<ChatRoomPresenter>(), ChatRoomView {

    private var liveStreamingEntity: LiveStreamingEntity? = null

    /**
     * Holds the pending auto-enter timer so the enter button and onDestroy can cancel it; it stays
     * null until liveAuthority starts one.
     */
    private var enterTimer: Disposable? = null

    companion object {

        private const val KEY_LIVE_STREAM = "KEY_LIVE_STREAM"

        /**
         * liveStreamingEntity may be null, and then the liveId passed on later is null too.
         */
        fun show(context: Context, liveStreamingEntity: LiveStreamingEntity?) {
            val intent = Intent(context, PaySucceedActivity::class.java)
            intent.putExtra(KEY_LIVE_STREAM, liveStreamingEntity)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter and its root view must be set before initViews, which calls the presenter
        // at once and expects the answer through this view.
        mPresenter = ChatRoomPresenter(this)
        mPresenter.setLifecycleProvider(this)
        mPresenter.mRootView = this

        liveStreamingEntity =
            intent.getParcelableExtra(KEY_LIVE_STREAM)

        initViews()
    }

    private fun initViews() {
        mPresenter.liveAuthority(liveStreamingEntity?.liveId)
        btn_enter.singleClick {
            enterTimer?.dispose()
            LiveAudienceActivity.show(this, liveStreamingEntity?.liveId)
            finish()
        }
    }


    override fun liveAuthority(data: Int) {
        if (data == 5) {
            ToastUtils.show("直播已结束")
            finish()
        } else {
            // The timer is disposed when the user taps enter first or the screen is destroyed.
            enterTimer?.dispose()
            enterTimer = Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    LiveAudienceActivity.show(this, liveStreamingEntity?.liveId)
                    tv_three.visibility = View.GONE
                    btn_enter.visibility = View.VISIBLE
                    finish()
                }
        }
    }

    override fun onDestroy() {
        enterTimer?.dispose()
        super.onDestroy()
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_pay_succeed
    }
}
