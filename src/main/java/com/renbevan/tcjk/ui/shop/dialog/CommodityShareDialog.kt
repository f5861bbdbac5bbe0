/*
 * Shows a full-screen dialog that previews a commodity (cover image, name, price) and shares it as
 * a Hyphenate chat message with a friend or a group. The commodity travels through the fragment
 * arguments set in newInstance and is read back in onCreate before initView fills the preview.
 * Both share rows open ShareFriendActivity with the same request code. onActivityResult then
 * branches on the type of the returned "user_info" extra and calls HealthyRepository.shareConfirm
 * on the IO thread. On a successful answer it builds and sends a text message that carries the
 * commodity fields as attributes.
 */
package com.renbevan.tcjk.ui.shop.dialog

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.provider.data.healthy.response.ShopGoodRes
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadCornersWithCenterCrop
import com.renbevan.tcjk.ui.circle.activity.ShareFriendActivity
import com.renbevan.tcjk.util.PriceUtil
import com.renbevan.toast.ToastUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

class CommodityShareDialog : DialogFragment() {

    /**
     * Both share rows use this one code, so the result does not say which row was tapped; the
     * branch taken depends only on the type of the returned item.
     */
    private val mShareRequestCode = 1390
    /**
     * Stays null if no commodity was passed. In that case initView leaves the inflated preview
     * untouched and shareToTianChen sends nothing.
     */
    private var mShopGoodRes: ShopGoodRes? = null

    /**
     * Attached to every message in sendMessage. Its handlers take no action, so the send outcome
     * never reaches the dialog; the success toast is shown before this can fire.
     */
    private var messageStatusCallback: EMCallBack = object : EMCallBack {
        override fun onSuccess() {

        }

        override fun onError(code: Int, error: String) {

        }

        override fun onProgress(progress: Int, status: String) {

        }
    }

    companion object {
        private const val KEY_SHOP_ENTITY = "KEY_SHOP_ENTITY"

        /**
         * Creates a non-cancelable dialog for the given commodity.
         */
        fun newInstance(shopGoodRes: ShopGoodRes?): CommodityShareDialog {
            val f = CommodityShareDialog()
            val bundle = Bundle()
            // Keeping the commodity in arguments lets a recreated fragment restore it in onCreate.
            bundle.putSerializable(KEY_SHOP_ENTITY, shopGoodRes)
            f.arguments = bundle
            // Back presses and outside touches do not close the dialog. It closes on a tap on
            // backgroundView or when a confirm request completes.
            f.isCancelable = false
            return f
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mShopGoodRes = arguments?.getSerializable(KEY_SHOP_ENTITY) as? ShopGoodRes
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_commodity_share, container)
    }

