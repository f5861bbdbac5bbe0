/*
 * Binds each GoodsDatailBean to a row by writing its name into tv_name and its value into
 * tv_value. A null item or a null holder returns early, so the row keeps whatever it last showed.
 */
package com.renbevan.tcjk.ui.prescription.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.GoodsDatailBean
import com.renbevan.tcjk.R

class PrescriptionGoodsDetailsAdapter(private val context: Context, data: List<GoodsDatailBean>) :
    BaseQuickAdapter<GoodsDatailBean, BaseViewHolder>(R.layout.item_prescription_goods_details,
    data) {

    override fun convert(helper: BaseViewHolder?, item: GoodsDatailBean?) {
        item?.run {
            if(helper == null)return
            helper.setText(R.id.tv_name,name)
            helper.setText(R.id.tv_value,value)

        }

    }
}
