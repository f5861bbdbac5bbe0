/*
 * Shows a non-cancelable bottom dialog with three buttons, built by the base class from the layout
 * id returned here. newInstance stores the listener and blocks back and outside-touch cancel.
 * onViewCreated wires each button to dismiss first, then, for the profile and complaint buttons,
 * to notify the listener.
 */
package com.renbevan.tcjk.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

class ImUserHintDialog: AbstractBottomDialog() {

    /**
     * Kept only in memory, not in the arguments Bundle; while it is null the two action buttons
     * just dismiss.
     */
    private var friendHintClickListener: FriendHintClickListener? = null

    companion object {
        fun newInstance(friendHintClickListener: FriendHintClickListener): ImUserHintDialog {
            return ImUserHintDialog().apply {
                setFriendHintClickListener(friendHintClickListener)
                arguments = Bundle()
                isCancelable = false
            }
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.dialog_friend_hint
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.person_page).singleClick {
            dismiss()
            friendHintClickListener?.onPersonPage()
        }
        requireView().findViewById<TextView>(R.id.complaint).singleClick {
            dismiss()
            friendHintClickListener?.onClickComplaint()
        }
        requireView().findViewById<TextView>(R.id.cancel).singleClick {
            dismiss()
        }
    }

    fun setFriendHintClickListener(friendHintClickListener: FriendHintClickListener) {
        this.friendHintClickListener = friendHintClickListener
    }

    /**
     * Implemented by the host; each callback runs after the dialog has already been dismissed.
     */
    interface FriendHintClickListener {
        fun onPersonPage()

        fun onClickComplaint()
    }
}
