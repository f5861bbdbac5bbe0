/*
 * Binds a big-expression message row: the common holder does the shared binding, and this class
 * holds the image view that shows the expression.
 */
package com.renbevan.tcjk.ui.circle.holders

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.hyphenate.chat.EMMessage
import com.renbevan.tcjk.R

class BigExpressionViewHolder(itemView: View) : EaseCommonViewHolder(itemView) {
    var image: ImageView = itemView.findViewById(R.id.image)

    override fun initData(context: Context, message: EMMessage) {
        super.initData(context, message)
        message.getStringAttribute("em_expression_id", null)
    }
}