    override fun onStart() {
        super.onStart()
        // The window exists only after the dialog is created, hence onStart. Making it match the
        // screen with a transparent background lets the layout, including backgroundView, cover
        // the whole screen.
        dialog?.let { dialog ->
            dialog.window?.let { window ->
                //设置dialog的背景,此处为透明
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                //获得window窗口的属性
                val params = window.attributes
                //设置窗口宽度为充满全屏
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                //设置窗口高度为充满全屏
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                //设置窗口显示位置
                params.gravity = Gravity.CENTER
                //将属性设置给窗口
                dialog.window?.attributes = params
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code, or a cancelled pick, skips sharing and only reaches super.
        if (requestCode == mShareRequestCode && resultCode == Activity.RESULT_OK) {
            var targetUserId = ""
            var chatType: EMMessage.ChatType? = null

            // MyFriendItem shares as a one-to-one chat with type "1", and CircleDisplayItem as a
            // group chat with type "2". A missing extra does nothing, while any other type returns
            // without calling super.
            when (val targetUserInfo = data?.getSerializableExtra("user_info")) {
                is MyFriendItem -> {
                    // A null imUserId becomes an empty string, which is still passed to
                    // shareConfirm and used as the recipient.
                    targetUserId = targetUserInfo.imUserId ?: ""
                    chatType = EMMessage.ChatType.Chat
                    HealthyRepository().shareConfirm("1", targetUserId, targetUserId)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<BaseResp<Boolean>> {
                                override fun onSubscribe(d: Disposable) {

                                }

                                override fun onNext(t: BaseResp<Boolean>) {
                                    // Only status 0 with data exactly true sends the message. A
                                    // null or false data counts as a failure.
                                    if (t.status == 0) {
                                        if (t.data == true) {
                                            shareToTianChen(targetUserId, chatType)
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
                                    // The dialog closes only when the stream completes normally.
                                    // After onError, onComplete is not called, so the dialog stays
                                    // open after the failure toast.
                                    dismiss()
                                }
                            })
                }
                is CircleDisplayItem -> {
                    // The group's IM id is used as the recipient, paired with GroupChat so it is
                    // addressed as a group.
                    targetUserId = targetUserInfo.groupIdIm
                    chatType = EMMessage.ChatType.GroupChat
                    HealthyRepository().shareConfirm("2", targetUserId, targetUserId)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<BaseResp<Boolean>> {
                                override fun onSubscribe(d: Disposable) {

                                }

                                override fun onNext(t: BaseResp<Boolean>) {
                                    if (t.status == 0) {
                                        if (t.data == true) {
                                            shareToTianChen(targetUserId, chatType)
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
                            })
                }
                // No extra means nothing is shared, but super is still called below.
                null -> {

                }
                else -> return
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    private fun shareToTianChen(targetUserId: String, chatType: EMMessage.ChatType?) {
        mShopGoodRes?.let { shopRes ->
            val message = EMMessage.createTxtSendMessage("商品信息", targetUserId)
            message.setAttribute("commodityShare", "commodityShare")
            message.setAttribute("commodityId", shopRes.commodityId)
            // An empty image list or a null first entry sends an empty URL.
            message.setAttribute("commodityImgUrl", shopRes.introductionImgUrl.getOrNull(0) ?: "")
            message.setAttribute("commodityTitle", shopRes.commodityName)
            // The raw toString of salesPrice is sent, not the PriceUtil-formatted string shown in
            // the preview.
            message.setAttribute("commodityPrice", shopRes.salesPrice.toString())
            sendMessage(message, chatType)
            // Shown right after the message is handed to the chat manager, before any delivery
            // result.
            ToastUtils.show("分享成功")
        }
    }

    private fun sendMessage(message: EMMessage?, chatType: EMMessage.ChatType?) {
        // The chat type decides whether the recipient id is addressed as a user or a group, so it
        // is set before sending.
        message?.chatType = chatType
        val apnsExt = JSONObject()
        try {
            apnsExt.put("em_push_channel_id", "renbevan_tcjk_notification")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The push extension goes into the em_apns_ext attribute, with em_push_channel_id naming
        // the channel for this message.
        message?.setAttribute("em_apns_ext", apnsExt)
        message?.setMessageStatusCallback(messageStatusCallback)
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    private fun initView() {
        mShopGoodRes?.let { shopGoos ->
            val ivCover: ImageView = requireView().findViewById(R.id.iv_cover)
            // The corner radius is 6dp in pixels, or a fixed 18 when the fragment has no context.
            // A missing first image loads an empty URL.
            ivCover.loadCornersWithCenterCrop(shopGoos.introductionImgUrl.getOrNull(0) ?: "", context?.dip2px(6f) ?: 18)

            val tvTitle: AppCompatTextView = requireView().findViewById(R.id.tv_title)
            tvTitle.text = shopGoos.commodityName

            val tvMoney: AppCompatTextView = requireView().findViewById(R.id.tv_money)
            tvMoney.text = PriceUtil.getPriceStr(shopGoos.salesPrice, isAddUnit = false)
        }

        val llTch: LinearLayout = requireView().findViewById(R.id.ll_tch)
        // Both rows open the same picker with the same request code, so what gets shared depends
        // only on what ShareFriendActivity returns.
        llTch.singleClick {
            // Passing the fragment routes the picker's result to this fragment's onActivityResult.
            ShareFriendActivity.show(this, mShareRequestCode)
        }

        val llShareToCircle: LinearLayout = requireView().findViewById(R.id.ll_shareToCircle)
        llShareToCircle.singleClick {
            ShareFriendActivity.show(this, mShareRequestCode)
        }

        val backgroundView: RelativeLayout = requireView().findViewById(R.id.backgroundView)
        // Acts as the outside-tap dismissal, because the dialog itself is not cancelable.
        backgroundView.singleClick {
            dismiss()
        }
    }

    /**
     * Shows the dialog unless it is already added.
     */
    fun showDialog(fragmentManager: FragmentManager, tag: String) {
        // Prevents a second show of the same instance while it is attached. A fresh instance from
        // newInstance is never added, so it always shows.
        if (!isAdded) {
            show(fragmentManager, tag)
        }
    }
}
