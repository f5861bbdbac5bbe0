/*
 * Shows a bottom-anchored weight picker built on a ruler widget. The ruler starts at mWeight
 * (60.0) and spans 10 to 230 in steps of 0.1. Every ruler change stores the new value in mWeight
 * and writes it into the tv_weight label. onStart only positions and sizes the window.
 * onViewCreated wires the close and confirm views and sets up the ruler.
 */
package com.renbevan.tcjk.ui.healthfile.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renbevan.customizeview.RulerView2
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

class SelectBirthdayWeightDialog : DialogFragment() {

    /**
     * Starting ruler position and, after that, the latest value reported by the ruler.
     */
    private var mWeight = 60.0F


    companion object {
        const val KEY_LIST = "list"
        @JvmStatic
        fun newInstance(weight: String): SelectBirthdayWeightDialog {
            return SelectBirthdayWeightDialog().apply {
                Bundle().apply {
                    arguments = this
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_health_select_weight, container)

    override fun onStart() {
        super.onStart()
        // Makes the window transparent, full width and content height, pinned to the bottom.
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val dm = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(dm)
            val params = attributes
            params.gravity = Gravity.BOTTOM
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = params
            setWindowAnimations(R.style.AnimationBottomDialog) //让Dialog从底部往上滑动
        }

        arguments?.run {

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The close icon dismisses the dialog.
        requireView().findViewById<ImageView>(R.id.iv_close).run {
            this?.singleClick {
                dismiss()
            }
        }
        requireView().findViewById<TextView>(R.id.tv_sure).run {
            this?.singleClick {

            }
        }

        requireView().findViewById<RulerView2>(R.id.ruler_weight)
            .setValue(mWeight, 10f.toInt(), 230f.toInt(), 0.1f)
        requireView().findViewById<RulerView2>(R.id.ruler_weight)
            .setOnValueChangeListener(object : RulerView2.OnValueChangeListener {
                override fun onValueChange(value: Float) {
                    // The label shows Float.toString of the value, so 65.5 appears as "65.5".
                    mWeight = value
                    requireView().findViewById<TextView>(R.id.tv_weight).text = mWeight.toString()
                }
            })


    }
}
