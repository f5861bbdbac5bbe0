/*
 * Runs one chat screen for either a one-to-one chat or a circle's group chat, chosen by the
 * chatType extra: 2 is the group, and any other value takes the one-to-one path. onCreate reads
 * the intent and opens the local conversation, then builds the message list and the input menu.
 * For groups it also registers a group change listener, which onDestroy removes, and asks the
 * presenter for the group's details, mute state and days left; those answers return through the
 * IChatMessageView callbacks. Every outgoing message passes through sendMessage, which refuses
 * while isMuted is set, marks group messages, and refreshes the list once the send succeeds or
 * fails.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.SPUtils
import com.example.photopicker.bean.ImageItem
import com.example.photopicker.util.ProviderUtil
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.renbevan.basemodule.basedata.IMGroupUserInfo
import com.renbevan.basemodule.basedata.IMUserInfo
import com.renbevan.basemodule.basedata.ImUserInfoDaoHelper
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.easemob.adapter.MoreMenuAdapter
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.request.GetGroupExpireTimeReq
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.dialog.QPopuWindow
import com.renbevan.tcjk.ui.circle.ease.EaseCommonUtils
import com.renbevan.tcjk.ui.circle.fragment.EaseChatMessageLayout
import com.renbevan.tcjk.ui.circle.presenter.ChatMessagePresenter
import com.renbevan.tcjk.ui.circle.presenter.IChatMessageView
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.PathUtils
import com.renbevan.toast.ToastUtils
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_chat_message.*
import uk.co.senab.photoview.PhotoView
import java.io.File

/**
 * 聊天界面：好友单聊（chatType 1）与圈子群聊（chatType 2）。消息经 EMClient 发送并存入会话，
 * 列表由 EaseChatMessageLayout 显示；群聊另取圈子详情、禁言状态与到期天数。
 */
@InitPresenter(values = [ChatMessagePresenter::class])
class ChatMessageActivity : BaseMvpActivity<ChatMessagePresenter>(), IChatMessageView {

    /**
     * onActivityResult matches results by these request codes. RESULT_CODE_IMAGES is a result code
     * that is checked instead of RESULT_OK. PAGE_SIZE is how many messages one page loads from the
     * local database.
     */
    companion object {
        private const val REQUEST_CODE_CAMERA = 2
        private const val REQUEST_CODE_IMAGES = 100
        private const val REQUEST_CODE_FILE = 7
        private const val RESULT_CODE_IMAGES = 1004
        private const val PAGE_SIZE = 20

        /**
         * headerTitle may be null; in a one-to-one chat onCreate then shows the nickname stored
         * for that IM id.
         */
        fun start(context: Activity, toChatImUserId: String?, chatType: Int, isFamilyMember: Boolean, headerTitle: String? = null) {
            StartChatAction(context, toChatImUserId, chatType, isFamilyMember, headerTitle).invoke()
        }
    }

    /**
     * Holds the other user's IM id when chatType is 1 and the group id when it is 2. It serves as
     * both the conversation id and the recipient of every message created here.
     */
    var imUserOrGroupId: String = ""
    var chatType = 1
    /**
     * Set only by updateGroupDetail here. The JvmName renames the generated getter so it does not
     * clash on the JVM with the explicit getCircleDetailRes below.
     */
    var circleDetailRes: CircleDetailRes? = null
        @JvmName("circleDetail") get

    /**
     * Set from the circle's forbidden state; a muted member may not resend failed messages.
     */
    var isMuted = false
    var mExpireDialog: HealthBaseDialog? = null
    /**
     * Dismissed by translateFailed when a forward fails; it may be null.
     */
    var translateLoadingDialog: DialogFragment? = null
    /**
     * Disposed in onDestroy.
     */
    var mRemoveObservable: Disposable? = null
    var mBigImg: PhotoView? = null
    val supportedMimeTypes = arrayOf(
        "application/pdf", "application/msword",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        "text/plain"
    )

