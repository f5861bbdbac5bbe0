/*
 * Binds a join-circle message with no behaviour of its own; initData and receviceData only
 * delegate to EaseCommonViewHolder.
 */
package com.renbevan.tcjk.ui.circle.holders

import android.content.Context
import android.view.View
import com.hyphenate.chat.EMMessage

class JoinCircleViewHolder(itemView: View) : EaseCommonViewHolder(itemView) {

    override fun initData(context: Context, message: EMMessage) {
        super.initData(context, message)
    }

    override fun receviceData(message: EMMessage) {
        super.receviceData(message)
    }

}
