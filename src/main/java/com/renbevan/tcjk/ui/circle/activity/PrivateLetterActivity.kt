/*
 * Runs a one-to-one chat screen over the EMClient chat SDK: it opens the conversation for the chat
 * id passed in the intent, shows its messages in message_list, sends typed text and offers a
 * long-press menu to delete, forward, copy or recall a message. The order in onCreate matters: the
 * presenter is created first because the header and private-message checks call it, and
 * conversation is opened before any pull-to-refresh can call loadMoreLocalMessage. Message
 * callbacks refresh the list only once isMessageListInited is set at the end of initMessageData.
 * Forwarding stores the message in translatedMessage, starts a picker, and finishes in
 * onActivityResult through the presenter.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SPUtils
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.exceptions.HyphenateException
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.renbevan.basemodule.basedata.IMGroupUserInfo
import com.renbevan.basemodule.basedata.ImUserInfoDaoHelper
import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.easemob.EaseDingMessageHelper
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.activity.PermissionActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.dialog.QPopuWindow
import com.renbevan.tcjk.ui.circle.ease.EaseCommonUtils
import com.renbevan.tcjk.ui.circle.fragment.EaseChatMessageLayout
import com.renbevan.tcjk.ui.circle.presenter.ChatMessagePresenter
import com.renbevan.tcjk.ui.circle.presenter.IChatMessageView
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.toast.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_private_letter.*
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * 圈子消息_私信界面
 */
class PrivateLetterActivity: BaseMvpActivity<ChatMessagePresenter>(), IChatMessageView {

