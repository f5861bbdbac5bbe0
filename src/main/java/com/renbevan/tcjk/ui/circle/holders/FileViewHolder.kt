/*
 * Row holder for file messages. It shows the file name, a size label in KB or M, and an icon
 * picked by extension, and it makes the bubble open a preview. A tap marks the message read and
 * decides whether the local copy can be used. If it cannot, the tap starts an attachment download,
 * and success is announced on LiveDataBus with the local path. FilePreviewActivity is started on
 * every tap, with the download flag telling it whether the file is still coming.
 */
package com.renbevan.tcjk.ui.circle.holders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMFileMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMNormalFileMessageBody
import com.hyphenate.util.UriUtils
import com.renbevan.provider.launch
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.activity.FilePreviewActivity
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.widget.wheelview.FileTextView

import java.io.File
import java.math.RoundingMode
import java.text.DecimalFormat

class FileViewHolder (itemView: View): EaseCommonViewHolder(itemView) {
    private val fileName = itemView.findViewById<FileTextView>(R.id.tv_file_name)
    private val fileSize = itemView.findViewById<TextView>(R.id.tv_file_size)
    private val fileIcon = itemView.findViewById<ImageView>(R.id.img_file_icon)

    override fun initData(context: Context, message: EMMessage) {
        super.initData(context, message)
        // The body is cast without a check, so this holder must only be bound to normal file
        // messages.
        val body = message.body as EMNormalFileMessageBody
        val uri = body.localUri
        val fileMessage = uri.path ?: ""
        // Integer division truncates bytes to whole KB. For example, 500,000 bytes gives 488 KB,
        // while 3,500,000 gives 3417, which goes to the M branch.
        val contentLengthStr = java.lang.Long.valueOf(body.fileSize / 1024).toLong()
        if (contentLengthStr < 1024) {
            fileSize.text = "$contentLengthStr KB"
        } else {
            val df = DecimalFormat("0.##")
            // FLOOR with "0.##" cuts instead of rounding: 3417 / 1024f is about 3.337, which is
            // shown as "3.33 M".
            df.roundingMode = RoundingMode.FLOOR
            val f1 = java.lang.Float.valueOf(contentLengthStr / 1024f)
            fileSize.text = df.format(f1) + " M"
        }
        val fileNameStr = body.fileName
        // The extension tests are case-sensitive suffix checks, and names that match none of them
        // fall back to the Word icon.
        if (fileNameStr.endsWith("pdf")) {
            fileIcon.setImageResource(R.mipmap.ic_file_pdf)
        } else if (fileNameStr.endsWith("doc") || fileNameStr.endsWith("docx")) {
            fileIcon.setImageResource(R.mipmap.ic_file_word)
        } else if (fileNameStr.endsWith("ppt") || fileNameStr.endsWith("pptx")) {
            fileIcon.setImageResource(R.mipmap.ic_file_ppt)
        } else if (fileNameStr.endsWith("xls") || fileNameStr.endsWith("xlsx")) {
            fileIcon.setImageResource(R.mipmap.ic_file_excel)
        } else {
            fileIcon.setImageResource(R.mipmap.ic_file_word)
        }

        bubbleLayout!!.singleClick {
            //设为已读
            EMClient.getInstance().chatManager().ackMessageRead(message.from, message.msgId)
            val file = File(fileMessage)
            /**
             * 如果消息本身具有文件（EMFileMessageBody.getLocalUrl==true），发送方直接打开；
             * 如果消息本身没有文件（EMFileMessageBody.getLocalUrl==false）,本地存在（EMFileMessageBody.getLocalUrl==true）,消息状态EMFileMessageBody.EMDownloadStatus.SUCCESSED,直接打开；
             * 其他，下载后打开。
             */
            val download =
                !((message.direct() == EMMessage.Direct.SEND
                        || (body as EMFileMessageBody).downloadStatus() == EMFileMessageBody.EMDownloadStatus.SUCCESSED)
                        && file.exists()
                        && file.isFile)
            if (download) {
                //判断是否有空格
                if (fileMessage.contains(" ")) {
                    (message.body as EMNormalFileMessageBody).setLocalUrl(
                        UriUtils.getLocalUriFromString(fileMessage.replace(" ", ""))
                    )
                }
                // Spaces are stripped from the body's local URL before downloading, while the path
                // passed on here keeps the original string.
                asyncDownloadFile(message, fileMessage)
            }
            FilePreviewActivity.start(context, message, download)
        }

        val fileNameStr1 = body.fileName
        // The custom FileTextView takes the name through setFileName rather than through setText.
        fileName.setFileName(fileNameStr1)
    }

    private fun asyncDownloadFile(message: EMMessage, localUrl: String) {
        // This callback replaces any status callback the message already held, such as one set by
        // a resend. Errors and progress are ignored, so a failed download notifies no one.
        launch {
            // The notification is posted only once the download has finished successfully.
            message.setMessageStatusCallback(object : EMCallBack {
                override fun onSuccess() {
                    // Listeners on KEY_FILE_DOWNLOAD_SUCCESS receive the path passed into this
                    // method.
                    LiveDataBus.get().with(LiveDataBus.KEY_FILE_DOWNLOAD_SUCCESS, String::class.java).postValue(localUrl)
                }

                override fun onError(code: Int, error: String?) {
                }

                override fun onProgress(progress: Int, status: String?) {
                }
            })
            // The download starts only after the callback is set, so its completion is reported.
            EMClient.getInstance().chatManager().downloadAttachment(message)
        }
    }
}
