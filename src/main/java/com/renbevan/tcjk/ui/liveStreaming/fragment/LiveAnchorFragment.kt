/*
 * Runs the anchor's on-screen controls during a live broadcast: the chat room, the online count, a
 * recording clock, muting, sharing and closing the stream. onCreate reads the chat room and live
 * info from the arguments and wires the presenter. firstOnResume starts the per-second clock.
 * initView registers ChatRoomHelper with the chat SDK and enters the room, and
 * onJoinLiveRoomSuccess then builds the message list and arms the long-broadcast shutdown timers.
 * Every close path calls mPresenter.cancelLiveStream, whose onCancelSuccess leaves the room,
 * finishes the activity and opens the statistics screen. memberNum is shared by the join,
 * member-added and member-exited paths, and onDestroy removes the listeners and disposes the
 * timers.
 */
package com.renbevan.tcjk.ui.liveStreaming.fragment

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.CircleImageView
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMChatRoom
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.exceptions.HyphenateException
import com.renbevan.customizeview.MaxHeightNestedScrollView
import com.renbevan.mvplibrary.ui.fragment.BaseMvpLazyFragment2
import com.renbevan.provider.singleClick
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.request.CloseLiveStreamReq
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.data.healthy.response.ChatRoomRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadHeadPortrait
import com.renbevan.tcjk.ext.loadImageUrl
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.liveStreaming.activities.LiveStatisticsActivity
import com.renbevan.tcjk.ui.liveStreaming.adapter.ChatRoomMsgAdapter
import com.renbevan.tcjk.ui.liveStreaming.chatroom.ChatRoomHelper
import com.renbevan.tcjk.ui.liveStreaming.chatroom.DemoMsgHelper
import com.renbevan.tcjk.ui.liveStreaming.dialog.LiveStreamingShareDialog
import com.renbevan.tcjk.ui.liveStreaming.presenter.ChatRoomFragmentPresenter
import com.renbevan.tcjk.ui.liveStreaming.view.ChatRoomFragmentView
import com.renbevan.tcjk.ui.liveStreaming.view.OnActionListener
import com.renbevan.toast.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * Acts as the presenter's view, receiving onCancelSuccess, and as ChatRoomHelper's listener. Chat
 * callbacks that touch views hop to the main thread through runOnUiThread.
 */
