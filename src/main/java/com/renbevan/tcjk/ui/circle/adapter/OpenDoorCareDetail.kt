/*
 * A click action that takes the "data" entry of a message map and opens the door care detail
 * screen with it under the "medicalCommodityId" extra.
 */
package com.renbevan.tcjk.ui.circle.adapter

import android.content.Intent

import com.renbevan.tcjk.ui.doorcare.activity.DoorCareDetailActivity

internal class OpenDoorCareDetail(
    private val holder: ChatAdapter.TxtViewHolder,
    private val map: Map<*, *>
) : () -> Unit {
    override fun invoke() {
        try {
            // A missing key is not rejected here: toString turns null into the text "null", which
            // is passed on.
            val commodityId = map["data"].toString()
            val intent = Intent(holder.adapter.activity, DoorCareDetailActivity::class.java)
            intent.putExtra("medicalCommodityId", commodityId)
            holder.adapter.activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
