/*
 * Bottom dialog with two options that highlights the current value (1 or 2) passed in. It reports
 * the other value through a callback only when the user picks that other option. Every tap,
 * including cancel, dismisses the dialog. newInstance stores the value in arguments and attaches
 * the callback.
 */
package com.renbevan.tcjk.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.renbevan.tcjk.R

/**
 * 吃药提醒
 */
class EatDrugHintDialog : AbstractBottomDialog(){
    /**
     * Held only in memory, so it is not restored if the dialog is recreated from saved state,
     * while the value in arguments is.
     */
    private var onClick:((Int)->Unit)? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A value that is neither 1 nor 2 highlights the second option, and then both taps dismiss
        // without calling back.
        val index = arguments!!.getInt(KEY_SEX_INDEX, 1)
        if (index==1){
            requireView().findViewById<TextView>(R.id.male).setTextColor(resources.getColor(R.color.sex_change_checked))
            requireView().findViewById<TextView>(R.id.female).setTextColor(resources.getColor(R.color.sex_change_unchecked))
        }else{
            requireView().findViewById<TextView>(R.id.female).setTextColor(resources.getColor(R.color.sex_change_checked))
            requireView().findViewById<TextView>(R.id.male).setTextColor(resources.getColor(R.color.sex_change_unchecked))
        }
        requireView().findViewById<TextView>(R.id.male).setOnClickListener {
            if (index==2){//只有不一样的时候才回调
                onClick?.invoke(1)
            }
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.female).setOnClickListener {
            if (index==1){//只有不一样的时候才回调
                onClick?.invoke(2)
            }
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.cancel).setOnClickListener {
            dismiss()
        }
    }

    fun setOnClickListener(onSuccess:(Int)->Unit){
        this.onClick = onSuccess
    }

    override fun setContentLayoutId(): Int {
        return R.layout.dialog_eat_drug_hint
    }

    companion object{
        const val KEY_SEX_INDEX = "content"
        fun newInstance(sex:Int,onSuccess:(Int)->Unit): EatDrugHintDialog {
            val instance = EatDrugHintDialog()
            instance.setOnClickListener(onSuccess)
            val bundle = Bundle()
            bundle.putInt(KEY_SEX_INDEX, sex)
            instance.arguments = bundle
            // Not cancelable, so back or an outside tap cannot close it, and only its three
            // buttons dismiss it.
            instance.isCancelable = false
            return instance
        }
    }
}
