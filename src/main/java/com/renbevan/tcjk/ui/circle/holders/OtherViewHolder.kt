/*
 * Binds a message using only the base class's initData, adding no views or data of its own.
 */
package com.renbevan.tcjk.ui.circle.holders

import android.content.Context
import android.view.View
import com.hyphenate.chat.EMMessage

class OtherViewHolder(itemView: View) : EaseCommonViewHolder(itemView) {

    override fun initData(context: Context, message: EMMessage) {
        super.initData(context, message)
    }

}
