/*
 * Bottom dialog for picking sex as a code: 1 for male, 2 for female. newInstance puts the current
 * code into the arguments and stores the callback. On view creation, the current option is
 * highlighted, and either option then sends its code to the callback and closes the dialog. The
 * dialog is not cancelable, so only the three buttons close it.
 */
package com.renbevan.tcjk.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.renbevan.tcjk.R

class ChangeSexDialog : AbstractBottomDialog() {

    private var onClick: ((Int) -> Unit)? = null



    companion object {
        /**
         * Arguments key holding the currently selected sex code.
         */
        const val KEY_SEX_INDEX = "content"


        fun newInstance(sex:Int,onSuccess: (Int) -> Unit
        ): ChangeSexDialog {
            val dialog = ChangeSexDialog()
            dialog.setOnClickListener(onSuccess)
            val args = Bundle().apply {
                putInt(KEY_SEX_INDEX,sex)
            }
            dialog.arguments = args
            // Back press and outside touches don't close the dialog; only the buttons here do.
            dialog.isCancelable = false
            return dialog
        }
    }




    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // If the key is missing, the code defaults to 1 (male). Any value other than 1 or 2 leaves
        // both labels in their layout colours.
        val sex = requireArguments().getInt(KEY_SEX_INDEX,1)
        if(sex == 1){
            requireView().findViewById<TextView>(R.id.male).setTextColor(resources.getColor(R.color.sex_change_checked))
            requireView().findViewById<TextView>(R.id.female).setTextColor(resources.getColor(R.color.sex_change_unchecked))
        }else if(sex == 2){
            requireView().findViewById<TextView>(R.id.female).setTextColor(resources.getColor(R.color.sex_change_checked))
            requireView().findViewById<TextView>(R.id.male).setTextColor(resources.getColor(R.color.sex_change_unchecked))
        }

        requireView().findViewById<TextView>(R.id.male).setOnClickListener {
            // The callback gets the code before dismiss runs; the dialog does not store the new
            // value itself.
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



    fun setOnClickListener(onSuccess: (sex: Int) -> Unit) {
        this.onClick = onSuccess
    }

    override fun setContentLayoutId() = R.layout.dialog_change_sex
}
