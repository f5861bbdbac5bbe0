/*
 * Binds one recommended medicine per row: the quantity prefixed with "x", the usage sentence built
 * from the per-dose and per-day counts, and the picture loaded by Glide.
 */
package com.renbevan.tcjk.ui.consult.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.RecommendMedicinalBean
import com.renbevan.tcjk.R

/**
 * Medicines recommended by a consultation result: picture, name, specification and usage.
 */
class RecomMedicineItemAdapter(datas: MutableList<RecommendMedicinalBean>) :
    BaseQuickAdapter<RecommendMedicinalBean, BaseViewHolder>(R.layout.item_recom_medicine, datas) {

    override fun convert(helper: BaseViewHolder, item: RecommendMedicinalBean) {
        helper.setText(R.id.tv_name, item.medicinalName ?: "")
        helper.setText(R.id.tv_specification, item.specifications)
        // e.g. 2 a time, 3 times a day: "每次2粒，每日3次"
        helper.setText(R.id.tv_usage, "每次${item.onceMedication}${item.userUnit}，每日${item.dayMedication}次")
        // A medicinalNum of 2 shows "x2".
        helper.setText(R.id.tv_num, "x${item.medicinalNum}")
        // The default picture is used both while loading and on failure, so a broken link still
        // shows a picture.
        Glide.with(mContext)
            .load(item.medicinalUrl)
            .placeholder(R.mipmap.default_glide)
            .error(R.mipmap.default_glide)
            .into(helper.getView<ImageView>(R.id.iv_pic))
    }
}
