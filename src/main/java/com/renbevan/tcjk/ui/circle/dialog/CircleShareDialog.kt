/*
 * Shows a full-screen dialog that previews a circle's share card and lets the user share a
 * snapshot of it. The card shows the cover, title, creator avatar, introduction, an optional
 * expert mark and a QR code fetched from the server. The circle arrives through fragment arguments
 * set by newInstance, is read in onCreate and is bound to views in initView once the view exists;
 * initData then loads the invitation link and draws it as a QR image. The WeChat, Moments and QQ
 * options snapshot the card and pass it to the Umeng share SDK. The in-app option opens a friend
 * picker; its result comes back through onActivityResult, which confirms the share with the server
 * before sending the snapshot as a Hyphenate image message.
 */
package com.renbevan.tcjk.ui.circle.dialog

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
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.bumptech.glide.Glide
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMMessage.ChatType
import com.renbevan.basemodule.utils.CommonUtils
import com.renbevan.mvplibrary.utils.ErrorHandler
import com.renbevan.provider.singleClick
import com.renbevan.provider.api.healthyapi.TianChenHealthyApi
import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadHeadPortrait
import com.renbevan.tcjk.ui.circle.activity.ShareFriendActivity
import com.renbevan.tcjk.util.QRCodeUtils
import com.renbevan.toast.ToastUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream

/**
 * Dialog fragment whose circle data comes only from its arguments, so create it through
 * newInstance.
 */
class CircleShareDialog : DialogFragment() {

    companion object {
        private const val KEY_CIRCLE_ENTITY = "KEY_CIRCLE_ENTITY"
        /**
         * A null circle is allowed; initView then skips every circle field and binds only the
         * share buttons. Because isCancelable is false, back presses and outside touches do
         * nothing, so the dialog closes only through the background tap or a share action.
         */
        fun newInstance(circleDetailRes: CircleDetailRes?): CircleShareDialog {
            val dialog = CircleShareDialog()
            val args = Bundle()
            args.putParcelable(KEY_CIRCLE_ENTITY, circleDetailRes)
            dialog.arguments = args
            dialog.isCancelable = false
            return dialog
        }
    }

