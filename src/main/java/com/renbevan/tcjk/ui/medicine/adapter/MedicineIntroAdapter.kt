/*
 * Fills each row with one medicine explanation image, using Glide to load item.url into the view
 * iv_pic. The layout passed in must contain that view. The default image shows while loading and
 * stays if loading fails.
 */
package com.renbevan.tcjk.ui.medicine.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.MedicineAllDetailRes
import com.renbevan.tcjk.R

/**
 * Desc 用药说明
 */
class MedicineIntroAdapter(layoutResId: Int, data: List<MedicineAllDetailRes.MedicineManageDTO.ExplainImg>) : BaseQuickAdapter<MedicineAllDetailRes.MedicineManageDTO.ExplainImg, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: MedicineAllDetailRes.MedicineManageDTO.ExplainImg) {
        Glide.with(mContext).load(item.url)
            .placeholder(R.drawable.ease_default_image) //占位图
            .error(R.drawable.ease_default_image) //错误预想图
            .into(helper.itemView.findViewById<ImageView>(R.id.iv_pic))
    }
}
