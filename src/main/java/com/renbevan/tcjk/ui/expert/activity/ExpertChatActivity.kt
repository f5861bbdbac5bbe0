/*
 * Runs a Hyphenate chat screen for one IM id or group and shows the state of the latest expert
 * consultation order above it. onCreate reads the target id and chat type from the launch extras,
 * opens the local EMConversation, then sets up the input menu, the message list and the presenter.
 * The presenter answers through the IChatMessageView overrides, which cache users and group info,
 * update the header and drive the order banner. Every kind of outgoing content goes through
 * sendMessage, while EventBus subscribers, the group listener and LiveDataBus observers refresh
 * the list or close the screen. Many steps depend on isMessageListInited, set only at the end of
 * initMessageData, and on mTimerFlowable, the single running order countdown.
 */
package com.renbevan.tcjk.ui.expert.activity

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
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.photopicker.ImagePicker
import com.example.photopicker.bean.ImageItem
import com.example.photopicker.util.ProviderUtil
import com.hyphenate.EMCallBack
import com.hyphenate.EMGroupChangeListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCmdMessageBody
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMMucSharedFile
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.util.EMLog
import com.hyphenate.util.PathUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.renbevan.basemodule.basedata.IMGroupInfo
import com.renbevan.basemodule.basedata.IMGroupUserInfo
import com.renbevan.basemodule.basedata.ImUserInfoDaoHelper
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.basemodule.utils.Utils
import com.renbevan.easemob.EaseDingMessageHelper
import com.renbevan.easemob.PreferenceManager
import com.renbevan.easemob.adapter.MoreMenuAdapter
import com.renbevan.easemob.domain.EaseEmojiconGroupEntity
import com.renbevan.easemob.view.EaseChatInputMenu
import com.renbevan.easemob.view.EaseChatRowVoicePlayer
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.activity.PermissionActivity
import com.renbevan.provider.SchedulerUtils
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.ExpertFinishOrderReq
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.data.healthy.response.ExpertDetailRes
import com.renbevan.provider.data.healthy.response.ExpertOrderDetailRes
import com.renbevan.provider.data.healthy.response.FriendInfoRes
import com.renbevan.tcjk.EaseMobClient
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.ChangeCircleDetailEvent
import com.renbevan.tcjk.eventbus.GroupDisturbIsOpenRes
import com.renbevan.tcjk.eventbus.MessageUpdateEvent
import com.renbevan.tcjk.eventbus.NotifiQuitEvent
import com.renbevan.tcjk.eventbus.NotifiUpdateDataEvent
import com.renbevan.tcjk.eventbus.RemarkNameChangedEvent
import com.renbevan.tcjk.eventbus.imevent.ChangeMessage
import com.renbevan.tcjk.eventbus.imevent.CmdMessage
import com.renbevan.tcjk.eventbus.imevent.DeliveredMessage
import com.renbevan.tcjk.eventbus.imevent.HaveReadMessage
import com.renbevan.tcjk.eventbus.imevent.RecallMessage
import com.renbevan.tcjk.eventbus.imevent.ReceiveMessage
import com.renbevan.tcjk.helper.ReddotHelper
import com.renbevan.tcjk.ui.circle.activity.CircleDetailActivity
import com.renbevan.tcjk.ui.circle.activity.FriendDetailActivity
import com.renbevan.tcjk.ui.circle.activity.PickMemberActivity
import com.renbevan.tcjk.ui.circle.dialog.QPopuWindow
import com.renbevan.tcjk.ui.circle.ease.EaseChatFragmentHelper
import com.renbevan.tcjk.ui.circle.ease.EaseCommonUtils
import com.renbevan.tcjk.ui.circle.fragment.EaseChatMessageLayout
import com.renbevan.tcjk.ui.circle.presenter.ChatMessagePresenter
import com.renbevan.tcjk.ui.circle.presenter.IChatMessageView
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.SavePreUtils
import com.renbevan.tcjk.widget.SimpleTextWatcher
import com.renbevan.tcjk.widget.SoftInputRelativeLayout
import com.renbevan.toast.ToastUtils
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_expert_chat.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import uk.co.senab.photoview.PhotoView
import android.Manifest
import com.hyphenate.exceptions.HyphenateException
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.renbevan.tcjk.ui.circle.activity.ConferenceActivity
import com.renbevan.tcjk.ui.dialog.ImUserHintDialog

class ExpertChatActivity : BaseMvpActivity<ChatMessagePresenter>(), IChatMessageView {

    /**
     * Set by findById or findByMedicalId before the latest order is requested. The ask-again
     * button forwards it as the medicalCommodityId extra, and an empty string is passed while it
     * is still null.
     */
    private var mMedicalCommodityId: String? = null

