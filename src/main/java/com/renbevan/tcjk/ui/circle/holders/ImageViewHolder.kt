/*
 * Binds a Hyphenate image chat message to a list row. It draws a thumbnail sized from the image's
 * aspect ratio and redraws the row whenever a send or receive status callback fires. A tap opens a
 * full-screen PhotoView owned by the hosting chat activity. The viewer's save button copies the
 * image into external storage on an IO thread. Status callbacks only ever touch views through
 * runOnUiThread, and initData installs the click handler that leads to showBigImg and
 * saveImageToLocal.
 */
package com.renbevan.tcjk.ui.circle.holders

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMFileMessageBody
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.util.UriUtils
import com.renbevan.basemodule.utils.FileUtils
import com.renbevan.basemodule.utils.GlideUtils
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.activity.ChatMessageActivity
import com.renbevan.tcjk.ui.circle.dialog.ImageLoadingDialog
import com.renbevan.tcjk.ui.expert.activity.ExpertChatActivity
import com.renbevan.tcjk.ui.expert.activity.ExpertGroupChatActivity
import com.renbevan.toast.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.jetbrains.anko.runOnUiThread
import uk.co.senab.photoview.PhotoView

class ImageViewHolder(itemView: View) : EaseCommonViewHolder(itemView) {

    var imageView: ImageView = itemView.findViewById<View>(R.id.image) as ImageView;

    /**
     * Each send status callback (success, error, progress) refreshes the row the same way, so the
     * bubble tracks upload progress and the final state.
     */
    override fun sendMessageData(context: Context, message: EMMessage) {
        super.sendMessageData(context, message)
        message.setMessageStatusCallback(object : EMCallBack {
            override fun onSuccess() {
                updataSend(message)
            }

            override fun onError(code: Int, error: String) {
                updataSend(message)
            }

            override fun onProgress(progress: Int, status: String) {
                updataSend(message)
            }
        })
    }

    /**
     * The read ack is sent as soon as the row is bound, whether or not the thumbnail has finished
     * downloading.
     */
    override fun receviceData(message: EMMessage) {
        message.setMessageStatusCallback(object : EMCallBack {
            override fun onSuccess() {
                updataReceive(message)
            }

            override fun onProgress(progress: Int, status: String?) {
                updataReceive(message)
            }

            override fun onError(code: Int, error: String?) {
                updataReceive(message)
            }
        })

        // send read ack for the received message
        EMClient.getInstance().chatManager().ackMessageRead(message.from, message.msgId);

    }

    /**
     * Status callbacks are posted to the UI thread through runOnUiThread before updateMessage
     * touches any views.
     */
    private fun updataSend(message: EMMessage){
        itemView.context.runOnUiThread {
            updateMessage(message)
        }
    }


    /**
     * The thumbnail is redrawn only once its download status is SUCCESSED, so the placeholder
     * shown earlier is replaced after the download.
     */
    private fun updataReceive(message: EMMessage){
        itemView.context.runOnUiThread {
            updateMessage(message)
            val imageMessageBody = message.body as EMImageMessageBody
            if (imageMessageBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.SUCCESSED) {
                showImageView(message)
            }
        }
    }

    override fun initData(context: Context, message: EMMessage) {
        super.initData(context, message)

        //收发消息体
        val imageMessageBody = message.body as EMImageMessageBody
        showImageView(message)
        // Picks the image to open. A sent message with a resolvable local file opens the viewer at
        // once, skipping the loading dialog. Otherwise the source falls back to the thumbnail URL,
        // then the remote URL.
        bubbleLayout?.singleClick {
            val images = mutableListOf<String>()
            if (message.direct() == EMMessage.Direct.SEND) {
                val localPath = UriUtils.getFilePath(context, imageMessageBody.localUri)
                if (!localPath.isNullOrEmpty()) {
                    // message sent, open file directly
                    images.add(localPath)
                    showBigImg(context, images[0], message.msgId)
                    return@singleClick
                } else {
                    // In this branch localPath is empty, so thumbPath is always thumbnailUrl here,
                    // and remoteUrl is used only when that is empty too.
                    val thumbPath = if (localPath.isNullOrEmpty()) imageMessageBody.thumbnailUrl else localPath
                    images.add(if (thumbPath.isNullOrEmpty()) imageMessageBody.remoteUrl else thumbPath)
                }
            } else {
                // For received messages a failed thumbnail download is retried, but the viewer is
                // still pointed at the remote original URL.
                if (imageMessageBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.FAILED) {
                    // downloading failed, redownload
                    EMClient.getInstance().chatManager().downloadThumbnail(message)
                }
                // open the remote image
                images.add(imageMessageBody.remoteUrl)
            }
            if (images.isNotEmpty()) {

                // The dialog is given the chosen source, and its callback gets a flag: true opens
                // the viewer, false shows the failure toast.
                val imageLoadingDialog = ImageLoadingDialog(
                    images[0]
                ) {
                    if (it) {
                        showBigImg(context, images[0], message.msgId)
                    } else {
                        ToastUtils.setView(R.layout.layout_toast_show_fail)
                        ToastUtils.show("加载失败")
                    }
                }
                // The context must be a FragmentActivity here, because the cast is unchecked.
                imageLoadingDialog.show((context as FragmentActivity).supportFragmentManager, "ImageLoadingDialog")
            }

        }
    }