    private var inputManager: InputMethodManager? = null
    private var clipboard: ClipboardManager? = null
    /**
     * Becomes false once a database page comes back short or empty; after that, pull-to-refresh
     * only shows a toast.
     */
    private var haveMoreData = true
    /**
     * Page size for database loads: a full page of 20 means older messages may remain, and fewer
     * than 20 means the history is exhausted.
     */
    private var pagesize = 20
    /**
     * Read lazily from the application object on first use, so the application's user info must
     * already be set before the screen first reads it.
     */
    private val mUserInfo: PeopleInfoEntity by lazy { (BaseApplication.context as HealthApplication).mUserInfoRes }
    private var userId = ""
    private var conversation: EMConversation? = null
    private var smartRefreshLayout: SmartRefreshLayout? = null
    /**
     * Set only at the end of initMessageData; every refresh triggered by a send or status callback
     * checks it first.
     */
    private var isMessageListInited = false
    private var recyclerView: RecyclerView? = null
    private var isloading = false
    internal var toChatImUserId: String = ""
    /**
     * Compared with 1 to choose the conversation type, the recall text and the forward type codes;
     * it is never changed here, so the screen always behaves as a one-to-one chat.
     */
    internal var chatType = 1
    private var nickName: String = ""
    /**
     * Holds the message chosen for forwarding between starting the picker and receiving its result
     * in onActivityResult.
     */
    private var translatedMessage: EMMessage? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toChatImUserId = intent.getStringExtra(KEY_CHAT_ID) ?: ""
        // Drops the last two characters of the chat id to get the id sent to the presenter; for
        // example "abc12" gives "abc". The id must have at least two characters or substring
        // throws.
        userId = toChatImUserId.substring(0,toChatImUserId.length-2)
        initPresenter()
        // initView
        initSystemManager()
        initMessageListView()
        initHeaderData()
        initConversationData()
        initMessageData()
        // The presenter gets the pair in opposite order depending on the role: a non-expert passes
        // itself first and the peer second, and an expert passes the peer first.
        if (!selfIsExpert()){
            mPresenter.privateMessage(mUserInfo.userId,userId)
        } else {
            mPresenter.privateMessage(userId,mUserInfo.userId)
        }
    }

    //判断当前账号是否是医生
    fun selfIsExpert(): Boolean{
        // The flag is stored per user id, so switching accounts reads a different key; a key that
        // was never written reads as false.
        return SPUtils.getInstance().getBoolean("expert_qualificate_detail_${mUserInfo.userId}")
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_private_letter
    }

    /**
     * 该方法是消息状态的callback，用于刷新消息状态（发送成功，失败等）
     */
    private val messageStatusCallback: EMCallBack = object : EMCallBack {

        // The same callback object is set on every outgoing message in sendMessage, so any status
        // change redraws the whole list.
        override fun onSuccess() {
            // message status is changed, we need to refresh UI
            if (isMessageListInited) {
                message_list.refresh()
            }
        }

        override fun onError(code: Int, error: String) {
            if (isMessageListInited) {
                message_list.refresh()
            }
        }

        // Progress updates also redraw the list, so a message with many progress steps refreshes
        // it once per step.
        override fun onProgress(progress: Int, status: String) {
            if (isMessageListInited) {
                message_list.refresh()
            }
        }

    }

    private fun initMessageListView() {
        recyclerView = message_list.recyclerView
        smartRefreshLayout = message_list.swipeRefreshLayout
        smartRefreshLayout?.setEnableLoadMore(false)
        // Keeps the soft keyboard closed when the screen opens, until the user taps the input.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        smartRefreshLayout?.setOnRefreshListener {
            // Waits 600 ms before loading, on the main thread; the lifecycle binding disposes the
            // timer if the screen goes away first.
            Observable.timer(600, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe {
                    //加载聊天消息
                    loadMoreLocalMessage()
                }
        }
        rlLayout.singleClick {
            hideSoftInput()
        }
        // Only the IME send action is consumed; other actions return false so the default editor
        // handling still runs.
        et_sendmessage.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                var msgString = et_sendmessage.text.toString()
                msgString = msgString.trim()
                // Text that is only whitespace trims to empty and is not sent, but the send action
                // is still consumed and the field keeps its text.
                if(msgString.isNotEmpty()) {
                    et_sendmessage.setText("")
                    sendTextMessage(msgString)
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    /**
     * Pages older messages from the local database into the conversation, starting before the
     * oldest message it currently holds.
     */
    internal fun loadMoreLocalMessage() {
        if (haveMoreData) {
            var messages: List<EMMessage> = emptyList()
            try {
                // The oldest held message, at index 0, is the anchor for the next page; an empty
                // conversation passes an empty id instead.
                messages = conversation!!.loadMoreMsgFromDB(if (conversation!!.allMessages.size == 0) "" else conversation!!.allMessages[0].msgId, pagesize)
            } catch (e: Exception) {
                // On a load failure the spinner is stopped and haveMoreData stays unchanged, so
                // the next pull tries again.
                smartRefreshLayout?.finishRefresh(600)
                return
            }
            if (messages.isNotEmpty()) {
                // The list is redrawn and positioned at the index of the last newly loaded
                // message; with a full page of 20, that is index 19.
                message_list.refreshSeekTo(messages.size - 1)
                // A short page, for example 12 messages when 20 were asked for, marks the history
                // as exhausted.
                if (messages.size != pagesize) {
                    haveMoreData = false
                }
            } else {
                haveMoreData = false
            }
            isloading = false
        } else {
            Toast.makeText(this, resources.getString(R.string.no_more_messages), Toast.LENGTH_SHORT).show()
        }
        smartRefreshLayout?.finishRefresh(600)
    }

    private fun initPresenter() {
        // The presenter gets this activity both as its lifecycle provider and as its view, and it
        // must exist before initHeaderData calls it.
        mPresenter = ChatMessagePresenter(this).also {
            it.setLifecycleProvider(this)
            it.setMRootView(this)
        }
    }

    private fun initConversationData() {
        // The final true argument lets the SDK create the conversation if none exists yet, which
        // is why the !! on conversation below is relied on.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatImUserId, EaseCommonUtils.getConversationType(chatType), true)
        conversation?.markAllMessagesAsRead()
        val messages = conversation?.allMessages
        val msgCount = messages?.size ?: 0
        // Tops up the in-memory messages to one page only when the database holds more; for
        // example 5 in memory and 50 stored loads 15 older ones before the first held message.
        if (msgCount < conversation!!.allMsgCount && msgCount < pagesize) {
            var msgId: String? = null
            if (messages != null && messages.isNotEmpty()) {
                msgId = messages[0].msgId
            }
            conversation?.loadMoreMsgFromDB(msgId, pagesize - msgCount)
        }
    }

    /**
     * 初始化 Header数据
     */
    private fun initHeaderData() {
        // The peer's nickname comes from the local user-info store, keyed by chat id and the
        // current user's medicineBoxId; when no record is found, the title and nickName are empty.
        val user = ImUserInfoDaoHelper.fetchUserInfoFromDao(this, toChatImUserId, (application as HealthApplication).mUserInfoRes.medicineBoxId)
        header_title.text = user?.nickName ?: ""
        nickName = user?.nickName ?: ""
        mPresenter.getImInfo(0, toChatImUserId, (application as HealthApplication).mUserInfoRes.familyId)
    }

    /**
     * 初始化聊天Body部分
     */
    private fun initMessageData() {
        // The second argument 1 matches chatType, the one-to-one case.
        message_list.init(toChatImUserId, 1)
        message_list.setItemClickListener(object : EaseChatMessageLayout.MessageListItemClickListener {
            override fun onUserAvatarClick(username: String?) {
            }

            override fun onUserAvatarLongClick(username: String?) {
            }

            override fun onBubbleClick(message: EMMessage?): Boolean {
                return false
            }

            override fun onResendClick(message: EMMessage?): Boolean {
                return false
            }

            // Long-press is the only click that acts; the bubble and resend handlers return false
            // so the list keeps its default handling.
            override fun onBubbleLongClick(v: View, pos: Int, message: EMMessage?) {
                showBubbleMenu(v, pos, message)
            }
        })
        // Returning false after hiding the keyboard lets the RecyclerView still scroll on the same
        // touch.
        message_list.recyclerView.setOnTouchListener { _, _ ->
            hideKeyboard()
            false
        }
        isMessageListInited = true
    }

    private fun initSystemManager() {
        //获取输入法框
        inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as (InputMethodManager)
        //得到剪切板管理器
        clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as (ClipboardManager)
    }

    private fun hideKeyboard() {
        // Hiding needs a focused view to supply the window token; without current focus nothing
        // happens.
        if (window.attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (currentFocus != null) {
                inputManager?.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    private fun sendTextMessage(content: String?) {
        val message = EMMessage.createTxtSendMessage(content, toChatImUserId)
        // The msgType attribute is what generateMenus reads to tell plain text apart from help-pay
        // and call messages.
        message.setAttribute("msgType", "txt")
        sendMessage(message)
    }

    private fun sendMessage(message: EMMessage?) {
        if (message == null) {
            return
        }
        // Every outgoing message carries an em_apns_ext JSON object holding a push channel id; a
        // JSON failure only logs it, and the message is still sent.
        val ext = JSONObject()
        try {
            ext.put("em_push_channel_id", "renbevan_tcjk_notification")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        message.setAttribute("em_apns_ext", ext)
        //解决消息状态无变化自动刷新的问题
        message.setMessageStatusCallback(messageStatusCallback)
        EMClient.getInstance().chatManager().sendMessage(message)
        if (isMessageListInited) {
            // After the message is handed to the SDK, the list redraws and moves to the newest
            // item so the new message is visible.
            message_list.refreshSelectLast(true)
        }
    }

    private fun showBubbleMenu(v: View, position: Int, message: EMMessage?) {
        val location = IntArray(2)
        v.getLocationOnScreen(location)
        // The popup points at the horizontal centre of the bubble. If the bubble is at or above
        // the first visible row, the popup opens below the bubble with orientation 1; otherwise it
        // points at the bubble's top edge.
        val x = location[0] + v.width / 2
        var y = 0
        var orientation = 0
        val layoutManager = message_list.recyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            val firstPosition = layoutManager.findFirstVisibleItemPosition()
            if (position <= firstPosition) {
                orientation = 1
                y = location[1] + v.height
            } else {
                y = location[1]
            }
        }
        val menus = generateMenus(message)
        // A null menu, for message types with no entries, means no popup is shown.
        if (menus != null) {
            QPopuWindow.getInstance(this)
                .builder
                .bindView(v,position)
                .setPopupItemList(menus)
                .setPointers(x,y)
                .setIndicatorGravity(orientation)
                .setOnPopuListItemClickListener(object : QPopuWindow.OnPopuListItemClickListener{
                    override fun onPopuListItemClick(contentView: View?, contentPosition: Int, bindViewPosition: Int) {
                        bubbleMenuOperate(menus[bindViewPosition],message)
                    }
                })
                .show()
        }
    }

    private fun generateMenus(message: EMMessage?): Array<String>? {
        var menu: Array<String>? = null
        if (message != null) {
            // Any status other than SUCCESS, such as a failed or pending send, offers only delete.
            if (message.status() == EMMessage.Status.SUCCESS) {
                menu = if (message.direct() == EMMessage.Direct.SEND) {//发送的消息
                    when (message.type) {
                        EMMessage.Type.TXT -> {
                            val attr = message.getStringAttribute("ShareArticle", "")
                            // Branch order matters: a ShareArticle attribute wins over msgType, so
                            // a shared article is never treated as a call or help-pay message.
                            // Help-pay, video-call, audio-call and conference messages offer
                            // delete only.
                            when {
                                !attr.isNullOrEmpty() -> {
                                    arrayOf("转发", "删除", "撤回")
                                }
                                message.ext()["msgType"] == "helpPay"->{
                                    arrayOf("删除")
                                }
                                message.ext()["msgType"] == "videocall"->{
                                    arrayOf("删除")
                                }
                                message.ext()["msgType"] == "audiocall"->{
                                    arrayOf("删除")
                                }
                                message.ext()["conferenceId"] != null -> {
                                    arrayOf("删除")
                                }
                                else -> {
                                    arrayOf("复制", "转发", "删除", "撤回")
                                }
                            }
                        }
                        EMMessage.Type.IMAGE -> {
                            arrayOf("转发", "删除", "撤回")
                        }
                        EMMessage.Type.VOICE->{
                            arrayOf("删除", "撤回")
                        }
                        else -> null
                    }
                    ?.let { currentMenu ->
                        if (System.currentTimeMillis()-message.msgTime > 2*60*1000){
                            if (currentMenu[currentMenu.size-1] == "撤回")
                            return@let currentMenu.take(currentMenu.size-1).toTypedArray()
                        }
                        currentMenu
                    }
                } else {//接收的消息
                    // Received messages never offer recall, and received voice messages offer only
                    // delete.
                    if (message.type == EMMessage.Type.TXT){
                        val attr = message.getStringAttribute("ShareArticle", "")
                        if (!attr.isNullOrEmpty()){
                            arrayOf("转发", "删除")
                        } else if (message.ext()["msgType"] == "helpPay") {
                            arrayOf("删除")
                        }else if (message.ext()["msgType"] == "videocall"){
                            arrayOf("删除")
                        }else if (message.ext()["msgType"] == "audiocall"){
                            arrayOf("删除")
                        } else if (message.ext()["conferenceId"] != null){
                            arrayOf("删除")
                        } else{
                            arrayOf("复制", "转发", "删除")
                        }
                    } else if (message.type == EMMessage.Type.IMAGE) {
                        arrayOf("转发", "删除")
                    } else if (message.type == EMMessage.Type.VOICE){
                        arrayOf("删除")
                    } else {
                        null
                    }
                }
            } else {
                menu = arrayOf("删除")
            }
        }
        return menu
    }

    private fun bubbleMenuOperate(event: String?,message: EMMessage?){
        when(event){
            "删除" -> {
                // Delete removes the message from the local conversation and from the ding-message
                // helper, then refreshes the list.
                conversation?.removeMessage(message?.msgId)
                message_list.refresh()
                EaseDingMessageHelper.get().delete(message)
                ToastUtils.show("消息已删除")
            }
            "转发" -> {
                // The chosen message is kept until the picker returns with REQUEST_CODE_TRANSLATE
                // and is handled in onActivityResult.
                translatedMessage = message
                ShareFriendActivity.show(this, REQUEST_CODE_TRANSLATE, "转发给好友")
            }
            "复制" -> {
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val cmd = message?.body
                // Only text bodies are copied; other body types do nothing and show no toast.
                if (clipboard != null && cmd is EMTextMessageBody) {
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, cmd.message))
                    ToastUtils.show("消息已复制")
                }
            }
            "撤回" -> { //撤回消息
                recallMessage(message)
            }
        }
    }

    private fun recallMessage(message: EMMessage?) {
        if (message == null)
            return
        // Recall runs only after the user confirms in the dialog.
        HealthBaseDialog.newInstance("", "是否撤回该条消息", true, "确认", "取消", null, true) {
            try {
                // On success two messages are built: a local notice saved for this user with the
                // original's time fields, so it takes the recalled message's place in the list,
                // and a notice sent to the peer through sendRecallNotifyMsg. Any error is shown as
                // the timeout dialog.
                EMClient.getInstance().chatManager().aysncRecallMessage(message, object : EMCallBack {

                    override fun onSuccess() {
                        val msgNotification = EMMessage.createTxtSendMessage("你撤回了一条消息", message.to)
                        msgNotification.msgTime = message.msgTime
                        msgNotification.chatType = message.chatType
                        msgNotification.setLocalTime(message.localTime())
                        msgNotification.setAttribute("message_recall", true)
                        msgNotification.setAttribute("message_recall_from", "你撤回了一条消息")
                        EMClient.getInstance().chatManager().saveMessage(msgNotification)

                        var user: IMGroupUserInfo? = null
                        var tempMsgContent = ""
                        // With chatType 1 the peer sees a generic text; otherwise the sender's
                        // nickname is looked up in the group store, and it reads "null" when no
                        // record is found.
                        if (chatType == 1) {
                            tempMsgContent = "对方撤回了一条消息"
                        } else {
                            user = ImUserInfoDaoHelper.fetchUserInfoGroupDao(this@PrivateLetterActivity, toChatImUserId, message.from)
                            tempMsgContent = "${user?.nickName}撤回了一条消息"
                        }
                        val recallMessage = EMMessage.createTxtSendMessage(tempMsgContent, message.to)
                        recallMessage.addBody(EMTextMessageBody(tempMsgContent))
                        recallMessage.setAttribute("message_recall", true)
                        recallMessage.setAttribute("message_recall_from", tempMsgContent)
                        // The original message's server and local times travel as attributes so
                        // the receiving side can place the recall notice.
                        recallMessage.setAttribute("msg_ext_recall_timestamp", message.msgTime)
                        recallMessage.setAttribute("msg_ext_recall_localtime", message.localTime())
                        sendRecallNotifyMsg(recallMessage)
                    }

                    override fun onError(i: Int, s: String?) {
                        showRecallOverTimeDialog()
                    }

                    override fun onProgress(i: Int, s: String?) {
                    }

                })
            } catch (e: HyphenateException) {
                e.printStackTrace()
                // The toast is posted with runOnUiThread because the exception path may not run on
                // the main thread.
                runOnUiThread { ToastUtils.show(e.message) }
            }
        }.showDialog(supportFragmentManager,"HealthBaseDialog")
    }

    /**
     * Sends the recall notice to the peer, then removes it from the local conversation and ding
     * helper whether sending succeeds or fails, so only the saved local notice shows here.
     */
    internal fun sendRecallNotifyMsg(message: EMMessage?) {
        if (message == null)
            return
        //解决消息状态无变化自动刷新的问题
        message.setMessageStatusCallback(object : EMCallBack {
            override fun onSuccess() {
                conversation?.removeMessage(message.msgId)
                EaseDingMessageHelper.get().delete(message)
                message_list.refresh()
            }

            override fun onError(i: Int, s: String?) {
                conversation?.removeMessage(message.msgId)
                EaseDingMessageHelper.get().delete(message)
                message_list.refresh()
            }

            override fun onProgress(i: Int, s: String?) {

            }
        })
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    internal fun showRecallOverTimeDialog() {
        HealthBaseDialog.newInstance("", "该消息已超时，不能被撤回", false, "确认", "", null, false) {

        }.showDialog(supportFragmentManager,"HealthBaseDialog")
    }

    /**
     * 接收转发返回信息
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                REQUEST_CODE_TRANSLATE -> {
                    // The picker returns either a friend, forwarded as a one-to-one chat to its
                    // imUserId, or a circle, forwarded as a group chat to its groupIdIm; any other
                    // result returns without forwarding.
                    val obj = data?.getSerializableExtra("user_info")
                    var nextId: String? = ""
                    var nextChatType = EMMessage.ChatType.Chat
                    when (obj) {
                        is MyFriendItem -> {
                            nextId = obj.imUserId
                            nextChatType = EMMessage.ChatType.Chat
                        }
                        is CircleDisplayItem -> {
                            nextId = obj.groupIdIm
                            nextChatType = EMMessage.ChatType.GroupChat
                        }
                        else -> return
                    }
                    translatedMessage?.let {
                        // The type codes are "1" for one-to-one and "2" for group, first for this
                        // chat and then for the target; the target id is passed in several
                        // argument positions.
                        mPresenter.translateConfirm(if (chatType==1) "1" else "2",if (nextChatType==EMMessage.ChatType.Chat)"1" else "2",toChatImUserId, nextId!!,nextId,it,nextId,nextChatType)
                    }
                }
            }
        }
    }

    /**
     * Three states: allowed shows the input bar; expired for an expert hides both bars; expired
     * for a non-expert shows the renew bar.
     */
    override fun updatePrivateMessage(state: Boolean) {
        if (state) {
            tv_notice.text = "当前聊天为私信聊天"
            fl_input.visibility = View.VISIBLE
            fl_renew.visibility = View.GONE
        } else if (selfIsExpert()){
            tv_notice.text = "对方圈子服务时间已到期，当前无法私信"
            fl_input.visibility = View.GONE
            fl_renew.visibility = View.GONE
        } else {
            tv_notice.text = "圈子服务时间已到期，当前无法私信"
            fl_input.visibility = View.GONE
            fl_renew.visibility = View.VISIBLE
            btn_renew.singleClick {
                // Opens the friend detail with the same trimmed id as userId and request code 456.
                FriendDetailActivity.show(this@PrivateLetterActivity, toChatImUserId.substring(0,toChatImUserId.length-2), 456)
            }
        }
    }

    companion object {
        private const val KEY_CHAT_ID = "toChatImUserId"
        private const val REQUEST_CODE_TRANSLATE = 6

        /**
         * The caller must be a PermissionActivity, or the cast throws; the chat screen is started
         * from the permission request's callback after asking for READ_EXTERNAL_STORAGE.
         */
        fun start(context: Activity,toChatImUserId: String) {
            (context as PermissionActivity).requestPermission(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                val intent = Intent(context, PrivateLetterActivity::class.java)
                intent.putExtra(KEY_CHAT_ID, toChatImUserId)
                context.startActivity(intent)
            }
        }
    }
}