class LiveAnchorFragment : BaseMvpLazyFragment2<ChatRoomFragmentPresenter>(),
        ChatRoomFragmentView, ChatRoomHelper.OnChatRoomListener {

    companion object {
        private const val KEY_LIVE_STREAM = "KEY_LIVE_STREAM"
        private const val KEY_CHAT_ROOM_RES = "KEY_CHAT_ROOM_RES"

        /**
         * The chat room and live info go into the arguments and are read back in onCreate.
         * actionListener is set on the instance rather than in the bundle, so it is not restored
         * with the arguments.
         */
        fun newInstance(chatRoomRes: ChatRoomRes, liveStreamingEntity: LiveStreamingEntity?, actionListener: OnActionListener?): LiveAnchorFragment {
            val fragment = LiveAnchorFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_CHAT_ROOM_RES, chatRoomRes)
            bundle.putParcelable(KEY_LIVE_STREAM, liveStreamingEntity)
            fragment.arguments = bundle
            fragment.actionListener = actionListener
            return fragment
        }
    }

    /**
     * Assigned in firstOnResume and disposed in onDestroy.
     */
    private lateinit var recordTask: Disposable
    /**
     * Holds the ten-minute-warning timer first and the auto-close timer after it;
     * startShutDownTimer disposes the old one before replacing it.
     */
    private var shutDownTask: Disposable? = null
    /**
     * Elapsed milliseconds since the clock started, advanced by 1000 on each tick.
     */
    private var recordTime = 0L
    var actionListener: OnActionListener? = null
    private var liveStreamingEntity: LiveStreamingEntity? = null
    private var shareDialog: LiveStreamingShareDialog? = null

    override fun setContentLayout(): Int {
        return R.layout.fragment_live_anchor
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        liveStreamingEntity = arguments?.getParcelable(KEY_LIVE_STREAM)
        chatRoomRes = arguments?.getParcelable(KEY_CHAT_ROOM_RES)
        // The presenter is built here so that the click handlers set up in initView can call
        // mPresenter.
        mPresenter = ChatRoomFragmentPresenter(this)
        mPresenter.setLifecycleProvider(this)
        mPresenter.setMRootView(this)
    }

    override fun firstOnResume() {
        // interval ticks off the main thread, so observeOn moves each tick to the main thread
        // before the TextView is touched. After 65 ticks recordTime is 65000 and the label reads
        // "REC  00:01:05".
        recordTask = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            recordTime += 1000
            val recordTimeView = requireView().findViewById<AppCompatTextView>(R.id.tv_record_time)
            recordTimeView.text = getRecordStr(recordTime)
        }
    }

    override fun onDestroy() {
        EMClient.getInstance().chatroomManager().leaveChatRoom(chatRoomRes?.id.toString())
        EMClient.getInstance().chatroomManager().removeChatRoomListener(chatRoomHelper)
        EMClient.getInstance().chatManager().removeMessageListener(chatRoomHelper)
        // recordTask is lateinit, so this expects firstOnResume to have run before the fragment is
        // destroyed.
        recordTask.dispose()
        shutDownTask?.dispose()
        super.onDestroy()
    }

    /**
     * Sets up the chat room first, then the live header, then the click handlers.
     */
    override fun initView() {
        //初始化聊天室
        chatRoomRes?.let { chatRoomRes ->
            chatRoomHelper = ChatRoomHelper(activity, chatRoomRes.id.toString())
            // Seeds the count from the room's affiliations, using 0 when absent; baseCount is
            // added to it below.
            this.memberNum = chatRoomRes.affiliations_count ?: 0
            chatRoomHelper.setOnChatRoomListener(this)
            EMClient.getInstance().chatManager().addMessageListener(chatRoomHelper)
            EMClient.getInstance().chatroomManager().addChatRoomChangeListener(chatRoomHelper)
            DemoMsgHelper.getInstance().init(chatRoomRes.id.toString())
            // The mute button label follows the server's mute flag at start.
            if (chatRoomRes.mute == true) withMute() else withCancelMute()
            // Checks whether any affiliation map carries an "owner" key.
            var contained = false
            for (affiliation in chatRoomRes.affiliations ?: listOf()) {
                if (affiliation.containsKey("owner")) {
                    contained = true
                    break
                }
            }
            // When an owner entry exists the anchor counts as already in the room, so isIncrease
            // is false and memberNum is not raised again. Otherwise joinChatRoom adds one on
            // success.
            if (!contained) joinChatRoom(chatRoomRes.id.toString()) else onJoinLiveRoomSuccess(chatRoomRes.id.toString(), false)
        }
        //初始化直播信息
        liveStreamingEntity?.let {
            requireView().findViewById<CircleImageView>(R.id.iv_avatar).loadHeadPortrait(it.userHeadImg)
            requireView().findViewById<AppCompatTextView>(R.id.tv_nickname).text = it.username
            requireView().findViewById<AppCompatTextView>(R.id.tv_title).text = it.title
            requireView().findViewById<AppCompatTextView>(R.id.tv_health_num).text = it.healthNumber
            // baseCount is added to the live member count before the first display.
            this.memberNum += it.baseCount ?: 0
            requireView().findViewById<AppCompatTextView>(R.id.tv_count).text = getShowMember()
        }
        //全员禁言
        requireView().findViewById<AppCompatTextView>(R.id.btn_mute).singleClick {
            // Flips the room-wide mute. The local flag and label change only in onSuccess, and
            // errors are ignored, so on failure the label stays unchanged. SDK callbacks may run
            // off the main thread, hence runOnUiThread.
            if (chatRoomRes?.mute == true) {
                EMClient.getInstance().chatroomManager().unmuteAllMembers(chatRoomRes?.id.toString(), object : EMValueCallBack<EMChatRoom> {
                    override fun onSuccess(p0: EMChatRoom) {
                        chatRoomRes?.mute = false
                        activity?.runOnUiThread {
                            withCancelMute()
                        }
                    }

                    override fun onError(p0: Int, p1: String?) {

                    }
                })
            } else {
                // The tracking event fires only when muting, not when unmuting.
                ZGEvent.track(context, ZGEvent.anchor_mute_event)
                EMClient.getInstance().chatroomManager().muteAllMembers(chatRoomRes?.id.toString(), object : EMValueCallBack<EMChatRoom> {
                    override fun onSuccess(p0: EMChatRoom) {
                        chatRoomRes?.mute = true
                        activity?.runOnUiThread {
                            withMute()
                        }
                    }

                    override fun onError(p0: Int, p1: String?) {

                    }
                })
            }
        }
        //切换摄像头
        requireView().findViewById<AppCompatImageView>(R.id.btn_toggle).singleClick {
            actionListener?.switchCamera()
        }
        //退出
        requireView().findViewById<AppCompatImageView>(R.id.btn_close).singleClick {
            ZGEvent.track(context, ZGEvent.anchor_close_click_event)
            showExitDialog()
        }
        //关闭单个用户禁言面板
        requireView().findViewById<FrameLayout>(R.id.fl_mute_single).singleClick {
            // Hides the single-user mute panel opened from a message click.
            requireView().findViewById<FrameLayout>(R.id.fl_mute_single).visibility = View.GONE
        }
        //分享
        requireView().findViewById<AppCompatImageView>(R.id.btn_share).singleClick {
            showShareDialog()
        }
    }

    private fun showShareDialog() {
        // The share dialog is created once and reused on later taps.
        shareDialog ?: run {
            shareDialog = LiveStreamingShareDialog.newInstance(liveStreamingEntity)
        }
        shareDialog?.showDialog(childFragmentManager, LiveStreamingShareDialog::class.java.simpleName)
    }

    private fun withMute() {
        requireView().findViewById<AppCompatTextView>(R.id.btn_mute).text = "取消禁言"
    }

    private fun withCancelMute() {
        requireView().findViewById<AppCompatTextView>(R.id.btn_mute).text = "全员禁言"
    }

    /**
     * Always consumes the back press and shows the exit dialog instead.
     */
    fun onBackPressed(): Boolean {
        showExitDialog()
        return true
    }

    private fun showExitDialog() {
        // The tag lookup keeps repeated taps or back presses from stacking several exit dialogs.
        if (childFragmentManager.findFragmentByTag(CommonStringDialog::class.java.simpleName) == null) {
            CommonStringDialog.newInstance("是否退出当前直播，退出后将无法再进行直播", object : CommonStringDialog.OnClickListener {
                override fun onConfirmClickListener() {
                    liveStreamingEntity?.liveId?.let {
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        // Sends the close request with the current time as endTime and
                        // watchPersonTimes as the watch count; the result arrives in
                        // onCancelSuccess. If liveId is null, confirming only dismisses the
                        // dialog.
                        mPresenter.cancelLiveStream(CloseLiveStreamReq(endTime = sdf.format(Date()), isOpen = 2, liveId = it, liveJson = null, startTime = null, watchNum = watchPersonTimes))
                    }
                }

                override fun onCancelClickListener() {

                }
            }, "退出确认", "退出直播", "返回直播")?.show(childFragmentManager, CommonStringDialog::class.java.simpleName)
        }
    }

    /**
     * 加入聊天室成功
     */
    internal fun onJoinLiveRoomSuccess(chatroomId: String, isIncrease: Boolean = true) {
        // Passing true creates the local chat-room conversation if it does not exist yet; the
        // adapter reads its messages from it.
        val mForceConversation = EMClient.getInstance().chatManager().getConversation(chatroomId, EMConversation.EMConversationType.ChatRoom, true)
        chatRoomMsgAdapter =
                ChatRoomMsgAdapter(mForceConversation) {
                    // The single-user panel opens on a message click only while the whole room is
                    // not muted.
                    if (chatRoomRes?.mute == false) {
                        requireView().findViewById<FrameLayout>(R.id.fl_mute_single).visibility = View.VISIBLE
                        val messageExt = it.ext()
                        requireView().findViewById<CircleImageView>(R.id.audience_header).loadImageUrl(messageExt["userImg"])
                        requireView().findViewById<AppCompatTextView>(R.id.audience_nickname).text = messageExt["username"].toString()
                        requireView().findViewById<AppCompatTextView>(R.id.audience_health_no).text = "健康号：${messageExt["healthNumber"]}"
                        // Fetches the room's mute list so the panel button offers mute or unmute
                        // for this sender.
                        isUserMute(it, chatroomId)
                    }
                }
        val linearLayoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.message_list).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.message_list).adapter = chatRoomMsgAdapter
        // Counts the anchor once when it actually joined through joinChatRoom.
        if (isIncrease) {
            this.memberNum += 1
        }
        requireView().findViewById<AppCompatTextView>(R.id.tv_count).text = getShowMember()
        // Arms the long-broadcast warning once the room is ready.
        startNoticeTimer()
    }

    /**
     * 开启主播直播时长定时器
     */
    private fun startNoticeTimer() {
        val currentTimeMillis = System.currentTimeMillis()
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // Parses the live start time with the same pattern used for endTime.
        val time = sdf
                .parse(liveStreamingEntity?.liveTime)
                .time
        // The stream is allowed 24 hours from liveTime.
        val realTime = time + 3600 * 24 * 1000
        //前十分钟提醒
        val endTime = ((realTime - 60 * 10 * 1000 - currentTimeMillis) / 1000)
        if (currentTimeMillis > 0) {
            // When this timer fires, the auto-close countdown starts and the anchor is warned in
            // the same step.
            shutDownTask = Observable.timer(endTime, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                //开启自动关闭定时器
                startShutDownTimer()
                //显示自动关闭推流通知
                showShutdownNotice()
            }
        }
    }

    /**
     * 开启自动关闭定时器
     */
    private fun startShutDownTimer() {
        // Drops the finished warning timer so that shutDownTask holds only the active countdown,
        // which onDestroy disposes.
        shutDownTask?.dispose()
        shutDownTask = Observable.timer(10, TimeUnit.MINUTES).observeOn(AndroidSchedulers.mainThread()).subscribe {
            liveStreamingEntity?.liveId?.let {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                // Closes the stream after ten minutes, sending memberNum as the watch count.
                mPresenter.cancelLiveStream(CloseLiveStreamReq(endTime = sdf.format(Date()), isOpen = 2, liveId = it, liveJson = null, startTime = null, watchNum = memberNum))
            }
        }
    }

    /**
     * 显示自动关闭推流通知
     */
    private fun showShutdownNotice() {
        // Informs the anchor that the stream will close automatically in ten minutes; the confirm
        // action does nothing.
        HealthBaseDialog.newInstance("", "您当前直播时间过长，直播将于10分钟后自动关闭", false, "我知道了") {

        }.show(childFragmentManager, HealthBaseDialog::class.java.simpleName)
    }

    /**
     * The data value is not checked; any success leaves the room, finishes the host activity and
     * opens statistics for this liveId.
     */
    override fun onCancelSuccess(data: Boolean?) {
        EMClient.getInstance().chatroomManager().leaveChatRoom(chatRoomRes?.id.toString())
        activity?.finish()
        context?.let {
            LiveStatisticsActivity.show(it, liveStreamingEntity?.liveId)
        }
    }

    /**
     * Read in onCreate; its mute flag is updated locally after each successful mute toggle.
     */
    private var chatRoomRes: ChatRoomRes? = null
    //聊天室集成助手
    private lateinit var chatRoomHelper: ChatRoomHelper
    /**
     * Base for the displayed online count. It is seeded in initView, goes up on joins and down on
     * exits, and is shown through getShowMember.
     */
    private var memberNum = 0
    /**
     * Raised on each non-owner join and never lowered, so it counts visits rather than current
     * viewers.
     */
    private var watchPersonTimes = 0

    private var chatRoomMsgAdapter: ChatRoomMsgAdapter? = null
    /**
     * New messages refresh the list and scroll to the newest one.
     */
    override fun onMessageReceived() {
        activity?.runOnUiThread {
            refreshSelectLast()
        }
    }

    override fun onMessageSelectLast() {
        activity?.runOnUiThread {
            refreshSelectLast()
        }
    }

    /**
     * A changed message only refreshes the list, without scrolling.
     */
    override fun onMessageChanged() {
        activity?.runOnUiThread {
            chatRoomMsgAdapter?.refresh()
        }
    }

    override fun onChatRoomOwnerChanged(chatRoomId: String?, newOwner: String?, oldOwner: String?) {

    }

    override fun onChatRoomMemberAdded(participant: String) {
        activity?.runOnUiThread {
            Log.d("MyTest", "有观众进入   participant=" + participant)
            // The owner's own join is not counted.
            if (participant != chatRoomRes?.owner) {
                this.watchPersonTimes += 1
                this.memberNum += 1
                requireView().findViewById<AppCompatTextView>(R.id.tv_count).text = getShowMember()
            }
        }
    }

    override fun onMuteListAddedMe() {

    }

    override fun onMuteListRemovedMe() {

    }

    override fun onAllMemberMuteStateChanged(chatRoomId: String?, isMuted: Boolean) {

    }

    override fun onChatRoomMemberExited(participant: String) {
        activity?.runOnUiThread {
            Log.d("MyTest", "有观众退出   participant=" + participant)
            // Exits lower the count for every participant, with no owner check.
            this.memberNum -= 1
            requireView().findViewById<AppCompatTextView>(R.id.tv_count).text = getShowMember()
        }
    }

    //刷新最后一条消息
    private fun refreshSelectLast() {
        // Runs only after onJoinLiveRoomSuccess has built the adapter.
        chatRoomMsgAdapter?.let {
            it.refresh()
            scrollToBottom(requireView().findViewById<MaxHeightNestedScrollView>(R.id.my_scroll_view), requireView().findViewById<LinearLayout>(R.id.scroll_child_view))
        }
    }

    //滚动到底部
    private fun scrollToBottom(scrollView: NestedScrollView?, innerView: View?) {
        // Posting defers the scroll until after the refreshed list is laid out. When the content
        // is 300 and the scroll view 500, the offset is −200 and is clamped to 0.
        Handler().post {
            if (null != scrollView && null != innerView) {
                val offset = innerView.measuredHeight - scrollView.measuredHeight
                scrollView.scrollTo(0, if (offset < 0) 0 else offset)
            }
        }
    }

    private fun isUserMute(message: EMMessage, chatroomId: String) {
        // fetchChatRoomMuteList blocks, so it runs on the io scheduler. Only the first page of
        // 5000 entries is checked for the sender.
        Observable.create<Boolean> {
            val list = EMClient.getInstance().chatroomManager().fetchChatRoomMuteList(chatRoomRes?.id.toString(), 1, 5000)
            it.onNext(list.containsKey(message.from))
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    if (it) {
                        requireView().findViewById<AppCompatButton>(R.id.btn_mute_single).text = "取消禁言"
                        requireView().findViewById<AppCompatButton>(R.id.btn_mute_single).singleClick {
                            // The SDK mute and unmute calls block, so they run on a new thread
                            // while the panel hides at once, without waiting for the result.
                            thread {
                                try {
                                    EMClient.getInstance().chatroomManager().unMuteChatRoomMembers(chatroomId, arrayListOf(message.from))
                                } catch (e: HyphenateException) {
                                    e.printStackTrace()
                                }
                            }
                            requireView().findViewById<FrameLayout>(R.id.fl_mute_single).visibility = View.GONE
                        }
                    } else {
                        requireView().findViewById<AppCompatButton>(R.id.btn_mute_single).text = "对Ta禁言"
                        requireView().findViewById<AppCompatButton>(R.id.btn_mute_single).singleClick {
                            thread {
                                try {
                                    EMClient.getInstance().chatroomManager().muteChatRoomMembers(chatroomId, arrayListOf(message.from), -1)
                                } catch (e: HyphenateException) {
                                    e.printStackTrace()
                                    // A failed mute shows a toast on the main thread, since this
                                    // catch runs on the worker thread.
                                    requireActivity().runOnUiThread {
                                        ToastUtils.show("禁言失败，用户已离开直播间")
                                    }
                                }
                            }
                            requireView().findViewById<FrameLayout>(R.id.fl_mute_single).visibility = View.GONE
                        }
                    }
                }, { e -> e.printStackTrace() })
    }

    /**
     * Turns memberNum n into (n+5)² + 5n. For example, 0 gives "25人在线" and 3 gives 64 + 15 =
     * "79人在线".
     */
    private fun getShowMember(): String {
        return "${(memberNum + 5) * (memberNum + 5) + (memberNum * 5)}人在线"
    }

    /**
     * 加入聊天室
     */
    private fun joinChatRoom(chatroomId: String) {
        // The SDK reports the result on its own thread; success is posted to the UI thread before
        // the list is built.
        EMClient.getInstance().chatroomManager().joinChatRoom(chatroomId, object : EMValueCallBack<EMChatRoom> {
            override fun onSuccess(p0: EMChatRoom) {
                activity?.runOnUiThread {
                    onJoinLiveRoomSuccess(chatroomId)
                }
            }

            override fun onError(error: Int, errorMsg: String) {
                Log.d("MyTest", "加入聊天室失败 code = $error   message = $errorMsg")
                when (error) {
                    // Codes 603, 703 and 704 show a toast and close the host activity; any other
                    // code only shows a toast and keeps the screen open.
                    603, 703 -> {
                        ToastUtils.show("你没有权限加入此房间")
                        activity?.finish()
                    }
                    704 -> {
                        ToastUtils.show("房间成员已满")
                        activity?.finish()
                    }
                    else -> {
                        ToastUtils.show("加入聊天室失败: $errorMsg")
                    }
                }
            }

        })
    }

    //获得录制时长
    //默认返回状态 REC  00:00:00
    private fun getRecordStr(timeQuantum: Long): String {

        // Splits milliseconds into zero-padded hours, minutes and seconds. For 3723000 ms this
        // gives 01, 02 and 03, so the result is "REC  01:02:03".
        val time = Array(3) { "00" }

        val timeQuantumHour = "%02d".format(timeQuantum / 3600000L)
        time[0] = timeQuantumHour

        val timeQuantumMin = "%02d".format(timeQuantum % 3600000L / 60000)
        time[1] = timeQuantumMin

        val timeQuantumSec = "%02d".format(timeQuantum % 60000 / 1000)
        time[2] = timeQuantumSec

        return "REC  ${time[0]}:${time[1]}:${time[2]}"
    }
}
