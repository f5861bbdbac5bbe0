/*
 * A single-button members-only notice built on BaseDialog at its default size.
 */
package com.renbevan.tcjk.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

/**
 * Tells that a feature is for members only, closed with its button.
 */
class CommonVipDialog : BaseDialog() {

    override fun setContentLayoutId(): Int = R.layout.dialog_common_vip

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button is the only way out the dialog adds itself.
        view.findViewById<TextView>(R.id.tv_confirm).singleClick { dismiss() }
    }
}
