/*
 * Shows a bottom-anchored sheet where the user picks a decimal weight on a RulerView2 and confirms
 * it as a string. The flow matches the height dialog: the constructor fills title and weight, and
 * onViewCreated parses weight into mWeight, seeds the ruler and label, and wires the buttons.
 * Confirm passes mWeight to the listener and dismisses. There is no onSaveInstanceState override,
 * so an instance rebuilt through the no-arg constructor starts from the empty title and weight
 * defaults and a weight of 60.
 */
package com.renbevan.tcjk.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renbevan.customizeview.RulerView2
import com.renbevan.tcjk.R

class SelectWeightDialog : DialogFragment {
    lateinit var mContext: Context
    var title: String? = ""
    var weight: String? = ""
    /**
     * The default of 60.0 is used when weight is null or empty, and ruler changes replace it.
     */
    private var mWeight: Float = 60.toFloat()

    private var onClickListener: OnClickListener? = null
    private var mSelectedStr = ""

    companion object {

        @JvmStatic
        fun newInstance(
            context: Context,
            title: String? = "",
            weight: String? = ""
        ): SelectWeightDialog {
            return SelectWeightDialog(context, title, weight)
        }
    }

    constructor() : super()

    constructor(context: Context, title: String? = "", weight: String? = "") {
        this.mContext = context
        this.title = title
        this.weight = weight
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.popup_select_weight,
            container
        )
    }

    override fun onStart() {
        super.onStart()
        // This uses the same window setup as the height dialog: a transparent background, bottom
        // gravity, full width, content height and the AnimationBottomDialog animations. It relies
        // on the window that exists after super.onStart.
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val dm = DisplayMetrics()
                activity!!.windowManager.defaultDisplay.getMetrics(dm)
                val layoutParams = window.attributes
                layoutParams.gravity = Gravity.BOTTOM
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                window.attributes = layoutParams
                window.setWindowAnimations(R.style.AnimationBottomDialog)


            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!weight.isNullOrEmpty()) {
            // toFloat throws NumberFormatException on non-numeric text. The label uses
            // Float.toString, so "60" appears as "60.0" and "72.5" as "72.5".
            mWeight = weight!!.toFloat()
            requireView().findViewById<TextView>(R.id.tv_weight).text = mWeight.toString()
        }
        requireView().findViewById<TextView>(R.id.tv_title).text = title ?: ""
        requireView().findViewById<RulerView2>(R.id.ruler_weight).setValue(
            mWeight,
            10,
            230,
            0.1f
        )
        requireView().findViewById<RulerView2>(R.id.ruler_weight)
            .setOnValueChangeListener(object : RulerView2.OnValueChangeListener {
                override fun onValueChange(value: Float) {
                    // Each ruler change updates mWeight and the label together, so confirm returns
                    // what is displayed.
                    mWeight = value
                    requireView().findViewById<TextView>(R.id.tv_weight).text = mWeight.toString()
                }
            })
        requireView().findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Confirming at a weight of 60.0 delivers "60.0"; with no listener set, it only
            // dismisses.
            onClickListener?.run { onItemSelected(mWeight.toString()) }
            dismiss()
        }
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    interface OnClickListener {
        fun onItemSelected(str: String)
    }
}
