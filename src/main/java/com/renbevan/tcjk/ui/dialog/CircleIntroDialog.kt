/*
 * Bottom dialog that shows the intro text passed to its constructor, with a close icon. The height
 * is fixed from a dp dimension, and the width comes from the base class.
 */
package com.renbevan.tcjk.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renbevan.basemodule.ext.getDp2Px
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

class CircleIntroDialog(val content: String = "") : AbstractBottomDialog() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val contentView = requireView().findViewById<TextView>(R.id.tv_content)
        contentView.text = content

        requireView().findViewById<ImageView>(R.id.iv_close).singleClick {
            // Dismissing while allowing state loss avoids the exception that a plain dismiss
            // throws after the host has saved its state.
            dismissAllowingStateLoss()
        }


    }

    override fun getWidth(): Int {
        return super.getWidth()
    }

    override fun getHeight(): Int {
        // Converts the dp_300 dimension resource to pixels to get a fixed height.
        return resources.getDp2Px(R.dimen.dp_300)
    }

    override fun setContentLayoutId(): Int {
        return R.layout.dialog_circle_intro
    }
}
