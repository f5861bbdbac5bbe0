/*
 * Offers a bottom dialog choice between an expert page and an expert assistant page, and reports
 * the choice to a listener set through newInstance. The dialog is not cancelable, so it closes
 * only through its three buttons. Each button dismisses the dialog before any callback runs.
 */
package com.renbevan.tcjk.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

class ImExpertGoupChatHintDialog: AbstractBottomDialog()  {

    private var expertGroupChatHintClickListener: ExpertGroupChatHintClickListener? = null

    interface ExpertGroupChatHintClickListener{
        fun onExpertPage()

        fun onExpertAssistantPage()
    }

    companion object {

        fun newInstance(
            expertGroupChatHintListener: ExpertGroupChatHintClickListener
        ): ImExpertGoupChatHintDialog {
            val dialog = ImExpertGoupChatHintDialog()
            dialog.setFriendHintClickListener(expertGroupChatHintListener)
            val args = Bundle()
            // An empty bundle is attached, and onViewCreated reads nothing from it.
            dialog.arguments = args
            dialog.isCancelable = false
            return dialog
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.expert_page).singleClick {
            dismiss()
            expertGroupChatHintClickListener?.onExpertPage()
        }

        requireView().findViewById<TextView>(R.id.expert_assistant_page).singleClick {
            dismiss()
            expertGroupChatHintClickListener?.onExpertAssistantPage()
        }

        // Cancel only dismisses and reports nothing to the listener.
        requireView().findViewById<TextView>(R.id.cancel).singleClick {
            dismiss()
        }
    }

    /**
     * Public, so the listener can also be replaced after creation; if it was never set, the option
     * buttons just close the dialog.
     */
    fun setFriendHintClickListener(
        expertGroupChatHintClickListener: ExpertGroupChatHintClickListener
    ) {
        this.expertGroupChatHintClickListener = expertGroupChatHintClickListener
    }

    override fun setContentLayoutId(): Int {
        return R.layout.dialog_expert_group_chat_hint
    }
}
