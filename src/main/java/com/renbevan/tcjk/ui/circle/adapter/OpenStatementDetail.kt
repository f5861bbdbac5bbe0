/*
 * A click action that takes the "data" entry of a message map and opens the statement detail
 * screen with it as "settlementId".
 */
package com.renbevan.tcjk.ui.circle.adapter

import android.content.Intent

import com.renbevan.tcjk.ui.profit.activity.StatementDetailActivity

internal class OpenStatementDetail(
    private val holder: ChatAdapter.TxtViewHolder,
    private val map: Map<*, *>
) : () -> Unit {
    override fun invoke() {
        try {
            // The id stays text; a missing key becomes "null" rather than failing, and any
            // exception below is only logged.
            val settlementId = map["data"].toString()
            val intent = Intent(holder.adapter.activity, StatementDetailActivity::class.java)
            intent.putExtra("settlementId", settlementId)
            holder.adapter.activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
