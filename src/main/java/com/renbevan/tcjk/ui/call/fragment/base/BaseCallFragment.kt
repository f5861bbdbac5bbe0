/*
 * Subclasses supply the conference id, the remote user, local publishing, inviting and end
 * handling. This class keeps the shared call state: the elapsed seconds, the published stream id,
 * the invited third party and the once-only endCall flag. onCreate wires the presenter and
 * EventBus. onViewCreated stamps the start, publishes and starts the timer. Stream events then
 * drive joins and exits, onHungUp finishes the call, and onDestroy stops the timer and
 * unregisters.
 */
package com.renbevan.tcjk.ui.call.fragment.base

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.hyphenate.media.EMCallSurfaceView
import com.renbevan.easemob.EaseConferenceClient
import com.renbevan.easemob.event.EventStream
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.call.event.EventCall
import com.renbevan.tcjk.ui.call.presenter.BaseCallPresenter
import com.renbevan.tcjk.ui.call.presenter.IBaseCallView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * A call in progress, shown once the conference started: publishes the local stream, shows the
 * remote streams (video layouts), counts the call time and ends the call with the hang-up
 * button. The other side leaving ends it too. Hanging up posts EventCall("end", seconds), on
 * which the call's host closes the conference.
 */
abstract class BaseCallFragment : BaseMvpFragment<BaseCallPresenter>(), IBaseCallView {

    /**
     * "yyyy-MM-dd HH:mm:ss" of when the call started and ended, sent with the call record.
     */
    var startTime: String? = null
    var endTime: String? = null

    /**
     * False once the fragment was paused; true only for the first resume.
     */
    var isFirstResume = true

    /**
     * Set once the call was hung up.
     */
    var endCall = false

    /**
     * IM id of the friend invited as a third party, while invited.
     */
    var thirdImUserId: String? = null

    /**
     * Set by the subclass after publishing. If it is never set, onHungUp unpublishes nothing.
     */
    private var publishStreamId: String? = null
    private var seconds = 0
    private var timer: Disposable? = null

    abstract fun getConfId(): String

    abstract fun pubLocalStream()

    abstract fun getRemoteUserId(): String

    abstract fun onCallOver(time: Int)

    abstract fun onInviteFriend(friend: MyFriendItem)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = BaseCallPresenter()
        mPresenter.lifecycleProvider = this
        mPresenter.mRootView = this
        // Registered in onCreate, so stream events can arrive before the view exists; the handlers
        // use view?. and skip the view work then.
        EventBus.getDefault().register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startTime = format(Date())
        view.findViewById<EMCallSurfaceView>(R.id.local_surface)?.let { EaseConferenceClient.setLocalSurfaceView(it) }
        pubLocalStream()
        view.findViewById<View>(R.id.tv_hang_up)?.singleClick { onHungUp() }
        view.findViewById<View>(R.id.third_invite_layout)?.singleClick {
            onThirdCancle(thirdImUserId)
        }
        // The first tick comes one second after the view is created. Example: 125 seconds shows
        // 02:05, and 6000 seconds shows 100:00, since %02d only sets a minimum width.
        timer = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Ticks run on the main thread, so seconds changes only there. Without a view, the
                // count goes on but nothing is shown.
                seconds++
                this.view?.findViewById<TextView>(R.id.tv_call_time)?.text = String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60)
            }
    }

    /**
     * The invite button of the call layout.
     */
    fun getInvite(): View = requireView().findViewById(R.id.invite)

    /**
     * A friend picked to join the call.
     */
    fun onInvite(item: MyFriendItem) {
        // The id is stored before the subclass invites, so the friend's stream is recognised when
        // it appears.
        thirdImUserId = item.imUserId
        onInviteFriend(item)
    }

    fun setPublishStreamId(streamId: String?) {
        publishStreamId = streamId
    }

    /**
     * The invitation of the third party is withdrawn; its slot gives way to the invite button.
     */
    open fun onThirdCancle(thirdImUserId: String?) {
        this.thirdImUserId = null
        view?.findViewById<View>(R.id.third_invite_layout)?.visibility = View.GONE
        view?.findViewById<View>(R.id.third_layout)?.visibility = View.GONE
        view?.findViewById<View>(R.id.invite_layout)?.visibility = View.VISIBLE
    }

    /**
     * The invited third party joined the call.
     */
    open fun onThirdJoin() {
        view?.findViewById<View>(R.id.third_invite_layout)?.visibility = View.GONE
    }

    open fun onHungUp() {
        // The hang-up button, the remote user's exit and a passive leave can each call this; the
        // flag lets only the first one count.
        if (endCall) return
        endCall = true
        endTime = format(Date())
        // Stopping the timer freezes seconds, so onCallOver and the posted event get the same
        // value.
        timer?.dispose()
        publishStreamId?.let { EaseConferenceClient.unpubLocalStream(it) }
        onCallOver(seconds)
        EventBus.getDefault().post(EventCall("end", seconds))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStreamEvent(event: EventStream) {
        when (event.event) {
            "stream_updata" -> {
                val stream = event.stream ?: return
                // A stream counts as the third party only when its user is the invited one and not
                // the remote user.
                if (stream.username != getRemoteUserId() && stream.username == thirdImUserId) {
                    onThirdJoin()
                }
                view?.findViewById<EMCallSurfaceView>(R.id.remote_surface)?.let {
                    // Only the remote user's stream is shown on the remote surface; other streams
                    // are not subscribed here.
                    if (stream.username == getRemoteUserId()) EaseConferenceClient.subscribe(stream, it)
                }
            }
            "stream_exit" -> {
                // Only the remote user leaving ends the call; the third party leaving does not.
                if (event.stream?.username == getRemoteUserId()) onHungUp()
            }
            "onPassiveLeave" -> onHungUp()
        }
    }

    override fun onPause() {
        super.onPause()
        isFirstResume = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing again after onHungUp has no effect; this stops the timer when the fragment
        // goes away without a hang-up.
        timer?.dispose()
        EventBus.getDefault().unregister(this)
    }

    /**
     * A new formatter per call means no SimpleDateFormat instance is shared between threads.
     */
    private fun format(date: Date): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date)
}
