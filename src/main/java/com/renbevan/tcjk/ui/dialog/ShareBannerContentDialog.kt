/*
 * Bottom share sheet in which the moment and WeChat rows are hidden as soon as the view is
 * created, so only the internal-share row and cancel are visible. Each visible choice dismisses
 * the sheet first and then calls the matching method on the listener stored by newInstance; with a
 * null listener a click only closes the sheet.
 */
package com.renbevan.tcjk.ui.dialog

import android.os.Bundle
import android.view.View
import com.renbevan.basemodule.utils.CommonUtils
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.dialog_share_content.view.*

class ShareBannerContentDialog : AbstractBottomDialog() {

    private var onShareItemListener : OnShareItemListener? = null

    companion object {

        fun newInstance(onShareItemListener: OnShareItemListener): ShareBannerContentDialog {
            return ShareBannerContentDialog().apply {
                setOnClickListener(onShareItemListener)
            }
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.dialog_share_content
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The hidden rows keep their click handlers below, so making them visible again brings
        // back moment sharing and the WeChat install check.
        this.view!!.ll_wechat.visibility = View.GONE

        this.view!!.ll_moment.visibility = View.GONE
        this.view!!.ll_moment.singleClick {
            dismiss()
            onShareItemListener?.onMomentShare()
        }

        this.view!!.ll_wechat.singleClick {
            // WeChat sharing goes ahead only when CommonUtils reports the client installed;
            // otherwise the sheet stays open and a toast message is shown instead.
            if (CommonUtils.isWechatInstalled(activity!!)) {
                dismiss()
                onShareItemListener?.onWechatShare()
            }else{
                ToastUtils.show("您还未安装微信客户端")
            }
        }

        this.view!!.ll_internal.singleClick {
            dismiss()
            onShareItemListener?.onInternalShare()
        }

        this.view!!.cancel.singleClick {
            dismiss()
        }
    }

    fun setOnClickListener(onShareItemListener: OnShareItemListener) {
        this.onShareItemListener = onShareItemListener
    }

    interface OnShareItemListener {

        fun onMomentShare()
        fun onWechatShare()
        fun onInternalShare()
    }
}
