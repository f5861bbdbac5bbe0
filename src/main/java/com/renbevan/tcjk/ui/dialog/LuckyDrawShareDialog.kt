/*
 * Shows a full-screen, transparent share sheet for a fixed lucky-draw image and passes that image
 * to a caller-supplied listener for WeChat, WeChat Moments or QQ. Tapping the backdrop closes the
 * sheet, while the bottom panel takes its own taps so they do not reach the backdrop. Each share
 * row first checks that the target client is installed; if it is not, the row shows a toast and
 * the sheet stays open. The listener is supplied through newInstance or setOnClickListener before
 * showing. heightPrecent must be set before onStart runs for it to change the window height.
 */
package com.renbevan.tcjk.ui.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import com.renbevan.basemodule.utils.CommonUtils
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.toast.ToastUtils
import com.trello.rxlifecycle2.components.support.RxDialogFragment

class LuckyDrawShareDialog : RxDialogFragment() {
    /**
     * Kept only in this field, not in the arguments bundle; every use goes through ?. so with no
     * listener a share tap only dismisses the sheet.
     */
    private var onClickListener: OnClickListener? = null
    /**
     * Zero or below (the default is -1) keeps the window at full height; a positive value is used
     * in onStart as a fraction of the display height.
     */
    var heightPrecent: Float = -1f //屏幕高度的百分比

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_lucky_draw_share, container)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            // A transparent window background lets the layout's own root draw the whole backdrop.
            it.setBackgroundDrawable( ColorDrawable(Color.TRANSPARENT))
            val attributes = it.attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            // For example, 0.6 on a 2000 px display gives a 1200 px tall window.
            if (heightPrecent > 0) {
                attributes.height = getScreenHeight(it.context)
            } else {
                attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            // Lets the back key close the sheet.
            isCancelable = true
            attributes.gravity = Gravity.CENTER
            it.attributes = attributes
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // The root fills the screen, so any tap outside the bottom panel closes the sheet.
        requireView().findViewById<RelativeLayout>(R.id.root).singleClick { 
            dismiss()
        }

        requireView().findViewById<LinearLayout>(R.id.llBottom).singleClick {
            //防止事件冒泡
        }
        requireView().findViewById<LinearLayout>(R.id.ll_weChat).singleClick {
            // The check runs before dismiss, so a missing client leaves the sheet open with only a
            // toast.
            if(!CommonUtils.isWechatInstalled(requireActivity())){
                ToastUtils.show("您还未安装微信客户端")
                return@singleClick
            }
            // Here the listener gets the bitmap before dismiss; the other two rows dismiss first
            // and then call the listener.
            onClickListener?.onWeChat(getBitmap())
            dismiss()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_weChatCircle).singleClick {
            if(!CommonUtils.isWechatInstalled(requireActivity())){
                ToastUtils.show("您还未安装微信客户端")
                return@singleClick
            }
            dismiss()
            onClickListener?.onWeChatCircle(getBitmap())
        }
        requireView().findViewById<LinearLayout>(R.id.ll_QQ).singleClick {
            if(!CommonUtils.isQQClientAvailable(requireActivity())){
                ToastUtils.show("您还未安装QQ客户端")
                return@singleClick
            }
            dismiss()
            onClickListener?.onQQ(getBitmap())
        }
    }

    private fun getScreenHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display: Display = wm.defaultDisplay
        // Multiplies the display height in pixels and truncates, so 0.55 × 1999 gives 1099.
        return (display.height * heightPrecent).toInt()
    }

    fun showDialog(fragmentManager: FragmentManager, tag: String) {
        // Both checks are needed to avoid a second show: isAdded covers this instance, and the tag
        // lookup covers another instance already added under the same tag.
        if (!isAdded && fragmentManager.findFragmentByTag(tag) == null) {
            show(fragmentManager, tag)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    private fun getBitmap(): Bitmap {
        // Decodes the drawable again on every call, so each share passes a new Bitmap to the
        // listener.
        return BitmapFactory.decodeResource(resources, R.mipmap.bg_lucky_draw_share)
    }

    interface OnClickListener {
        fun onDismiss()
        fun onWeChat(bitmap: Bitmap)
        fun onWeChatCircle(bitmap: Bitmap)
        fun onQQ(bitmap: Bitmap)
    }

    companion object {
        fun newInstance(onClickListener: OnClickListener): LuckyDrawShareDialog {
            val fragment = LuckyDrawShareDialog()
            fragment.setOnClickListener(onClickListener)
            return fragment
        }
    }
}
