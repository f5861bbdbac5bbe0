/*
 * Binds the rows of an order's detail list, choosing for each item between its target and its back
 * commodity fields.
 */
package com.renbevan.tcjk.ui.medicine.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.ChangeMedicineOrderDetailRes
import com.renbevan.tcjk.R

class MedicineDetailListAdapter(private val context: Context, layoutResId: Int, data: MutableList<ChangeMedicineOrderDetailRes.ItemVOS>? = null) : BaseQuickAdapter<ChangeMedicineOrderDetailRes.ItemVOS, BaseViewHolder>(layoutResId, data){
    override fun convert(helper: BaseViewHolder, item: ChangeMedicineOrderDetailRes.ItemVOS) {
        // When isReplace is true, the row shows the target commodity's image, name and subtitle;
        // otherwise it shows the back commodity's. Both branches set all three views, so a
        // recycled row never keeps values from the other branch. A failed image load falls back to
        // the default image.
        if (item.isReplace) {
            Glide.with(context).load(item.targetCommodityImg)
                .error(R.mipmap.default_glide)
                .into(helper.getView<ImageView>(R.id.iv_medicinePic))
            helper.setText(R.id.tv_name, item.targetCommodityName)
            helper.setText(R.id.tv_subtitle, item.targetCommoditySubtitle)
        } else {
            Glide.with(context).load(item.backCommodityImg)
                .error(R.mipmap.default_glide)
                .into(helper.getView<ImageView>(R.id.iv_medicinePic))
            helper.setText(R.id.tv_name, item.backCommodityName)
            helper.setText(R.id.tv_subtitle, item.backCommoditySubtitle)
        }
    }

}
