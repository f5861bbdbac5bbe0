/*
 * Renders one row of the health-record list, where each item may be any of several record response
 * types. `convert` checks the item's runtime type in a fixed order and, on the first match, fills
 * the value, date and status views of the shared row layout, then returns. Every branch formats
 * its date through `getDateString` and colours its status through `setStatus`. Missing numeric
 * fields show as "--" with the unit still appended.
 */
package com.renbevan.tcjk.ui.healthfile.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.HealthBloodOxyRecordRes
import com.renbevan.provider.data.healthy.response.HealthBloodPressureRecordRes
import com.renbevan.provider.data.healthy.response.HealthBloodSugarRecordRes
import com.renbevan.provider.data.healthy.response.HealthHeadSizeRecordRes
import com.renbevan.provider.data.healthy.response.HealthHeartRateRecordRes
import com.renbevan.provider.data.healthy.response.HealthSleepRecordRes
import com.renbevan.provider.data.healthy.response.HeightAndWeightRes
import com.renbevan.tcjk.R
import java.util.regex.Matcher
import java.util.regex.Pattern

class HealthRecordsAdapter(data: List<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_health_record_layout, data) {

    /**
     * Null items or holders are skipped. Item types not matched below leave the recycled row's
     * views exactly as a previous item set them.
     */
    override fun convert(helper: BaseViewHolder?, item: Any?) {
        if (item == null) {
            return
        }
        if (helper == null) {
            return
        }
        val view = helper!!.itemView

        if (item is HeightAndWeightRes) {
            val heightAndWeightRes = item
            // `dataType` chooses which measurement this record holds. Any value other than 1, 2 or
            // 3 leaves `tv_value` as it was, while date and status are still set.
            when (heightAndWeightRes.dataType) {
                0x01 -> {
                    val value = view.findViewById<TextView>(R.id.tv_value)
                    value.text = StringBuilder(heightAndWeightRes.height ?: "--").append("cm").toString()
                }
                0x02 -> {
                    val value = view.findViewById<TextView>(R.id.tv_value)
                    value.text = StringBuilder(heightAndWeightRes.weight ?: "--").append("kg").toString()
                }
                0x03 -> {
                    val value = view.findViewById<TextView>(R.id.tv_value)
                    // The BMI row packs both source measurements into one line after the BMI
                    // value. With only height missing it becomes BMI, then "--cm", then the weight
                    // with "kg".
                    value.text =
                        StringBuilder(heightAndWeightRes.bmi ?: "--")
                            .append(";身高")
                            .append(heightAndWeightRes.height ?: "--")
                            .append("cm,体重")
                            .append(heightAndWeightRes.weight ?: "--")
                            .append("kg").toString()
                }
            }
            val date = view.findViewById<TextView>(R.id.tv_date)
            date.text = getDateString(heightAndWeightRes.collectDay)
            val indexResult = view.findViewById<TextView>(R.id.tv_status)
            // `setStatus` below sets this same text again, replacing null with an empty string.
            indexResult.text = heightAndWeightRes.indexResult

            indexResult.apply {
                setStatus(this, heightAndWeightRes.indexResult)
            }
            return
        }

        if (item is HealthBloodPressureRecordRes) {
            val bloodPressureRes = item
            val value = view.findViewById<TextView>(R.id.tv_value)
            // Systolic and diastolic are joined with '/'. A missing side becomes "--", so the unit
            // still follows, as in "--/80mmHg".
            value.text =
                StringBuilder(bloodPressureRes.systolicPressure ?: "--")
                    .append('/')
                    .append(bloodPressureRes.diastolicPressure ?: "--")
                    .append("mmHg").toString()
            val date = view.findViewById<TextView>(R.id.tv_date)
            date.text = getDateString(bloodPressureRes.collectDay)
            val indexResult = view.findViewById<TextView>(R.id.tv_status)
            indexResult.apply {
                setStatus(this, bloodPressureRes.indexResult)
            }
            return
        }

        if (item is HealthHeartRateRecordRes) {
            val heartRateRes = item
            val value = view.findViewById<TextView>(R.id.tv_value)
            value.text =
                StringBuilder(heartRateRes.heartRate ?: "--").append("次/分").toString()
            val date = view.findViewById<TextView>(R.id.tv_date)
            date.text = getDateString(heartRateRes.collectDay)
            val indexResult = view.findViewById<TextView>(R.id.tv_status)
            indexResult.apply {
                setStatus(this, heartRateRes.indexResult)
            }
            return
        }

        if (item is HealthBloodSugarRecordRes) {
            val bloodSugarRes = item
            val value = view.findViewById<TextView>(R.id.tv_value)
            // Both readings are labelled inline (fasting, then two hours after a meal), and a
            // single unit suffix closes the line instead of a unit per value.
            value.text =
                StringBuilder(bloodSugarRes.bsugar ?: "--")
                    .append(" 空腹 / ")
                    .append(bloodSugarRes.asugar ?: "--")
                    .append(" 餐后2小时（mmol/L）").toString()
            val date = view.findViewById<TextView>(R.id.tv_date)
            date.text = getDateString(bloodSugarRes.collectDay)
            val indexResult = view.findViewById<TextView>(R.id.tv_status)
            indexResult.apply {
                setStatus(this, bloodSugarRes.indexResult)
            }
            return
        }

        if (item is HealthBloodOxyRecordRes) {
            val bloodOxyRes = item
            val value = view.findViewById<TextView>(R.id.tv_value)
            value.text = StringBuilder(bloodOxyRes.saO2 ?: "--").append('%').toString()
            val date = view.findViewById<TextView>(R.id.tv_date)
            date.text = getDateString(bloodOxyRes.collectDay)
            val indexResult = view.findViewById<TextView>(R.id.tv_status)
            indexResult.apply {
                setStatus(this, bloodOxyRes.indexResult)
            }
            return
        }

        if (item is HealthSleepRecordRes) {
            val sleepRes = item
            val value = view.findViewById<TextView>(R.id.tv_value)
            // `toString()` is used here instead of the "--" fallback the other branches apply.
            value.text = sleepRes.sleep.toString()
            val date = view.findViewById<TextView>(R.id.tv_date)
            date.text = getDateString(sleepRes.collectDay)
            val indexResult = view.findViewById<TextView>(R.id.tv_status)
            indexResult.apply {
                setStatus(this, sleepRes.indexResult)
            }
            return
        }

        if (item is HealthHeadSizeRecordRes) {
            val headSizeRes = item
            val value = view.findViewById<TextView>(R.id.tv_value)
            value.text =
                StringBuilder(headSizeRes.headSize ?: "--").append("cm").toString()
            val date = view.findViewById<TextView>(R.id.tv_date)
            date.text = getDateString(headSizeRes.collectDay)
            val indexResult = view.findViewById<TextView>(R.id.tv_status)
            indexResult.apply {
                setStatus(this, headSizeRes.indexResult)
            }
            return
        }
    }

