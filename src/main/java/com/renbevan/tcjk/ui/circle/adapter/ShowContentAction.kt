/*
 * Action that opens the content screen from the holder's activity, always passing 0.
 */
package com.renbevan.tcjk.ui.circle.adapter

import com.renbevan.tcjk.ui.content.activity.ContentActivity

/**
 * 打开内容页
 */
internal class ShowContentAction(val holder: ChatAdapter.TxtViewHolder) : () -> Unit {
    override fun invoke() {
        ContentActivity.show(holder.adapter.activity!!, 0)
    }
}