    private var circleDetailRes: CircleDetailRes? = null;


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read here, before onViewCreated, so initView already sees the circle when it binds
        // views.
        circleDetailRes = arguments?.getParcelable(KEY_CIRCLE_ENTITY)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_circle_share, container)
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so the transparent background and full-screen size
        // are set here. This lets the layout's own backgroundView cover the whole screen and act
        // as the tap-to-close area.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val params = dialog?.window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        params?.gravity = Gravity.CENTER
        dialog?.window?.attributes = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    private var invitationDisposable: Disposable? = null

    private fun initData() {
        // The request runs on the io scheduler and delivers on the main thread, where views are
        // touched. Any status other than -1 counts as success, and a null link is encoded as an
        // empty string into a QR bitmap about 150dp wide. The disposable is kept so onDestroyView
        // can cancel it before requireView would fail in a late callback.
        invitationDisposable = RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
                .getShareInvitationUrl()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    if (it.status != -1) {
                        Glide.with(requireContext()).load(QRCodeUtils.createQRCode(it.data
                                ?: "", resources.getDimensionPixelOffset(R.dimen.dp_150))).into(requireView().findViewById<AppCompatImageView>(R.id.iv_code))
                    } else {
                        ToastUtils.show(it.message)
                    }
                }, Consumer {
                    // Network or parsing failures go to the shared error handler; the QR image
                    // stays empty.
                    ErrorHandler.handleRxError(requireContext(), it, null)
                })
    }

    override fun onDestroyView() {
        // Cancels the invitation request so its callback cannot reach a destroyed view.
        invitationDisposable?.dispose()
        invitationDisposable = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()


    }

    /**
     * Passed to ShareFriendActivity.show and matched in onActivityResult, so both must keep the
     * same value.
     */
    private val shareRequestCode = 1390

    /**
     * The picker returns its choice as the serializable "user_info" extra. A MyFriendItem means a
     * single chat with share type "1", and a CircleDisplayItem means a group chat with type "2".
     * Any other type stops the method early.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == shareRequestCode && resultCode == Activity.RESULT_OK) {
            val user = data?.getSerializableExtra("user_info")
            if (user != null) {
                val imUserId: String
                val chatType: ChatType
                val shareCard = requireView().findViewById<CardView>(R.id.card_share_content)
                // The card is captured now, while the view is still shown, and kept in
                // shareBitmap. shareToTianChen later sends this stored bitmap after the server
                // reply.
                shareBitmap = viewSnapshot(shareCard)
                val type: String
                when (user) {
                    is MyFriendItem -> {
                        imUserId = user.imUserId ?: ""
                        chatType = ChatType.Chat
                        type = "1"
                    }
                    is CircleDisplayItem -> {
                        imUserId = user.groupIdIm
                        chatType = ChatType.GroupChat
                        type = "2"
                    }
                    else -> {
                        return
                    }
                }

                // The same IM id is passed for both id arguments. The image is sent only when the
                // reply has status 0 and data true; every other reply, and any error, shows the
                // failure toast.
                HealthyRepository().shareConfirm(type, imUserId, imUserId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<BaseResp<Boolean>> {
                            override fun onSubscribe(d: Disposable) {
                            }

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

                            // Dismisses only when the stream completes. After onError the dialog
                            // stays open, so the user can try again.
                            override fun onComplete() {
                                dismiss()
                            }
                        })
            }

        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Writes shareBitmap as a PNG into the cache directory under a timestamped name, then sends
     * that file as an image message. The chatType set here decides whether imUserId is read as a
     * user or a group. The success toast appears as soon as sendMessage is called, not on
     * delivery. Write or send exceptions are only printed, so the user sees no message.
     */
    private fun shareToTianChen(imUserId: String, chatType: ChatType) {
        try {
            val file = File("${context?.cacheDir?.absolutePath}${File.separator}share_${System.currentTimeMillis()}.png")
            val fos = FileOutputStream(file)
            shareBitmap?.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()

            val message = EMMessage.createImageSendMessage(Uri.fromFile(file), true, imUserId)
            message.chatType = chatType
            EMClient.getInstance().chatManager()
                    .sendMessage(message)
            ToastUtils.show("分享成功")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Type 3 circles get the expert default cover and a visible mark, which shows the profession
     * or a fixed expert label when the profession is null or empty. All other types use the common
     * default cover and hide the mark.
     */
    private fun initView() {
        circleDetailRes?.apply {
            if (this.type == 3) {
                requireContext().let {
                    Glide.with(it)
                            .load(this.backImgUrl)
                            .error(R.mipmap.bg_circle_head_expert)
                            .into(requireView().findViewById<AppCompatImageView>(R.id.iv_cover))
                }
            } else {
                requireContext().let {
                    Glide.with(it)
                            .load(this.backImgUrl)
                            .error(R.mipmap.bg_circle_head_common)
                            .into(requireView().findViewById<AppCompatImageView>(R.id.iv_cover))
                }
            }
            requireView().findViewById<AppCompatTextView>(R.id.tv_title).text = this.groupName
            requireView().findViewById<ImageView>(R.id.iv_avatar).loadHeadPortrait(this.createUrl)
            requireView().findViewById<AppCompatTextView>(R.id.tv_nickname).text = this.createName
            requireView().findViewById<AppCompatTextView>(R.id.tv_introduce).text = this.groupIntroduce
            if (this.type == 3) {
                requireView().findViewById<AppCompatTextView>(R.id.tv_mark).visibility = View.VISIBLE
                requireView().findViewById<AppCompatTextView>(R.id.tv_mark).text = if (this.profession.isNullOrEmpty()) "专家" else this.profession
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.tv_mark).visibility = View.GONE
            }
        }
        // Starts the picker with this fragment as the caller, so the result comes back to this
        // fragment's onActivityResult rather than the host activity's.
        requireView().findViewById<LinearLayout>(R.id.ll_tch).singleClick {
            ShareFriendActivity.show(this, shareRequestCode)
        }

        // Checks that WeChat is installed, captures the card, hands it to the share SDK and
        // dismisses right away without waiting for the share callback.
        requireView().findViewById<LinearLayout>(R.id.ll_wechat).singleClick {
            context?.let {
                if (CommonUtils.isWechatInstalled(it)) {
                    val shareCard = requireView().findViewById<CardView>(R.id.card_share_content)
                    shareBitmap = viewSnapshot(shareCard)
                    share(SHARE_MEDIA.WEIXIN, shareBitmap)
                    dismiss()
                } else {
                    ToastUtils.show("您还未安装微信客户端")
                }
            }

        }
        // Same flow as the WeChat option, but it targets WeChat Moments.
        requireView().findViewById<LinearLayout>(R.id.ll_weChatCircle).singleClick {
            context?.let {
                if (CommonUtils.isWechatInstalled(it)) {
                    val shareCard = requireView().findViewById<CardView>(R.id.card_share_content)
                    shareBitmap = viewSnapshot(shareCard)
                    share(SHARE_MEDIA.WEIXIN_CIRCLE, shareBitmap)
                    dismiss()
                } else {
                    ToastUtils.show("您还未安装微信客户端")
                }
            }
        }

        // Same snapshot-and-share flow, but it targets QQ and shows the QQ install message when
        // the check fails.
        requireView().findViewById<LinearLayout>(R.id.ll_QQ).singleClick {
            context?.let {
                if (CommonUtils.isWechatInstalled(it)) {
                    val shareCard = requireView().findViewById<CardView>(R.id.card_share_content)
                    shareBitmap = viewSnapshot(shareCard)
                    share(SHARE_MEDIA.QQ, shareBitmap)
                    dismiss()
                } else {
                    ToastUtils.show("您还未安装QQ客户端")
                }
            }
        }

        // The full-screen backdrop is the only tap target that closes the dialog without sharing,
        // since the dialog itself is not cancelable.
        requireView().findViewById<RelativeLayout>(R.id.backgroundView).singleClick {
            dismiss()
        }
    }

    /**
     * Skips show when the fragment is already added, so repeated taps do not add it twice.
     */
    fun showDialog(fragmentManager: FragmentManager, tag: String) {
        if (!isAdded) {
            show(fragmentManager, tag)
        }
    }

    /**
     * Enables the drawing cache to get the rendered card, then copies it with createBitmap so the
     * bitmap stays valid after the cache is turned off. The copy is also written as a PNG to the
     * cache directory. That file's path is not returned, so callers use only the bitmap.
     */
    private fun viewSnapshot(vLayout: View): Bitmap {
        vLayout.isDrawingCacheEnabled = true
        val bitmap = Bitmap.createBitmap(vLayout.drawingCache)
        vLayout.isDrawingCacheEnabled = false
        val file = File("${context?.cacheDir?.absolutePath}${File.separator}share_${System.currentTimeMillis()}.png")
        val fos = FileOutputStream(file)
        bitmap?.compress(Bitmap.CompressFormat.PNG, 100, fos)
        fos.flush()
        fos.close()
        return bitmap
    }

    /**
     * Holds the latest card snapshot. It is written by each share option and by onActivityResult,
     * and read by shareToTianChen.
     */
    private var shareBitmap: Bitmap? = null

    /**
     * A null bitmap ends the call without sharing. The same bitmap serves as both the shared image
     * and its thumbnail. The listener callbacks take no action, so the dialog gets no share
     * result.
     */
    private fun share(type: SHARE_MEDIA?, bitmap: Bitmap?) {
        if (bitmap == null) {
            return
        }

        val web = UMImage(context, bitmap)
        val thumb = UMImage(context, bitmap)
        web.setThumb(thumb) //缩略图

        ShareAction(activity)
                .setPlatform(type)
                .withMedia(web)
                .setCallback(object : UMShareListener {
                    override fun onStart(p0: SHARE_MEDIA?) {
                    }

                    override fun onCancel(p0: SHARE_MEDIA?) {
                    }

                    override fun onResult(p0: SHARE_MEDIA?) {
                    }

                    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                    }
                }).share()

    }
}
