/*
 * Action that parses the map's "data" entry as JSON, reads medicationPlanId as a long and opens
 * the medication plan detail screen with it.
 */
package com.renbevan.tcjk.ui.circle.adapter

import com.renbevan.tcjk.ui.medicineUsage.activity.MedicineUsagePlanDetailActivity
import org.json.JSONObject

/**
 * 用药方案详情
 */
internal class ShowMedicineUsagePlanAction(val holder: ChatAdapter.TxtViewHolder, val map: Map<String, Any>) : () -> Unit {
    override fun invoke() {
        try {
            val ext = "${map["data"]}"
            // Example: {"medicationPlanId":42} gives 42, passed on as "42". Bad JSON or a missing
            // key throws JSONException, which the catch prints.
            val number = JSONObject(ext).getLong("medicationPlanId")
            MedicineUsagePlanDetailActivity.show(holder.adapter.activity, number.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