    /**
     * The viewer and save button belong to the host activity, so the context must be one of the
     * three chat activities. In the last branch any other context yields null, and the cast to
     * PhotoView then throws.
     */
    fun showBigImg(context: Context, imgPath: String, msgId: String) {
        var mBigImg: PhotoView
        var mImgSave: ImageView? = null
        if (context is ChatMessageActivity) {
            mBigImg = context.mBigImg as PhotoView
            mImgSave = context.findViewById(R.id.iv_save)
        } else if (context is ExpertGroupChatActivity) {
            mBigImg = context.mBigImg as PhotoView
            mImgSave = context.findViewById(R.id.iv_save)
        } else {
            mBigImg = (context as? ExpertChatActivity)?.getMBigImg() as PhotoView
            mImgSave = (context as? ExpertChatActivity)?.findViewById(R.id.iv_save)
        }
        // disposable2 is captured by the save click and both tap listeners, linking one pending
        // save to this opening of the viewer.
        var disposable2: Disposable? = null
        mImgSave?.let {
            it.singleClick {
                (context as BaseActivity).requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // While an earlier save for this image is still running, further clicks are
                    // ignored rather than starting a second copy.
                    if (disposable2?.isDisposed == false) {
                        return@requestPermission
                    }
                    disposable2 = saveImageToLocal(context, imgPath)
                }
            }
        }
        mBigImg.visibility = View.VISIBLE
        mImgSave?.visibility =  View.VISIBLE
        // The tag records which message's image the shared viewer currently shows.
        mBigImg.tag = msgId
        // Remote URLs load as-is. Local paths load at original size, and on API 29 and above they
        // are first converted to a content Uri by GlideUtils.
        if (imgPath.startsWith("http")) {
            Glide.with(context)
                .load(imgPath)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mBigImg)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Glide.with(context)
                    .load(GlideUtils.getImageContentUri(context, imgPath))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .into(mBigImg)
            } else {
                Glide.with(context)
                    .load(imgPath)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .into(mBigImg)
            }
        }
        // Both tap listeners do the same thing: cancel any pending save and hide the viewer and
        // save button.
        mBigImg.setOnViewTapListener { _, _, _ ->
            disposable2?.dispose()
            mBigImg.visibility = View.GONE
            mImgSave?.visibility = View.GONE
        }
        mBigImg.setOnPhotoTapListener { _, _, _ ->
            disposable2?.dispose()
            mBigImg.visibility = View.GONE
            mImgSave?.visibility = View.GONE
        }
    }

    /**
     * Remote images are fetched through Glide's downloadOnly with a blocking get(), which is
     * allowed because the chain runs on Schedulers.io(). The file is copied to Pictures/tcjk as
     * "circle<millis>.jpg", so each save gets a new name.
     */
    private fun saveImageToLocal(context: Context, imgPath: String): Disposable {
        return Observable.create<File> { emitter ->
            emitter.onNext(if (imgPath.startsWith("http")) {
                com.renbevan.basemodule.glide.Glide.with(context).downloadOnly().load(imgPath).submit(
                    Target.SIZE_ORIGINAL,
                    Target.SIZE_ORIGINAL
                ).get()
            } else {
                File(imgPath)
            })
            emitter.onComplete()
        }.map { bytes ->
            val rootDir = Environment.getExternalStorageDirectory()
            val saveDir = File(rootDir, "/Pictures/tcjk")
            if (!saveDir.exists()) {
                saveDir.mkdirs()
            }

            val dest = File(saveDir, "circle" + System.currentTimeMillis() + ".jpg")
            val copy = FileUtils.copy(bytes, dest)
            // A partial destination file is removed on failure. In RxJava 2 a null returned from
            // map is delivered as an error, so this path ends in the error callback, which shows
            // the same failure toast.
            if (!copy) {
                // delete the target file
                if (dest.exists()) dest.delete()
                return@map null
            }
            dest.absolutePath
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                result?.let {
                    // The media scanner broadcast makes the new file appear in gallery apps.
                    context.sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://$it")
                        )
                    )
                    ToastUtils.show("保存成功")
                } ?: kotlin.run {
                    ToastUtils.show("保存失败")
                }
            }, {
                ToastUtils.show("保存失败")
            })
    }

    /**
     * show image view of image message
     *
     * @param message
     */
    private fun showImageView(message: EMMessage) {
        val imageMessageBody = message.body as EMImageMessageBody
        // Path preference is the local thumbnail, then the local original, and otherwise no local
        // file at all. Dimensions are decoded from the file only when the message body lacks a
        // width or height. Passing 0,0 lets the overload take them from the body.
        if (!UriUtils.isFileExistByUri(itemView.context, imageMessageBody.thumbnailLocalUri())) {
            // if thumbnail file does not exist, fall back to the local original file
            if (UriUtils.isFileExistByUri(itemView.context, imageMessageBody.localUri)) {
                val filePath = UriUtils.getFilePath(itemView.context, imageMessageBody.localUri)
                if (imageMessageBody.width == 0 || imageMessageBody.height == 0){
                    val picture = getPicture(filePath)
                    showImageView(filePath, message, picture.width, picture.height)
                }else{
                    showImageView(filePath, message, 0, 0)
                }
            }else{
                showImageView("", message, 0, 0)
            }
        } else {
            val filePath = UriUtils.getFilePath(itemView.context, imageMessageBody.thumbnailLocalUri())
            if (imageMessageBody.width == 0 || imageMessageBody.height == 0){
                val picture = getPicture(filePath)
                showImageView(filePath, message, picture.width, picture.height)
            }else{
                showImageView(filePath, message, 0, 0)
            }
        }
    }

    /**
     * Sizes the thumbnail from the aspect ratio, defaulting to 400x160. Example: 1200x300 gives
     * scale 4, hence 400x160 with CENTER_CROP. 300x1200 gives 160x400 cropped. 800x600 gives scale
     * 1.33, hence 400x400 with FIT_CENTER. Unknown dimensions also give 400x400.
     */
    private fun showImageView(path: String, message: EMMessage, w: Int, h: Int) {
        // Zero width or height means "not supplied", so the values are taken from the message body
        // instead.
        var w = w
        var h = h
        val imageMessageBody = message.body as EMImageMessageBody
        if (w == 0){
            w = imageMessageBody.width
        }
        if (h == 0) {
            h = imageMessageBody.height
        }
        var scale = 1f
        var targetHeight = 160
        var targetWidth = 400
        if (w != 0 && h != 0) {
            if (w>h) {
                scale = w.toFloat() / h.toFloat()
                if (scale >= 3f){
                    targetWidth = 400
                    targetHeight = 160
                }else{
                    targetHeight = 400
                }
            }else{
                scale = h.toFloat() / w.toFloat()
                if (scale >= 3f){
                    targetHeight = 400
                    targetWidth = 160
                }else{
                    targetHeight = 400
                }
            }
        }else{
            targetHeight = 400
        }
        // Only strongly elongated images (ratio of 3 or more) are cropped to fill. Others fit
        // whole inside the target box.
        if (scale >= 3f){
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        }else{
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        }
        com.renbevan.basemodule.glide.Glide.with(imageView)
            .load(path)
            .placeholder(R.mipmap.ic_default_pictrue)
            .error(R.mipmap.ic_default_pictrue)
            .override(targetWidth, targetHeight)
            .into(imageView)

    }

    /**
     * Holds the decoded pixel dimensions of a local image file.
     */
    data class Picture(var width: Int, var height: Int)

    /**
     * Reads only the image header via inJustDecodeBounds, so no pixels are loaded into memory.
     * Width and height stay 0 if decoding throws.
     */
    private fun getPicture(path: String): Picture {
        var width = 0
        var height = 0
        try {
            val options = BitmapFactory.Options()
            // Get bitmap info, but notice that bitmap is null
            options.inJustDecodeBounds = true //不去读取图片像素的内容到内存中，仅仅读取图片的信息
            BitmapFactory.decodeFile(path, options)
            width = options.outWidth
            height = options.outHeight
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Picture(
            width,
            height
        )
    }
}