    /**
     * Takes the first substring shaped as four digits, dash, one or two digits, dash, one or two
     * digits, and turns its dashes into dots. Any trailing time part is dropped. Null input, or
     * input with no such substring, yields "--".
     */
    fun getDateString(date: String?): String {
        var result = "--"
        date?.apply {
            val p: Pattern = Pattern.compile("[0-9]{4}-[0-9]{1,2}-[0-9]{1,2}")    // 正则表达式
            val m: Matcher = p.matcher(date)          // 操作的字符串
            // `find` rather than `matches`, so the date may sit anywhere inside a longer timestamp
            // string.
            if (m.find()) {
                result = m.group().replace("-", ".")
            }
        }
        return result
    }

    /**
     * The colour is chosen before the text is set. Green is used when the status equals "正常", or
     * when it is the literal text "null". Every other value, including a real null, gets the
     * orange colour. `mContext` is the context held by the base adapter.
     */
    fun setStatus(tv_status: TextView, statusStr: String?) {
        if (statusStr == "正常" || statusStr.equals("null")) {
            tv_status.setTextColor(mContext.resources.getColor(R.color.green0BC4BE))
        } else {
            tv_status.setTextColor(mContext.resources.getColor(R.color.color_ffa763))
        }
        // A null status clears the label instead of showing "null".
        tv_status.text = statusStr ?: ""
    }
}
