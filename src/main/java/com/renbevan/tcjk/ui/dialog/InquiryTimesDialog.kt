/*
 * Shows a centered, non-cancelable dialog with the number of video consultation sessions passed to
 * newInstance. onCreate reads the count, onViewCreated fills the text and wires the button, and
 * onStart sizes the window, so heightPercent must be set before the dialog starts. The button
 * posts true to a LiveDataBus key and dismisses, and showDialog keeps the same dialog from being
 * shown twice.
 */
package com.renbevan.tcjk.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentManager
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.LiveDataBus
import com.trello.rxlifecycle2.components.support.RxDialogFragment

class InquiryTimesDialog : RxDialogFragment() {

    private var inquiryTimes: Int = 0
    /**
     * Fraction of the display height used for the window; any value at or below 0, including the
     * default -1, makes the window fill the height.
     */
    var heightPercent = -1.0f

    companion object {
        private const val KEY_INQUIRY_TIMES = "KEY_INQUIRY_TIMES"
        fun newInstance(inquiryTimes: Int): InquiryTimesDialog {
            return InquiryTimesDialog().apply {
                val bundle = Bundle()
                bundle.putInt(KEY_INQUIRY_TIMES, inquiryTimes)
                arguments = bundle
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key fall back to 0, so the text then shows a count of
        // zero.
        inquiryTimes = arguments?.getInt(KEY_INQUIRY_TIMES, 0) ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_inquiry_times, container)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height =
                if (heightPercent > 0) getScreenHeight(this.context) else ViewGroup.LayoutParams.MATCH_PARENT
            // This resolves to the fragment's isCancelable, not the window's, and blocks back and
            // outside-touch dismissal.
            isCancelable = false
            params.gravity = Gravity.CENTER
            dialog?.window?.attributes = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tvInquiryTimes).text =
            "${inquiryTimes}次视频问诊服务"
        requireView().findViewById<AppCompatButton>(R.id.btn_get).singleClick {
            LiveDataBus.get().with(LiveDataBus.KEY_ADVERTISE_ACTIVITY_SHOW).value = true
            dismiss()
        }
    }

    /**
     * Example: heightPercent 0.6 on a 2000-pixel display gives 1200 pixels, and toInt truncates
     * any fraction toward zero.
     */
    private fun getScreenHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point = wm.defaultDisplay
        return (point.height * heightPercent).toInt()
    }

    /**
     * Shows only when this instance is not yet added and the manager holds no fragment under the
     * same tag, so repeated calls don't stack dialogs.
     */
    fun showDialog(fragmentManager: FragmentManager, tag: String) {
        if (!isAdded && fragmentManager.findFragmentByTag(tag) == null) show(
            fragmentManager,
            tag
        )
    }
}
