/*
 * Shows a bottom dialog for choosing male or female. It highlights the current choice and reports
 * the tapped one through the callback given to newInstance, as 1 for male or 2 for female.
 * newInstance stores the current index in the arguments bundle and the callback in a field. It
 * also marks the dialog non-cancelable, so back presses and outside taps do not close it.
 */
package com.renbevan.tcjk.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.renbevan.tcjk.R

class SelectSexDialog : AbstractBottomDialog() {

    private var onClick: ((Int) -> Unit)? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing index defaults to 1, male. Any value other than 1 or 2 leaves both labels at
        // their layout colours.
        val selectSex = arguments!!.getInt(KEY_SEX_INDEX, 1)
        if (selectSex == 1) {
            requireView().findViewById<TextView>(R.id.male)
                .setTextColor(resources.getColor(R.color.sex_change_checked))
            requireView().findViewById<TextView>(R.id.female)
                .setTextColor(resources.getColor(R.color.sex_change_unchecked))
        } else if (selectSex == 2) {
            requireView().findViewById<TextView>(R.id.female)
                .setTextColor(resources.getColor(R.color.sex_change_checked))
            requireView().findViewById<TextView>(R.id.male)
                .setTextColor(resources.getColor(R.color.sex_change_unchecked))
        }

        requireView().findViewById<TextView>(R.id.male).setOnClickListener {
            // Reports before dismissing, so the callback sees 1 while the dialog is still
            // attached.
            onClick?.invoke(1)
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.cancel).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.female).setOnClickListener {
            onClick?.invoke(2)
            dismiss()
        }
    }

    fun setOnClickListener(onSuccess: ((Int) -> Unit)) {
        onClick = onSuccess
    }

    /**
     * Layout id handed to AbstractBottomDialog through this override.
     */
    override fun setContentLayoutId(): Int = R.layout.dialog_select_sex

    companion object {

        const val KEY_SEX_INDEX = "content"

        fun newInstance(sex: Int, onSuccess: ((Int) -> Unit)): SelectSexDialog {
            return SelectSexDialog().apply {
                setOnClickListener(onSuccess)
                arguments = Bundle().apply { putInt(KEY_SEX_INDEX, sex) }
                isCancelable = false
            }
        }
    }

}
