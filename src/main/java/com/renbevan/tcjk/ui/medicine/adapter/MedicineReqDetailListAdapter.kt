/*
 * Lists the target medicines of one change-medicine order, showing an image, name and subtitle for
 * each. Every row opens ChangeMedicineDetailActivity with the same order id that was given to the
 * adapter, not an id taken from the row's item.
 */
package com.renbevan.tcjk.ui.medicine.adapter

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.ChangeMedicineOrdersRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicine.activity.ChangeMedicineDetailActivity

class MedicineReqDetailListAdapter(
    private val id:String,
    private val context:Context,
    layoutId:Int,
    data: MutableList<ChangeMedicineOrdersRes.DataList.ItemVOS>? = null
) : BaseQuickAdapter<ChangeMedicineOrdersRes.DataList.ItemVOS, BaseViewHolder>(layoutId,data){

    override fun convert(helper: BaseViewHolder, item: ChangeMedicineOrdersRes.DataList.ItemVOS) {
        // If the image load fails, the default picture is shown; no placeholder is set while
        // loading.
        Glide.with(context)
            .load(item.targetCommodityImg)
            .error(R.mipmap.default_glide)
            .into(helper.getView<ImageView>(R.id.iv_medicinePic))
        helper.setText(R.id.tv_name,item.targetCommodityName)
        helper.setText(R.id.tv_format,item.targetCommoditySubtitle)
        helper.itemView.findViewById<LinearLayout>(R.id.ll_item).singleClick {
            Intent(context,ChangeMedicineDetailActivity::class.java).apply {
                // The id comes from the constructor, so all rows in this adapter open the same
                // order.
                putExtra("orderId",id)
            }.run {
                // The activity is started from the adapter's own context, while the intent was
                // built with the constructor's context.
                mContext.startActivity(this)
            }
        }
    }

}