    private var isFamilyMember = false
    private var conversation: EMConversation? = null
    /**
     * Turns false once a database page comes back empty or shorter than PAGE_SIZE; after that, a
     * pull-down only shows the "no more messages" toast.
     */
    private var haveMoreData = true
    /**
     * Set at the end of initMessageList; sendMessage, refreshList and updateGroupDetail touch
     * message_list only after it is set.
     */
    private var isMessageListInited = false
    /**
     * The file the camera app writes into. It is kept from takePicture until onActivityResult
     * reads it back.
     */
    private var cameraFile: File? = null
    /**
     * Lazy, so it is created only in group chats. The same instance is added in onCreate and
     * removed in onDestroy, which removal needs.
     */
    private val groupChangeListener by lazy { ChatGroupChangeListener(this) }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_chat_message
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imUserOrGroupId = intent.getStringExtra("toChatImUserId") ?: ""
        chatType = intent.getIntExtra("chatType", 1)
        isFamilyMember = intent.getBooleanExtra("isFamilyMember", false)
        header_title.text = intent.getStringExtra("headerTitle") ?: ""
        mBigImg = pv_bigImg
        pv_bigImg.singleClick {
            pv_bigImg.visibility = View.GONE
            iv_save.visibility = View.GONE
        }
        // initConversation runs first, so up to a page of messages is already loaded before the
        // list and input menu are built.
        initConversation()
        initMessageList()
        initInputMenu()
        if (chatType == 2) {
            EMClient.getInstance().groupManager().addGroupChangeListener(groupChangeListener)
            mPresenter.loadGroupInfo(imUserOrGroupId)
            mPresenter.checkIsForbidden(imUserOrGroupId)
            mPresenter.getGroupExpireTime(GetGroupExpireTimeReq(imUserOrGroupId))
            // The bus delivers an IM user id. The member's nickname is looked up in the group's
            // member table and "@nickname " is inserted at the cursor. Observing with this
            // activity as owner ties the subscription to its lifecycle.
            LiveDataBus.get().with(LiveDataBus.KEY_IM_AT_NOTI, String::class.java).observe(this) {
                val editText = input_menu.primaryMenu.editText
                editText.text.insert(editText.selectionStart, "@${ImUserInfoDaoHelper.fetchUserInfoGroupDao(this, imUserOrGroupId, it)?.nickName} ")
            }
            iv_more.singleClick {
                val intent = Intent(this, CircleDetailNewActivity::class.java)
                intent.putExtra("group_id", imUserOrGroupId)
                startActivity(intent)
            }
        } else {
            // One-to-one: the cached record for this IM id is used for the title only when no
            // headerTitle came with the intent. getImInfo is then called for position 0 with the
            // family id, or an empty string when there is none.
            val user = ImUserInfoDaoHelper.fetchUserInfoFromDao(this, imUserOrGroupId, (application as HealthApplication).mUserInfoRes.medicineBoxId)
            if (header_title.text.isNullOrEmpty()) {
                header_title.text = user?.nickName ?: ""
            }
            mPresenter.getImInfo(0, imUserOrGroupId, (application as HealthApplication).mUserInfoRes.familyId ?: "")
            iv_more.setOnClickListener(ImUserHintOnClickListener(this))
        }
    }

    fun getCircleDetailRes(): CircleDetailRes? = circleDetailRes

    private fun initConversation() {
        // create = true makes a conversation object exist even when there is no history yet.
        conversation = EMClient.getInstance().chatManager()
            .getConversation(imUserOrGroupId, EaseCommonUtils.getConversationType(chatType), true)
        // Marking all messages read clears this conversation's unread count.
        conversation?.markAllMessagesAsRead()
        val messages = conversation?.allMessages
        val msgCount = messages?.size ?: 0
        // Tops the first page up from the database when memory holds fewer than PAGE_SIZE messages
        // but more are stored. Example: 3 messages in memory and 50 stored loads 17 messages older
        // than messages[0]. With nothing in memory, msgId is null.
        if (msgCount < (conversation?.allMsgCount ?: 0) && msgCount < PAGE_SIZE) {
            val msgId = if (messages.isNullOrEmpty()) null else messages[0].msgId
            conversation?.loadMoreMsgFromDB(msgId, PAGE_SIZE - msgCount)
        }
    }

    private fun initMessageList() {
        message_list.init(imUserOrGroupId, chatType)
        // Only the pull-down refresh gesture stays active, and ChatRefreshListener handles it.
        message_list.swipeRefreshLayout.setEnableLoadMore(false)
        message_list.swipeRefreshLayout.setOnRefreshListener(ChatRefreshListener(this))
        message_list.setItemClickListener(object : EaseChatMessageLayout.MessageListItemClickListener {
            override fun onUserAvatarClick(username: String?) {
                username?.let { gotoPersonPage(it) }
            }

            override fun onUserAvatarLongClick(username: String?) {
            }

            override fun onBubbleClick(message: EMMessage?): Boolean {
                return false
            }

            override fun onResendClick(message: EMMessage?): Boolean {
                return false
            }

            override fun onBubbleLongClick(v: View, pos: Int, message: EMMessage?) {
                showBubbleMenu(v, pos, message)
            }
        })
        isMessageListInited = true
    }

    private fun initInputMenu() {
        val userInfo = ImUserInfoDaoHelper.fetchUserInfoFromDao(this, imUserOrGroupId, (application as HealthApplication).mUserInfoRes.medicineBoxId)
            ?: IMUserInfo()
        val adapter = MoreMenuAdapter(this, ChatInputMoreMenuListener(this, userInfo))
        adapter.setIsNormalMessage(true)
        adapter.setType(chatType)
        input_menu.init(null, adapter)
        input_menu.setChatInputMenuListener(ChatInputListener(this))
    }

    /**
     * 个人主页：im 账号的最后两个字符是渠道，前面是用户 id
     */
    fun gotoPersonPage(imUserId: String) {
        // Ids of two characters or fewer are ignored because no user id would be left. Example:
        // "10086ab" splits into user "10086" and "ab".
        if (imUserId.length <= 2) return
        FriendDetailActivity.show(this, imUserId.substring(0, imUserId.length - 2), 456, imUserId.substring(imUserId.length - 2))
    }

    internal fun loadMoreLocalMessage() {
        if (haveMoreData) {
            val messages = try {
                // Loads PAGE_SIZE messages older than the first message in memory. If the load
                // throws, the refresh spinner is closed and haveMoreData is left unchanged.
                conversation!!.loadMoreMsgFromDB(if (conversation!!.allMessages.isEmpty()) "" else conversation!!.allMessages[0].msgId, PAGE_SIZE)
            } catch (e: Exception) {
                message_list.swipeRefreshLayout.finishRefresh(600)
                return
            }
            if (messages.isNotEmpty()) {
                // Passes messages.size - 1, the index of the last message of the newly loaded
                // page, which now sits at the top.
                message_list.refreshSeekTo(messages.size - 1)
                // A short page means the database is exhausted. Example: 12 returned of 20
                // requested sets haveMoreData to false.
                if (messages.size != PAGE_SIZE) {
                    haveMoreData = false
                }
            } else {
                haveMoreData = false
            }
        } else {
            Toast.makeText(this, R.string.no_more_messages, Toast.LENGTH_SHORT).show()
        }
        // Closes the refresh indicator after a 600 ms delay.
        message_list.swipeRefreshLayout.finishRefresh(600)
    }

    fun sendTextMessage(content: String) {
        val message = EMMessage.createTxtSendMessage(content, imUserOrGroupId)
        // Only text messages sent here carry the msgType attribute.
        message.setAttribute("msgType", "txt")
        sendMessage(message)
    }

    fun sendVoiceMessage(filePath: String?, length: Int) {
        sendMessage(EMMessage.createVoiceSendMessage(filePath, length, imUserOrGroupId))
    }

    private fun sendImageMessage(imagePath: String) {
        sendMessage(EMMessage.createImageSendMessage(imagePath, false, imUserOrGroupId))
    }

    private fun sendFileMessage(uri: Uri) {
        val path = PathUtils.getPath(this, uri) ?: return
        sendMessage(EMMessage.createFileSendMessage(path, imUserOrGroupId))
    }

    /**
     * Tells the other side a message was recalled; the recall itself already ran.
     */
    fun sendRecallNotifyMsg(message: EMMessage) {
        // Posted to the UI thread because sendMessage touches message_list.
        runOnUiThread { sendMessage(message) }
    }

    private fun sendMessage(message: EMMessage) {
        // While muted, nothing is sent, including voice, images, files and recall notices.
        if (isMuted) {
            ToastUtils.show("您已被禁言")
            return
        }
        // Messages are created without a group type, so group chats must set it before sending.
        if (chatType == 2) {
            message.chatType = EMMessage.ChatType.GroupChat
        }
        // Both success and error refresh the list so the bubble shows its final status; progress
        // is ignored.
        message.setMessageStatusCallback(object : EMCallBack {
            override fun onSuccess() {
                refreshList()
            }

            override fun onError(code: Int, error: String?) {
                refreshList()
            }

            override fun onProgress(progress: Int, status: String?) {
            }
        })
        EMClient.getInstance().chatManager().sendMessage(message)
        if (isMessageListInited) {
            // Scrolls to the new message right after it is queued, before the send callback
            // arrives.
            message_list.refreshSelectLast(true)
        }
    }

    private fun refreshList() {
        // Send callbacks may arrive on another thread, so the list refresh is posted to the UI
        // thread.
        runOnUiThread {
            if (isMessageListInited) {
                message_list.refresh()
            }
        }
    }

    fun startVideoOrPictureCall(isVideo: Boolean) {
        StartCallPermissionAction(this, isVideo).invoke()
    }

    fun selectPicFromCamera() {
        takePicture()
    }

    fun takePicture() {
        if (!EaseCommonUtils.isSdcardExist()) {
            ToastUtils.show("存储卡不可用")
            return
        }
        // Uses the external cache when it exists and the internal cache otherwise. A timestamped
        // name keeps each photo in its own file.
        val dir = File(externalCacheDir ?: cacheDir, "camera")
        dir.mkdirs()
        cameraFile = File(dir, "IMG_${System.currentTimeMillis()}.jpg")
        // A FileProvider uri with the write grant lets the camera app write into this app's file.
        val uri = FileProvider.getUriForFile(this, ProviderUtil.getFileProviderName(this), cameraFile!!)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // If no camera app can handle the intent, nothing starts and no message is shown.
        if (intent.resolveActivity(packageManager) != null) {
            startActivityForResult(intent, REQUEST_CODE_CAMERA)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {
                // A photo is sent only if the file was actually written.
                cameraFile?.takeIf { it.exists() }?.let { sendImageMessage(it.absolutePath) }
            } else if (requestCode == REQUEST_CODE_FILE) {
                // PathUtils must resolve the uri to a path; otherwise sendFileMessage drops it.
                data?.data?.let { sendFileMessage(it) }
            }
        } else if (resultCode == RESULT_CODE_IMAGES && requestCode == REQUEST_CODE_IMAGES && data != null) {
            @Suppress("UNCHECKED_CAST")
            val images = data.getSerializableExtra("extra_result_items") as? List<ImageItem>
            images?.forEach { item -> item.path?.let { sendImageMessage(it) } }
        }
    }

    private fun showBubbleMenu(v: View, position: Int, message: EMMessage?) {
        message ?: return
        // Copy appears only for text messages, recall only for own messages that were sent
        // successfully, and delete always. The click handler maps the index back through this list
        // and matches by label.
        val menus = ArrayList<String>()
        if (message.type == EMMessage.Type.TXT) {
            menus.add("复制")
        }
        if (message.direct() == EMMessage.Direct.SEND && message.status() == EMMessage.Status.SUCCESS) {
            menus.add("撤回")
        }
        menus.add("删除")
        val location = IntArray(2)
        v.getLocationOnScreen(location)
        QPopuWindow.getInstance(this).builder
            .bindView(v, position)
            .setPopupItemList(menus.toTypedArray())
            .setPointers(location[0] + v.width / 2, location[1])
            .setIndicatorGravity(0)
            .setOnPopuListItemClickListener { _, _, index ->
                when (menus[index]) {
                    "复制" -> {
                        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.setPrimaryClip(ClipData.newPlainText(null, (message.body as? EMTextMessageBody)?.message ?: ""))
                    }
                    "撤回" -> {
                        // Recall is allowed for 2 × 60 × 1000 = 120000 ms. Example: a message sent
                        // 90 s ago is recalled, and one sent 150 s ago gets the over-time dialog.
                        if (System.currentTimeMillis() - message.msgTime > 2 * 60 * 1000) {
                            showRecallOverTimeDialog()
                        } else {
                            RecallMessageAction(message, this, message).invoke()
                        }
                    }
                    "删除" -> {
                        // Removes the message from the local conversation, then redraws the list.
                        conversation?.removeMessage(message.msgId)
                        message_list.refresh()
                    }
                }
            }
            .show()
    }

    fun showRecallOverTimeDialog() {
        // Posted to the UI thread so callers on other threads can use it.
        runOnUiThread {
            HealthBaseDialog.newInstance("", "发送时间超过2分钟的消息，不能被撤回", false, onClick = RecallOverTimeDialogCallback)
                .show(supportFragmentManager, "recallOverTime")
        }
    }

    fun showTranslateStateDialog(success: Boolean) {
        ToastUtils.show(if (success) "转发成功" else "转发失败")
    }

    override fun translateConfirm(result: Boolean?, oldMessage: EMMessage, newTo: String, newChatType: EMMessage.ChatType) {
        // Only an explicit true goes on; null or false counts as failure.
        if (result != true) {
            translateFailed()
            return
        }
        val body = oldMessage.body as? EMTextMessageBody
        // Only text messages can be forwarded; any other body reports failure.
        if (body == null) {
            translateFailed()
            return
        }
        // A new text message is built from the old text, addressed to newTo with newChatType.
        // ForwardMessageCallback handles its outcome.
        val newMessage = EMMessage.createTxtSendMessage(body.message, newTo)
        newMessage.chatType = newChatType
        newMessage.setMessageStatusCallback(ForwardMessageCallback(this, newMessage))
        EMClient.getInstance().chatManager().sendMessage(newMessage)
    }

    override fun translateFailed() {
        translateLoadingDialog?.dismissAllowingStateLoss()
        showTranslateStateDialog(false)
    }

    override fun updateGroupDetail(imGroupId: String, circleDetailRes: CircleDetailRes) {
        this.circleDetailRes = circleDetailRes
        header_title.text = circleDetailRes.groupName
        val tempList = ArrayList<IMGroupUserInfo>()
        // Every member is cached in the group member table, where lookups such as the @-mention
        // nickname find them.
        for (mBean in circleDetailRes.memberList) {
            tempList.add(IMGroupUserInfo(imGroupId, mBean.imUserId, mBean.userName, mBean.headImgUrl, mBean.levelImgUrl, mBean.levelName, mBean.level, mBean.role))
        }
        ImUserInfoDaoHelper.saveUserInGroupDao(this, tempList)
        // A non-empty notice opens its detail page unless it equals the text stored under a key
        // built from this user's id and the group id.
        if (!circleDetailRes.notice.isNullOrEmpty() && circleDetailRes.notice != SPUtils.getInstance().getString("is_read_notice_${(BaseApplication.context as HealthApplication).mUserInfoRes.userId}_${imGroupId}")) {
            startActivity(Intent(this, CircleNoticeDetailActivity::class.java).putExtra("notice", circleDetailRes.notice).putExtra("imUserOrGroupId", imGroupId))
        }
        if (isMessageListInited) {
            // Redrawn after the member cache is filled.
            message_list.refresh()
        }
    }

    override fun onChatDataNull() {
        // The group no longer exists, so the screen closes after the toast.
        ToastUtils.show(getString(R.string.the_current_group_destroyed))
        finish()
    }

    override fun updataForbidden(allow: Int) {
        // Only 1 mutes; any other value clears isMuted, which sendMessage checks.
        isMuted = allow == 1
    }

    /**
     * Days of service left in a paid circle; none left asks to renew.
     */
    override fun getGroupExpireTime(days: Int) {
        // Zero or negative days run the expiry check; positive days do nothing.
        if (days <= 0) {
            ExpireCheckAction(this).run()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mRemoveObservable?.dispose()
        // Matches the registration made in onCreate, which happens only for groups.
        if (chatType == 2) {
            EMClient.getInstance().groupManager().removeGroupChangeListener(groupChangeListener)
        }
    }
}
