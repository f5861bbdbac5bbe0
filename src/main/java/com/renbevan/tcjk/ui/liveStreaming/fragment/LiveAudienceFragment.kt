/*
 * Runs the audience side of a live stream: it shows the streamer's card, joins the Easemob chat
 * room and lists its messages, sends the user's text, and shows an online count. onCreate reads
 * the fragment arguments, wires the presenter, registers for EventBus and starts the keyboard
 * listener; initView then registers ChatRoomHelper with the chat and chat-room managers and starts
 * the join. Chat-room callbacks arrive through OnChatRoomListener and are moved onto the UI thread
 * before views are touched. The presenter reports back through fetchPersonInfo, isFollowSomeone
 * and followPeopleSuccess. onDestroy undoes the registrations made in onCreate and initView.
 */
package com.renbevan.tcjk.ui.liveStreaming.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.CircleImageView
import com.easemob.custommessage.OnMsgCallBack
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMChatRoom
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.chat.EMClient
import com.renbevan.customizeview.MaxHeightNestedScrollView
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.mvplibrary.ui.fragment.BaseMvpLazyFragment2
import com.renbevan.provider.singleClick
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.request.FocusPeopleReq
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.data.healthy.response.ChatRoomRes
import com.renbevan.provider.data.healthy.response.FollowedRes
import com.renbevan.provider.data.healthy.response.PersonDetailInfoRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.FocusStatusChangeEvent
import com.renbevan.tcjk.ext.loadHeadPortrait
import com.renbevan.tcjk.ui.circle.activity.FriendDetailActivity
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.liveStreaming.activities.LiveAudienceActivity
import com.renbevan.tcjk.ui.liveStreaming.adapter.ChatRoomMsgAdapter
import com.renbevan.tcjk.ui.liveStreaming.chatroom.ChatRoomHelper
import com.renbevan.tcjk.ui.liveStreaming.chatroom.DemoMsgHelper
import com.renbevan.tcjk.ui.liveStreaming.dialog.LiveStreamingShareDialog
import com.renbevan.tcjk.ui.liveStreaming.presenter.ChatRoomFragmentPresenter
import com.renbevan.tcjk.ui.liveStreaming.view.ChatRoomFragmentView
import com.renbevan.tcjk.util.KeyBoardHelper
import com.renbevan.toast.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 描述: 直播观众页面
 *
 */
