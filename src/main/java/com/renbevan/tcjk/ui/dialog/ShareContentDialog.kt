/*
 * Bottom share sheet with moment, WeChat and internal rows plus cancel, inflating the same layout
 * as ShareBannerContentDialog but with every row visible and no install check. Each row requests
 * dismissal before calling its listener method, and newInstance sets the listener through
 * setOnClickListener before the fragment is shown.
 */
package com.renbevan.tcjk.ui.dialog

import android.os.Bundle
import android.view.View
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import kotlinx.android.synthetic.main.dialog_share_content.view.*

class ShareContentDialog : AbstractBottomDialog() {

    // Held only as a field, so a fragment recreated by the system has null here and row clicks
    // just dismiss.
    private var onShareItemListener : OnShareItemListener? = null

    companion object {

        fun newInstance(onShareItemListener: OnShareItemListener): ShareContentDialog {
            return ShareContentDialog().apply {
                setOnClickListener(onShareItemListener)
            }
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.dialog_share_content
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        this.view!!.ll_moment.singleClick {
            dismiss()
            onShareItemListener?.onMomentShare()
        }

        this.view!!.ll_wechat.singleClick {
            dismiss()
            onShareItemListener?.onWechatShare()
        }

        this.view!!.ll_internal.singleClick {
            dismiss()
            onShareItemListener?.onInternalShare()
        }

        this.view!!.cancel.singleClick {
            dismiss()
        }
    }

    // Replaces any earlier listener; only the last one set receives clicks.
    fun setOnClickListener(onShareItemListener: OnShareItemListener) {
        this.onShareItemListener = onShareItemListener
    }

    interface OnShareItemListener {

        fun onMomentShare()
        fun onWechatShare()
        fun onInternalShare()
    }
}
