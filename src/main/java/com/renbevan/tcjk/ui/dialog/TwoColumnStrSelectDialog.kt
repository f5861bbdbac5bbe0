/*
 * Shows a dialog anchored to the bottom of the screen with two wheel pickers side by side, and
 * reports the pair the user picks. onViewCreated turns both constructor lists into string arrays.
 * Each wheel's changing listener keeps selectedFirstValue or selectedSecondValue matched to its
 * position. The confirm button hands both values to the registered OnClickListener and then
 * dismisses. onStart only styles the window, so it does not depend on the wheel setup. If
 * setOnClickListener was not called before confirm is tapped, the choice is dropped and the dialog
 * just closes.
 */
package com.renbevan.tcjk.ui.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.renbevan.tcjk.R
import com.renbevan.tcjk.widget.wheelview.ArrayWheelAdapter
import com.renbevan.tcjk.widget.wheelview.OnWheelChangedListener
import com.renbevan.tcjk.widget.wheelview.WheelView

/**
横向两栏
 */
class TwoColumnStrSelectDialog<T, E>(private val mContext: Context? = null,
                                     private val firstDataList: List<T> = emptyList(),
                                     private val secondDataList: List<E> = emptyList(),
                                     private val title: String? = "",
                                     private val middleChar: String = ":",
                                     private val isCycle: Boolean = true) : DialogFragment() {
    /**
     * Holds the text of the first wheel's current item; it starts as the first entry so that
     * confirming without scrolling still reports a value.
     */
    private var selectedFirstValue: String = ""
    private var selectedSecondValue: String = ""
    /**
     * Stays null until setOnClickListener is called; confirm checks it and skips the callback when
     * it is unset.
     */
    private var onClickListener: OnClickListener? = null

    companion object {
        /**
         * Leaves middleChar at ":" and isCycle at true, so callers who need other values must call
         * the constructor directly.
         */
        @JvmStatic
        fun <T, E> newInstance(context: Context, firstList: List<T>, secondList:List<E>, title: String? = ""): TwoColumnStrSelectDialog<T, E> {
            return TwoColumnStrSelectDialog(context, firstList, secondList,title)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_two_column_str_select, container)
    }

    override fun onStart() {
        super.onStart()
        var dialog = dialog
        if (dialog != null) {
            val dialogWindow = dialog!!.getWindow()
            if (dialogWindow != null) {
                // A colour of 0 is fully transparent, so only the layout's own background shows;
                // the window is then pinned to the bottom edge at full width, with its height
                // following the content.
                dialogWindow.setBackgroundDrawable(ColorDrawable(0))
                var dm = DisplayMetrics()
                var windowManager: WindowManager = activity!!.windowManager
                var display: Display = windowManager.defaultDisplay
                display.getMetrics(dm)
                val layoutParams = dialogWindow.getAttributes()
                layoutParams.gravity = Gravity.BOTTOM
                val width = WindowManager.LayoutParams.MATCH_PARENT
                layoutParams.width = width
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                dialogWindow!!.setAttributes(layoutParams)
                dialogWindow.setWindowAnimations(R.style.AnimationBottomDialog)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tv_title).text = title ?: ""
        requireView().findViewById<AppCompatTextView>(R.id.tv_middle_char).text = middleChar
        var firstWheelView = requireView().findViewById<WheelView>(R.id.first_wheel_view)
        // Each wheel shows five rows; with isCycle true, scrolling past the last item wraps around
        // to the first.
        firstWheelView.visibleItems = 5
        firstWheelView.isCyclic = isCycle
        val firstSize = firstDataList.size
        // Every element is converted with toString(), so T only needs readable text; for example,
        // Ints 8 and 9 become "8" and "9".
        val firstStringList = Array(firstSize) { "" }
        for (i in 0 until firstSize) {
            firstStringList[i] = firstDataList[i].toString()
        }
        // A dialog the system re-created has empty lists: both wheels stay empty, nothing selected.
        selectedFirstValue = firstStringList.firstOrNull() ?: ""
        firstWheelView!!.adapter = ArrayWheelAdapter(firstStringList, firstStringList.size)
        // Position 0 matches the initial selectedFirstValue set above, so the shown item and the
        // stored value agree before any scroll.
        firstWheelView.currentItem = 0
        firstWheelView.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                // newValue is used directly as an array index, so the wheel must report positions
                // within 0 until firstSize.
                selectedFirstValue = firstStringList.get(newValue)
            }

        })
        var secondWheelView = requireView().findViewById<WheelView>(R.id.second_wheel_view)
        secondWheelView.visibleItems = 5
        secondWheelView.isCyclic = isCycle
        val secondSize = secondDataList.size
        val secondStringList = Array(secondSize) { "" }
        for (i in 0 until secondSize) {
            secondStringList[i] = secondDataList[i].toString()
        }
        selectedSecondValue = secondStringList.firstOrNull() ?: ""
        secondWheelView!!.adapter = ArrayWheelAdapter(secondStringList, secondStringList.size)
        secondWheelView.currentItem = 0
        secondWheelView.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                // Same rule as the first wheel: newValue must be a valid index into
                // secondStringList.
                selectedSecondValue = secondStringList.get(newValue)
            }

        })
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

        // Tapping the rl_bac view also closes the dialog without reporting a choice, the same as
        // cancel.
        requireView().findViewById<RelativeLayout>(R.id.rl_bac).setOnClickListener(View.OnClickListener {
            dismiss()
        })

        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            if (onClickListener != null) {
                // The two values are joined with a colon; for example, "08" and "30" give "08:30".
                onClickListener!!.onItemSelected(selectedFirstValue + ":" + selectedSecondValue)
            }
            // dismiss runs after the callback, so the listener gets the value while the dialog is
            // still showing.
            dismiss()
        }
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    /**
     * Receives one combined string rather than the typed items, so callers that need T or E must
     * parse it back.
     */
    interface OnClickListener {
        fun onItemSelected(data: String)
    }
}