    companion object {
        private const val TAG = "ExpertChatActivity"

        /**
         * Extra keys written by start and read back in onCreate, initHeaderData, sendMessage and
         * the typing handler, so the writer and the readers must keep these names in step.
         */
        private const val KEY_CHAT_TYPE = "chatType"
        private const val KEY_CHAT_ID = "toChatImUserId"
        private const val KEY_IS_FAMILY_MEMBER = "isFamilyMember"
        private const val KEY_HEAD_URL = "headUrl"
        private const val KEY_NICK_NAME = "nickName"
        private const val KEY_IS_FROM_ORDER = "isFromOrder"

        /**
         * Request codes matched in onActivityResult. The multi-image picker branch there uses the
         * literal 100 together with ImagePicker.RESULT_CODE_ITEMS instead.
         * REQUEST_CODE_PICK_MEMBER is 0x105, which is 261.
         */
        private const val REQUEST_CODE_MAP = 1
        private const val REQUEST_CODE_CAMERA = 2
        private const val REQUEST_CODE_LOCAL = 3
        private const val REQUEST_CODE_DING_MSG = 4
        private const val REQUEST_CODE_PICK_MEMBER = 0x105
        /**
         * Action strings of the CMD messages sent by sendStartTypingMsg and sendEndTypingMsg. The
         * CmdMessage subscriber matches them to show or clear the typing title.
         */
        private const val ACTION_TYPING_BEGIN = "TypingBegin"
        private const val ACTION_TYPING_END = "TypingEnd"

        /**
         * Launches the chat only inside the callback handed to requestPermission for
         * READ_EXTERNAL_STORAGE. The cast below throws ClassCastException when the caller is not a
         * PermissionActivity. Any non-null isFromOrder makes sendMessage add the doctor name and
         * doctorUrl to every outgoing message, and a null doctorUrl is read back as an empty
         * string.
         */
        fun start(
            context: Activity,
            toChatImUserId: String,
            chatType: Int,
            isFamilyMember: Boolean,
            nickName: String,
            doctorUrl: String? = null,
            isFromOrder: String? = null
        ) {
            val act = context as PermissionActivity
            act.requestPermission(arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                val intent = Intent(context, ExpertChatActivity::class.java)
                intent.putExtra(KEY_CHAT_ID, toChatImUserId)
                intent.putExtra(KEY_CHAT_TYPE, chatType)
                intent.putExtra(KEY_IS_FAMILY_MEMBER, isFamilyMember)
                intent.putExtra(KEY_NICK_NAME, nickName)
                intent.putExtra(KEY_HEAD_URL, doctorUrl)
                intent.putExtra(KEY_IS_FROM_ORDER, isFromOrder)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Chat kind: sendMessage maps 2 to GroupChat and 3 to ChatRoom, while typing notices and the
     * nickname header apply only to 1. onCreate defaults it to 1 when the extra is missing, and
     * the sticky GroupDisturbIsOpenRes event can overwrite it later.
     */
    private var chatType: Int = 0
    /**
     * Peer IM id or group id, internal so the nested action classes can read it. Several calls
     * strip its last two characters before passing it to the presenter, so "12345ca" becomes
     * "12345". An id shorter than two characters makes those substring calls throw
     * StringIndexOutOfBoundsException.
     */
    internal var imUserOrGroupId = ""

    private var isFamilyMember: Boolean = false

    /**
     * Local conversation opened in onCreate with create-if-missing set to true.
     * loadMoreLocalMessage, initConversationData and the receive handler dereference it with !!,
     * so they must run after onCreate has assigned it.
     */
    private var conversation: EMConversation? = null

    /**
     * Every use goes through ?., so sendMessage and toGroupDetails skip this hook while it is
     * null.
     */
    private var chatFragmentHelper: EaseChatFragmentHelper? = null

    private var inputManager: InputMethodManager? = null
    private var clipboard: ClipboardManager? = null

    /**
     * cameraFile holds the capture target below Android Q. On Q and later takePicture stores the
     * MediaStore uri in takePhotoUri instead, and onActivityResult reads whichever of the two fits
     * the running SDK level.
     */
    private var cameraFile: File? = null
    private var takePhotoUri: Uri? = null

    private var recyclerView: RecyclerView? = null
    private var smartRefreshLayout: SmartRefreshLayout? = null

    /**
     * Becomes true only at the end of initMessageData. Refresh calls from presenter callbacks and
     * the send paths check it, so they do nothing before message_list.init has run.
     */
    private var isMessageListInited = false

    private val handler = Handler()

    /**
     * Full-screen image view, assigned from pv_bigImg at the end of onCreate and exposed through
     * the accessor pair below.
     */
    private var mBigImg: PhotoView? = null

    fun getMBigImg(): PhotoView? {
        return mBigImg
    }

    fun setMBigImg(mBigImg: PhotoView?) {
        this.mBigImg = mBigImg
    }

    /**
     * Starts the system camera, writing to a new IMG_*.jpg file. Below Q, with external storage
     * present, the folder is DCIM/camer under external storage; otherwise it is the app's files
     * directory. The uri given to the camera is a file uri up to M and a FileProvider uri up to P.
     * On Q and later it is a MediaStore uri from ImagePicker.createImageUri, kept in takePhotoUri
     * for onActivityResult.
     */
    fun takePicture() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        if (intent.resolveActivity(packageManager) != null) {
            if (Utils.existSDCard() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                cameraFile = File(Environment.getExternalStorageDirectory(), "/DCIM/camer/")
            }else{
                cameraFile = filesDir
            }
            cameraFile = ImagePicker.createFile(cameraFile, "IMG_", ".jpg")
            if (cameraFile != null) {
                val uri: Uri
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    uri = Uri.fromFile(cameraFile)
                } else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
                    uri = FileProvider.getUriForFile(this, ProviderUtil.getFileProviderName(this), cameraFile!!)
                } else {
                    uri = ImagePicker.createImageUri(this)
                    takePhotoUri = uri
                }
                Log.e("camera_uri", ProviderUtil.getFileProviderName(this))
                //兼容7.0
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            }
            // The capture is started only when a camera app resolves the intent; if no file could
            // be created the intent has no EXTRA_OUTPUT.
            startActivityForResult(intent, REQUEST_CODE_CAMERA)
        }
    }
    /**
     * Inserts a MediaStore images row whose DATA column is the given path. The row goes into the
     * external table when external storage is mounted and into the internal table otherwise. The
     * !! turns a null insert result into a NullPointerException.
     */
    fun createImageUri(path: String): Uri {
        val state = Environment.getExternalStorageState()
        val values = ContentValues()
        values.put(MediaStore.Images.ImageColumns.DATA, path)
        return if (state == Environment.MEDIA_MOUNTED) {
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
        } else {
            contentResolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values)!!
        }
    }


    override fun setContentLayoutId(): Int {
        return R.layout.activity_expert_chat
    }

    override fun isShowLoading(): Boolean {
        return false
    }

    /**
     * Presenter callback after a report succeeds; it only shows a toast.
     */
    override fun complaintFriend() {
        ToastUtils.show("举报成功，待平台审核")
    }

    /**
     * Presenter callback with the group's member list. When more than one entry has isDelete other
     * than 1, every entry of list, deleted ones included, is cached as IMGroupUserInfo. With one
     * or no active member the circle is treated as dissolved: the local conversation and its
     * messages are deleted and the screen closes.
     */
    override fun updataGroupUsers(imGroupId: String, list: ArrayList<FriendInfoRes>) {
        val data = list.filter { it.isDelete != 1 }
        if (data.size > 1) {
            val tempList = ArrayList<IMGroupUserInfo>()
            for (mBean in list) {
                val mData = IMGroupUserInfo(
                    imGroupId,
                    mBean.imUserId,
                    mBean.userName,
                    mBean.headImgUrl,
                    mBean.levelImgUrl,
                    mBean.levelName,
                    mBean.level,
                    mBean.role
                )
                tempList.add(mData)
            }
            ImUserInfoDaoHelper.saveUserInGroupDao(this, tempList)
            // Guarded because initHeaderData requests members before initMessageData has
            // initialised message_list.
            if (isMessageListInited) {
                message_list.refresh()
            }
        } else {
            ToastUtils.show("圈子已解散")
            EMClient.getInstance().chatManager().deleteConversation(conversation?.conversationId(), true)
            finish()
        }

    }

    /**
     * Caches the list the same way as updataGroupUsers, but one non-deleted entry is enough. An
     * empty or fully deleted list is ignored instead of closing the chat.
     */
    override fun updateFriendInfo(imGroupId: String, list: ArrayList<FriendInfoRes>) {
        val data = list.filter { it.isDelete != 1 }
        if (data.isNotEmpty()) {
            val tempList = ArrayList<IMGroupUserInfo>()
            for (mBean in list) {
                val mData = IMGroupUserInfo(
                    imGroupId,
                    mBean.imUserId,
                    mBean.userName,
                    mBean.headImgUrl,
                    mBean.levelImgUrl,
                    mBean.levelName,
                    mBean.level,
                    mBean.role
                )
                tempList.add(mData)
            }
            ImUserInfoDaoHelper.saveUserInGroupDao(this, tempList)
            if (isMessageListInited) {
                message_list.refresh()
            }
        }
    }

    /**
     * Persists the details as IMGroupInfo and rewrites the header as the name cut to seven
     * characters plus .., followed by the member count. For example, ABCDEFGHIJ with 12 members
     * shows ABCDEFG..(12). initHeaderData applies the same cut to the cached copy.
     */
    override fun updateGroupDetail(imGroupId: String, circleDetailRes: CircleDetailRes) {
        val iMGroupInfo = IMGroupInfo(
            circleDetailRes.groupIdIm,
            circleDetailRes.groupName,
            circleDetailRes.groupIntroduce,
            circleDetailRes.groupUrl,
            circleDetailRes.groupLabel.toString(),
            true,
            circleDetailRes.groupPeopleNum,
            circleDetailRes.type,
            circleDetailRes.profession,
            circleDetailRes.groupId,
            circleDetailRes.expireTime
        )
        ImUserInfoDaoHelper.saveGroupInfo(this, iMGroupInfo)
        var name = circleDetailRes.groupName
        if (name.length > 7) {
            name = name.substring(0, 7) + ".."
        }
        header_title.text = name + "(" + circleDetailRes.groupPeopleNum.toString() + ")"
    }

    /**
     * Do-not-disturb flag for this chat, set from getAllDisturbMsgId or the sticky
     * GroupDisturbIsOpenRes event. It is passed to CircleDetailActivity when the header icon is
     * tapped in chats other than type 1.
     */
    private var isDisturb = false
    /**
     * Receives the ids that have do-not-disturb on. When this chat's id appears, the icon is
     * shown, isDisturb is set and the setting is persisted. An id missing from the list changes
     * nothing, so a flag set earlier is not cleared here.
     */
    override fun getAllDisturbMsgId(info: ArrayList<String>) {
        for (i in info.indices) {
            val remindGroup = info[i]
            if (remindGroup == imUserOrGroupId) {
                //开启免打扰
                ivDisturb.visibility = View.VISIBLE
                isDisturb = true
                SavePreUtils.saveSetting(this, imUserOrGroupId, true)
            }
        }
    }

    /**
     * Presenter callback for a missing chat; it does the same teardown as the dissolved-circle
     * branch of updataGroupUsers.
     */
    override fun onChatDataNull() {
        ToastUtils.show("圈子已解散")
        EMClient.getInstance().chatManager().deleteConversation(conversation?.conversationId(), true)
        finish()
    }

    /**
     * Requests CAMERA with an empty callback, then closes the extend menu whatever the permission
     * result.
     */
    fun startVideoOrPictureCall(isVideo: Boolean) {
        requestPermission(arrayOf(android.Manifest.permission.CAMERA)) {
        }
        input_menu.hideExtendMenuContainer()
    }
    /**
     * Must run before anything in onCreate that touches mPresenter, such as the disturb lookup and
     * initData. It also registers this activity as the view that receives the presenter's
     * callbacks.
     */
    private fun initPresenter() {
        mPresenter = ChatMessagePresenter(this)
        mPresenter.setMRootView(this)
    }
    /**
     * Pending timers of the typing notice: the start timer waits one second and the end timer
     * waits five.
     */
    private var typeStartDispose: Disposable? = null
    private var typeEndDisposable: Disposable? = null

    /**
     * After one second, and only in type 1 chats, sends a TypingBegin CMD delivered to online
     * users only and arms the five-second end timer. If an end timer is still pending, it is
     * cancelled and re-armed, and no second begin is sent. For example, calls at 0 s and 3 s send
     * a begin at 1 s and a single end at 9 s.
     */
    fun sendStartTypingMsg() {
        typeStartDispose = Observable.timer(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (chatType != 1) {
                    return@subscribe
                }
                if (typeEndDisposable != null && !typeEndDisposable!!.isDisposed) {
                    typeEndDisposable?.dispose()
                    sendEndTypingMsg()
                    return@subscribe
                }
                //send cmd message
                val message = EMMessage.createSendMessage(EMMessage.Type.CMD)
                val cmdBody = EMCmdMessageBody(ACTION_TYPING_BEGIN)
                // Only deliver the event to online users
                cmdBody.deliverOnlineOnly(true)
                message.addBody(cmdBody)
                message.to = imUserOrGroupId
                EMClient.getInstance().chatManager().sendMessage(message)
                sendEndTypingMsg()

            }

    }

    /**
     * After five seconds sends the TypingEnd CMD to online users only. The CmdMessage subscriber
     * uses it to restore the title. The timer is bound to the lifecycle, so it is dropped once the
     * activity is torn down.
     */
    fun sendEndTypingMsg() {

        typeEndDisposable = Observable.timer(5, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<Long>())
            .subscribe {
                if (chatType != 1) {
                    return@subscribe
                }
                //send cmd message
                val message = EMMessage.createSendMessage(EMMessage.Type.CMD)
                val cmdBody = EMCmdMessageBody(ACTION_TYPING_END)
                // Only deliver the event to online users
                cmdBody.deliverOnlineOnly(true)
                message.addBody(cmdBody)
                message.to = imUserOrGroupId
                EMClient.getInstance().chatManager().sendMessage(message)

            }
    }

    /**
     * Wires message_list's inner RecyclerView and SmartRefreshLayout. Bottom load-more is disabled
     * and pull-to-refresh loads older history. Tapping the root layout hides the keyboard, and
     * opening the keyboard scrolls to the newest message. The group listener added here is removed
     * in onDestroy.
     */
    private fun initViews() {
        recyclerView = message_list.getRecyclerView()
        smartRefreshLayout = message_list.getSwipeRefreshLayout()
        smartRefreshLayout?.setEnableLoadMore(false)
        // Keeps the keyboard closed when the screen opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        EMClient.getInstance().groupManager().addGroupChangeListener(groupListener)

        smartRefreshLayout?.setOnRefreshListener {
            this@ExpertChatActivity.loadMoreLocalMessage()
        }
        rlLayout.singleClick {
            hideSoftInput()
        }
        rlLayout.setListener(object : SoftInputRelativeLayout.InputWindowListener {
            override fun showInputSoft() {
                message_list.refreshSelectLast(true)
            }

            override fun hiddenInputSoft() {
            }

        })
    }

    /**
     * Paging state for loadMoreLocalMessage: pagesize is the batch size, and haveMoreData turns
     * false once a batch comes back short.
     */
    private var isloading = false
    private var haveMoreData = true
    private var pagesize = 20

    /** 加载更过聊天记录 */
    internal fun loadMoreLocalMessage() {
        // Loads up to pagesize older messages from the database, starting before the oldest one in
        // memory, or from the newest when memory is empty. A short batch, such as 13 of 20, marks
        // the end of history, after which a pull only shows the no-more-messages toast. A database
        // error just ends the refresh animation; finishRefresh(600) delays that by 600 ms in every
        // path.
        if (haveMoreData) {
            val messages: List<EMMessage>
            try {
                messages = conversation!!.loadMoreMsgFromDB(
                    if (conversation!!.allMessages
                            .isEmpty()
                    ) ""
                    else conversation!!.allMessages[0].msgId, pagesize
                )
            } catch (e: Exception) {
                smartRefreshLayout?.finishRefresh(600)
                return
            }

            if (messages.isNotEmpty()) {
                //刷新ui
                message_list.refreshSeekTo(messages.size - 1)
                if (messages.size != pagesize) {
                    haveMoreData = false
                }
            } else {
                haveMoreData = false
            }
            isloading = false

        } else {
            Toast.makeText(this, resources.getString(R.string.no_more_messages), Toast.LENGTH_SHORT)
                .show()
        }
        smartRefreshLayout?.finishRefresh(600)
    }


    /**
     * Camera, gallery, location, ding and member-picker results arrive with RESULT_OK. The
     * multi-image picker result is recognised by ImagePicker.RESULT_CODE_ITEMS and request code
     * 100.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // capture new image
            if (requestCode == REQUEST_CODE_CAMERA) {
                // Below Q the capture is read from cameraFile. From Q on, the path is resolved
                // from the MediaStore uri that takePicture saved.
                if (cameraFile != null && cameraFile!!.exists() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    sendImageMessage(cameraFile!!.absolutePath)
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    sendImageMessage(ImagePicker.getPathFromURI(this, takePhotoUri))
                }
            } else if (requestCode == REQUEST_CODE_LOCAL) { // send local image
                if (data != null) {
                    val selectedImage = data.data
                    if (selectedImage != null) {
                        sendPicByUri(selectedImage, false)
                    }
                }
            } else if (requestCode == REQUEST_CODE_MAP) { // location
                // The map result is expected to carry latitude, longitude and address. A missing
                // or empty address shows a toast and sends nothing.
                val latitude = data!!.getDoubleExtra("latitude", 0.0)
                val longitude = data.getDoubleExtra("longitude", 0.0)
                val locationAddress = data.getStringExtra("address")
                if (locationAddress != null && locationAddress != "") {
                    sendLocationMessage(latitude, longitude, locationAddress)
                } else {
                    Toast.makeText(
                        this,
                        R.string.unable_to_get_loaction,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else if (requestCode == REQUEST_CODE_DING_MSG) {
                // To send the "ding" msg.
                val msgContent = data!!.getStringExtra("msg")!!
                EMLog.i(TAG, "To send the ding-type msg, content: $msgContent")
                // The ding message is built for this chat id from the msg extra and then goes
                // through sendMessage like any other message.
                val dingMsg = EaseDingMessageHelper.get().createDingMessage(imUserOrGroupId, msgContent)
                sendMessage(dingMsg)
            } else if (requestCode == REQUEST_CODE_PICK_MEMBER) {
                if(data != null && data.extras != null){
                    // setText replaces the whole draft, including the @ typed to open the picker,
                    // then puts the cursor after the inserted text. For userName Amy the text is
                    // "@Amy " and the selection is 5: the name length plus the @ and the space.
                    val circleData = data.extras!!.getSerializable("circleName") as FriendInfoRes
                    input_menu.primaryMenu.editText.setText("@${circleData.userName} ")
                    input_menu.primaryMenu.editText.setSelection(circleData.userName.length + 2)
                }
            }
        }else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if(requestCode == 100) {
                //添加图片返回
                if (data != null) {
                    val imageList = data.getSerializableExtra("extra_result_items") as List<ImageItem>
                    val mIsOrigin = data.getBooleanExtra("extra_is_origin", false)

                    // isCompress ends false when any item exceeds 10 MB, that is 10485760 bytes,
                    // and the dialog then tells the user. Only items below that size are sent,
                    // each with the original-image flag chosen in the picker.
                    var isCompress = true
                    imageList.forEach {
                        if(it.size > 1024 * 1024 * 10){
                            isCompress = false
                        }
                    }
                    if(!isCompress){
                        HealthBaseDialog.newInstance("", "图片超过10M，请重新选择", false) {
                        }.show(supportFragmentManager, "medicine")
                    }
                    imageList.filter { it.size < 1024 * 1024 * 10}.forEach {
                        val fileUri = Uri.parse(it.path)
                        sendPicByUri(fileUri, mIsOrigin)
                    }
                }
            }
        }
    }

    /**
     * Redraws the list to show messages that arrived while the screen was paused, and clears the
     * chat notification.
     */
    override fun onResume() {
        super.onResume()
        message_list.refresh()
        EaseMobClient.cancelNotification()
    }

    /**
     * Stops voice playback, so a clip does not keep playing after the screen leaves the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        val voicePlayer = EaseChatRowVoicePlayer.getInstance(this)
        if (voicePlayer.isPlaying) {
            voicePlayer.stop()
        }
    }

    /**
     * The order of steps matters. The presenter and system managers exist before any callback, and
     * the extras are read before the conversation is opened with them. The input, view and data
     * setup follow, and the draft that onStop saved for this chat id goes back into the input
     * last. A KEY_TO_PAY_BY_CONFIRM post on LiveDataBus closes this screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        LiveDataBus.get()
            .with(LiveDataBus.KEY_TO_PAY_BY_CONFIRM, Boolean::class.java)
            .observe(this, Observer<Boolean> {
                finish()
            })
        initPresenter()
        initSystemManager()

        intent?.extras?.let {
            // A missing chat type defaults to 1 and a missing id to an empty string.
            chatType = it.getInt(KEY_CHAT_TYPE, 1)
            imUserOrGroupId = it.getString(KEY_CHAT_ID, "")
            isFamilyMember = it.getBoolean(KEY_IS_FAMILY_MEMBER, false)
        }
        SavePreUtils.getSetting(this, imUserOrGroupId)
        // Only chats other than type 1 ask the presenter for the do-not-disturb list. The icon
        // starts hidden in both branches, and getAllDisturbMsgId shows it when needed.
        if (chatType != 1) {
            ivDisturb.visibility = View.INVISIBLE
            mPresenter.getAllDisturbMsgId()
        } else {
            ivDisturb.visibility = View.INVISIBLE
        }

        conversation = EMClient.getInstance().chatManager()
            .getConversation(imUserOrGroupId, EaseCommonUtils.getConversationType(chatType), true)
        initInputView()
        initViews()
        initData()

        ReddotHelper.updataReddot()

        input_menu.getPrimaryMenu()?.getEditText()?.setText(getUnSendMsg())
        mBigImg = pv_bigImg
    }

    /**
     * getOrderData starts the order chain: findById, then getExpertLatestOrder. The header and
     * conversation steps run before initMessageData, the step that sets isMessageListInited.
     */
    private fun initData() {
        getOrderData()
        initView()
        initHeaderData()
        initConversationData()
        initMessageData()
    }

    /**
     * Presenter callback with the expert detail. It remembers the id for the ask-again button and
     * requests the latest order between this id and the current user, using the chat id without
     * its last two characters.
     */
    override fun findById(expertDetailRes: ExpertDetailRes) {
        mMedicalCommodityId = expertDetailRes.id
        mPresenter.getExpertLatestOrder(imUserOrGroupId.substring(0, imUserOrGroupId.length - 2), (application as HealthApplication).mUserInfoRes.userId)
    }

    /**
     * Alternative callback that carries only the commodity id; it leads to the same order request.
     */
    override fun findByMedicalId(medicalCommodityId: String) {
        mMedicalCommodityId = medicalCommodityId
        mPresenter.getExpertLatestOrder(imUserOrGroupId.substring(0, imUserOrGroupId.length - 2), (application as HealthApplication).mUserInfoRes.userId)
    }


    /**
     * First step of the order chain. It runs again whenever KEY_EXPERT_STATUS_CHANGE_NOTIFI is
     * posted.
     */
    private fun getOrderData() {
        mPresenter.findById(imUserOrGroupId.substring(0, imUserOrGroupId.length - 2))
    }

    /**
     * Opens FriendDetailActivity for the id without its last two characters, passing 456 and "ca".
     */
    fun gotoPersonPage(imId: String) {
        FriendDetailActivity.show(
            this,
            imId.substring(0, imId.length - 2),
            456,
            "ca"
        )
    }

    /**
     * Last order received in getExpertLatestOrder.
     */
    private var mExpertOrderDetailRes: ExpertOrderDetailRes? = null

    /**
     * When the expert status changes, the running countdown is cancelled before the order is
     * fetched again, so the next getExpertLatestOrder can start a fresh one. The header detail
     * icon opens the peer's profile in type 1 chats. In other chats it opens the circle details
     * with the current disturb flag.
     */
    private fun initView() {
        LiveDataBus.get().with(LiveDataBus.KEY_EXPERT_STATUS_CHANGE_NOTIFI, Boolean::class.java).observe(this, Observer<Boolean> {
            this.mTimerFlowable?.dispose()
            getOrderData()
        })
        if (chatType == 1) {
            findViewById<View>(R.id.iv_circle_detail).setOnClickListener {
                gotoPersonPage(imUserOrGroupId)
            }
        }else{
            findViewById<View>(R.id.iv_circle_detail).setOnClickListener {
                CircleDetailActivity.show(this, imUserOrGroupId, isDisturb)
            }
        }

    }

    /**
     * Marks everything read, then tops memory up to one page. If memory holds fewer than pagesize
     * messages and the database has more, the difference is loaded before the oldest message in
     * memory. For example, 5 in memory with 100 stored loads 15 more. The !! relies on onCreate
     * having opened the conversation.
     */
    private fun initConversationData() {
        conversation?.markAllMessagesAsRead()
        val msgCount = conversation?.allMessages?.size ?: 0
        if (msgCount < conversation!!.allMsgCount && msgCount < pagesize) {
            var msgId: String? = null
            if ((conversation?.allMessages?.size ?: 0) > 0) {
                msgId = conversation?.allMessages?.get(0)?.msgId
            }
            conversation?.loadMoreMsgFromDB(msgId, pagesize - msgCount)
        }
    }

    /**
     * Type 1 chats show the nickname extra and keep it in nickName for sendMessage. Other chats
     * request group info and members from the presenter and meanwhile show the cached group name
     * with the same seven-character cut. Runs again on the remark-name and circle-detail events.
     */
    private fun initHeaderData() {
        if (chatType == 1) {
            header_title!!.text = intent.getStringExtra(KEY_NICK_NAME) ?: ""
            nickName = intent.getStringExtra(KEY_NICK_NAME) ?: ""
        } else {
            mPresenter.loadGroupInfo(imUserOrGroupId)
            mPresenter.loadGroupUsers(imUserOrGroupId)
            val info = ImUserInfoDaoHelper.fetchGroupInfoFromDao(this, imUserOrGroupId)
            if (info?.groupName != null) {
                var name = info.groupName
                if (name.length > 7) {
                    name = name.substring(0, 7) + ".."
                }
                header_title.text = name + "(" + info.groupPeopleNum + ")"
            }
        }
    }

    /**
     * Cached so hideKeyboard can reach the input method service.
     */
    private fun initSystemManager() {
        inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    /**
     * Builds the input menu with a MoreMenuAdapter set to its non-normal mode and type 0, bound to
     * a BottomMenuListener that gets the cached user info for this chat. Sends from the text box
     * go to sendTextMessage. In type 2 chats, typing a lone @ opens PickMemberActivity, whose
     * result is handled under REQUEST_CODE_PICK_MEMBER.
     */
    private fun initInputView() {
        val userInfo = ImUserInfoDaoHelper.fetchUserInfoFromDao(this, imUserOrGroupId, (application as HealthApplication).mUserInfoRes.medicineBoxId)
        val menuAdapter = MoreMenuAdapter(this, BottomMenuListener(this, userInfo))
        menuAdapter.setIsNormalMessage(false)
        menuAdapter.setType(0)
        input_menu.init(null, menuAdapter)

        input_menu.setChatInputMenuListener(object : EaseChatInputMenu.ChatInputMenuListener {
            override fun onSendMessage(content: String) {
                sendTextMessage(content)
            }

            override fun onInputBufferIconClick(view: View) {
                recyclerView!!.smoothScrollToPosition(0)
            }

            // Scrolls by a fifth of the last visible row's height, for example 40 px for a 200 px
            // row.
            override fun onKeyBoardIocnClick() {
                (recyclerView?.layoutManager as LinearLayoutManager?)?.findLastVisibleItemPosition()?.let {
                    (recyclerView?.layoutManager as LinearLayoutManager?)?.findViewByPosition(
                        it
                    )?.let { it1 -> recyclerView?.smoothScrollBy(0, it1.height / 5) }
                }
            }

            override fun onBigExpressionClicked(emojicon: EaseEmojiconGroupEntity?) {

            }
        })
        if (chatType == 2) {
            input_menu.primaryMenu.editText.addTextChangedListener(SimpleTextWatcher {
                // Fires only when the whole text is a single @, so an @ typed after other text
                // does not open the picker.
                if (it.length == 1 && "@" == it[0].toString()) {
                    PickMemberActivity.show(this, imUserOrGroupId, REQUEST_CODE_PICK_MEMBER)
                }
            })
        }
        initEmojiView()

    }
    /**
     * Tags text messages with msgType txt; generateMenus reads the same ext key to tell the
     * profession message types apart.
     */
    internal fun sendTextMessage(content: String) {
        val message = EMMessage.createTxtSendMessage(content, imUserOrGroupId)
        message.setAttribute("msgType", "txt")
        sendMessage(message)
    }

    /**
     * Refuses anything but type 2 chats and logs the reason; otherwise it sends plain text through
     * sendMessage.
     */
    private fun sendAtMessage(content: String) {
        if (chatType != 2) {
            EMLog.e(TAG, "only support group chat message")
            return
        }
        val message = EMMessage.createTxtSendMessage(content, imUserOrGroupId)
        sendMessage(message)
    }

    internal fun sendVoiceMessage(filePath: String, length: Int) {
        sendMessage(EMMessage.createVoiceSendMessage(filePath, length, imUserOrGroupId))
    }

    private fun sendImageMessage(imagePath: String?, sendOriginalImage: Boolean = false) {
        sendMessage(EMMessage.createImageSendMessage(imagePath!!, sendOriginalImage, imUserOrGroupId))
    }

    // 拍照
    internal fun selectPicFromCamera() {
        // Second capture path: requires external storage and names the file after the current IM
        // user and the time in milliseconds, inside the SDK image folder. It creates that folder
        // and starts the camera with REQUEST_CODE_CAMERA, so onActivityResult handles the result
        // like a takePicture capture.
        if (!EaseCommonUtils.isSdcardExist()) {
            Toast.makeText(this, R.string.sd_card_does_not_exist, Toast.LENGTH_SHORT).show()
            return
        }

        cameraFile = File(
            PathUtil.getInstance().imagePath,
            EMClient.getInstance().currentUser + System.currentTimeMillis() + ".jpg"
        )
        cameraFile?.parentFile?.mkdirs()
        startActivityForResult(
            Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(
                    MediaStore.EXTRA_OUTPUT, getUriForFile(this, cameraFile!!)
                ), REQUEST_CODE_CAMERA
        )
    }

    private fun initEmojiView() {
    }


    private fun sendLocationMessage(latitude: Double, longitude: Double, locationAddress: String) {
        sendMessage(
            EMMessage.createLocationSendMessage(latitude, longitude, locationAddress, imUserOrGroupId)
        )
    }

    private fun sendVideoMessage(videoPath: String, thumbPath: String, videoLength: Int) {
        sendMessage(
            EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, imUserOrGroupId)
        )
    }

    private fun sendFileMessage(filePath: String) {
        sendMessage(EMMessage.createFileSendMessage(filePath, imUserOrGroupId))
    }

    /**
     * Single exit for outgoing messages. Null is ignored, the chat type is set for 2 and 3 and
     * otherwise left as created, and a push extension naming the notification channel is added.
     * The sender's nickname and avatar are attached when user info exists, and the doctor name and
     * url when the screen was opened with isFromOrder. The shared status callback refreshes the
     * list while the SDK sends.
     */
    private fun sendMessage(message: EMMessage?) {
        if (message == null) {
            return
        }
        chatFragmentHelper?.onSetMessageAttributes(message)
        if (chatType == 2) {
            message.chatType = EMMessage.ChatType.GroupChat
        } else if (chatType == 3) {
            message.chatType = EMMessage.ChatType.ChatRoom
        }

        val extJson = JSONObject()
        try {
            extJson.put("em_push_channel_id", "renbevan_tcjk_notification")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        message.setAttribute("em_apns_ext", extJson)

        val userInfo = (BaseApplication.getContext() as HealthApplication).mUserInfoRes
        if (userInfo != null) {
            message.setAttribute("name", userInfo.nickName ?: "")
            message.setAttribute("url", userInfo.headImgUrl ?: "")
        }

        // nickName is filled only for type 1 chats in initHeaderData, so other chats send an empty
        // dname.
        val isFromDoctor = intent.getStringExtra(KEY_IS_FROM_ORDER) != null
        if(isFromDoctor){
            message.setAttribute("dname", nickName)
            message.setAttribute("durl", intent.getStringExtra(KEY_HEAD_URL) ?: "")
        }

        message.setMessageStatusCallback(messageStatusCallback)
        //send message
        EMClient.getInstance().chatManager().sendMessage(message)
        //refresh ui
        if (isMessageListInited) {
            message_list.refreshSelectLast(true)
        }
    }

    /**
     * Turns a picked uri into a file path. A content query for the DATA column is tried first;
     * when the resolver returns no cursor, the uri path is used as a file path directly. A null
     * path, the text "null", or a missing file shows a centred toast instead of sending.
     */
    private fun sendPicByUri(selectedImage: Uri, sendOriginalImage: Boolean) {
        val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
        val cursor: Cursor? = contentResolver.query(selectedImage, filePathColumn, null, null, null)
        if (cursor != null) {
            cursor.moveToFirst()
            val columnIndex = cursor.getColumnIndex(filePathColumn[0])
            val picturePath = cursor.getString(columnIndex)
            cursor.close()
            if (picturePath == null || picturePath == "null") {
                val toast = Toast.makeText(
                    this,
                    R.string.cant_find_pictures,
                    Toast.LENGTH_SHORT
                )
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
                return
            }
            sendImageMessage(picturePath, sendOriginalImage)
        } else {
            val file = File(selectedImage.path!!)
            if (!file.exists()) {
                val toast = Toast.makeText(
                    this,
                    R.string.cant_find_pictures,
                    Toast.LENGTH_SHORT
                )
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
                return
            }
            sendImageMessage(file.absolutePath, sendOriginalImage)
        }

    }

    /**
     * Initialises message_list for this chat. A long press opens the bubble menu; the other item
     * callbacks do nothing and report the click as not handled. Touches on the list hide the
     * keyboard and return false, so the list still scrolls. isMessageListInited is set last, so
     * earlier refresh requests stay skipped.
     */
    private fun initMessageData() {
        message_list.init(imUserOrGroupId, chatType)
        message_list.setItemClickListener(object : EaseChatMessageLayout.MessageListItemClickListener {
            override fun onBubbleLongClick(view: View, position: Int, message: EMMessage) {
                showBubbleMenu(view, position, message)
            }

            override fun onUserAvatarClick(username: String) {

            }

            override fun onUserAvatarLongClick(username: String) {

            }

            override fun onBubbleClick(message: EMMessage): Boolean {
                return false
            }

            override fun onResendClick(message: EMMessage): Boolean {
                return false
            }

        })

        message_list.getRecyclerView().setOnTouchListener { _, _ ->
            hideKeyboard()
            false
        }
        isMessageListInited = true
    }

    /**
     * From N on, returns a FileProvider uri with the authority packageName plus .fileProvider;
     * earlier, a plain file uri. selectPicFromCamera uses it, while takePicture takes its
     * authority from ProviderUtil instead.
     */
    fun getUriForFile(context: Context, file: File): Uri {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(
                context,
                context.packageName + ".fileProvider",
                file
            )
        } else {
            Uri.fromFile(file)
        }
    }

    /**
     * For group chats the group must be known to the local group manager, otherwise a toast is
     * shown. Navigation itself is left to chatFragmentHelper.
     */
    private fun toGroupDetails() {
        if (chatType == 2) {
            val group = EMClient.getInstance().groupManager().getGroup(imUserOrGroupId)
            if (group == null) {
                Toast.makeText(this, R.string.gorup_not_found, Toast.LENGTH_SHORT).show()
                return
            }
            chatFragmentHelper?.onEnterToChatDetails()
        } else if (chatType == 3) {
            chatFragmentHelper?.onEnterToChatDetails()
        }
    }

    /**
     * Skips the call when the window's soft input mode is the hidden state. It needs a focused
     * view because the window token comes from that view.
     */
    private fun hideKeyboard() {
        if (window.attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (currentFocus != null) {
                inputManager?.hideSoftInputFromWindow(
                    currentFocus!!.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }
    }

    /**
     * Re-sends a stored message into this chat. Text is resent by content, and images by local
     * file, falling back to the thumbnail when the original file is gone; other types send
     * nothing. A null result from getMessage would throw when .type is read. When the source came
     * from a chat room, that room is left afterwards.
     */
    private fun forwardMessage(forwardMsgId: String) {
        val forwardMessage = EMClient.getInstance().chatManager().getMessage(forwardMsgId)
        when (forwardMessage.type) {
            EMMessage.Type.TXT -> {
                val content = (forwardMessage.body as EMTextMessageBody).message
                sendTextMessage(content)
            }
            EMMessage.Type.IMAGE -> {
                var filePath = (forwardMessage.body as EMImageMessageBody).localUrl
                if (filePath != null) {
                    if (!File(filePath).exists()) {
                        filePath = (forwardMessage.body as EMImageMessageBody).thumbnailLocalPath()
                    }
                    sendImageMessage(filePath, false)
                }
            }
            else -> {
            }
        }
        if (forwardMessage.chatType == EMMessage.ChatType.ChatRoom) {
            EMClient.getInstance().chatroomManager().leaveChatRoom(forwardMessage.to)
        }
    }

    /**
     * Read and delivery receipts only change status marks, so the list is redrawn in place.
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
     * If the full-screen viewer shows the recalled image, identified by its tag holding the msgId,
     * the viewer is closed with a toast before the list is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RecallMessage) {
        if (pv_bigImg.visibility == View.VISIBLE && pv_bigImg.tag == event.message.msgId) {
            ToastUtils.show("该消息已被撤回")
            pv_bigImg.visibility = View.GONE
            img_save.visibility = View.GONE
        }
        message_list.refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ChangeMessage) {
        message_list.refresh()
    }

    /**
     * Unlike the receipt events, an update scrolls to the newest message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageUpdateEvent) {
        message_list.refreshSelectLast(true)
    }


    /**
     * Only the group info is reloaded; the header text follows from updateGroupDetail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NotifiUpdateDataEvent) {
        mPresenter.loadGroupInfo(imUserOrGroupId)
    }

    /**
     * Undoes what onCreate and initViews set up: the countdown, the EventBus registration and the
     * group listener. Lifecycle-bound timers end through their own binding.
     */
    override fun onDestroy() {
        super.onDestroy()
        mTimerFlowable?.dispose()
        EventBus.getDefault().unregister(this)
        EMClient.getInstance().groupManager().removeGroupChangeListener(groupListener)
    }

    /**
     * For group or room messages of this chat, the sender is checked against the cache unless the
     * sender is the current user, whose IM id is the user id plus "ca". The presenter fetches the
     * sender only when the cache has no entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImMessageEvent(cmdMessage: ReceiveMessage) {
        val emMessage = cmdMessage.message
        if ((emMessage.chatType == EMMessage.ChatType.GroupChat || emMessage.chatType == EMMessage.ChatType.ChatRoom) && emMessage.conversationId() == imUserOrGroupId) {
            if (emMessage.from != (applicationContext as HealthApplication).mUserInfoRes.userId + "ca") {
                ImUserInfoDaoHelper.fetchUserInfoGroupDao(this, imUserOrGroupId, emMessage.from) ?: run {
                    mPresenter.fetchFriendInfo(imUserOrGroupId, emMessage.from)
                }
            }
        }

        // A message's chat is its to field in groups and rooms and its from field otherwise. If
        // this id matches that value, to, or the conversation id, the list scrolls to the end and
        // the message is marked read.
        val username = if (emMessage.chatType == EMMessage.ChatType.GroupChat || emMessage.chatType == EMMessage.ChatType.ChatRoom) emMessage.to else emMessage.from
        if (username == imUserOrGroupId
            || emMessage.to == imUserOrGroupId || emMessage.conversationId() == imUserOrGroupId
        ) {
            message_list.refreshSelectLast(true)
            conversation!!.markMessageAsRead(emMessage.msgId)
            EMClient.getInstance().chatManager()
        }
        val messageAdapter = message_list.messageAdapter
        val msgs = messageAdapter?.messages
        // When the adapter holds exactly two messages, the latest order is requested again.
        if (msgs != null && msgs.size == 2) {
            mPresenter.getExpertLatestOrder(imUserOrGroupId.substring(0, imUserOrGroupId.length - 2), (application as HealthApplication).mUserInfoRes.userId)
        }
    }

    /**
     * CMD action chat carries removal notices in its ext. msgType delete from this peer closes a
     * non-group chat; any other msgType closes a group chat whose groupId ext equals this id.
     * Other actions are typing notices from this peer, which switch the header to the typing text
     * and back to the nickname extra.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImMessageEvent(cmdMessage: CmdMessage) {
        val emMessage = cmdMessage.message
        val cmdMsgBody = emMessage.body as EMCmdMessageBody

        if (cmdMsgBody.action() == "chat") {
            if (emMessage.ext().get("msgType") == "delete") {
                conversation?.let {
                    if (!it.isGroup && imUserOrGroupId == emMessage.from) {
                        ToastUtils.show("你已被好友删除")
                        finish()
                    }
                }
            } else {
                conversation?.let {
                    if (it.isGroup && imUserOrGroupId == emMessage.ext().get("groupId").toString()) {
                        ToastUtils.show("你已被移除群聊")
                        finish()
                    }
                }
            }
        } else {
            val cmdMsgBody = emMessage.body as EMCmdMessageBody
            if (ACTION_TYPING_BEGIN == cmdMsgBody.action() && emMessage.from == imUserOrGroupId) {
                header_title!!.text = getString(R.string.alert_during_typing)
            } else if (ACTION_TYPING_END == cmdMsgBody.action() && emMessage.from == imUserOrGroupId) {
                header_title!!.text =
                    (intent.getStringExtra(KEY_NICK_NAME) ?: "")
            }
        }
    }



    /**
     * Peer nickname from the launch extra, set in initHeaderData and sent as dname by sendMessage.
     */
    private var nickName: String = ""

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: RemarkNameChangedEvent) {
        initHeaderData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: ChangeCircleDetailEvent) {
        initHeaderData()
    }

    /**
     * Shared by every message sent through sendMessage. Success, failure and each progress step
     * all redraw the list once it exists.
     */
    private val messageStatusCallback = object : EMCallBack {
        override fun onSuccess() {
            if (isMessageListInited) {
                message_list.refresh()
            }
        }

        override fun onError(code: Int, error: String) {
            if (isMessageListInited) {
                message_list.refresh()
            }
        }

        override fun onProgress(progress: Int, status: String) {
            if (isMessageListInited) {
                message_list.refresh()
            }
        }
    }

    // Closes the chat once the current group is destroyed or the user is removed from it
    private val groupListener = object : EMGroupChangeListener {
        override fun onInvitationReceived(groupId: String?, groupName: String?, inviter: String?, reason: String?) {
        }

        override fun onRequestToJoinReceived(groupId: String?, groupName: String?, applicant: String?, reason: String?) {
        }

        override fun onRequestToJoinAccepted(groupId: String?, groupName: String?, accepter: String?) {
        }

        override fun onRequestToJoinDeclined(groupId: String?, groupName: String?, decliner: String?, reason: String?) {
        }

        override fun onInvitationAccepted(groupId: String?, invitee: String?, reason: String?) {
        }

        override fun onInvitationDeclined(groupId: String?, invitee: String?, reason: String?) {
        }

        // Posted to the main thread because finish must run there, whichever thread delivers the
        // SDK callback.
        override fun onUserRemoved(groupId: String?, groupName: String?) {
            if (groupId == imUserOrGroupId) {
                runOnUiThread { finish() }
            }
        }

        override fun onGroupDestroyed(groupId: String?, groupName: String?) {
            if (groupId == imUserOrGroupId) {
                runOnUiThread { finish() }
            }
        }

        override fun onAutoAcceptInvitationFromGroup(groupId: String?, inviter: String?, inviteMessage: String?) {
        }

        override fun onMuteListAdded(groupId: String?, mutes: List<String>?, muteExpire: Long) {
        }

        override fun onMuteListRemoved(groupId: String?, mutes: List<String>?) {
        }

        override fun onWhiteListAdded(groupId: String?, whitelist: List<String>?) {
        }

        override fun onWhiteListRemoved(groupId: String?, whitelist: List<String>?) {
        }

        override fun onAllMemberMuteStateChanged(groupId: String?, isMuted: Boolean) {
        }

        override fun onAdminAdded(groupId: String?, administrator: String?) {
        }

        override fun onAdminRemoved(groupId: String?, administrator: String?) {
        }

        override fun onOwnerChanged(groupId: String?, newOwner: String?, oldOwner: String?) {
        }

        override fun onMemberJoined(groupId: String?, member: String?) {
        }

        override fun onMemberExited(groupId: String?, member: String?) {
        }

        override fun onAnnouncementChanged(groupId: String?, announcement: String?) {
        }

        override fun onSharedFileAdded(groupId: String?, sharedFile: EMMucSharedFile?) {
        }

        override fun onSharedFileDeleted(groupId: String?, fileId: String?) {
        }
    }

    /**
     * Closes the screen when a quit notice names this chat's id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScanEvent(scanEvent: NotifiQuitEvent) {
        if (imUserOrGroupId == scanEvent.groupId) {
            finish()
        }
    }

    /**
     * Sticky, so a value posted before registration still arrives, and removed at once so it is
     * handled a single time. It overwrites chatType as well as the disturb flag. The icon shows
     * only when the flag is on and the type is 2.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun updateUI(event: GroupDisturbIsOpenRes) {
        EventBus.getDefault().removeStickyEvent(event)
        chatType = event.type
        isDisturb = event.isOpenDisturb
        if (event.isOpenDisturb && event.type == 2) {
            ivDisturb.visibility = View.VISIBLE
        } else {
            ivDisturb.visibility = View.INVISIBLE
        }
    }

    /**
     * Anchors the popup at the bubble's horizontal centre. A row at or above the first visible
     * position points from its bottom edge with gravity 1, and any other row from its top edge
     * with gravity 0; without a LinearLayoutManager both stay 0. No popup opens when generateMenus
     * returns null.
     */
    private fun showBubbleMenu(view: View, position: Int, it: EMMessage) {
        var gravity = 0
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val ponitX = location[0] + view.width / 2
        var ponitY = 0
        val layoutManager = message_list.getRecyclerView().layoutManager
        if (layoutManager is LinearLayoutManager) {
            if (position <= layoutManager.findFirstVisibleItemPosition()) {
                gravity = 1
                ponitY = location[1] + view.height
            } else {
                ponitY = location[1]
                gravity = 0
            }
        }
        val menus = generateMenus(it)
        if (menus != null) {
            QPopuWindow.getInstance(this).builder.bindView(view, position)
                .setPopupItemList(menus)
                .setPointers(ponitX, ponitY).setIndicatorGravity(gravity)
                .setOnPopuListItemClickListener(QPopuWindow.OnPopuListItemClickListener { _, _, index ->
                    bubbleMenuOperate(menus[index], it)
                }).show()
        }
    }

    /**
     * Labels map to bubbleMenuOperate: 复制 copies, 删除 deletes, 撤回 recalls. Sent text in SUCCESS
     * state gets all three, except msgType im_profession_patient (no menu) and
     * im_profession_doctor (recall only). Received text gets copy and delete unless it has either
     * profession type. Images and voice get delete, plus recall when sent. Messages not in SUCCESS
     * state get only delete, and other types get no menu.
     */
    private fun generateMenus(message: EMMessage?): Array<String>? {
        var menus: Array<String>? = null
        if (message != null) {
            if (message.status() == EMMessage.Status.SUCCESS) {
                when (message.direct()) {
                    EMMessage.Direct.SEND -> {
                        when (message.type) {
                            EMMessage.Type.TXT -> {
                                menus = if(message.ext().get("msgType") != "im_profession_patient")
                                    arrayOf("复制", "删除", "撤回") else null
                                if(message.ext().get("msgType") == "im_profession_doctor"){
                                    menus = arrayOf("撤回")
                                }
                            }
                            EMMessage.Type.IMAGE -> {
                                menus = arrayOf("删除", "撤回")
                            }
                            EMMessage.Type.VOICE -> {
                                menus = arrayOf("删除", "撤回")
                            }
                            else -> {}
                        }
                    }
                    EMMessage.Direct.RECEIVE -> {
                        when (message.type) {
                            EMMessage.Type.TXT -> {
                                menus = if(message.ext().get("msgType") != "im_profession_patient" &&
                                    message.ext().get("msgType") != "im_profession_doctor")
                                    arrayOf("复制", "删除") else null
                            }
                            EMMessage.Type.IMAGE -> {
                                menus = arrayOf("删除")
                            }
                            EMMessage.Type.VOICE -> {
                                menus = arrayOf("删除")
                            }
                            else -> {}
                        }
                    }
                }
            } else {
                menus = arrayOf("删除")
            }
        }
        return menus
    }

    /**
     * Delete removes the message from the local conversation and the ding helper. Copy puts only
     * text bodies on the clipboard and ignores other bodies.
     */
    private fun bubbleMenuOperate(event: String, message: EMMessage?) {
        when (event) {
            "撤回" -> {
                recallMessage(message)
            }
            "删除" -> {
                conversation?.removeMessage(message?.msgId)
                message_list.refresh()
                EaseDingMessageHelper.get().delete(message)
                ToastUtils.show("消息已删除")
            }
            "复制" -> {
                val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val body = message?.body
                if (cmb != null && body is EMTextMessageBody) {
                    cmb.setPrimaryClip(ClipData.newPlainText(null, body.message))
                    ToastUtils.show("消息已复制")
                }
            }
        }
    }

    /**
     * Asks for confirmation first. The confirm action passes the same message both as the one to
     * recall and as the one whose times the notices copy.
     */
    private fun recallMessage(message: EMMessage?) {
        message?.also { msg ->
            HealthBaseDialog.newInstance("", "是否撤回该条消息", true, "确认", "取消", null, true) {
                RecallMessageAction(msg, this, msg).invoke()
            }.showDialog(supportFragmentManager, "HealthBaseDialog")
        }

    }

    /** 提示撤回超时 */
    internal fun showRecallOverTimeDialog() {
        // Shown from RecallMessageAction's error callback for every failure code.
        HealthBaseDialog.newInstance("", "该消息已超时，不能被撤回", false, "确认", "", null, false) {
        }.showDialog(supportFragmentManager, "HealthBaseDialog")
    }


    /** 取消消息, 发送取消通知 */
    internal fun sendRecallNotifyMsg(message: EMMessage?) {
        // Sends the recall notice meant for the other side, with the chat type matching chatType
        // and Chat as the default. Whether the send succeeds or fails, the notice is then removed
        // from the local conversation and the ding helper, so only the local notice saved by
        // RecallMessageAction stays visible here.
        if (message == null) {
            return
        }
        when (chatType) {
            2 -> message.chatType = EMMessage.ChatType.GroupChat
            3 -> message.chatType = EMMessage.ChatType.ChatRoom
            else -> message.chatType = EMMessage.ChatType.Chat
        }
        message.setMessageStatusCallback(object : EMCallBack{
            override fun onSuccess() {
                // 直接删除掉这条消息
                conversation?.removeMessage(message.msgId)
                EaseDingMessageHelper.get().delete(message)
                message_list.refresh()
            }

            override fun onProgress(progress: Int, status: String?) {
            }

            override fun onError(code: Int, error: String?) {
                // 直接删除掉这条消息
                conversation?.removeMessage(message.msgId)
                EaseDingMessageHelper.get().delete(message)
                message_list.refresh()
            }

        })
        //send message
        EMClient.getInstance().chatManager().sendMessage(message)
    }


    /**
     * Saves the draft only when the activity is finishing, keyed by chat id so onCreate restores
     * it next time. It also posts KEY_MESSAGE_NOT_SEND for observers elsewhere.
     */
    override fun onStop() {
        super.onStop()
        if (isFinishing) {
            if(input_menu != null) {
                val content = input_menu.primaryMenu.editText.text.toString()
                saveUnSendMsg(content)
                LiveDataBus.get().with(LiveDataBus.KEY_MESSAGE_NOT_SEND).value = true
            }
        }
    }
    fun saveUnSendMsg(content: String) {
        PreferenceManager.getInstance().saveUnSendMsgInfo(imUserOrGroupId, content)
    }

    fun getUnSendMsg(): String {
        return PreferenceManager.getInstance().getUnSendMsgInfo(imUserOrGroupId)
    }


    /**
     * Back first closes the full-screen image and its save button; only when the viewer is hidden
     * does it finish the chat.
     */
    override fun onBackPressed() {
        if(pv_bigImg.visibility == View.VISIBLE){
           pv_bigImg.visibility = View.GONE
           img_save.visibility = View.GONE
        }else {
            finish()
        }
    }

    /**
     * The single order countdown. countDownAsking disposes any previous one before starting, and
     * onDestroy and the status-change observer dispose it too.
     */
    private var mTimerFlowable: Disposable? = null

    fun getMTimerFlowable(): Disposable? {
        return mTimerFlowable
    }

    fun setMTimerFlowable(mTimerFlowable: Disposable?) {
        this.mTimerFlowable = mTimerFlowable
    }

    /**
     * Counts down to 24 hours after time, whose timestamp is divided by 1000 to get seconds. If
     * that end is already past, the order is finished at once. Otherwise each second writes the
     * remaining time into the given view, and on completion the order is finished; the callback
     * then reloads the order state.
     */
    fun countDownAsking(time: String, tv_orderStatus: TextView, orderNum: String) {
        mTimerFlowable?.dispose()
        val endTime = TimeUtil.dateToTimestamp(time) / 1000 + 24 * 60 * 60
        val systemTime = System.currentTimeMillis()/1000
        if(systemTime >= endTime){
            mPresenter.expertFinishOrder(ExpertFinishOrderReq(orderNum))
        }else {
            // For example, an order started 3600 s ago gives countDown 82800, so the first tick
            // shows 23时00分00秒. intervalRange emits 0 to countDown - 1, so the last tick shows
            // 00时00分01秒 before completion.
            val countDown = endTime - systemTime
            mTimerFlowable = Flowable.intervalRange(0, countDown, 0, 1, TimeUnit.SECONDS)
                    .compose(SchedulerUtils.io2Main())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .doOnNext {
                        val remain = countDown - it
                        var hour = (remain / 3600).toString()
                        // Single-digit hour, minute and second values get a leading zero.
                        hour = if (hour.length == 2) { hour } else { "0$hour"}
                        var minute = ((remain % 3600) / 60).toString()
                        minute = if (minute.length == 2) {minute} else {"0" + minute}
                        var second = (remain % 60).toString()
                        second = if (second.length == 2) { second } else { "0" + second }

                        val showTime = "${hour}时${minute}分${second}秒"
                        tv_orderStatus.text = "${showTime}后结束"
                    }
                    .doOnComplete {
                        mPresenter.expertFinishOrder(ExpertFinishOrderReq(orderNum))
                    }
                    .subscribe()
        }
    }

    /**
     * After the presenter finishes the order, the latest order is fetched again so
     * getExpertLatestOrder redraws the banner.
     */
    override fun expertFinishOrder() {
        mPresenter.getExpertLatestOrder(imUserOrGroupId.substring(0, imUserOrGroupId.length - 2), (application as HealthApplication).mUserInfoRes.userId)
    }

    /**
     * Maps the order status to the banner text, colour and input visibility. 201 and 202 keep the
     * input only for order type 1, and 202 also starts the countdown from startTime. 301 and
     * unlisted statuses show endTime or updateTime and an ask-again button that opens
     * ExpertDetailActivity. 101, 401, 402, 403 and 404 hide the input, and the last four show
     * rl_status without ask-again.
     */
    override fun getExpertLatestOrder(res: ExpertOrderDetailRes) {
        mExpertOrderDetailRes = res
        when (res.status) {
            201 -> {
                if(res.type == 1){
                    input_menu.visibility = View.VISIBLE
                }else{
                    input_menu.visibility = View.GONE
                }
                tv_orderStatus.text = "待接诊"
                tv_orderStatus.setTextColor(Color.parseColor("#FFA763"))
                tv_tipTxt.text = "已通知医生尽快接诊，超时未回复自动退款"
            }
            202 -> {
                if(res.type == 1){
                    input_menu.visibility = View.VISIBLE
                }else{
                    input_menu.visibility = View.GONE
                }
                tv_orderStatus.text = "咨询中"
                tv_orderStatus.setTextColor(Color.parseColor("#0BC4BE"))
                val time = res.startTime
                countDownAsking(time, tv_tipTxt, res.orderNum)
            }
            301 -> {
                tv_orderStatus.text = "结束时间 ${res.endTime ?: ""}"
                tv_orderStatus.setTextColor(Color.parseColor("#FF3E1F"))
                tv_tipTxt.text = "本次咨询已结束"
                rl_status.visibility = View.VISIBLE
                tv_askAgain.visibility = View.VISIBLE
                input_menu.visibility = View.GONE
                tv_askAgain.singleClick {
                    val intent = Intent(this, ExpertDetailActivity::class.java)
                    intent.putExtra("medicalCommodityId", mMedicalCommodityId ?: "")
                    intent.putExtra("medicalId", imUserOrGroupId.substring(0, imUserOrGroupId.length - 2))
                    startActivity(intent)
                }
            }
            404 -> {
                tv_orderStatus.text = "已取消"
                tv_orderStatus.setTextColor(Color.parseColor("#FF3E1F"))
                tv_tipTxt.text = "用户手动取消"
                rl_status.visibility = View.VISIBLE
                input_menu.visibility = View.GONE
                tv_askAgain.visibility = View.GONE
            }
            101 -> {
                tv_orderStatus.text = "待支付"
                tv_orderStatus.setTextColor(Color.parseColor("#FFA763"))
                tv_tipTxt.text = "请尽快完成支付，超时订单将自动关闭"
                input_menu.visibility = View.GONE

            }
            402, 403 -> {
                tv_orderStatus.text = "已取消"
                tv_orderStatus.setTextColor(Color.parseColor("#FF3E1F"))
                tv_tipTxt.text = "超时未接诊"
                rl_status.visibility = View.VISIBLE
                input_menu.visibility = View.GONE
                tv_askAgain.visibility = View.GONE
            }
            401 -> {
                tv_orderStatus.text = "已取消"
                tv_orderStatus.setTextColor(Color.parseColor("#FF3E1F"))
                tv_tipTxt.text = "超时未支付,系统自动关闭"
                rl_status.visibility = View.VISIBLE
                input_menu.visibility = View.GONE
                tv_askAgain.visibility = View.GONE
            }
            else -> {
                tv_orderStatus.text = "结束时间 ${res.updateTime ?: ""}"
                tv_orderStatus.setTextColor(Color.parseColor("#FF3E1F"))
                tv_tipTxt.text = "本次咨询已结束"
                rl_status.visibility = View.VISIBLE
                tv_askAgain.visibility = View.VISIBLE
                input_menu.visibility = View.GONE
                tv_askAgain.singleClick {
                    val intent = Intent(this, ExpertDetailActivity::class.java)
                    intent.putExtra("medicalCommodityId", mMedicalCommodityId ?: "")
                    intent.putExtra("medicalId", imUserOrGroupId.substring(0, imUserOrGroupId.length - 2))
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Nothing changes when no order comes back, so the banner keeps whatever it already showed.
     */
    override fun getExpertLatestOrderNull() {
    }

    //专家聊天记录

    class HintClickListener(val activity: ExpertChatActivity) : View.OnClickListener{
        /**
         * Opens ImUserHintDialog with a FriendHintListener bound to the same activity.
         */
        override fun onClick(view: View?) {
            val dialog = ImUserHintDialog.newInstance(FriendHintListener(activity))
            dialog.show(activity.supportFragmentManager,"permissonHint")
        }
    }


    /**
     * No-op Function0 for dialogs that need a callback but do nothing on confirm.
     */
    object MedicineDialogCallback : Function0<Unit>{
        override fun invoke() {

        }
    }

    /**
     * Asks for RECORD_AUDIO, then inside that callback for WRITE_EXTERNAL_STORAGE. Only inside the
     * second callback does it start a ConferenceActivity call to this chat's id, video or voice
     * according to isVideo.
     */
    class StartVideoCallAction(val activity : ExpertChatActivity,val isVideo : Boolean) : Function0<Unit>{

        override fun invoke() {
            activity.requestPermission(arrayOf(Manifest.permission.RECORD_AUDIO)){
                activity.requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    ConferenceActivity.startConferenceCall(activity,activity.imUserOrGroupId,isVideo)
                }
            }
        }
    }


    /**
     * Empty Function0 in the same style, for the recall over-time dialog.
     */
    object RecallOverTimeDialogCallback : Function0<Unit>{
        override fun invoke() {

        }
    }

    /**
     * 撤回消息
     */
    class RecallMessageAction(val message : EMMessage,val activity : ExpertChatActivity,val recalledMessage : EMMessage) : Function0<Unit>{
        /**
         * Recalls through the SDK asynchronously. On success, a notice saved locally into the
         * conversation of recalledMessage.to takes the recalled message's server and local times,
         * so it sits where the message was. A second notice, marked with message_recall and
         * carrying the original times, goes to the other side through sendRecallNotifyMsg: fixed
         * text in type 1 chats, otherwise the sender's cached group nickname plus the recall text.
         * Any error shows the over-time dialog, and a HyphenateException thrown at once shows a
         * toast on the UI thread.
         */
        override fun invoke() {
            try {
                EMClient.getInstance().chatManager().aysncRecallMessage(message,object : EMCallBack {
                    //撤回消息的回调
                    override fun onSuccess() {
                        //发送一条本地通知
                        val localNotifyMsg =
                            EMMessage.createTxtSendMessage("你撤回了一条消息", recalledMessage.to)
                        localNotifyMsg.msgTime = recalledMessage.msgTime
                        localNotifyMsg.chatType = recalledMessage.chatType
                        localNotifyMsg.setLocalTime(recalledMessage.localTime())
                        localNotifyMsg.setAttribute("message_recall", true)
                        localNotifyMsg.setAttribute("message_recall_from","你撤回了一条消息")
                        EMClient.getInstance().chatManager().saveMessage(localNotifyMsg)

                        val retractBeRetractContent = if(activity.chatType == 1){
                            "对方撤回了一条消息"
                        }else{
                            val userInfoGroup = ImUserInfoDaoHelper.fetchUserInfoGroupDao(activity,activity.imUserOrGroupId,message.from)
                            "${userInfoGroup?.nickName}撤回了一条消息"
                        }
                        val recallNotifyMessage =
                            EMMessage.createTxtSendMessage(retractBeRetractContent,message.to)
                        val body = EMTextMessageBody(retractBeRetractContent)
                        recallNotifyMessage.addBody(body)
                        recallNotifyMessage.setAttribute("message_recall", true)
                        recallNotifyMessage.setAttribute("message_recall_from",retractBeRetractContent)
                        recallNotifyMessage.setAttribute("msg_ext_recall_timestamp", recalledMessage.msgTime)
                        recallNotifyMessage.setAttribute("msg_ext_recall_localtime", recalledMessage.localTime())
                        activity.sendRecallNotifyMsg(recallNotifyMessage)
                    }

                    //撤回消息失败的回调
                    override fun onError(code: Int, error: String?) { //失败后的处理
                        activity.showRecallOverTimeDialog()
                    }

                    override fun onProgress(progress: Int, status: String?) {

                    }

                })
            } catch (e: HyphenateException) {
                e.printStackTrace()
                activity.runOnUiThread {
                    ToastUtils.show(e.message)
                }
            }

        }
    }
    /**
     * OnRefreshListener alternative to the lambda in initViews. It waits 600 ms on the main
     * thread, bound to the lifecycle, before loading older messages.
     */
    class RefreshListener(val activity: ExpertChatActivity) : OnRefreshListener{

        override fun onRefresh(it: RefreshLayout) {
            Observable.timer(600,TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe {
                    activity.loadMoreLocalMessage()
                }
        }
    }
}
