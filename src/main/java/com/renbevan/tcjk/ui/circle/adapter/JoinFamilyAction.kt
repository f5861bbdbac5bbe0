/*
 * Click action that parses the message map's "data" entry as JSON, reads its keyId and opens the
 * family-join screen on the holder's activity.
 */
package com.renbevan.tcjk.ui.circle.adapter

import com.renbevan.tcjk.ui.family.activity.JoinFamilyActivity
import org.json.JSONObject

/**
 * 加入家庭组
 */
internal class JoinFamilyAction(val holder: ChatAdapter.TxtViewHolder, private val map: Map<String, Any>) : () -> Unit {
    override fun invoke() {
        try {
            // A missing entry becomes the text "null". JSONObject rejects that, and getString
            // throws if keyId is absent. The catch below stops both, so nothing opens.
            val data = "${map["data"]}"
            val keyId = JSONObject(data).getString("keyId")
            JoinFamilyActivity.show(holder.adapter.activity, keyId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
