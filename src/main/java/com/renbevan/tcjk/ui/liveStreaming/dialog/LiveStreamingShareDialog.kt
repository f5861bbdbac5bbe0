/*
 * Shows a full-screen dialog that draws a live-stream card (cover, title, host, price, start time)
 * with a QR code fetched from the server, and shares a snapshot of that card. The entity comes in
 * through newInstance arguments, is read in onCreate and drawn by initView, while initData turns
 * the server's invitation URL into the QR image. The WeChat, Moments and QQ buttons snapshot the
 * card and pass the bitmap to Umeng's ShareAction, then dismiss. The in-app button opens
 * ShareFriendActivity for a result; onActivityResult snapshots the card, confirms the share with
 * the server, then sends the image as a Hyphenate chat message. shareBitmap is the shared state,
 * and each share path overwrites it with a fresh snapshot just before using it.
 */
package com.renbevan.tcjk.ui.liveStreaming.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.bumptech.glide.Glide
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.basemodule.utils.CommonUtils
import com.renbevan.mvplibrary.utils.ErrorHandler
import com.renbevan.provider.api.healthyapi.TianChenHealthyApi
import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadCornersWithCenterCrop
import com.renbevan.tcjk.ext.loadHeadPortrait
import com.renbevan.tcjk.ui.circle.activity.ShareFriendActivity
import com.renbevan.tcjk.ui.liveStreaming.LiveStreamUtil
import com.renbevan.tcjk.util.QRCodeUtils
import com.renbevan.toast.ToastUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.dialog_live_streaming_share.*

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat

class LiveStreamingShareDialog : DialogFragment() {
    /**
     * Read from the arguments in onCreate; if it is null, initView leaves the card views unfilled
     * but still wires the buttons.
     */
    private var liveStreamingEntity: LiveStreamingEntity? = null
    /**
     * Holds the latest snapshot of card_share_content, so share() and shareToTianChen send what
     * was on screen when the user acted.
     */
    private var shareBitmap: Bitmap? = null
    /**
     * Kept so onDestroyView can cancel the QR request; otherwise its callback could write to
     * iv_code after the view is gone.
     */
    private var invitationDisposable: Disposable? = null

    /**
     * Passed to ShareFriendActivity.show and matched in onActivityResult to recognise the friend
     * or group pick.
     */
    private val shareRequestCode = 1390