class LiveAudienceFragment : BaseMvpLazyFragment2<ChatRoomFragmentPresenter>(), ChatRoomFragmentView,
    ChatRoomHelper.OnChatRoomListener {

    /**
     * Argument keys shared by newInstance, which writes the bundle, and onCreate, which reads it
     * back.
     */
    companion object {
        private const val KEY_CHAT_ROOM_RES = "KEY_CHAT_ROOM_RES"
        private const val KEY_LIVE_STREAM = "KEY_LIVE_STREAM"
        /**
         * Builds the fragment with both objects as Parcelable arguments, so they are restored from
         * the bundle when the system recreates the fragment.
         */
        fun newInstance(
            chatRoomRes: ChatRoomRes,
            liveStreamingEntity: LiveStreamingEntity?
        ):
                LiveAudienceFragment {
            val args = Bundle()
            args.putParcelable(KEY_CHAT_ROOM_RES, chatRoomRes)
            args.putParcelable(KEY_LIVE_STREAM, liveStreamingEntity)
            val fragment = LiveAudienceFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_live_audience
    }

    //键盘操作监听
    private var keyboardHelper: KeyBoardHelper? = null

    /**
     * Filled by fetchPersonInfo; its healthNumber is read each time a message is sent, so it holds
     * whatever the presenter has delivered by then.
     */
    var personInfo: PersonDetailInfoRes? = null // 个人信息
    /**
     * Assigned only in initView when chatRoomRes is present; onDestroy reads it unconditionally.
     */
    private lateinit var chatRoomHelper: ChatRoomHelper
    private var chatRoomMsgAdapter: ChatRoomMsgAdapter? = null
    private var chatRoomRes: ChatRoomRes? = null
    private var liveStreamingEntity: LiveStreamingEntity? = null

    //直播间基础人数，叠加到展示给用户的人数上
    private var baseMemberCount = 0

    /**
     * Registration here pairs with the unregister in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        chatRoomRes = arguments?.getParcelable(KEY_CHAT_ROOM_RES)
        liveStreamingEntity = arguments?.getParcelable(KEY_LIVE_STREAM)
        // The presenter must exist before initView, which calls fetchPersonInfo and
        // isFollowSomeone on it.
        mPresenter = ChatRoomFragmentPresenter(this)
        mPresenter.setLifecycleProvider(this)
        mPresenter.mRootView = this
        // Runs in onCreate, so the helper exists before any view work.
        addKeyBoardListener()
    }

    override fun firstOnResume() {

    }

    override fun initView() {
        // Skipped entirely when no ChatRoomRes was passed, which leaves chatRoomHelper unassigned
        // and the chat room unjoined.
        chatRoomRes?.let { res ->
            chatRoomHelper = ChatRoomHelper(activity, res.id.toString())
            // Starts the local member counter from the room's affiliation count, treating null as
            // 0.
            memberNum = res.affiliations_count ?: 0
            chatRoomHelper.setOnChatRoomListener(this)
            EMClient.getInstance().chatManager().addMessageListener(chatRoomHelper)
            EMClient.getInstance().chatroomManager().addChatRoomChangeListener(chatRoomHelper)
            // DemoMsgHelper is initialised with the room id before joining, and later sends this
            // room's messages.
            DemoMsgHelper.getInstance().init(res.id.toString())
            joinChatRoom(res.id.toString())
            // Sets the input box to match the room-wide mute state carried in the response; a null
            // mute counts as unmuted.
            if (res.mute == true) {
                withMute()
            } else {
                withUnMute()
            }
        }
        liveStreamingEntity?.let { liveStream ->
            requireView().findViewById<CircleImageView>(R.id.iv_avatar).loadHeadPortrait(liveStream.userHeadImg)
            if (activity != null) {
                requireView().findViewById<CircleImageView>(R.id.iv_avatar).singleClick {
                    FriendDetailActivity.show(activity!!, liveStream.appUserId.toString(), 457)
                }
            }
            requireView().findViewById<AppCompatTextView>(R.id.tv_nickname).text = liveStream.username
            requireView().findViewById<AppCompatTextView>(R.id.tv_title).text = liveStream.title
            requireView().findViewById<AppCompatTextView>(R.id.tv_health_num).text = liveStream.healthNumber
            // The streamer's baseCount, with null read as 0, is added both to the display base
            // used by getShowMember and to memberNum.
            baseMemberCount += liveStream.baseCount ?: 0
            memberNum += liveStream.baseCount ?: 0
            asyncUpdateNumberCount()
            // The answer comes back through isFollowSomeone, which sets up the follow button.
            mPresenter.isFollowSomeone(liveStream.appUserId)
        }
        requireView().findViewById<AppCompatImageView>(R.id.btn_close).singleClick {
            ZGEvent.track(
                context,
                ZGEvent.audience_exit_click_event
            )
            showExitDialog()
        }
        requireView().findViewById<ConstraintLayout>(R.id.container).singleClick {
            activity?.let {
                (it as BaseActivity).hideSoftInput()
            }
        }
        requireView().findViewById<AppCompatImageView>(R.id.btn_share).singleClick {
            showShareDialog()
        }
        // The reply arrives in fetchPersonInfo.
        mPresenter.fetchPersonInfo((activity?.application as HealthApplication).mUserInfoRes.id)
    }

    /**
     * Created once and reused on later share clicks.
     */
    private var shareDialog: LiveStreamingShareDialog? = null
    private fun showShareDialog() {
        if (shareDialog == null) {
            shareDialog = LiveStreamingShareDialog.newInstance(liveStreamingEntity)
        }
        shareDialog?.showDialog(childFragmentManager, "LiveStreamingShareDialog")
    }

    /**
     * Leaves the room and removes both listeners that initView registered before calling super.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        EMClient.getInstance().chatroomManager().leaveChatRoom(chatRoomRes?.id.toString())
        EMClient.getInstance().chatroomManager().removeChatRoomListener(chatRoomHelper)
        EMClient.getInstance().chatManager().removeMessageListener(chatRoomHelper)
        keyboardHelper?.onDestory()
        super.onDestroy()
    }

    override fun fetchPersonInfo(data: PersonDetailInfoRes) {
        personInfo = data
    }

    /**
     * A followed streamer gets a disabled button; otherwise the button is enabled and a click
     * sends a follow request from the current user id to the streamer's appUserId.
     */
    override fun isFollowSomeone(data: FollowedRes?) {
        if (data?.follow == true) {//已经关注
            requireView().findViewById<AppCompatImageView>(R.id.btn_follow)
                .setImageResource(R.drawable.svg_followed_with_live)
            requireView().findViewById<AppCompatImageView>(R.id.btn_follow).isEnabled = false
        } else {//未关注
            requireView().findViewById<AppCompatImageView>(R.id.btn_follow)
                .setImageResource(R.drawable.svg_follow_with_live)
            requireView().findViewById<AppCompatImageView>(R.id.btn_follow).isEnabled = true
            requireView().findViewById<AppCompatImageView>(R.id.btn_follow).singleClick(click = {
                    activity?.let {
                        mPresenter.focusFollow(
                            FocusPeopleReq(
                                (it.application as HealthApplication).mUserInfoRes.id,
                                liveStreamingEntity?.appUserId.toString()
                            )
                        )
                    }
                })
        }
    }

    /**
     * The posted FocusStatusChangeEvent also reaches this fragment's onFocusStatusChange, which
     * asks the presenter for the follow status again.
     */
    override fun followPeopleSuccess() {
        requireView().findViewById<AppCompatImageView>(R.id.btn_follow)
            .setImageResource(R.drawable.svg_followed_with_live)
        requireView().findViewById<AppCompatImageView>(R.id.btn_follow).isEnabled = false
        EventBus.getDefault().post(FocusStatusChangeEvent())
        ToastUtils.show("关注成功")
    }

    override fun onMuteListAddedMe() {
        withMute()
    }

    /**
     * Always returns true, so the caller treats back as handled and only the exit dialog decides
     * whether the activity closes.
     */
    fun onBackPressed(): Boolean {
        showExitDialog()
        return true
    }

    /**
     * Looking up the tag first keeps repeated taps from stacking several exit dialogs; confirm
     * finishes the activity and cancel does nothing.
     */
    private fun showExitDialog() {
        val existDialog =
            childFragmentManager.findFragmentByTag("CommonStringDialog")
        if (existDialog == null) {
            val dialog = CommonStringDialog.newInstance(
                "是否退出当前直播间",
                object : CommonStringDialog.OnClickListener {
                    override fun onConfirmClickListener() {
                        activity?.finish()
                    }

                    override fun onCancelClickListener() {
                    }

                }, "退出确认", "退出直播", "继续观看"
            )
            dialog?.show(childFragmentManager, "CommonStringDialog")
        }
    }

    /**
     * Each of these chat callbacks switches to the UI thread before touching the adapter or views.
     */
    override fun onMessageSelectLast() {
        activity?.runOnUiThread {
            refreshSelectLast()
        }
    }

    override fun onMessageChanged() {
        activity?.runOnUiThread {
            chatRoomMsgAdapter?.refresh()
        }
    }

    override fun onMuteListRemovedMe() {
        withUnMute()
    }

    override fun onMessageReceived() {
        activity?.runOnUiThread {
            Log.d("MyTest", "收到聊天室消息")
            refreshSelectLast()
        }
    }

    /**
     * Stores the new room-wide mute state on chatRoomRes and updates the input box.
     */
    override fun onAllMemberMuteStateChanged(chatRoomId: String?, isMuted: Boolean) {
        chatRoomRes?.mute = isMuted
        if (isMuted) {
            withMute()
        } else {
            withUnMute()
        }
    }

    override fun onChatRoomOwnerChanged(chatRoomId: String?, newOwner: String?, oldOwner: String?) {

    }

    /**
     * Delivered on the main thread, whether the event was posted here or elsewhere, and re-queries
     * whether the streamer is followed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFocusStatusChange(event: FocusStatusChangeEvent) {
        mPresenter.isFollowSomeone(liveStreamingEntity?.appUserId)
    }

    /**
     * Does nothing until onJoinLiveRoomSuccess has created the adapter.
     */
    fun refreshSelectLast() {
        chatRoomMsgAdapter?.let {
            it.refresh()
            scrollToBottom(
                requireView().findViewById<MaxHeightNestedScrollView>(R.id.my_scroll_view),
                requireView().findViewById<LinearLayout>(R.id.scroll_child_view)
            )
        }
    }

    //加入直播间成功后，集体返回到该回调函数中执行，加入失败时提供异常信息
    private fun joinChatRoom(chatroomId: String) {

        // Success hands off to onJoinLiveRoomSuccess on the UI thread. On error, codes 603 and 703
        // show a no-permission toast and close the activity, 704 shows a room-full toast and
        // closes it, and any other code only shows the server message and stays open.
        EMClient.getInstance().chatroomManager()
            .joinChatRoom(chatroomId,
                object : EMValueCallBack<EMChatRoom> {

                    override fun onSuccess(emChatRoom: EMChatRoom) {
                        activity?.runOnUiThread {
                            onJoinLiveRoomSuccess(chatroomId, emChatRoom)
                        }
                    }

                    override fun onError(code: Int, message: String) {
                        Log.d("MyTest", "加入聊天室失败 code = ${code}   message = ${message}")
                        when (code) {
                            603, 703 -> {
                                ToastUtils.show("你没有权限加入此房间")
                                activity?.finish()
                            }
                            704 -> {
                                ToastUtils.show("房间成员已满")
                                activity?.finish()
                            }
                            else -> {
                                ToastUtils.show("加入聊天室失败: ${message}")
                            }
                        }
                    }
                })
    }

    /**
     * Set only once the join succeeds; asyncUpdateNumberCount fetches this id.
     */
    private var roomId: String? = null
    /**
     * Local counter: starts at affiliations_count plus baseCount, +1 on own join, +1 or −1 per
     * non-owner joining or leaving. The text shown on screen is built from the server's
     * memberCount, not from this value.
     */
    private var memberNum = 0
    /**
     * Builds the message list, bumps the count for the user's own entry and only then attaches the
     * send listener, so nothing can be sent before the join succeeds.
     */
    fun onJoinLiveRoomSuccess(chatroomId: String?, emChatRoom: EMChatRoom) {
        roomId = chatroomId
        // The third argument asks the SDK to create the conversation if it does not exist yet, so
        // the adapter always gets one.
        val conversation = EMClient.getInstance().chatManager().getConversation(
            chatroomId,
            EMConversation.EMConversationType.ChatRoom, true
        )
        chatRoomMsgAdapter = ChatRoomMsgAdapter(conversation) {
        }
        requireView().findViewById<RecyclerView>(R.id.message_list).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.message_list).adapter =
            chatRoomMsgAdapter
        memberNum++
        asyncUpdateNumberCount()
        Log.d(
            "MyTest", "观众加入了直播间，直播间人数为" +
                    emChatRoom.memberCount + ", memberNum=" + memberNum
        )
        //监听键盘发送消息
        requireView().findViewById<AppCompatEditText>(R.id.myEdit)
            .setOnEditorActionListener(object : TextView.OnEditorActionListener {
                // Because && binds tighter than ||, SEND or DONE triggers on any event, while key
                // code 66 triggers only on ACTION_DOWN.
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || event?.keyCode == 66
                        && event.action == KeyEvent.ACTION_DOWN
                    ) {
                        // Empty text is ignored; otherwise the box is cleared before the send so
                        // the user can type again at once.
                        val msg = requireView().findViewById<AppCompatEditText>(R.id.myEdit).text.toString()
                        if (!TextUtils.isEmpty(msg)) {
                            requireView().findViewById<AppCompatEditText>(R.id.myEdit).setText("")
                            val mUserInfo =
                                (activity?.application as HealthApplication).mUserInfoRes
                            // Sends the text with the user's health number, nickname and avatar; a
                            // successful send refreshes the list and scrolls to the bottom.
                            DemoMsgHelper.getInstance().sendChatRoomMsg(
                                msg,
                                personInfo?.healthNumber.toString(),
                                mUserInfo.nickName, mUserInfo.headImgUrl,
                                object : OnMsgCallBack() {
                                    override fun onSuccess(message: EMMessage?) {
                                        Log.d(
                                            "MyTest",
                                            "消息已经发出去了   message:" + (message?.body as EMTextMessageBody).message
                                        )
                                        activity?.runOnUiThread {
                                            refreshSelectLast()
                                        }
                                    }

                                    override fun onError(messageId: String?, code: Int, error: String?) {
                                        Log.d(
                                            "MyTest",
                                            "发送消息失败   messageId=" + messageId + "    code=" + code + "    error=" + error
                                        )
                                        // Only error code 215 gets a toast, telling the user they
                                        // are muted; other failures are only logged.
                                        if (code == 215) {
                                            ToastUtils.show("您已被禁言")
                                        }
                                    }
                                })
                        }
                    }
                    // Returns false in every branch, so the editor action is never reported as
                    // consumed.
                    return false
                }
            })
    }

    /**
     * Adds baseMemberCount to the real count (null as 0) and squares the sum plus 5, then adds
     * five times the sum. Example: base 10 and real 3 give 13, so 18 × 18 + 65 = 389, shown as
     * "389人在线".
     */
    private fun getShowMember(realCount: Int?): String {
        val memberCount = baseMemberCount + (realCount ?: 0)
        val showMemberCount = (memberCount + 5) * (memberCount + 5) + memberCount * 5
        Log.d("MyTest", "----showMemberCount=${showMemberCount}------memberNum=$memberCount")
        return showMemberCount.toString() + "人在线"
    }

    /**
     * Fetches the room from the server and writes the formatted count into tv_count on the UI
     * thread; errors are ignored and leave the old text.
     */
    private fun asyncUpdateNumberCount() {
        EMClient.getInstance().chatroomManager().asyncFetchChatRoomFromServer(roomId,
            object : EMValueCallBack<EMChatRoom> {
                override fun onSuccess(value: EMChatRoom?) {
                    Log.d("MyTest", "----callback------roomCount=" + value?.memberCount)
                    activity?.runOnUiThread {
                        requireView().findViewById<AppCompatTextView>(R.id.tv_count).text =
                            getShowMember(value?.memberCount)
                    }
                }

                override fun onError(error: Int, errorMsg: String?) {

                }
            })
    }


    /**
     * When the owner leaves, the page switches to its ended look: a dark background, hidden input
     * and message list, and withState(1) on a LiveAudienceActivity host. Any other participant
     * leaving lowers memberNum and refreshes the count.
     */
    override fun onChatRoomMemberExited(participant: String?) {
        requireActivity().runOnUiThread {
            Log.d("MyTest", "有观众退出   participant=" + participant +
                    ", owner=" + chatRoomRes?.owner)
            if (participant == chatRoomRes?.owner) {
                if (activity is LiveAudienceActivity) {
                    requireView().findViewById<ConstraintLayout>(R.id.container)
                        .setBackgroundColor(Color.parseColor("#FF333333"))
                    requireView().findViewById<AppCompatEditText>(R.id.myEdit).visibility =
                        View.GONE
                    requireView().findViewById<MaxHeightNestedScrollView>(R.id.my_scroll_view).visibility =
                        View.GONE
                    (activity as LiveAudienceActivity).withState(1)
                }
            } else {
                memberNum--
                asyncUpdateNumberCount()
            }
        }
    }

    /**
     * The owner is not counted as an audience member.
     */
    override fun onChatRoomMemberAdded(participant: String?) {
        requireActivity().runOnUiThread {
            Log.d("MyTest", "有观众进入   participant=" + participant)
            if (participant != chatRoomRes?.owner) {
                memberNum++
                asyncUpdateNumberCount()
            }
        }
    }

    /**
     * Clears any draft, shows the muted hint and disables typing; the UI-thread hop lets mute
     * callbacks call it from any thread.
     */
    private fun withMute() {
        requireActivity().runOnUiThread {
            requireView().findViewById<AppCompatEditText>(R.id.myEdit).apply {
                setText("")
                hint = "您已被禁言"
                isEnabled = false
            }
        }
    }

    /**
     * Restores the hint and enables input, but does not restore text that withMute cleared.
     */
    private fun withUnMute() {
        requireActivity().runOnUiThread {
            requireView().findViewById<AppCompatEditText>(R.id.myEdit).apply {
                hint = "说点什么…"
                isEnabled = true
            }
        }
    }

    /**
     * 监听软键盘的弹出与收起，按键盘高度向上平移消息列表、关闭按钮和输入框
     */
    private fun addKeyBoardListener() {
        // Views are looked up through the activity, so they must be attached by the time the
        // keyboard first opens.
        activity?.let {
            if (keyboardHelper == null) {
                keyboardHelper = KeyBoardHelper(it)
            }
            keyboardHelper?.onCreate()
            keyboardHelper?.setOnKeyBoardStatusChangeListener(object :
                KeyBoardHelper.OnKeyBoardStatusChangeListener {
                override fun OnKeyBoardPop(keyBoardheight: Int) {
                    // A negative translation moves the views up; an 800 px keyboard gives
                    // translationY −800f for the message list, close button and input.
                    val translation = -keyBoardheight.toFloat()//键盘高度作为向上移动距离
                    it.findViewById<MaxHeightNestedScrollView>(R.id.my_scroll_view)
                        .translationY = translation
                    it.findViewById<AppCompatImageView>(R.id.btn_close)
                        .translationY = translation
                    it.findViewById<AppCompatEditText>(R.id.myEdit)
                        .translationY = translation
                }

                // Every view goes back to translation 0 regardless of the old keyboard height.
                override fun OnKeyBoardClose(oldKeyBoardheight: Int) {
                    it.findViewById<MaxHeightNestedScrollView>(R.id.my_scroll_view)
                        .translationY = 0f
                    it.findViewById<AppCompatImageView>(R.id.btn_close)
                        .translationY = 0f
                    it.findViewById<AppCompatEditText>(R.id.myEdit)
                        .translationY = 0f
                }
            })
        }
    }

    /**
     * The scroll is posted to the handler so it runs after the current message, by which time
     * layout may have updated the measured heights.
     */
    private fun scrollToBottom(scrollView: NestedScrollView?, innerView: View?) {
        val handler = Handler()
        handler.post {
            if (scrollView == null || innerView == null) {
                return@post
            }
            // 获取到子视图View的高度然后和scrollView的高度相减，得到scrollView能滚动的最大距离
            val offset = innerView.measuredHeight - scrollView.measuredHeight
            // Clamps at 0 when the content is shorter than the viewport: a 1200 px child in an 800
            // px view scrolls to 400, and a 500 px child stays at 0.
            scrollView.scrollTo(0, if (offset < 0) 0 else offset)
        }
    }
}
