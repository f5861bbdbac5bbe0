/*
 * Shows a location message by putting the address from its location body into the tv_location text
 * view.
 */
package com.renbevan.tcjk.ui.circle.holders

import android.content.Context
import android.view.View
import android.widget.TextView
import com.hyphenate.chat.EMLocationMessageBody
import com.hyphenate.chat.EMMessage
import com.renbevan.tcjk.R

class LocationViewHolder(itemView: View) : EaseCommonViewHolder(itemView) {

    var locationView: TextView = itemView.findViewById<View>(R.id.tv_location) as TextView

    override fun initData(context: Context, message: EMMessage) {
        super.initData(context, message)

        // The cast assumes this holder is bound only to messages with a location body; any other
        // body type throws a ClassCastException here.
        val locationBody = message.body as EMLocationMessageBody

        locationView.text = locationBody.address
    }

}
