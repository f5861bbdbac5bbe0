/*
 * Shows a share card with a user's name, rank and avatar. It lets the user send a bitmap snapshot
 * of that card to WeChat, WeChat Moments or QQ. onViewCreated wires the buttons, and onStart sizes
 * the window and binds the constructor values to views. Each share button first checks that the
 * client app is installed, then captures rl_container and hands the bitmap to the registered
 * OnClickListener. newInstance builds the dialog and registers the listener, and showDialog shows
 * it at most once per tag.
 */
package com.renbevan.tcjk.ui.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.bumptech.glide.Glide
import com.renbevan.basemodule.utils.CommonUtils
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.toast.ToastUtils
import com.trello.rxlifecycle2.components.support.RxDialogFragment

import de.hdodenhof.circleimageview.CircleImageView

/**
 * name, rank and headImgUrl are plain properties read only in onStart, so they must be set before
 * the dialog starts to appear on the card.
 */
class GetLoveShareDialog(var name: String = "", var rank: Int = 0, var headImgUrl: String = "") : RxDialogFragment() {

    /**
     * A fraction of the display height, used only when above 0; for example 0.6 on a 2000px-high
     * display gives a 1200px dialog, while the default -1 gives MATCH_PARENT.
     */
    var heightPrecent = -1f
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_get_love_share, container)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                // The avatar is loaded with the window's context each time onStart runs, after the
                // view exists, so requireView is valid here.
                Glide.with(window.context).load(headImgUrl).into(requireView().findViewById<CircleImageView>(R.id.ivHeader))
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val params = window.attributes
                // 设置dialog和屏幕等宽
                params.width = WindowManager.LayoutParams.MATCH_PARENT

                // heightPrecent 大于 0 时按屏幕高度的百分比设置高度，否则铺满
                if (heightPrecent > 0) {
                    params.height = getScreenHeight(window.context)
                } else {
                    params.height = WindowManager.LayoutParams.MATCH_PARENT
                }
                // With cancel disabled, back press and outside touches do nothing, so the dialog
                // closes only through iv_cancel or a share button.
                setCancelable(false)
                params.gravity = Gravity.CENTER
                // params is the window's own attribute object, and writing it back makes the
                // width, height and gravity changes take effect.
                dialog?.window?.apply {
                    setAttributes(params)
                }
                window.setWindowAnimations(R.style.AnimationPopup)
                // Rank is shown as its plain decimal text.
                requireView().findViewById<TextView>(R.id.tv_rank).text = rank.toString()
                requireView().findViewById<TextView>(R.id.tv_name).text = name
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // Closing here is the only path that calls onDismiss; the share paths dismiss without it.
        requireView().findViewById<ImageView>(R.id.iv_cancel).singleClick {
            dismiss()
            onClickListener?.onDismiss()
        }

        // 微信
        requireView().findViewById<LinearLayout>(R.id.ll_weChat).singleClick {
            // activity!! throws if the fragment has been detached when the click arrives.
            if (!CommonUtils.isWechatInstalled(activity!!)) {
                ToastUtils.show("您还未安装微信客户端")
            } else {
                // Here the card is captured before dismissing, while the Moments and QQ buttons
                // dismiss first and capture afterwards.
                onClickListener?.onWeChat(getBitmapFromRootView(requireView().findViewById(R.id.rl_container)))
                dismiss()
            }
        }

        // 朋友圈
        requireView().findViewById<LinearLayout>(R.id.ll_weChatCircle).singleClick {
            if (!CommonUtils.isWechatInstalled(activity!!)) {
                ToastUtils.show("您还未安装微信客户端")
            } else {
                dismiss()
                onClickListener?.onWeChatCircle(getBitmapFromRootView(requireView().findViewById(R.id.rl_container)))
            }
        }
        // QQ
        requireView().findViewById<LinearLayout>(R.id.ll_QQ).singleClick {
            if (!CommonUtils.isQQClientAvailable(activity!!)) {
                ToastUtils.show("您还未安装QQ客户端")
            } else {
                dismiss()
                onClickListener?.onQQ(getBitmapFromRootView(requireView().findViewById(R.id.rl_container)))
            }
        }
    }

    /**
     * 获取自定义dialog高度
     * @param context 上下文
     * @return 返回自定义的dialog的高度
     */
    @Suppress("DEPRECATION")
    private fun getScreenHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        // The display height is multiplied by the fraction and truncated toward zero.
        return (display.height * heightPrecent).toInt()
    }

    // 仅在未添加且该标签未被占用时显示 dialog
    fun showDialog(fragmentManager: FragmentManager, tag: String) {
        // Both checks must pass: this instance is not already added, and no fragment holds the
        // tag.
        if (!this.isAdded && fragmentManager.findFragmentByTag(tag) == null) {
            show(fragmentManager, tag)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    interface OnClickListener {
        fun onWeChat(shareBmp : Bitmap)
        fun onWeChatCircle(shareBmp : Bitmap)
        fun onQQ(shareBmp : Bitmap)
        fun onDismiss()
    }

    /**
     * While this is null, share buttons still dismiss after their install check, but no bitmap is
     * delivered.
     */
    private var onClickListener: OnClickListener? = null

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    /**
     * view 转 bitmap
     */
    @Suppress("DEPRECATION")
    private fun getBitmapFromRootView(view: View): Bitmap {
        // The drawing cache is enabled only for this capture, and the copy made from it is what is
        // returned after the cache is disabled.
        view.isDrawingCacheEnabled = true
        val bitmap = Bitmap.createBitmap(view.drawingCache)
        view.isDrawingCacheEnabled = false
        return bitmap
    }

    companion object {

        /**
         * 创建实例并设置点击监听
         * @param name
         * @param rank
         * @param headImgUrl
         * @param onClickListener
         * @return GetLoveShareDialog
         *          返回 GetLoveShareDialog 实例
         */
        fun newInstance(
            name: String,
            rank: Int,
            headImgUrl:String,
            onClickListener: OnClickListener
        ): GetLoveShareDialog {
            // The listener is set on the new instance right after construction, so it is in place
            // before any click wiring in initView runs.
            val dialog = GetLoveShareDialog(name, rank, headImgUrl)
            dialog.setOnClickListener(onClickListener)

            return dialog
        }

    }
}
