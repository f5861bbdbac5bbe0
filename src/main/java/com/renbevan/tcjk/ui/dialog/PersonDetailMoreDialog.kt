/*
 * Shows a fixed dialog layout with actions for a person: create another account, set a remark
 * name, delete a member relation, or cancel. Build it with newInstance, which puts the remind flag
 * in the arguments and keeps the listener in a field. onViewCreated reads the flag to show or hide
 * the create-account entry, then wires each action to the listener.
 */
package com.renbevan.tcjk.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.renbevan.tcjk.R

class PersonDetailMoreDialog : AbstractBottomDialog() {

    private var onClickListener : OnClickListener ?= null

    companion object {
        const val KEY_IS_REMIND = "is_remind"

        fun newInstance(isRemind: Boolean, onClickListener : OnClickListener): PersonDetailMoreDialog {
            val dialog = PersonDetailMoreDialog()
            val bundle = Bundle()
            bundle.putBoolean(KEY_IS_REMIND, isRemind)
            dialog.setOnClickListener(onClickListener)
            dialog.arguments = bundle
            // With cancelable off, back presses and outside taps leave it open, so only the
            // buttons close it.
            dialog.isCancelable = false
            return dialog
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.dialog_person_more
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws unless arguments were set, as newInstance does.
        val arguments = arguments!!
        val isRemind = arguments.getBoolean(KEY_IS_REMIND, false)

        // When the flag is false, the create-account entry and its divider are hidden, so that
        // entry's click handler below cannot be reached.
        if(!isRemind){
            requireView().findViewById<View>(R.id.create_account_line).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.create_other_account).visibility = View.GONE
        }

        requireView().findViewById<TextView>(R.id.create_other_account).setOnClickListener {
            // Each action dismisses first, then calls the listener. With no listener set, a click
            // only closes the dialog.
            dismiss()
            onClickListener?.createAccount()
        }

        requireView().findViewById<TextView>(R.id.set_remark_name).setOnClickListener {
            dismiss()
            onClickListener?.setRemarkName()
        }

        requireView().findViewById<TextView>(R.id.delete_member_relation).setOnClickListener {
            dismiss()
            onClickListener?.deleteMemberRelation()
        }

        requireView().findViewById<TextView>(R.id.cancel).setOnClickListener {
            dismiss()
        }

    }

    fun setOnClickListener(onClickListener: OnClickListener){
        this.onClickListener = onClickListener
    }

    interface OnClickListener{

        // 创建其他的账号
        fun createAccount()

        // 修改备注名
        fun setRemarkName()

        // 解除成员关联
        fun deleteMemberRelation()
    }

}