    companion object {
        private const val KEY_LIVE_STREAM_ENTITY = "KEY_LIVE_STREAM_ENTITY"

        /**
         * Stores the entity as a Parcelable argument so it survives fragment recreation; null is
         * stored as is. With isCancelable false, back press and outside taps do not close the
         * dialog, so backgroundView's click handler is the tap-to-close path.
         */
        fun newInstance(liveStreamingEntity: LiveStreamingEntity?): LiveStreamingShareDialog {
            return LiveStreamingShareDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_LIVE_STREAM_ENTITY, liveStreamingEntity)
                }
                isCancelable = false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        liveStreamingEntity = arguments?.getParcelable(KEY_LIVE_STREAM_ENTITY)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_live_streaming_share, container)
    }

    /**
     * 重写父类，调整dialog的大小
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // The window exists only once the dialog is shown. The transparent background lets the
        // layout draw its own shape, and MATCH_PARENT in both directions makes backgroundView
        // cover the screen around the card. Assigning attributes back applies the changed params.
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val layoutParams = window.attributes
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT
            layoutParams.gravity = Gravity.CENTER
            dialog?.window?.attributes = layoutParams
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both steps write to the synthetic view references, so they can only run after the layout
        // has been inflated.
        initView()
        initData()
    }

    private fun initData() {
        // Requests the URL on the io scheduler and handles it on the main thread. A status of -1
        // counts as failure and shows the server message; any other status encodes data (an empty
        // string when null) as a QR bitmap sized by the dp_150 dimension and loads it into
        // iv_code. Stream errors go to ErrorHandler.
        invitationDisposable = RetrofitFactory.instance.createApiService(TianChenHealthyApi::class.java)
            .getShareInvitationUrl()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (it.status != -1) {
                        Glide.with(context!!).load(
                            QRCodeUtils.createQRCode(
                                it.data ?: "",
                                resources.getDimensionPixelOffset(R.dimen.dp_150)
                            )
                        ).into(iv_code)
                    } else {
                        ToastUtils.show(it.message)
                    }
                },
                {
                    ErrorHandler.handleRxError(context!!, it, null)
                }
            )
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        // Cancels a pending QR request before the views are torn down.
        invitationDisposable?.dispose()
        invitationDisposable = null
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful return from the pick screen with this request code is handled;
        // anything else just reaches super.
        if (requestCode == shareRequestCode && resultCode == Activity.RESULT_OK) {
            // The class of the returned extra picks the target: MyFriendItem gives a one-to-one
            // chat with type "1", CircleDisplayItem a group chat with type "2". Any other class
            // returns from onActivityResult early, so nothing is shared, the dialog stays open and
            // super is not reached.
            val info = data?.getSerializableExtra("user_info")
            var imUserId: String? = ""
            var chatType: EMMessage.ChatType
            info?.let {
                // The snapshot is taken before the server round trip, so the image matches the
                // card as it looked when the pick came back.
                shareBitmap = viewSnapshot(view!!.findViewById(R.id.card_share_content))
                var type = "1"
                when (info) {
                    is MyFriendItem -> {
                        type = "1"
                        imUserId = info.imUserId
                        chatType = EMMessage.ChatType.Chat
                    }
                    is CircleDisplayItem -> {
                        type = "2"
                        imUserId = info.groupIdIm
                        chatType = EMMessage.ChatType.GroupChat
                    }
                    else -> { return }
                }
                
                // The IM id is passed as both id arguments. The image is sent only when the server
                // answers status 0 with data true; every other reply, and any stream error, shows
                // a failure toast. onComplete dismisses the dialog, but after an error onComplete
                // is not called, so the dialog stays open.
                HealthyRepository().shareConfirm(type, imUserId, imUserId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<BaseResp<Boolean>> {
                        override fun onNext(t: BaseResp<Boolean>) {
                            if (t.status == 0) {
                                if (t.data == true) {
                                    shareToTianChen(imUserId, chatType)
                                } else {
                                    ToastUtils.show("分享失败")
                                }
                            } else {
                                ToastUtils.show("分享失败")
                            }
                        }

                        override fun onError(e: Throwable) {
                            ToastUtils.show("分享失败")
                        }

                        override fun onComplete() {
                            dismiss()
                        }

                        override fun onSubscribe(d: Disposable) {
                        }
                    })
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun shareToTianChen(imUserId: String?, chatType: EMMessage.ChatType) {
        //创建图片消息
        try {
            // The PNG goes into the cache dir under a millisecond timestamp, so repeated shares
            // get separate files; the quality value has no effect for PNG. The file Uri then
            // becomes an image message with sendOriginalImage true. Any exception is only printed,
            // and the success toast is skipped.
            val file = File(
                context?.cacheDir?.absolutePath + File.separator + "share_" + System.currentTimeMillis() + ".png"
            )
            val fileOutputStream = FileOutputStream(file)
            shareBitmap?.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
            fileOutputStream.flush()
            fileOutputStream.close()
            val message = EMMessage.createImageSendMessage(
                Uri.fromFile(file),
                true,
                imUserId
            )
            message.chatType = chatType
            //发送消息
            EMClient.getInstance().chatManager().sendMessage(message)
            ToastUtils.show("分享成功")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initView() {
        liveStreamingEntity?.let {
            // The corner radius is 6dp converted to pixels, with 18 used when there is no context.
            iv_cover.loadCornersWithCenterCrop(it.coverImage, context?.dip2px(6f) ?: 18)
            tv_title.text = it.title
            iv_avatar.loadHeadPortrait(it.userHeadImg)
            tv_nickname.text = it.username
            // An isToll of 0 shows the free label; any other value shows the price formatted by
            // LiveStreamUtil.getPriceStr.
            if (it.isToll == 0) {
                tv_price.text = "免费"
            } else {
                tv_price.text = LiveStreamUtil.getPriceStr(it.price)
            }
            // liveTime must match yyyy-MM-dd HH:mm:ss; parse throws on any other format. The
            // result is shown as month, day, hour and minute after the start-time label.
            val inputSimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val outPutSimpleDateFormat = SimpleDateFormat("MM月dd日 HH:mm")
            val firstTime = inputSimpleDateFormat.parse(it.liveTime);
            tv_start_time.text = "开播时间：" + outPutSimpleDateFormat.format(firstTime)
        }
        // Opens the pick screen from this fragment, so the result comes back to this fragment's
        // onActivityResult.
        ll_tch.singleClick {
            ShareFriendActivity.show(this@LiveStreamingShareDialog, shareRequestCode)
        }
        // Each external platform takes a fresh snapshot, starts the share and dismisses at once,
        // without waiting for the share callback.
        ll_wechat.singleClick {
            context?.let {
                if (CommonUtils.isWechatInstalled(it)) {
                    shareBitmap = viewSnapshot(view!!.findViewById(R.id.card_share_content))
                    share(SHARE_MEDIA.WEIXIN, shareBitmap)
                    dismiss()
                } else {
                    ToastUtils.show("您还未安装微信客户端")
                }
            }
        }
        ll_weChatCircle.singleClick {
            context?.let {
                if (CommonUtils.isWechatInstalled(it)) {
                    shareBitmap = viewSnapshot(view!!.findViewById(R.id.card_share_content))
                    share(SHARE_MEDIA.WEIXIN_CIRCLE, shareBitmap)
                    dismiss()
                } else {
                    ToastUtils.show("您还未安装微信客户端")
                }
            }
        }
        // Same snapshot, share and dismiss flow as the WeChat buttons, with the QQ platform.
        ll_QQ.singleClick {
            context?.let {
                if (CommonUtils.isWechatInstalled(it)) {
                    shareBitmap = viewSnapshot(view!!.findViewById(R.id.card_share_content))
                    share(SHARE_MEDIA.QQ, shareBitmap)
                    dismiss()
                } else {
                    ToastUtils.show("您还未安装QQ客户端")
                }
            }
        }
        backgroundView.singleClick {
            dismiss()
        }
    }

    /**
     * The isAdded check keeps the same instance from being shown twice, which would make the
     * fragment transaction throw.
     */
    fun showDialog(fragmentManager: FragmentManager, tag: String) {
        if (!this.isAdded) {
            show(fragmentManager, tag)
        }
    }

    /**
     * 保存控件的截图
     */
    private fun viewSnapshot(view: View): Bitmap {
        // While the drawing cache is enabled, drawingCache holds a render of the view.
        // createBitmap copies it because the cached bitmap is released when the cache is turned
        // off.
        view.isDrawingCacheEnabled = true
        val bitmap = Bitmap.createBitmap(view.drawingCache)
        view.isDrawingCacheEnabled = false
        return bitmap
    }

    /**
     * 分享
     */
    private fun share(type: SHARE_MEDIA, bitmap: Bitmap?) {
        // A null bitmap leaves nothing to share, so the method returns quietly. The share runs
        // against the hosting activity, and every callback is empty, so success, cancel and error
        // are not reported.
        bitmap ?: return
        val image = UMImage(context, bitmap)
        ShareAction(activity)
            .setPlatform(type)
            .withMedia(image)
            .setCallback(object : UMShareListener {
                override fun onResult(p0: SHARE_MEDIA?) {
                }

                override fun onCancel(p0: SHARE_MEDIA?) {
                }

                override fun onStart(p0: SHARE_MEDIA?) {
                }

                override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                }
            })
            .share()
    }
}
