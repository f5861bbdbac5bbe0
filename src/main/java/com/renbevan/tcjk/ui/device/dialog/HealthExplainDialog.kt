/*
 * Shows a fixed-width dialog with the title and message given to its constructor, which closes on
 * its single confirm button.
 */
package com.renbevan.tcjk.ui.device.dialog

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.BaseDialog

/**
 * 健康说明弹窗
 */
class HealthExplainDialog(
    val title: String = "",
    val message: String = ""
) : BaseDialog() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The texts come straight from the constructor values, so a dialog the system re-creates
        // gets the defaults rather than what was passed in.
        requireView().findViewById<TextView>(R.id.tv_title).text = title
        requireView().findViewById<TextView>(R.id.tv_message).text = message
        requireView().findViewById<TextView>(R.id.tvSure).singleClick {
            dismissAllowingStateLoss()
        }
    }
    /**
     * getDimension returns pixels as a Float, and toInt truncates them; context!! throws if the
     * dialog is not attached.
     */
    override fun getWidth(): Int = context!!.resources.getDimension(R.dimen.dp_260).toInt()
    override fun getHeight(): Int = FrameLayout.LayoutParams.WRAP_CONTENT
    override fun setContentLayoutId(): Int = R.layout.dialog_health_explain

}
