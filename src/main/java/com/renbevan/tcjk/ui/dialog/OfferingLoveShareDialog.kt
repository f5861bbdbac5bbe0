/*
 * Shows a dialog card with the current user's avatar and nickname, a count and that count times
 * fifty, and lets the user share an image of the card. newInstance stores the count and the
 * listener. onViewCreated wires the cancel icon and three share buttons, and onStart fills the
 * card from HealthApplication user info and sizes the window. Each share button first checks that
 * its client app is installed, then renders the rl_container view to a bitmap, passes it to the
 * matching listener method and closes the dialog. showDialog adds the fragment only when it is not
 * already present.
 */
package com.renbevan.tcjk.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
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
import com.renbevan.customizeview.custom.RoundRectLayout
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.toast.ToastUtils
import com.trello.rxlifecycle2.components.support.RxDialogFragment

import de.hdodenhof.circleimageview.CircleImageView

/**
 * totalNum is the count shown on the card; newInstance passes it in and onStart reads it for both
 * number fields.
 */
class OfferingLoveShareDialog constructor(var totalNum: Int = 0) : RxDialogFragment(){
    /**
     * Fraction of the display height for the window; any value at or below zero, including the
     * default -1, keeps MATCH_PARENT height.
     */
    var heightPrecent = -1f

    companion object {
        /**
         * Build through here, because the listener is otherwise null and the buttons would only
         * dismiss.
         */
        fun newInstance(totalNum: Int, onClickListener: OnClickListener): OfferingLoveShareDialog {
            val fg = OfferingLoveShareDialog(totalNum)
            fg.setOnClickListener(onClickListener)
            return fg
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_offering_love_share, container)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so avatar, nickname and numbers are re-read each time the dialog
        // becomes visible; if the window is still null, nothing here runs.
        dialog?.window?.apply {
            context.applicationContext?.let {
                // The cast throws ClassCastException unless the application class is
                // HealthApplication.
                it as HealthApplication
                Glide.with(it).load(it.mUserInfoRes.headImgUrl).into(requireView().findViewById<CircleImageView>(R.id.iv_header))
                val tvNameShare = requireView().findViewById<TextView>(R.id.tv_nameShare)
                tvNameShare.text = it.mUserInfoRes.nickName
            }

            val tvNum1 = requireView().findViewById<TextView>(R.id.tv_num1)
            tvNum1.text = "$totalNum"
            val tvNum2 = requireView().findViewById<TextView>(R.id.tv_num2)
            // The second figure is the count times 50, e.g. totalNum 3 shows 3 and 150.
            tvNum2.text = "${totalNum * 50}"

            // Transparent window background so only the layout's own drawing shows around the
            // card.
            setBackgroundDrawable(ColorDrawable(0))
            val layoutParams = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = if (heightPrecent > 0) context.getScreenHeight() else WindowManager.LayoutParams.MATCH_PARENT
                // Resolves to the fragment's isCancelable, not a window attribute, so back presses
                // and outside taps don't close the dialog; only the cancel icon or a share action
                // does.
                isCancelable = false
                gravity = Gravity.CENTER
            }
            dialog?.window?.apply {
                // Reassigning attributes makes the window apply the edited params.
                attributes = layoutParams
            }
            setWindowAnimations(R.style.AnimationPopup)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        requireView().findViewById<ImageView>(R.id.iv_cancel).singleClick {
            dismiss()
            onClickListener?.onDismiss()
        }

        requireView().findViewById<LinearLayout>(R.id.ll_weChat).singleClick {
            if (!CommonUtils.isWechatInstalled(activity!!)) {
                ToastUtils.show("您还未安装微信客户端")
                return@singleClick
            }
            // Here the card is captured before dismiss, while the Moments and QQ handlers dismiss
            // first and capture afterwards.
            onClickListener?.onWeChat(this.getBitmapFromRootView(requireView().findViewById<RoundRectLayout>(R.id.rl_container)))
            dismiss()
        }

        requireView().findViewById<LinearLayout>(R.id.ll_weChatCircle).singleClick {
            if (!CommonUtils.isWechatInstalled(activity!!)) {
                ToastUtils.show("您还未安装微信客户端")
                return@singleClick
            }
            dismiss()
            onClickListener?.onWeChatCircle(this.getBitmapFromRootView(requireView().findViewById<RoundRectLayout>(R.id.rl_container)))
        }

        requireView().findViewById<LinearLayout>(R.id.ll_QQ).singleClick {
            if (!CommonUtils.isQQClientAvailable(activity!!)) {
                ToastUtils.show("您还未安装QQ客户端")
                return@singleClick
            }
            dismiss()
            onClickListener?.onQQ(this.getBitmapFromRootView(requireView().findViewById<RoundRectLayout>(R.id.rl_container)))
        }
    }

    @SuppressLint("NewApi")
    private fun Context.getScreenHeight(): Int {
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = wm.defaultDisplay
        // Multiplies the raw display height by heightPrecent and truncates, e.g. 1920 × 0.75 gives
        // 1440 px.
        return (size.height * heightPrecent).toInt()
    }

    fun showDialog(fragmentManager: FragmentManager, tag: String) {
        // Returns early when this instance is already added or another fragment holds the tag, so
        // repeated calls don't stack dialogs.
        if (this.isAdded || fragmentManager.findFragmentByTag(tag) != null) {
            return
        }
        show(fragmentManager, tag)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Set only through setOnClickListener; while null, the buttons still dismiss but no callback
     * runs.
     */
    private var onClickListener : OnClickListener? = null

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    /**
     * 从根布局获取bitmap
     * @param v 根布局view
     * @return 从根布局view中获取到的bitmap图片
     */
    private fun getBitmapFromRootView(v: View): Bitmap {
        // Turns the view's drawing cache on long enough to build the bitmap from it, then turns it
        // off again.
        v.isDrawingCacheEnabled = true
        return Bitmap.createBitmap(v.drawingCache).also {
            v.isDrawingCacheEnabled = false
        }
    }

    /**
     * onDismiss fires only from the cancel icon; the other three receive the rendered card bitmap.
     */
    interface OnClickListener{
        fun onDismiss()
        fun onWeChat(bitmap: Bitmap)
        fun onWeChatCircle(bitmap: Bitmap)
        fun onQQ(bitmap: Bitmap)
    }
}
