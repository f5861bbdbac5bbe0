/*
 * A full-width, non-cancelable dialog with two outcomes: it records the user's agreement in
 * SPUtils under a key built from the user id and closes, or it closes and finishes the hosting
 * activity. showDialog keeps it from being added twice.
 */
package com.renbevan.tcjk.ui.dingdang.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.SPUtils
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.tcjk.R

/**
 * The disclaimer of the quick medicine-delivery page. Agreeing records it for this user
 * ("dingdang_disclaimers_<userId>"); not agreeing leaves the page.
 */
class DisclaimersDialog : DialogFragment() {

    init {
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_disclaimers, container)
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart, once the dialog window exists. The transparent background leaves only
        // the layout's own drawing, the width is stretched to the screen, and the height follows
        // the content.
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = window.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = lp
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            val userId = (BaseApplication.app as BaseApplication).mUserInfoRes.userId
            // The key includes the user id, so the stored agreement belongs to this user only.
            SPUtils.getInstance().put("dingdang_disclaimers_$userId", true)
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_disagree).setOnClickListener {
            dismiss()
            // Dismissing alone would leave the user on the page, so the activity is finished too;
            // if the fragment is already detached, activity is null and nothing is finished.
            activity?.finish()
        }
    }

    /**
     * Shows nothing when a dialog with this tag is already there.
     */
    fun showDialog(fragmentManager: FragmentManager, tag: String) {
        // isAdded catches this instance; the tag lookup catches another instance already added
        // under the same tag.
        if (isAdded || fragmentManager.findFragmentByTag(tag) != null) {
            return
        }
        show(fragmentManager, tag)
    }
}
