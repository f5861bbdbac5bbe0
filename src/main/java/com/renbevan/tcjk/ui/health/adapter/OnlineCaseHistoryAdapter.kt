/*
 * Shows each online consultation record as a list row with the doctor's photo, the doctor's name
 * behind a fixed label, the illness description, the department and a shortened visit date. The
 * row's detail button is registered as a child click, so the host list's child-click callback
 * decides what it opens.
 */
package com.renbevan.tcjk.ui.health.adapter

import android.text.TextUtils
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.HealthMedicalExampleRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliHeadPortrait
import de.hdodenhof.circleimageview.CircleImageView
import java.util.regex.Pattern

class OnlineCaseHistoryAdapter(data: MutableList<HealthMedicalExampleRes>)
    : BaseQuickAdapter<HealthMedicalExampleRes, BaseViewHolder>(R.layout.item_online_case_history, data) {

    /**
     * Looks each view up in the row on every bind and overwrites every field, so a recycled row
     * keeps nothing from the record it showed before.
     */
    override fun convert(helper: BaseViewHolder, item: HealthMedicalExampleRes) {
        val head: CircleImageView = helper.itemView.findViewById(R.id.doctor_head)
        head.loadAliHeadPortrait(item.doctorImg)
        val name: AppCompatTextView = helper.itemView.findViewById(R.id.doctor_name)
        name.text = "接诊医生：" + item.doctor
        val desc: AppCompatTextView = helper.itemView.findViewById(R.id.tv_desc)
        desc.text = item.diseaseDesc
        val tvDp: AppCompatTextView = helper.itemView.findViewById(R.id.tv_dp)
        tvDp.text = item.department
        // The text stays "--" when visitTime is empty or holds no four-digit-year, dash-separated
        // date.
        var stringTime = "--"
        if (!TextUtils.isEmpty(item.visitTime)) {
            val stringPattern = "[0-9]{4}-[0-9]{1,2}-[0-9]{1,2}"
            val pattern = Pattern.compile(stringPattern)
            val matcher = pattern.matcher(item.visitTime)
            // find() takes the first match anywhere in the string, so a trailing time part is
            // dropped; for example, a value shaped "YYYY-M-DD hh:mm" is shown as "YYYY.M.DD".
            if (matcher.find()) {
                stringTime = matcher.group()
                if (!TextUtils.isEmpty(stringTime)) {
                    stringTime = stringTime.replace("-", ".")
                }
            }
        }

        val time: AppCompatTextView = helper.itemView.findViewById(R.id.tv_time)
        time.text = stringTime

        helper.addOnClickListener(R.id.btn_detail)
    }

}
