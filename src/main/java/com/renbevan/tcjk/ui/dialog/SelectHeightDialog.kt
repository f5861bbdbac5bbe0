/*
 * Shows a bottom-anchored sheet where the user picks a whole-number height on a RulerView and
 * confirms it as a string. An instance is built through newInstance or the three-argument
 * constructor, which fill title and height. onViewCreated then parses height into mHeight, seeds
 * the ruler and the label, and wires the buttons. Ruler moves update mHeight and the label
 * together, and the confirm button hands mHeight to the OnClickListener set through
 * setOnClickListener before dismissing. onStart restyles the window each time the dialog becomes
 * visible.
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
import com.renbevan.customizeview.RulerView
import com.renbevan.tcjk.R

class SelectHeightDialog : DialogFragment {
    lateinit var mContext: Context
    var title: String? = ""
    var height: String? = ""
    /**
     * Value shown on the ruler and returned on confirm; it stays 170 when height is null or empty.
     */
    private var mHeight = 170

    private var onClickListener: OnClickListener? = null
    private var mSelectedStr = ""

    companion object {

        @JvmStatic
        fun newInstance(
            context: Context,
            title: String? = "",
            height: String? = ""
        ): SelectHeightDialog {
            return SelectHeightDialog(context, title, height)
        }
    }

    /**
     * State lives in fields set here rather than in arguments; a fragment recreated by the
     * system through the no-arg constructor gets them back from the saved instance state.
     */
    constructor() : super()

    /**
     * mContext is assigned only here, so reading it on an instance built through the no-arg
     * constructor throws because the property is lateinit.
     */
    constructor(context: Context, title: String? = "", height: String? = "") {
        this.mContext = context
        this.title = title
        this.height = height
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.popup_select_height,
            container
        )
    }

    override fun onStart() {
        super.onStart()
        // This runs after super.onStart, when the dialog's window exists. It makes the window
        // background transparent, pins the window to the bottom at full width and content height,
        // and applies the AnimationBottomDialog window animations.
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

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the initial title and height strings are saved, not mHeight. After recreation the
        // ruler restarts at the value passed in rather than where the user dragged it.
        outState.putString("title", title)
        outState.putString("height", height)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title")
            height = savedInstanceState.getString("height")
        }
        if (!height.isNullOrEmpty()) {
            // toInt throws NumberFormatException for text such as "170.5". The text "175" gives
            // mHeight 175, and the label shows "175".
            mHeight = height!!.toInt()
            requireView().findViewById<TextView>(R.id.tv_height).text = height.toString()
        }
        requireView().findViewById<TextView>(R.id.tv_title).text = title ?: ""
        requireView().findViewById<RulerView>(R.id.ruler_height).setValue(
            mHeight,
            10,
            300,
            1
        )
        requireView().findViewById<RulerView>(R.id.ruler_height)
            .setOnValueChangeListener(object : RulerView.OnValueChangeListener {
                // Keeps mHeight and the label in step, so confirm returns the value last shown.
                override fun onValueChange(value: Int) {
                    mHeight = value
                    requireView().findViewById<TextView>(R.id.tv_height).text = mHeight.toString()
                }
            })
        requireView().findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // With no listener set, confirm only closes the dialog; otherwise a ruler at 182
            // delivers "182".
            onClickListener?.run { onItemSelected(mHeight.toString()) }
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
