/*
 * Runs an expert consultation chat screen on top of the Hyphenate IM SDK. onCreate reads the chat
 * id and doctor id from the launching intent, opens the local EMConversation, then wires the input
 * menu, the message list and the order status banner. Outgoing text, voice, image, location and
 * ding messages all pass through sendMessage, which stamps the chat type, push extension and
 * sender profile before handing each one to the chat manager. EventBus subscribers refresh the
 * list on read, delivery, recall and new-message events, and every incoming message also asks the
 * presenter for the latest order. The presenter answers in getExpertLatestOrder, which switches
 * the banner and input visibility and may start the one-second countdown held in mTimerFlowable.
 * isMessageListInited guards list refreshes that can arrive before initMessageData has run.
 */
package com.renbevan.tcjk.ui.expert.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.SystemClock
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.photopicker.ImagePicker
import com.example.photopicker.bean.ImageItem
import com.example.photopicker.util.ProviderUtil
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCmdMessageBody
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMMessageBody
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.util.EMLog
import com.hyphenate.util.PathUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.renbevan.basemodule.basedata.IMGroupUserInfo
import com.renbevan.basemodule.basedata.ImUserInfoDaoHelper
import com.renbevan.basemodule.basedata.InquiryGroupInfo
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.basemodule.utils.Utils
import com.renbevan.easemob.EaseDingMessageHelper
import com.renbevan.easemob.PreferenceManager
import com.renbevan.easemob.adapter.MoreMenuAdapter
import com.renbevan.easemob.view.EaseChatInputMenu
import com.renbevan.easemob.view.EaseChatRowVoicePlayer
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.activity.PermissionActivity
import com.renbevan.provider.SchedulerUtils
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.AddGroupExpendReq
import com.renbevan.provider.data.healthy.request.ExpertFinishOrderReq
import com.renbevan.provider.data.healthy.request.ExpertQualificateDetailRes
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.ExpertDetailRes
import com.renbevan.provider.data.healthy.response.ExpertOrderDetailRes
import com.renbevan.provider.data.healthy.response.ExpertOrderRes
import com.renbevan.provider.data.healthy.response.FriendInfoNewRes
import com.renbevan.provider.data.healthy.response.FriendInfoRes
import com.renbevan.provider.data.healthy.response.InquiryGroupMembersRes
import com.renbevan.tcjk.EaseMobClient
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.MessageUpdateEvent
import com.renbevan.tcjk.eventbus.imevent.ChangeMessage
import com.renbevan.tcjk.eventbus.imevent.CmdMessage
import com.renbevan.tcjk.eventbus.imevent.DeliveredMessage
import com.renbevan.tcjk.eventbus.imevent.HaveReadMessage
import com.renbevan.tcjk.eventbus.imevent.RecallMessage
import com.renbevan.tcjk.eventbus.imevent.ReceiveMessage
import com.renbevan.tcjk.helper.ReddotHelper
import com.renbevan.tcjk.ui.circle.activity.FriendDetailActivity
import com.renbevan.tcjk.ui.circle.activity.PickMemberActivity
import com.renbevan.tcjk.ui.circle.dialog.QPopuWindow
import com.renbevan.tcjk.ui.circle.ease.EaseCommonUtils
import com.renbevan.tcjk.ui.circle.fragment.EaseChatMessageLayout
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.expert.presenter.ExpertGroupChatPresenter
import com.renbevan.tcjk.ui.expert.presenter.IExpertGroupChatView
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.widget.SimpleTextWatcher
import com.renbevan.tcjk.widget.SoftInputRelativeLayout
import com.renbevan.toast.ToastUtils
import com.renbevan.basemodule.basedata.InquiryGroupDaoHelper
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.io.File
import java.io.Serializable
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_expert_group_chat.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

import uk.co.senab.photoview.PhotoView

