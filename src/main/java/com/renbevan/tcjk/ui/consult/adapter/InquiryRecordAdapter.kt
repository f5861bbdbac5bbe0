/*
 * Fills each consultation record row from one HealthRecordItemRes. It shows the patient name, the
 * doctor with job title, department, start time, the joined results and a round head picture.
 */
package com.renbevan.tcjk.ui.consult.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.HealthRecordItemRes
import com.renbevan.tcjk.R

/**
 * Rows of the consultation record list: who was seen, by which doctor, when, and the results.
 */
class InquiryRecordAdapter(layoutResId: Int, data: MutableList<HealthRecordItemRes>) :
    BaseQuickAdapter<HealthRecordItemRes, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: HealthRecordItemRes) {
        // A record made for someone without an account carries only the temporary user name.
        helper.setText(R.id.tv_name, item.name ?: item.temporaryUserName)
        helper.setText(R.id.tv_doctor, "${item.empName} ${item.empJobName}")
        helper.setText(R.id.tv_department, item.department)
        helper.setText(R.id.tv_time, item.startTime)
        // Results are joined with "、", so ["a", "b"] shows "a、b"; a null list shows an empty
        // string.
        helper.setText(R.id.tv_result, item.consultResults?.joinToString("、") ?: "")
        // The head picture is cropped to a circle, and the default picture shows while it loads.
        Glide.with(mContext)
            .load(item.headUrl)
            .apply(RequestOptions.circleCropTransform())
            .placeholder(R.mipmap.default_glide)
            .into(helper.getView<ImageView>(R.id.iv_head))
    }
}
