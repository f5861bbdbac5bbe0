/*
 * Shows a chat file attachment inside a reader view in fl_container. The attachment is looked up
 * by message id, and the activity can first wait for a download-success event while a loading
 * animation plays. initView builds the title and the reader, then either opens the file at once or
 * defers openFile until the bus reports the same local path. If the reader rejects the extension,
 * retryOpenFile rebuilds the reader and tries again every two seconds. The more button either
 * forwards the file through ShareFriendActivity, onActivityResult, the presenter's shareConfirm
 * and a new file message, or copies it into a tcjk folder on external storage.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieDrawable
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMNormalFileMessageBody
import com.renbevan.basemodule.utils.FileUtils
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.dialog.FileShareDialog
import com.renbevan.tcjk.ui.person.presenter.UserCentrePresenter
import com.renbevan.tcjk.ui.person.presenter.UserCentreView
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.toast.ToastUtils
import com.tencent.smtt.sdk.TbsReaderView
import kotlinx.android.synthetic.main.activity_file_preview.*
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class FilePreviewActivity: BaseMvpActivity<UserCentrePresenter>(), UserCentreView, TbsReaderView.ReaderCallback {

    companion object {
        private const val KEY_MESSAGE = "message"
        private const val KEY_LOAD = "loading"
        private const val REQUEST_CODE_SHARE = 101
        private const val TAG = "FilePreviewActivity"

        /**
         * Only the message id and the loading flag travel in the intent, so the message must still
         * be findable in the chat manager when onCreate runs.
         */
        fun start(context: Context, message: EMMessage, isLoading: Boolean = false) {
            context.startActivity(Intent(context, FilePreviewActivity::class.java).apply {
                putExtra(KEY_MESSAGE, message.msgId)
                putExtra(KEY_LOAD, isLoading)
            })
        }
    }

    var fileUrl: String? = null
    var message: EMMessage? = null
    var isLoading: Boolean = false
    private lateinit var tbsReaderView: TbsReaderView

    override fun setContentLayoutId(): Int = R.layout.activity_file_preview

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initView dereferences message with !!, so this lookup must find the message.
        message = EMClient.getInstance().chatManager().getMessage(intent.getStringExtra(KEY_MESSAGE))
        isLoading = intent.getBooleanExtra(KEY_LOAD, false)

        // mRootView is pointed back at this activity so presenter callbacks such as shareConfirm
        // land here.
        mPresenter = UserCentrePresenter(this).apply {
            mRootView = this@FilePreviewActivity
        }

        initView()
    }

    private fun initView() {
        val body = (message!!.body as EMNormalFileMessageBody)
        fileUrl = body.localUri.path
        var name = body.fileName

        // Names longer than 12 characters keep their first 9 plus "...", so a 20-character name is
        // shown as 12 characters.
        if(name.length > 12) {
            name = name.substring(0, 9) + "..."
        }

        setTitleText(name ?: "文件预览")

        initReaderView()

        // The observer only acts when the posted path equals fileUrl and loading is still set, so
        // events for other files or repeated events are ignored.
        if(isLoading) {
            LiveDataBus.get().with(LiveDataBus.KEY_FILE_DOWNLOAD_SUCCESS, String::class.java)
                    .observe(this, Observer {
                        if(this.fileUrl == it && this.isLoading) {
                            isLoading = false
                            animation_view.clearAnimation()
                            animation_view.visibility = View.GONE
                            openFile()
                        }
                    })

            animation_view.visibility = View.VISIBLE
            animation_view.setAnimation("desgin/loading.json")
            animation_view.repeatCount = LottieDrawable.INFINITE
            animation_view.playAnimation()
        } else {
            openFile()
        }

        // Taps do nothing until the download event has cleared isLoading.
        action_more.singleClick {
            if(isLoading) return@singleClick

            FileShareDialog.newInstance {
                // Choice 1 forwards to a friend or group, 2 saves a local copy, and any other
                // value does nothing.
                when(it) {
                    1 -> sendToFriend()
                    2 -> saveLocal()
                }
            }.show(supportFragmentManager, "FilePreviewShareDialog")
        }
    }

    private fun initReaderView() {
        // A new reader is built on each call; retryOpenFile removes the old one first, so
        // fl_container holds one at a time.
        tbsReaderView = TbsReaderView(this, this)

        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        tbsReaderView.layoutParams = params

        fl_container.addView(tbsReaderView)
    }

    private fun openFile() {
        fileUrl?.let {
            try {
                // The type is the text after the last dot, so "/a/b.pdf" gives "pdf"; a path with
                // no dot gives -1 + 1 = 0 and the whole path is passed.
                val fileType = it.substring(it.lastIndexOf(".") + 1)

                val support = tbsReaderView.preOpen(fileType, false)
                Log.d(TAG, "openFile: support=$support")
                if(support) {
                    val bundle = Bundle().apply {
                        putString("filePath", it)
                        // The reader is given the external storage root as its temporary
                        // directory.
                        putString("tempPath", Environment.getExternalStorageDirectory().path)
                    }

                    tbsReaderView.openFile(bundle)
                } else {
                    retryOpenFile()
                }
            } catch (e: Exception) {
                // Errors are only logged, leaving the container empty of content.
                Log.d(TAG, "openFile: errer=$e")
            }
        }

    }

    // Recreates the reader view and tries to open the file again after a delay
    private fun retryOpenFile() {
        Log.d(TAG, "retryOpenFile: ")
        // The current reader is stopped and removed from fl_container before a new one is created
        // and added in initReaderView.
        tbsReaderView.onStop()
        fl_container.removeView(tbsReaderView)
        // action_more only supplies a main-thread handler for the delay, and the isFinishing check
        // stops a rebuild once the activity is closing.
        action_more.postDelayed({
            if(isFinishing) return@postDelayed
            initReaderView()
            openFile()
        }, 2000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // tbsReaderView is always set by this point, because onCreate runs initView before any
        // destroy.
        tbsReaderView.onStop()
    }

    override fun onCallBackAction(actionType: Int?, args: Any?, result: Any?) {
        Log.d(TAG, "onCallBackAction: actionType=$actionType args=$args, result=$result")
    }

    fun saveLocal() {
        // The coroutine starts on Main for the loading dialog and toasts, while flowOn moves the
        // emit and both map steps onto IO.
        GlobalScope.launch(Dispatchers.Main) {
            showLoading()
            flow {
                emit(fileUrl)
            }.map {
                File(it)
            }.map {
                // Copies go to a tcjk folder under the external storage root, created on first
                // use.
                val downloadDir = File(Environment.getExternalStorageDirectory(), "/tcjk")

                if(!downloadDir.exists()) {
                    downloadDir.mkdirs()
                }

                val fileName = (message!!.body as EMNormalFileMessageBody).fileName
                // Only the last path segment of the attachment name is kept, and the
                // canonical-path check below returns null, and so the failure toast, if the target
                // would still sit outside the folder.
                val newFile = File(downloadDir, File(fileName).name)

                if(!newFile.canonicalPath.startsWith(downloadDir.canonicalPath + File.separator)) {
                    return@map null
                }

                // A failed copy deletes any partly written target before reporting failure.
                val result = FileUtils.copy(it, newFile)

                if(result) {
                    return@map newFile.absolutePath
                } else {
                    if(newFile.exists()) {
                        newFile.delete()
                    }

                    return@map null
                }
            }.flowOn(Dispatchers.IO).catch { error ->
                dismissLoading()
                ToastUtils.show("保存失败")
            }.collect { result ->
                dismissLoading()
                result?.let {
                    // The media scanner broadcast with a file URI lets other apps see the saved
                    // copy.
                    sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                        setData(Uri.parse("file://${result}"))
                    })

                    ToastUtils.show("保存成功")
                } ?: ToastUtils.show("保存失败")
            }
        }
    }

    fun sendToFriend() {
        ShareFriendActivity.show(this, REQUEST_CODE_SHARE, "分享给好友")
    }

    /**
     * Called through the presenter after onActivityResult; only data == true leads to sending.
     */
    override fun shareConfirm(data: Boolean?, toImId: String?, chatType: EMMessage.ChatType) {
        if(data == true) {
            shareToTianChen(toImId, chatType)
        } else {
            ToastUtils.show("分享失败")
        }
    }

    private fun shareToTianChen(toImId: String?, chatType: EMMessage.ChatType) {
        message?.let {
            // The forwarded message reuses the body of the original attachment and is addressed to
            // the chosen user or group id.
            val shareMessage = EMMessage.createSendMessage(EMMessage.Type.FILE).apply {
                to = toImId
                addBody(it.body)
                setChatType(chatType)
            }

            EMClient.getInstance().chatManager().sendMessage(shareMessage)
        }

        ToastUtils.show("分享成功")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SHARE) {
            // The picker returns a serializable "user_info": a friend maps to single chat with
            // type "1", a circle maps to group chat with type "2", and anything else, or a null
            // id, ends here.
            val item = data?.getSerializableExtra("user_info") ?: return
            val to: String?
            val chatType: EMMessage.ChatType
            val type: String

            if(item is MyFriendItem) {
                to = item.imUserId
                chatType = EMMessage.ChatType.Chat
                type = "1"
            } else if(item is CircleDisplayItem) {
                to = item.groupIdIm
                chatType = EMMessage.ChatType.GroupChat
                type = "2"
            } else {
                return
            }

            to?.let {
                mPresenter.shareConfirm(type, to, chatType)
            }
        }
    }
}
