/*
 * Bottom dialog that shows a notice string. newInstance places the notice in the arguments, and
 * onViewCreated reads it back. The dialog cannot be cancelled, so only the close icon dismisses
 * it. In onStart, the window is resized to full width and a fixed 400dp height.
 */
package com.renbevan.tcjk.ui.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.renbevan.provider.dip2px
import com.renbevan.tcjk.R

class CircleNoticeDialog : AbstractBottomDialog() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val contentTextView = requireView().findViewById<TextView>(R.id.tv_circleNotice)

        // The dialog must be created through newInstance, or arguments is null and this throws. A
        // null notice is shown as empty text.
        val notice = arguments!!.getString(KEY_NOTICE) ?: ""

        contentTextView.text = notice

        requireView().findViewById<ImageView>(R.id.intro_close).setOnClickListener {
            dismiss()
        }

    }

    companion object {
        const val KEY_NOTICE = "notice"


        fun newInstance(notice: String?): CircleNoticeDialog {
            val dialog = CircleNoticeDialog()
            val bundle = Bundle()
            bundle.putString(KEY_NOTICE, notice)
            dialog.arguments = bundle
            // Back press and outside touches are ignored, so the close icon is the only way out.
            dialog.isCancelable = false
            return dialog
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val layoutParams = attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            // dip2px converts 400dp to pixels for the current activity. The !! throws if the
            // fragment has no activity at this point.
            layoutParams.height = activity?.dip2px(400f)!!
            attributes = layoutParams
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.dialog_circle_notice_view
    }
}
