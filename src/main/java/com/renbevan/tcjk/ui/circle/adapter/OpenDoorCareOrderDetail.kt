/*
 * A click action that takes the "data" entry of a message map and opens the door care order detail
 * screen with it as "orderNum".
 */
package com.renbevan.tcjk.ui.circle.adapter

import android.content.Intent

import com.renbevan.tcjk.ui.doorcare.activity.DoorCareOrderDetailActivity

internal class OpenDoorCareOrderDetail(
    private val holder: ChatAdapter.TxtViewHolder,
    private val map: Map<*, *>
) : () -> Unit {
    override fun invoke() {
        try {
            // A missing key is not rejected here: toString turns null into the text "null", which
            // is passed on.
            val orderNum = map["data"].toString()
            val intent = Intent(holder.adapter.activity, DoorCareOrderDetailActivity::class.java)
            intent.putExtra("orderNum", orderNum)
            holder.adapter.activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
