/*
 * Asks the user to pick male or female, highlights the current value passed in the arguments, and
 * reports only a change through an Int callback. newInstance stores the value under KEY_SEX_INDEX
 * and makes the dialog non-cancelable, so only the three buttons close it.
 */
package com.renbevan.tcjk.ui.dialog

import android.os.Bundle
import android.view.View
import com.renbevan.tcjk.R
import kotlinx.android.synthetic.main.dialog_finish_eat_intro.*

class FinishEatDrugIntroDialog : AbstractBottomDialog() {

    companion object {

        const val KEY_SEX_INDEX = "content"

        fun newInstance(sex:Int, onSuccess: (Int) -> Unit): FinishEatDrugIntroDialog {
            val f = FinishEatDrugIntroDialog()
            f.setOnClickListener(onSuccess)
            val bd = Bundle()
            bd.putInt(KEY_SEX_INDEX, sex)
            f.arguments = bd
            f.isCancelable = false
            return f
        }
    }

    private var onClick: ((Int) -> Unit)? = null

    override fun setContentLayoutId(): Int {
        return R.layout.dialog_finish_eat_intro
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing argument falls back to 1, so the male option is coloured as checked.
        val sex = arguments!!.getInt(KEY_SEX_INDEX, 1)
        if(sex == 1){
            male.setTextColor(resources.getColor(R.color.sex_change_checked))
            female.setTextColor(resources.getColor(R.color.sex_change_unchecked))
        }else{
            male.setTextColor(resources.getColor(R.color.sex_change_unchecked))
            female.setTextColor(resources.getColor(R.color.sex_change_checked))
        }

        // The callback fires only on a change. With sex 2, tapping male sends 1. With sex 1, the
        // tap just dismisses.
        male.setOnClickListener {
            if(sex == 2){
                onClick?.invoke(1)
            }
            dismiss()
        }

        female.setOnClickListener {
            if(sex == 1){
                onClick?.invoke(2)
            }
            dismiss()
        }

        cancel.setOnClickListener {
            dismiss()
        }
    }

    fun setOnClickListener(onSuccess: ((Int) -> Unit)) {
        this.onClick = onSuccess
    }


}
