/*
 * Binds each prescription item to a row of the medicine order layout, showing its image, name,
 * formatted sale price and quantity. A tap on the row is passed to the callback given at
 * construction.
 */
package com.renbevan.tcjk.ui.prescription.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.PrescriptionItem
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadImageUrl
import com.renbevan.tcjk.util.MoneyUtils
import kotlinx.android.synthetic.main.item_prescription_medicine_order_layout.view.*

class PrescriptionOrderListAdapter(data: List<PrescriptionItem>, val onItemClick: (PrescriptionItem) -> Unit) :
    BaseQuickAdapter<PrescriptionItem, BaseViewHolder>(R.layout.item_prescription_medicine_order_layout, data) {
    override fun convert(helper: BaseViewHolder, item: PrescriptionItem?) {
        // A null item is skipped, so a recycled row keeps whatever it showed before.
        if (item == null) return

        helper.itemView.apply {
            iv_pic.loadImageUrl(item.headImgUrl)
            tv_medicineName.text = item.goodsName
            tv_money.text = MoneyUtils.formatMoney(item.salePrice)
            // The quantity is shown with an x prefix; for example, a quantity of 3 shows x3.
            tv_num.text = "x${item.quantity}"
        }
        // The listener is set again on every bind, so it always captures the item currently bound.
        helper.itemView.singleClick { onItemClick.invoke(item) }
    }
}
