/*
 * Binds video chat messages through the base holder's initData alone and adds no behaviour of its
 * own.
 */
package com.renbevan.tcjk.ui.circle.holders

import android.content.Context
import android.view.View
import com.hyphenate.chat.EMMessage

class VideoViewHolder(itemView: View) : EaseCommonViewHolder(itemView) {
    override fun initData(context: Context, message: EMMessage) {
        super.initData(context, message)

    }
}
