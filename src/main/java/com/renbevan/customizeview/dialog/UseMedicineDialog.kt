/*
 * Shows a UseMedicinePicker wheel as a full-width panel at the bottom of the screen and reports
 * two picked values through a callback. newInstance attaches an empty argument bundle and sets the
 * listener field. onViewCreated only wires the OK and Cancel buttons, and onStart restyles the
 * window. No starting value is passed in, so the picker opens in whatever state its layout and its
 * own code give it.
 */
package com.renbevan.customizeview.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renbevan.customizeview.R
import com.renbevan.customizeview.wheel.widget.UseMedicinePicker

class UseMedicineDialog: DialogFragment() {

    /**
     * onItemSelected receives the picker's getHourOfDay and getMinute results, in that order, as
     * year and month. Its parameters are nullable to match the safe calls in the OK handler.
     */
    interface OnClickListener {
        fun onItemSelected(year: Int?, month: Int?)
        fun onCancelClickListener()
    }
    /**
     * Null until newInstance or setOnClickListener sets it; while it is null, both buttons only
     * dismiss.
     */
    private var onClickListener: OnClickListener? = null
    @Override
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.dialog_select_usemedicine_time,container
        );
    }

    override fun onStart() {
        super.onStart()
        if (getDialog() != null) {
            val window: Window? = getDialog()?.getWindow()
            if (window != null) {
                // A transparent window background lets the layout's own background replace the
                // default dialog frame.
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val dm = DisplayMetrics()
                val wm: WindowManager = requireActivity().windowManager
                wm.defaultDisplay.getMetrics(dm)
                val p: WindowManager.LayoutParams = window.attributes
                // Bottom gravity, match-parent width and wrap-content height make a full-width
                // panel sized to its layout, resting on the screen's bottom edge.
                p.gravity = Gravity.BOTTOM
                p.width = ViewGroup.LayoutParams.MATCH_PARENT
                p.height = ViewGroup.LayoutParams.WRAP_CONTENT
                // Writing the attributes back makes the window apply the new gravity and size.
                window.attributes = p
                // dismiss和显示动画
                window.attributes?.windowAnimations = R.style.dialogAnim
            }
        }
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tv_ok).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                onClickListener?.apply {
                    // Both values are read from the picker at click time; if the dp_test lookup
                    // yields null, the safe calls pass null for both.
                    onItemSelected(
                        requireView().findViewById<UseMedicinePicker>(R.id.dp_test)?.getHourOfDay(),
                        requireView().findViewById<UseMedicinePicker>(R.id.dp_test)?.getMinute()
                    )
                }
                // Dismiss follows the callback and also runs when no listener is set.
                this@UseMedicineDialog.dismiss()
            }
        });
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                onClickListener?.apply {
                    onCancelClickListener()
                }
                this@UseMedicineDialog.dismiss()
            }
        });
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }



    companion object{

        /**
         * The bundle carries no keys and this class reads no arguments, so the listener set on the
         * instance is the only configuration.
         */
        fun newInstance(onClickListener: OnClickListener):UseMedicineDialog{
            val monthDayPickerDialog = UseMedicineDialog()
            (
                Bundle().apply {
                    monthDayPickerDialog.arguments = this
                }).also { monthDayPickerDialog.setOnClickListener(onClickListener) }
            return monthDayPickerDialog
        }
    }
}