class ExpertGroupChatActivity : BaseMvpActivity<ExpertGroupChatPresenter>(),
    IExpertGroupChatView {
    /**
     * Obtained in onCreate with the create flag set, so it exists once onCreate has run; several
     * methods dereference it with !! and depend on that ordering.
     */
    private var conversation: EMConversation? = null

    private var inputManager: InputMethodManager? = null
    /**
     * Stays 0 unless onCreate finds extras on the intent, where it becomes 2. sendMessage and
     * sendRecallNotifyMsg map 2 to GroupChat and 3 to ChatRoom, and sendEndTypingMsg sends only
     * when it is 1.
     */
    var chatType = 0
    private var clipboard: ClipboardManager? = null
    private var recyclerView: RecyclerView? = null
    private var smartRefreshLayout: SmartRefreshLayout? = null
    /**
     * Set true as the last step of initMessageData; sendMessage, updateFriendInfo and the send
     * status callback check it before touching message_list.
     */
    private var isMessageListInited = false
    /**
     * Cleared by loadMoreLocalMessage once a database page comes back shorter than pagesize or
     * empty; after that, pulling down only shows the no-more-messages toast.
     */
    private var haveMoreData = true
    private var isloading = false
    /**
     * Filled only on the Android Q and later branch of takePicture, where the camera writes to a
     * MediaStore URI instead of cameraFile; onActivityResult turns it back into a path for
     * sending.
     */
    private var takePhotoUri: Uri? = null
    /**
     * Holds the last order handed over by the presenter in getExpertLatestOrder.
     */
    private var mExpertOrderDetailRes: ExpertOrderDetailRes? = null
    /**
     * Set by findById or findByMedicalId and passed to ExpertDetailActivity by every ask-again
     * button, as an empty string while still null.
     */
    var mMedicalCommodityId: String? = null
    /**
     * The running order countdown from countDownAsking. It is disposed before a new countdown
     * starts, on terminal order statuses, when the status-change notice arrives and in onDestroy,
     * so at most one ticker writes the tip text.
     */
    var mTimerFlowable :Disposable?=null
    var mBigImg:PhotoView?=null
    private var handler = Handler()
    /**
     * Has to run before anything touches mPresenter; onCreate calls it ahead of initViews and
     * initData, which both issue presenter requests.
     */
    private fun initPresenter() {
        mPresenter = ExpertGroupChatPresenter(this)
        mPresenter.mRootView = this
    }
    /**
     * These overrides only delegate to the super implementation, so this screen adds no handling
     * of its own for ads, expiry time, group expansion, translation, friend info by numeric id,
     * private messages or qualification details.
     */
    override fun getAdByCode(res: List<AdvertiseRes>) {
        super.getAdByCode(res)
    }

    override fun getGroupExpireTime(res: Int) {
        super.getGroupExpireTime(res)
    }


    override fun getListGroupExpand(res: ArrayList<AddGroupExpendReq>) {
        super.getListGroupExpand(res)
    }
    override fun translateConfirm(
        res: Boolean?,
        oldMessage: EMMessage,
        newTo: String,
        newChatType: EMMessage.ChatType
    ) {
        super.translateConfirm(res, oldMessage, newTo, newChatType)
    }

    override fun translateFailed() {
        super.translateFailed()
    }

    override fun updateFriendInfo(
        imGroupId: Int,
        res: FriendInfoNewRes
    ) {
        super.updateFriendInfo(imGroupId, res)
    }

    private var nickName = ""
    /**
     * Read from the KEY_CHAT_ID extra. It keys the conversation, is the recipient of every
     * outgoing message, and keys DAO lookups and the saved draft.
     */
    var imUserOrGroupId: String = ""
    /**
     * Read from the KEY_DOCTOR_ID extra; it is the doctor id sent with findById and every
     * latest-order request.
     */
    var imDoctorId: String = ""
    override fun updatePrivateMessage(isSucess: Boolean) {
        super.updatePrivateMessage(isSucess)
    }

    override fun updateExpertQualificateDetail(res: ExpertQualificateDetailRes?) {
        super.updateExpertQualificateDetail(res)
    }

    /**
     * Presenter callback after a complaint has been accepted; it only shows a toast.
     */
    override fun complaintFriend() {
        ToastUtils.show("举报成功，待平台审核")
    }

    /**
     * Chooses storage and output URI by platform level. Below Q, with an SD card present, the file
     * goes into a DCIM subfolder, otherwise into the app files directory. Up to M a plain file URI
     * is passed; from N to P a FileProvider URI for the same file is passed. On Q and later a
     * MediaStore URI from ImagePicker is used and kept in takePhotoUri. onActivityResult reads
     * back whichever of cameraFile or takePhotoUri matches the running platform.
     */
    fun takePicture() {
        //意图
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        // The camera is launched only when some activity can handle the capture intent; otherwise
        // the call does nothing.
        if (intent.resolveActivity(packageManager) != null) {
            //当前应用的拍照文件夹位置
            val tempFile: File? =
                if (Utils.existSDCard() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    File(Environment.getExternalStorageDirectory(), "/DCIM/camer/")
                } else {
                    this.filesDir
                }

            cameraFile = ImagePicker.createFile(tempFile, "IMG_", ".jpg")
            // When createFile returns null the capture still starts, but without EXTRA_OUTPUT.
            if (cameraFile != null) {
                val photoUri: Uri
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    photoUri = Uri.fromFile(cameraFile)
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    photoUri = FileProvider.getUriForFile(
                        this,
                        ProviderUtil.getFileProviderName(this),
                        cameraFile!!
                    ) //兼容android7.0 使用共享文件的形式
                } else {
                    // From Q on, the created cameraFile is not handed to the camera; the image
                    // lands at this URI instead.
                    val uri: Uri = ImagePicker.createImageUri(this)
                    photoUri = uri
                    takePhotoUri = uri
                }
                Log.e("nanchen", ProviderUtil.getFileProviderName(this))
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            }
            startActivityForResult(intent, REQUEST_CODE_CAMERA)
        }
    }

    /**
     * Inserts a MediaStore row whose DATA column is the given path, into external storage when it
     * is mounted and into internal storage otherwise. The !! throws a NullPointerException if the
     * resolver returns no URI.
     */
    fun createImageUri(path: String): Uri {
        val status = Environment.getExternalStorageState()
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DATA, path)
        // 判断SD卡是否存在
        return if (status == Environment.MEDIA_MOUNTED) {
            // 如果sdcard存在，在sdcard中创建ImageUri
            contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            )!!
        } else {
            // 如果sdcard不存在，在当前内存中创建ImageUri
            contentResolver.insert(
                MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                values
            )!!
        }
    }

    /**
     * Converts the member list of a chat into IMGroupUserInfo rows tagged with imGroupId and
     * stores them through ImUserInfoDaoHelper, so chat rows can show names, avatars, levels and
     * roles from the local cache.
     */
    override fun updateFriendInfo(
        imGroupId: String,
        res: ArrayList<FriendInfoRes>
    ) {
        val inGroupList =
            ArrayList<IMGroupUserInfo>()
        val resList: List<FriendInfoRes> = res.filter {
            it.isDelete != 1
        }
        // Nothing is saved or refreshed when the response is empty or every entry has isDelete
        // equal to 1.
        if (resList.size > 0) {
            for (item in res) {
                inGroupList.add(
                    IMGroupUserInfo(
                        imGroupId,
                        item.imUserId,
                        item.userName,
                        item.headImgUrl,
                        item.levelImgUrl,
                        item.levelName,
                        item.level,
                        item.role
                    )
                )
            }
            ImUserInfoDaoHelper.saveUserInGroupDao(this, inGroupList)
            // The refresh lets already drawn rows pick up the new cached profiles; before
            // initMessageData the list is not ready and is skipped.
            if (isMessageListInited)
                message_list.refresh()
        }
    }

    private var typeEndDisposable: Disposable? = null
    /**
     * Starts a five-second timer on the main thread, bound to the activity lifecycle, and then
     * sends a TypingEnd command to the peer. Each call replaces typeEndDisposable with the newest
     * timer.
     */
    fun sendEndTypingMsg() {
        typeEndDisposable = Observable.timer(5, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe(object :
                Consumer<Long> {
                override fun accept(time: Long) {
                    // Typing commands are sent only when chatType is 1; the value 2 set in
                    // onCreate makes this return without sending.
                    if (chatType != 1) {
                        return
                    }
                    val cmdMsg: EMMessage = EMMessage.createSendMessage(
                        EMMessage.Type.CMD
                    )
                    val cmdBody =
                        EMCmdMessageBody(ACTION_TYPING_END)
                    // 仅在线投递
                    cmdBody.deliverOnlineOnly(true)
                    cmdMsg.addBody(cmdBody)
                    cmdMsg.to = imUserOrGroupId
                    EMClient.getInstance().chatManager().sendMessage(cmdMsg)
                }
            })
    }

    /**
     * Pull-down loads older local messages, and load-more is off because new messages appear at
     * the bottom. The soft keyboard starts hidden, a tap on the root layout hides it, and when it
     * opens the list jumps to the last message so it stays visible above the keyboard.
     */
    private fun initViews() {
        recyclerView = message_list.recyclerView
        smartRefreshLayout = message_list.swipeRefreshLayout
        smartRefreshLayout?.setEnableLoadMore(false)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        smartRefreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                loadMoreLocalMessage()
            }
        })
        rlLayout.singleClick {
            hideSoftInput()
        }
        rlLayout.setListener(object : SoftInputRelativeLayout.InputWindowListener {
            override fun showInputSoft() {
                message_list.refreshSelectLast(true)
            }

            override fun hiddenInputSoft() {
            }
        });
        // Cached inquiry-group rows give the title before the network answers; the first row with
        // a non-empty name wins, and the existing title is kept when none has one.
        val list =
            InquiryGroupDaoHelper.fetchListByGroupId(this@ExpertGroupChatActivity, imUserOrGroupId)

        if ((list?.size ?: 0) > 0) {
            val findViewById = findViewById<TextView>(R.id.header_title)
            findViewById?.let {
                it.text =
                    list?.filter {
                        !TextUtils.isEmpty(it.name)
                    }?.firstOrNull()?.name ?: it.text
            }
        }
        // The member request comes back in inquiryGroupMembers, which refreshes the cache and
        // overwrites the title set just above.
        mPresenter.getInquiryGroupMembers(imUserOrGroupId)
        action_more.setOnClickListener(ExpertGroupChatHintOnClickListener(this))
    }

    private var cameraFile: File? = null
    /**
     * Routes results by request code. Camera results send cameraFile below Q when the file exists,
     * and the file behind takePhotoUri on Q and later. Gallery, map, ding and member-pick results
     * are handled in turn, and a separate result code from the multi-image picker is checked at
     * the end.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode === Activity.RESULT_OK) { // capture new image
            if (requestCode === REQUEST_CODE_CAMERA) { //发送照片
                if (cameraFile != null && cameraFile!!.exists() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    sendImageMessage(cameraFile!!.getAbsolutePath())
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    sendImageMessage(ImagePicker.getPathFromURI(this, takePhotoUri))
                }
            } else if (requestCode === REQUEST_CODE_LOCAL) { // send local image
                if (data != null) {
                    val selectedImage = data.data
                    if (selectedImage != null) {
                        sendPicByUri(selectedImage, false)
                    }
                }
            } else if (requestCode === REQUEST_CODE_MAP) {
                val latitude =
                    data!!.getDoubleExtra("latitude", 0.0)
                val longitude =
                    data.getDoubleExtra("longitude", 0.0)
                val locationAddress = data.getStringExtra("address")
                // A missing or empty address shows a toast instead of sending coordinates alone.
                if (locationAddress != null && locationAddress != "") {
                    sendLocationMessage(latitude, longitude, locationAddress)
                } else {
                    Toast.makeText(this, R.string.unable_to_get_loaction, Toast.LENGTH_SHORT)
                        .show()
                }
            } else if (requestCode === REQUEST_CODE_DING_MSG) {
                // To send the ding-type msg.
                val content = data!!.getStringExtra("msg")!!
                EMLog.i(TAG, "To send the ding-type msg, content: $content")
                // Ding messages are built by EaseDingMessageHelper for this chat id and then
                // follow the same sendMessage path as other messages.
                val dingMsg: EMMessage =
                    EaseDingMessageHelper.get().createDingMessage(
                        imUserOrGroupId,
                        content
                    )
                sendMessage(dingMsg)
            } else if (requestCode == REQUEST_CODE_PICK_MEMBER && data != null) {
                val bundle: Bundle? = data.extras
                bundle?.let {
                    val friendInfo = it.getSerializable("circleName") as FriendInfoRes
                    input_menu.getPrimaryMenu().editText
                        .setText("@" + friendInfo.userName + " ")
                    input_menu.getPrimaryMenu().editText.setSelection(
                        friendInfo.userName.length + 2
                    )
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                if (requestCode == 100) {
                    val imageList = data.getSerializableExtra("extra_result_items") as List<ImageItem>
                    //原图按钮是否选中状态
                    val isOrigin = data.getBooleanExtra("extra_is_origin", false)
                    var enable = true
                    for (item in imageList) {
                        // 10 * 1024 * 1024 is 10485760 bytes; any item above that shows the size
                        // warning dialog.
                        if (item.size > 10 * 1024 * 1024) {
                            enable = false
                        }
                    }
                    if (!enable) {
                        val dialog1: HealthBaseDialog = HealthBaseDialog.newInstance(
                            "",
                            "图片超过10M，请重新选择",
                            false,
                            "",
                            "",
                            null,
                            false,
                            false,
                            MedicineDialogEmptyAction
                        )
                        dialog1.show(supportFragmentManager, "medicine")
                    }
                    // Only items smaller than 10485760 bytes are sent, each through sendPicByUri
                    // with the picker's original-image flag.
                    val smallList = ArrayList<ImageItem>()
                    for (item in imageList) {
                        if (item.size < 10 * 1024 * 1024)
                            smallList.add(item)
                    }
                    for (item in smallList) {
                        val uri = Uri.parse(item.path)
                        sendPicByUri(uri, isOrigin)
                    }
                }
            }
        }
    }

    /**
     * Refreshing on resume shows messages that arrived while the screen was hidden, and cancelling
     * the IM notification clears alerts for a chat the user is now looking at.
     */
    override fun onResume() {
        super.onResume()
        message_list.refresh()
        EaseMobClient.cancelNotification()
    }

    override fun onPause() {
        super.onPause()
        // make sure voice playback stopped
        val instance = EaseChatRowVoicePlayer.getInstance(this)
        if (instance.isPlaying()) instance.stop()
    }

    /**
     * Read receipts, delivery receipts and message changes only need a redraw, so these handlers
     * refresh the list without scrolling.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: HaveReadMessage) {
        message_list.refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DeliveredMessage) {
        message_list.refresh()
    }

    /**
     * If the full-screen viewer shows the recalled image, matched by the viewer tag against the
     * message id, it is closed together with its save button before the list refresh drops the
     * bubble.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RecallMessage) {
        if (pv_bigImg.visibility == View.VISIBLE) {
            if (pv_bigImg.tag == event.message.msgId) {
                ToastUtils.show("该消息已被撤回")
                pv_bigImg.visibility = View.GONE
                img_save.visibility = View.GONE
            }
        }
        message_list.refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ChangeMessage) {
        message_list.refresh()
    }

    /**
     * A message update scrolls to the last row as well as refreshing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageUpdateEvent) {
        message_list.refreshSelectLast(true)
    }
    /**
     * Commands with the action "chat" signal removal: msgType "delete" from the peer of a
     * one-to-one conversation closes the screen, and any other msgType closes it when the ext
     * groupId matches this group conversation. Other actions are typing notices from the peer,
     * which swap the header title to the typing hint and back to the nickName extra, or to an
     * empty string without one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImMessageEvent(cmdMessage: CmdMessage) {
        val message = cmdMessage.message
        if ((message.body as EMCmdMessageBody).action()=="chat") {
            if (message.ext()["msgType"] == "delete") {
                if (conversation!=null&&!conversation!!.isGroup&&imUserOrGroupId == message.from)
                {
                    ToastUtils.show("你已被好友删除")
                    finish()
                }
            } else {
                if (conversation!=null&&conversation!!.isGroup&&imUserOrGroupId == message.ext()["groupId"].toString())
                {
                    ToastUtils.show("你已被移除群聊")
                    finish()
                }
            }
        }else{
            val cmdBody = message.body as EMCmdMessageBody
            if (ACTION_TYPING_BEGIN == cmdBody.action() && message.getFrom() ==imUserOrGroupId) {
                header_title.setText(R.string.alert_during_typing)
            }else if(ACTION_TYPING_END == cmdBody.action() && message.getFrom() ==imUserOrGroupId) {
                header_title.text = intent.getStringExtra("nickName")?:""
            }
        }
    }
    /**
     * Undoes the EventBus registration made in onCreate and stops the order countdown.
     */
    override fun onDestroy() {
        super.onDestroy()
        mTimerFlowable?.dispose()
        EventBus.getDefault().unregister(this)
    }

    /**
     * For group and chat-room messages, a group whose description is "inquiry" has its member list
     * fetched again so names stay current. The id that ties the message to this screen is the
     * recipient for group messages and the sender for one-to-one ones; on a match the list scrolls
     * to the end and the message is marked read. The latest order is requested again for every
     * incoming message, whichever chat it belongs to.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImMessageEvent(cmdMessage: ReceiveMessage) {
        val message = cmdMessage.message
        if (message.chatType==EMMessage.ChatType.GroupChat||message.chatType==EMMessage.ChatType.ChatRoom)
        {
            val group =
                EMClient.getInstance().groupManager().getGroup(message.conversationId())
            if (group!=null&&group.description == "inquiry") {
                mPresenter.getInquiryGroupMembers(message.conversationId());
            }
        }
        val targetId =
            if (message.chatType == EMMessage.ChatType.GroupChat || message.chatType == EMMessage.ChatType.ChatRoom)
                message.to
            else
                message.from
        if (targetId==imUserOrGroupId||message.to==imUserOrGroupId||message.conversationId()==imUserOrGroupId
        ) {
            message_list.refreshSelectLast(true)
            conversation!!.markMessageAsRead(message.msgId)
            EMClient.getInstance().chatManager()
        }
        mPresenter.getExpertLatestOrder(imDoctorId,(application as HealthApplication).mUserInfoRes.userId)
    }
    /**
     * The order of steps matters: EventBus registration comes first so no events are missed, the
     * presenter exists before anything calls it, and the chat ids and conversation are set before
     * the input menu, views and data are built, since all of them read imUserOrGroupId or
     * conversation. A draft saved by onStop is put back into the input box last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // A true or false value posted under the pay-by-confirm key closes this screen.
        LiveDataBus.get().with(LiveDataBus.KEY_TO_PAY_BY_CONFIRM, Boolean::class.java)
            .observe(this, object : Observer<Boolean> {
                override fun onChanged(t: Boolean?) {
                    finish()
                }
            })
        initPresenter()
        initSystemManager()
        val bundle = intent
        if (bundle != null) {
            val extras = bundle.extras
            if (extras != null) {
                // Any extras at all switch the screen to group mode; getString with a default
                // turns both a missing key and a stored null into an empty string.
                chatType = 2
                imUserOrGroupId = extras.getString(KEY_CHAT_ID, "")
                imDoctorId = extras.getString(KEY_DOCTOR_ID, "")

            }
        }

        //获取会话
        conversation = EMClient.getInstance().chatManager().getConversation(
            imUserOrGroupId, EaseCommonUtils.getConversationType(
                chatType
            ), true
        )
        initInputView()
        initViews()
        initData()
        ReddotHelper.updataReddot()
        input_menu.primaryMenu?.editText?.setText(getUnSendMsg())
        mBigImg = findViewById(R.id.pv_bigImg)
    }

    override fun isShowLoading(): Boolean {
        return false
    }

    /**
     * Asks for the camera permission and hands the result to StartVideoOrPictureCallAction with
     * the video flag. The extend menu is hidden at once, without waiting for the permission
     * answer.
     */
    fun startVideoOrPictureCall(isVideo: Boolean) {
        requestPermission(
            arrayOf(Manifest.permission.CAMERA),
            StartVideoOrPictureCallAction(this, isVideo)
        )
        input_menu.hideExtendMenuContainer()
    }

    /**
     * Loads up to pagesize messages older than the oldest message in memory, or starts from an
     * empty id when none are loaded. Example: with pagesize 20, a page of 13 messages seeks the
     * list to index 12, the newest of the loaded page, and clears haveMoreData because 13 is less
     * than 20. A database exception ends the refresh animation and leaves the flags untouched.
     */
    internal fun loadMoreLocalMessage() {

        if (haveMoreData) {
            //pagesize 自己设置
            var messages: List<EMMessage?>? = null
            try {
                messages = conversation!!.loadMoreMsgFromDB(
                    if (conversation!!.allMessages.size == 0) "" else conversation!!.allMessages[0].msgId,
                    pagesize
                )
            } catch (e2: Exception) {
                smartRefreshLayout?.finishRefresh(600)
                return
            }
            if (messages!!.size > 0) {
                message_list!!.refreshSeekTo(messages.size - 1)
                if (messages.size != pagesize) {
                    haveMoreData = false
                }
            } else {
                haveMoreData = false
            }
            isloading = false
        } else {
            Toast.makeText(
                this,
                resources.getString(R.string.no_more_messages),
                Toast.LENGTH_SHORT
            ).show()
        }
        // The refresh indicator is closed on every path that reaches the end, including the
        // no-more-data toast.
        smartRefreshLayout?.finishRefresh(600)
    }

    /**
     * Page size for both the first fill in initConversationData and each pull-down page.
     */
    private var pagesize = 20
    /**
     * Order and countdown wiring come before the conversation preload, and message_list.init runs
     * last, which is the point from which isMessageListInited is true.
     */
    private fun initData() {
        getOrderData()
        initView()
        initConversationData()
        initMessageData()
    }

    /**
     * Doctor details arrive first; their id is kept for the ask-again button, and only then is the
     * latest order requested, so the banner can use both.
     */
    override fun findById(res: ExpertDetailRes) {
        mMedicalCommodityId = res.id
        mPresenter.getExpertLatestOrder(
            imDoctorId,
            (application as HealthApplication).mUserInfoRes.userId
        )
    }

    override fun findByMedicalId(res: String) {
        mMedicalCommodityId = res
        mPresenter.getExpertLatestOrder(
            imDoctorId,
            (application as HealthApplication).mUserInfoRes.userId
        )
    }

    /**
     * Switches the banner on the order status code. 101 shows the pay button and a payment
     * countdown; 201 and 202 keep the input only for order type 1; 401, 402, 403, 404, 301 and any
     * other code show the status row, hide the input, wire the ask-again button and stop the
     * countdown. The label texts next to each code give its meaning as shown to the user.
     */
    override fun getExpertLatestOrder(res: ExpertOrderDetailRes) {
        mExpertOrderDetailRes = res
        when (res.status) {
            101 -> {
                tv_PayTxt.visibility = View.VISIBLE
                tv_orderStatus.text = "待支付"
                tv_orderStatus.setTextColor(Color.parseColor("#FFA763"))
                input_menu.visibility = View.GONE
                tv_askAgain.visibility = View.GONE
                tv_tipTxt.setTextColor(Color.parseColor("#999999"))
                // The payment window counts from the order creation time against the response's
                // systemTime, not the device clock.
                countDownAsking(res.createTime,res.systemTime,tv_tipTxt,res,res.status)
                tv_PayTxt.singleClick {
                    // The pay screen receives an ExpertOrderRes built from the order's own fields,
                    // with nulls where the order response has no matching value.
                    startActivity(
                        Intent(this, PicTxtToPayActivity::class.java).putExtra(
                            "orderInfo",
                            ExpertOrderRes(
                                res.createTime,
                                res.createUid,
                                res.department,
                                res.name,
                                res.type,
                                null,
                                res.payAmount,
                                null,
                                res.orderNum,
                                null,
                                null,
                                null
                            ) as Serializable
                        )
                    )
                }
            }
            // No countdown is started in this branch; only the fixed tip text about auto-refund is
            // shown.
            201 -> {
                if (res.type == 1)
                    input_menu.visibility = View.VISIBLE
                else
                    input_menu.visibility = View.GONE
                tv_PayTxt.visibility = View.GONE
                tv_askAgain.visibility = View.GONE
                tv_orderStatus.text = "待接诊"
                tv_orderStatus.setTextColor(Color.parseColor("#FFA763"))
                tv_tipTxt.text = "已通知医生尽快接诊，超时未回复自动退款"
            }
            202 -> {
                if (res.type == 1)
                    input_menu.visibility = View.VISIBLE
                else
                    input_menu.visibility = View.GONE
                tv_PayTxt.visibility = View.GONE
                tv_askAgain.visibility = View.GONE
                tv_orderStatus.text = "咨询中"
                tv_orderStatus.setTextColor(Color.parseColor("#0BC4BE"))
                // The consultation window counts from startTime, and its expiry ends the order
                // through expertFinishOrder.
                countDownAsking(res.startTime,res.systemTime,tv_tipTxt,res,res.status)
            }
            401 -> {
                tv_orderStatus.text = "已取消"
                tv_PayTxt.visibility = View.GONE
                tv_askAgain.visibility = View.VISIBLE
                tv_orderStatus.setTextColor(Color.parseColor("#FF3E1F"))
                tv_tipTxt.text = "超时未支付,系统自动关闭"
                tv_tipTxt.setTextColor(Color.parseColor("#FF3E1F"))
                rl_status.visibility = View.VISIBLE
                input_menu.visibility = View.GONE
                // Ask-again opens the doctor detail page with the commodity id and doctor id, so
                // the user can place a new order.
                tv_askAgain.singleClick {
                    val intent = Intent(this, ExpertDetailActivity::class.java)
                    intent.putExtra("medicalCommodityId", mMedicalCommodityId ?: "")
                    intent.putExtra("medicalId", imDoctorId)
                    startActivity(intent)
                }
                mTimerFlowable?.dispose()
            }
            402, 403 -> {
                tv_orderStatus.text = "已取消"
                tv_PayTxt.visibility = View.GONE
                tv_askAgain.visibility = View.VISIBLE
                tv_orderStatus.setTextColor(Color.parseColor("#FF3E1F"))
                tv_tipTxt.text = "超时未接诊"
                tv_tipTxt.setTextColor(Color.parseColor("#FF3E1F"))
                rl_status.visibility = View.VISIBLE
                input_menu.visibility = View.GONE
                tv_askAgain.singleClick {
                    val intent = Intent(this, ExpertDetailActivity::class.java)
                    intent.putExtra("medicalCommodityId", mMedicalCommodityId ?: "")
                    intent.putExtra("medicalId", imDoctorId)
                    startActivity(intent)
                }
                mTimerFlowable?.dispose()
            }
            404 -> {
                tv_orderStatus.text = "已取消"
                tv_askAgain.visibility = View.VISIBLE
                tv_PayTxt.visibility = View.GONE
                tv_orderStatus.setTextColor(Color.parseColor("#FF3E1F"))
                tv_tipTxt.text = "用户手动取消"
                tv_tipTxt.setTextColor(Color.parseColor("#FF3E1F"))
                rl_status.visibility = View.VISIBLE
                input_menu.visibility = View.GONE
                tv_askAgain.singleClick {
                    val intent = Intent(this, ExpertDetailActivity::class.java)
                    intent.putExtra("medicalCommodityId", mMedicalCommodityId ?: "")
                    intent.putExtra("medicalId", imDoctorId)
                    startActivity(intent)
                }
                mTimerFlowable?.dispose()
            }
            301 -> {
                tv_orderStatus.text = "已结束"
                tv_orderStatus.setTextColor(Color.parseColor("#0BC4BE"))
                // Finished orders show their end time, or an empty value when the response has
                // none.
                tv_tipTxt.text = "结束时间: ${res.endTime
                    ?: ""}"
                tv_PayTxt.visibility = View.GONE
                rl_status.visibility = View.VISIBLE
                tv_askAgain.visibility = View.VISIBLE
                input_menu.visibility = View.GONE
                tv_askAgain.singleClick {
                    val intent = Intent(this, ExpertDetailActivity::class.java)
                    intent.putExtra("medicalCommodityId", mMedicalCommodityId ?: "")
                    intent.putExtra("medicalId", imDoctorId)
                    startActivity(intent)
                }
                mTimerFlowable?.dispose()
            }
            else -> {
                tv_orderStatus.text = "结束时间 ${res.updateTime
                    ?: ""}"
                tv_PayTxt.visibility = View.GONE
                tv_askAgain.visibility = View.VISIBLE
                tv_askAgain.singleClick {
                    val intent = Intent(this, ExpertDetailActivity::class.java)
                    intent.putExtra("medicalCommodityId", mMedicalCommodityId ?: "")
                    intent.putExtra("medicalId", imDoctorId)
                    startActivity(intent)
                }
                tv_orderStatus.setTextColor(Color.parseColor("#FF3E1F"))
                tv_tipTxt.text = "本次咨询已结束"
                rl_status.visibility = View.VISIBLE
                input_menu.visibility = View.GONE
                tv_askAgain.singleClick {
                    val intent = Intent(this, ExpertDetailActivity::class.java)
                    intent.putExtra("medicalCommodityId", mMedicalCommodityId ?: "")
                    intent.putExtra("medicalId", imDoctorId)
                    startActivity(intent)
                }
                mTimerFlowable?.dispose()
            }
        }
    }

    /**
     * An empty order result leaves the banner in its current state.
     */
    override fun getExpertLatestOrderNull() {

    }

    /**
     * Lets the presenter force a fresh order lookup after its own order actions.
     */
    override fun refreshOrder() {
        mPresenter.getExpertLatestOrder(
            imDoctorId,
            (application as HealthApplication).mUserInfoRes.userId
        )
    }

    private fun getOrderData() {
        mPresenter.findById(imDoctorId)
    }

    /**
     * Converts both timestamps to seconds and subtracts them. The window is 1800 seconds for
     * status 101 and 86400 for others. If it has already passed, status 202 finishes the order and
     * others are auto-cancelled at once. Otherwise the remaining seconds minus one drive a
     * once-per-second ticker. Example: created 10:00:00, system time 10:20:00 gives 1200 elapsed,
     * so intime is 1800 - 1200 - 1 = 599 and the first tick reads 0 hours, 09 minutes, 59 seconds.
     */
    fun countDownAsking(
        incomeTimestamp: String,
        nowTimestamp: String,
        tvStatus: TextView,
        res: ExpertOrderDetailRes,
        status:Int
    ) {
        // Any earlier ticker is stopped first so two countdowns never write to the same view.
        mTimerFlowable?.dispose()
        val incomeTime =
            TimeUtil.dateToTimestamp(incomeTimestamp) / 1000L
        var newNowTime = TimeUtil.dateToTimestamp(nowTimestamp) / 1000L
        newNowTime -= incomeTime
        val askExpireTimeTime = if (status == 101) 1800L else 86400L
        if (newNowTime >= askExpireTimeTime) {
            if (status==202){
                mPresenter.expertFinishOrder(ExpertFinishOrderReq(res.orderNum))
            }else
            mPresenter.autoCancelExpertOrder(res)
            return
        }
        // 剩余秒数
        val intime = askExpireTimeTime - newNowTime - 1
        // Emits tick values 0 up to intime - 1, the first one immediately and then every second,
        // and stops on activity destroy. With intime 0 it completes at once, so the expiry action
        // below still runs.
        mTimerFlowable = Flowable.intervalRange(
            0,
            intime,
            0,
            1,
            TimeUnit.SECONDS
        )//次数，延时，间隔,时间单位
            .compose(SchedulerUtils.io2Main())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .doOnNext { time ->
                when (status) {
                    // Hours are not padded, while minutes and seconds are padded to two digits:
                    // 3725 seconds left shows as 1 hour, 02 minutes, 05 seconds.
                    101,201-> {
                        var lefttime = intime - time
                        if (lefttime <= 0L) {
                            lefttime = 0
                        }
                        val h: Long = lefttime / 3600
                        var m: String = (lefttime / 60 % 60).toString()
                        if (m.length < 2) {
                            m = "0$m"
                        }
                        var s: String = (lefttime % 60).toString()
                        if (s.length < 2) {
                            s = "0$s"
                        }
                        tvStatus.text = "${h}小时$m" + "分${s}秒后自动退款"
                    }
                    // During an active consultation, 86399 seconds left shows as 23 hours, 59
                    // minutes, 59 seconds before the consultation ends.
                    202 -> {
                        var lefttime = intime - time
                        if (lefttime <= 0L) {
                            lefttime = 0
                        }
                        val h: Long = lefttime / 3600
                        var m: String = (lefttime / 60 % 60).toString()
                        if (m.length < 2) {
                            m = "0$m"
                        }
                        var s: String = (lefttime % 60).toString()
                        if (s.length < 2) {
                            s = "0$s"
                        }
                        tvStatus.text = "本次图文快速问诊将于${h}小时$m" + "分${s}秒后结束"
                    }
                }
            }
            .doOnComplete {
                if (status==202){
                    mPresenter.expertFinishOrder(ExpertFinishOrderReq(res.orderNum))
                }else
                    mPresenter.autoCancelExpertOrder(res)
            }
            .subscribe()
    }

    /**
     * Drops the last two characters of the IM id before opening the friend page, so the id has to
     * be at least two characters long or substring throws.
     */
    fun gotoPersonPage(imId: String) {
        FriendDetailActivity.show(
            this@ExpertGroupChatActivity,
            imId.substring(0, imId.length - 2),
            456,
            "ca"
        )
    }

    /**
     * A status-change notice stops the countdown and fetches the doctor details again, which in
     * turn re-requests the latest order and rebuilds the banner.
     */
    private fun initView() {
        LiveDataBus.get().with(LiveDataBus.KEY_EXPERT_STATUS_CHANGE_NOTIFI, Boolean::class.java)
            .observe(this, object : Observer<Boolean> {
                override fun onChanged(t: Boolean?) {
                    mTimerFlowable?.dispose()
                    getOrderData()
                }
            })
        img_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val duration: Long = SystemClock.currentThreadTimeMillis()
            }
        })
    }

    /**
     * Marks everything read, then tops up the in-memory messages to one page from the database,
     * starting before the oldest one held. Example: 5 messages in memory and 40 stored loads 15
     * more, reaching 20; with none in memory the start id is null.
     */
    private fun initConversationData() {
        conversation?.markAllMessagesAsRead()
        val msgs = conversation?.allMessages
        val msgCount = msgs?.size ?: 0

        if (msgCount < conversation!!.allMsgCount && msgCount < pagesize) {
            var msgId: String? = null
            if (msgs != null && msgs.size > 0) {
                msgId = msgs[0].msgId
            }
            conversation?.loadMoreMsgFromDB(msgId, pagesize - msgCount)
        }
    }

    private fun initSystemManager() {
        inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
    }

    private fun initEmojiView() {
    }

    private fun initInputView() {
        val chatInfo =
            ImUserInfoDaoHelper.fetchUserInfoFromDao(
                this,
                imUserOrGroupId,
                (application as HealthApplication).mUserInfoRes.medicineBoxId
            )
        val adapter = MoreMenuAdapter(
            this,
            ExpertGroupChatMenuListener(this, chatInfo)
        )
        adapter.setIsNormalMessage(false)
        adapter.setType(0)
        val inputMenu: EaseChatInputMenu = input_menu
        inputMenu.init(null, adapter)
        input_menu.setChatInputMenuListener(
            ExpertGroupChatInputListener(
                this
            )
        )
        if (chatType == 2) {
            input_menu.getPrimaryMenu().editText.addTextChangedListener(SimpleTextWatcher { it: String ->
                if (it.length == 1 && "@" == it[0].toString()) {
                    PickMemberActivity.show(
                        this@ExpertGroupChatActivity,
                        imUserOrGroupId,
                        REQUEST_CODE_PICK_MEMBER
                    )
                }
            })

        }

        initEmojiView()
    }

    /**
     * The "txt" msgType attribute sets plain texts apart from the im_profession_* types that
     * generateMenus checks.
     */
    internal fun sendTextMessage(content: String?) {
        val message = EMMessage.createTxtSendMessage(content, imUserOrGroupId)
        message.setAttribute("msgType", "txt")
        sendMessage(message)
    }

    internal fun sendVoiceMessage(filePath: String?, length: Int) {
        sendMessage(EMMessage.createVoiceSendMessage(filePath, length, imUserOrGroupId))
    }

    /**
     * The path must not be null; forwardMessage and the gallery paths pass real paths, and callers
     * that omit the flag send with sendOriginalImage false.
     */
    private fun sendImageMessage(imagePath: String?, sendOriginalImage: Boolean = false) {
        sendMessage(
            EMMessage.createImageSendMessage(
                imagePath!!,
                sendOriginalImage,
                imUserOrGroupId
            )
        )
    }

    /**
     * Stores the shot in the SDK image folder under the current user name plus the current
     * milliseconds. It shares REQUEST_CODE_CAMERA with takePicture, and onActivityResult reads
     * cameraFile for this request below Android Q.
     */
    protected fun selectPicFromCamera() {
        if (!EaseCommonUtils.isSdcardExist()) {
            Toast.makeText(this, R.string.sd_card_does_not_exist, Toast.LENGTH_SHORT).show()
            return
        }
        cameraFile = File(
            PathUtil.getInstance().imagePath,
            (EMClient.getInstance().currentUser
                    + System.currentTimeMillis()).toString() + ".jpg"
        )
        // The folder may not exist yet, and the camera app cannot write the output file without
        // it.
        cameraFile?.parentFile?.mkdirs()
        startActivityForResult(
            Intent(
                MediaStore.ACTION_IMAGE_CAPTURE
            ).putExtra(
                MediaStore.EXTRA_OUTPUT,
                getUriForFile(
                    this,
                    cameraFile!!
                )
            ),
            REQUEST_CODE_CAMERA
        )
    }

    private fun sendLocationMessage(
        latitude: Double,
        longitude: Double,
        locationAddress: String
    ) {
        sendMessage(EMMessage.createLocationSendMessage(latitude, longitude, locationAddress, imUserOrGroupId))
    }

    /**
     * Null messages are ignored. The chat type follows chatType, the push channel id goes into the
     * em_apns_ext attribute, and the current user's nickname and avatar travel as the name and url
     * attributes, empty when missing. messageStatusCallback refreshes the list as the send
     * progresses, and the list jumps to the last row right away when it is ready.
     */
    private fun sendMessage(message: EMMessage?) {
        if (message == null) {
            return
        }
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat)
        } else {
            if (chatType == 3) {
                message.setChatType(EMMessage.ChatType.ChatRoom)
            }
        }
        val extObject = JSONObject()
        try {
            extObject.put("em_push_channel_id", "renbevan_tcjk_notification")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        message.setAttribute("em_apns_ext", extObject)
        val healthApplication =
            BaseApplication.context as HealthApplication
        healthApplication.mUserInfoRes?.let {
            message.setAttribute("name", it.nickName ?: "")
            message.setAttribute("url", it.headImgUrl ?: "")
        }
        message.setMessageStatusCallback(messageStatusCallback)
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message)
        if (isMessageListInited) message_list.refreshSelectLast(true)
    }

    /**
     * Asks the content resolver for the DATA column of the URI. With a cursor, a null path or the
     * literal text "null" shows the cannot-find toast; without a cursor the URI path itself is
     * treated as a file path and has to exist. A found file is sent through sendImageMessage.
     */
    private fun sendPicByUri(selectedImage: Uri, sendOriginalImage: Boolean) {
        val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
        val cursor: Cursor? =
            this.contentResolver.query(selectedImage, filePathColumn, null, null, null)
        if (cursor != null) {
            cursor.moveToFirst()
            val columnIndex = cursor.getColumnIndex(filePathColumn[0])
            val picturePath = cursor.getString(columnIndex)
            cursor.close()
            if (picturePath == null || picturePath == "null") {
                val toast: Toast? = Toast.makeText(
                    this,
                    R.string.cant_find_pictures, Toast.LENGTH_SHORT
                )
                toast?.setGravity(Gravity.CENTER, 0, 0)
                toast?.show()
                return
            }
            sendImageMessage(picturePath, sendOriginalImage)
        } else {
            val file = File(selectedImage.path!!)
            if (!file.exists()) {
                val toast: Toast? = Toast.makeText(
                    this,
                    R.string.cant_find_pictures, Toast.LENGTH_SHORT
                )
                toast?.setGravity(Gravity.CENTER, 0, 0)
                toast?.show()
                return
            }
            sendImageMessage(file.absolutePath, sendOriginalImage)
        }
    }

    /**
     * Binds the list to this chat id and chat type. Long press opens the bubble menu, and the
     * other item callbacks return false or do nothing. The touch listener hides the keyboard and
     * returns false, so the list still scrolls on the same touch. Setting isMessageListInited last
     * allows guarded refreshes only once the list is bound.
     */
    private fun initMessageData() {
        message_list.init(imUserOrGroupId, chatType)
        //设置list item里的控件的点击事件
        message_list.setItemClickListener(object :
            EaseChatMessageLayout.MessageListItemClickListener {
            override fun onBubbleClick(message: EMMessage?): Boolean {
                return false
            }

            override fun onBubbleLongClick(v: View, position: Int, message: EMMessage?) {
                showBubbleMenu(v, position, message)
            }

            override fun onResendClick(message: EMMessage?): Boolean {
                return false
            }

            override fun onUserAvatarClick(username: String?) {

            }

            override fun onUserAvatarLongClick(username: String?) {
            }
        })
        message_list.getRecyclerView().setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                hideKeyboard()
                return false
            }
        })
        isMessageListInited = true
    }

    /**
     * From Android N on, file URIs cannot be handed to other apps, so a FileProvider URI with the
     * authority package name plus ".fileProvider" is built; that authority must match a provider
     * declared by the app.
     */
    fun getUriForFile(context: Context, file: File): Uri {
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(
                context,
                context.packageName.toString() + ".fileProvider",
                file
            )
        } else {
            uri = Uri.fromFile(file)
        }
        return uri
    }

    /**
     * Hides the keyboard only when the window is not in the hidden soft-input state and a view
     * holds focus, since the window token comes from that view.
     */
    private fun hideKeyboard() {
        if (window.attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (currentFocus != null) inputManager?.hideSoftInputFromWindow(
                currentFocus!!.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

    /**
     * Resends a stored message into this chat. Text is sent again as text; an image uses its local
     * file, or its local thumbnail when the file is gone; other types send nothing. A chat-room
     * source is left afterwards.
     */
    private fun forwardMessage(forward_msg_id: String) {
        val forwardMsg = EMClient.getInstance().chatManager().getMessage(forward_msg_id)
        val type = forwardMsg.type
        when (type) {
            EMMessage.Type.TXT -> {
                // get the content and send it
                val content = (forwardMsg.body as EMTextMessageBody).message
                sendTextMessage(content)
            }
            EMMessage.Type.IMAGE -> {
                var filePath = (forwardMsg.body as EMImageMessageBody).localUrl
                if (filePath != null) {
                    var file = File(filePath)
                    if (!file.exists()) {
                        // send thumb nail instead
                        filePath = (forwardMsg.body as EMImageMessageBody).thumbnailLocalPath()
                    }
                    sendImageMessage(filePath)
                }
            }
            else -> {
            }
        }
        if (forwardMsg.chatType == EMMessage.ChatType.ChatRoom) {
            EMClient.getInstance().chatroomManager().leaveChatRoom(forwardMsg.to)
        }
    }

    /**
     * Centers the popup pointer horizontally on the bubble. A bubble at or above the first visible
     * row gets the menu below it, pointer at its bottom edge, and others get it above, at its top
     * edge. Example: top at y 300 with height 80 on the first visible row gives y 380 and
     * orientation 1. When generateMenus returns null no popup is shown.
     */
    private fun showBubbleMenu(v: View, position: Int, message: EMMessage?) {
        val locations = IntArray(2)
        v.getLocationOnScreen(locations)
        val halfWidth = locations[0] + v.width / 2
        var y = 0;
        var orientation = 0;
        val layoutManager = message_list.recyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            if (position <= layoutManager.findFirstVisibleItemPosition()) {
                orientation = 1
                y = locations[1] + v.height
            } else {
                orientation = 0
                y = locations[1]
            }
        }
        val menus = generateMenus(message)
        menus?.let {
            QPopuWindow.getInstance(this).builder.bindView(v, position)
                .setPopupItemList(it)
                .setPointers(halfWidth, y)
                .setIndicatorGravity(orientation)
                .setOnPopuListItemClickListener(object : QPopuWindow.OnPopuListItemClickListener {
                    override fun onPopuListItemClick(
                        listView: View?,
                        position: Int,
                        itemposition: Int
                    ) {
                        bubbleMenuOperate(it[itemposition], message)
                    }
                }).show()
        }
    }

    /**
     * Successful sent messages offer copy, delete and recall, or recall alone for
     * im_profession_doctor texts. im_profession_patient texts get no menu, and voice or image get
     * delete and recall. Received texts get copy and delete, except both im_profession types,
     * which get none; received voice or image get delete only. Any message not in SUCCESS status
     * gets delete only, and a null message gets no menu.
     */
    private fun generateMenus(message: EMMessage?): Array<String>? {
        var menuArr: Array<String>? = null
        if (message != null) {
            if (message.status() == EMMessage.Status.SUCCESS) {
                if (message.direct() == EMMessage.Direct.SEND) {
                    when (message.type ?: return null) {
                        EMMessage.Type.TXT -> if (message.ext().get("msgType") != "im_profession_patient") {
                            if (message.ext().get("msgType") == "im_profession_doctor") {
                                menuArr = arrayOf(
                                    "撤回"
                                )
                            } else
                                menuArr = arrayOf(
                                    "复制",
                                    "删除",
                                    "撤回"
                                )
                        }
                        EMMessage.Type.VOICE -> menuArr = arrayOf("删除", "撤回")
                        EMMessage.Type.IMAGE -> menuArr = arrayOf("删除", "撤回")
                        else -> {
                        }
                    }
                } else {
                    when (message.type ?: return null) {
                        EMMessage.Type.TXT -> if (message.ext().get("msgType") == "im_profession_patient" ||
                            message.ext().get("msgType") == "im_profession_doctor"
                        ) {
                        } else {
                            menuArr = arrayOf("复制", "删除")
                        }
                        EMMessage.Type.VOICE -> menuArr = arrayOf("删除")
                        EMMessage.Type.IMAGE -> menuArr = arrayOf("删除")
                        else -> {
                        }
                    }
                }
            } else {
                menuArr = arrayOf("删除")
            }
        }
        return menuArr
    }

    /**
     * Matches the exact menu labels produced by generateMenus, so a label changed in one place
     * must be changed in the other.
     */
    private fun bubbleMenuOperate(type: String, message: EMMessage?) {
        when (type) {
            "复制" -> {
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager?
                var body: EMMessageBody? = null
                if (message != null) {
                    body = message.body
                }
                if (clipboard != null && body is EMTextMessageBody) {
                    val clip: ClipData = ClipData.newPlainText(null, body.getMessage())
                    clipboard.setPrimaryClip(clip)
                    ToastUtils.show("消息已复制")
                }
            }
            "删除" -> {
                // Deletion removes the message from the local conversation and the ding helper
                // only; nothing is sent to the other side.
                if (conversation != null)
                    conversation!!.removeMessage(message?.msgId)
                message_list.refresh()

                EaseDingMessageHelper.get()
                    .delete(message)
                ToastUtils.show("消息已删除")
            }
            "撤回" -> recallMessage(message)
        }

    }

    /**
     * Asks for confirmation first; RecallMessageAction gets the message and this activity to carry
     * out the recall once the user confirms.
     */
    private fun recallMessage(message: EMMessage?) {
        message?.let {
            val dialog:HealthBaseDialog=HealthBaseDialog.newInstance(
                "",
                "是否撤回该条消息",
                true,
                "确认",
                "取消",
                null,
                true,
                false,
                RecallMessageAction(
                    message,
                    this,
                    message
                )
            )
            dialog?.showDialog(supportFragmentManager, "HealthBaseDialog")
        }
    }


    /**
     * Single-button notice shown when a recall is refused because the message is too old.
     */
    internal fun showRecallOverTimeDialog() {
        val dialog:HealthBaseDialog=HealthBaseDialog.newInstance(
            "",
            "该消息已超时，不能被撤回",
            false,
            "确认",
            "",
            null,
            false,
            false,
            RecallOverTimeDialogAction
        )
        dialog?.showDialog(supportFragmentManager, "HealthBaseDialog")
    }

    /**
     * Sets the chat type from chatType: 2 is GroupChat, 3 is ChatRoom and anything else is Chat.
     * Success and error run the same cleanup, removing the message from the conversation and the
     * ding helper and refreshing, so the local bubble goes away whatever the send outcome.
     */
    internal fun sendRecallNotifyMsg(message: EMMessage?) {
        if (message == null) {
            return
        }
        when (chatType) {
            2 -> message.setChatType(EMMessage.ChatType.GroupChat)
            3 -> message.setChatType(EMMessage.ChatType.ChatRoom)
            else -> {
                message.setChatType(EMMessage.ChatType.Chat)
            }
        }
        message.setMessageStatusCallback(object :
            EMCallBack {
            override fun onSuccess() {
                if (conversation != null)
                    conversation!!.removeMessage(message.msgId)
                EaseDingMessageHelper.get()
                    .delete(message)
                message_list.refresh()
            }

            override fun onError(i: Int, s: String?) {
                if (conversation != null)
                    conversation!!.removeMessage(message.msgId)
                EaseDingMessageHelper.get()
                    .delete(message)
                message_list.refresh()
            }

            override fun onProgress(i: Int, s: String?) {}
        })
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    /**
     * The draft is saved only when the activity is really finishing, keyed by chat id, and a
     * KEY_MESSAGE_NOT_SEND signal is posted; onCreate restores it through getUnSendMsg.
     */
    override fun onStop() {
        super.onStop()
        if (isFinishing) {
            if (input_menu != null) {
                saveUnSendMsg(input_menu.getPrimaryMenu().editText.text.toString())
                LiveDataBus.get().with(LiveDataBus.KEY_MESSAGE_NOT_SEND).value = true
            }
        }
    }

    fun saveUnSendMsg(content: String) {
        PreferenceManager.getInstance().saveUnSendMsgInfo(imUserOrGroupId, content)
    }

    fun getUnSendMsg(): String? {
        return PreferenceManager.getInstance().getUnSendMsgInfo(imUserOrGroupId)
    }


    /**
     * Back first closes the full-screen image viewer and its save button, and only a back press
     * with no viewer open finishes the screen.
     */
    override fun onBackPressed() {

        if (pv_bigImg.visibility == View.VISIBLE) {
            pv_bigImg.visibility = View.GONE
            img_save.visibility = View.GONE
        } else {
            finish()
        }
    }

    /**
     * Builds one InquiryGroupInfo row per member, carrying the id of any stored row for the same
     * group and member, or null when none, and saves them together. The role-1 member gives the
     * title: the bare name in a two-person chat, or the name with a consulting-room suffix when
     * there are more than two members. The more button is shown only with more than two rows. The
     * title falls back to an empty string when no member has role 1.
     */
    override fun inquiryGroupMembers(res: InquiryGroupMembersRes?) {
        res?.let {
            val members = it.members
            var doctorName: String? = ""
            var isShow = true
            val inquiryGroupInfoList = ArrayList<InquiryGroupInfo>()
            val id = res.id
            for (item in members!!) {
                if (item?.role != null && item?.role == 1) {
                    doctorName = if(members!!.size>2){
                        item.name + "医生的诊室"
                    }else item.name
                }
                val queryItem = InquiryGroupDaoHelper.fetchByGroupIdAndMemberImId(
                    this@ExpertGroupChatActivity,
                    id!!,
                    item.imId.toString()
                )
                val inquiryGroupInfo = InquiryGroupInfo(
                    queryItem?.id,
                    res.id,
                    res.headImage,
                    doctorName,
                    item.id.toString(),
                    item.headImage,
                    item.imId,
                    item.name,
                    item.role
                )
                inquiryGroupInfoList.add(inquiryGroupInfo)
            }
            if (inquiryGroupInfoList.size > 0) {
                InquiryGroupDaoHelper.saveInquiryGroupInfo(
                    this@ExpertGroupChatActivity,
                    inquiryGroupInfoList
                )
            }
            if (inquiryGroupInfoList.size > 2) {

            } else {
                isShow = false
            }
            val header = findViewById<TextView>(R.id.header_title)
            header?.let {
                it.text = doctorName
            }

            if (!isShow) {
                val header = findViewById<AppCompatImageView>(R.id.action_more)
                header.visibility = View.GONE
            } else {
                val header = findViewById<AppCompatImageView>(R.id.action_more)
                header.visibility = View.VISIBLE
            }


        }
    }

    /**
     * The request codes tell apart the results in onActivityResult, and the multi-image picker
     * uses 100 for its own request.
     */
    companion object {
        private const val TAG = "ExpertChatActivity"
        private const val KEY_CHAT_ID = "toChatImUserId"
        private const val KEY_DOCTOR_ID = "doctorId"
        private const val REQUEST_CODE_MAP = 1
        private const val REQUEST_CODE_CAMERA = 2
        private const val REQUEST_CODE_LOCAL = 3
        private const val REQUEST_CODE_DING_MSG = 4
        private const val REQUEST_CODE_PICK_MEMBER = 0x105

        /**
         * Command actions exchanged with the peer for typing notices; both sides must use the same
         * strings.
         */
        private const val ACTION_TYPING_BEGIN = "TypingBegin"
        private const val ACTION_TYPING_END = "TypingEnd"


        /**
         * The caller must be a PermissionActivity, or the cast throws. The chat screen opens only
         * after the read-storage permission request calls back; a null doctorId arrives in
         * onCreate as an empty string.
         */
        @SuppressLint("CheckResult")
        fun start(context: Activity, toChatImUserId: String, doctorId: String?) {
            (context as PermissionActivity).requestPermission(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Intent(context, ExpertGroupChatActivity::class.java).apply {
                    putExtra(KEY_CHAT_ID, toChatImUserId);
                    putExtra(KEY_DOCTOR_ID, doctorId)
                }.run { context.startActivity(this) }
            }
        }
    }

    override fun setContentLayoutId(): Int = R.layout.activity_expert_group_chat

    /**
     * 消息发送状态回调，刷新消息列表
     */
    private var messageStatusCallback: EMCallBack = object : EMCallBack {

        /**
         * 消息发送成功
         */
        override fun onSuccess() {
            // Each callback only redraws the list, and onProgress can fire many times for media
            // uploads. The isMessageListInited check keeps callbacks from touching the list before
            // initMessageData has bound it.
            if (isMessageListInited) message_list.refresh()
        }

        /**
         * 消息发送失败
         */
        override fun onError(code: Int, error: String) {
            if (isMessageListInited) message_list.refresh()
        }

        /**
         * 消息发送过程
         */
        override fun onProgress(progress: Int, status: String) {
            if (isMessageListInited) message_list.refresh()
        }

    }
}
