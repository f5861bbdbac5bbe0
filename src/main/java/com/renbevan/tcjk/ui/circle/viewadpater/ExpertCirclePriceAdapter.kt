/*
 * Lists expert circle price options and highlights the selected one. convert picks the selected or
 * unselected background by comparing the holder's adapter position with selectPosition. It also
 * fills the price, the months and the gift months. A click reports the position to onClick, then
 * stores it and rebinds every row, which moves the highlight.
 */
package com.renbevan.tcjk.ui.circle.viewadpater

import android.graphics.Typeface
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.MealRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.NumberUtils
import kotlinx.android.synthetic.main.item_expert_circle_price.view.*

class ExpertCirclePriceAdapter(datas: List<MealRes>) : BaseQuickAdapter<MealRes, BaseViewHolder>(R.layout.item_expert_circle_price, datas) {
    var onClick: ((Int) -> Unit)? = null
    // Index of the highlighted row; it starts at 0, so the first option is selected at first.
    var selectPosition: Int = 0

    override fun convert(helper: BaseViewHolder?, item: MealRes?) {
        if (helper != null) {
            when (helper.adapterPosition) {
                selectPosition -> {
                    helper.setBackgroundRes(R.id.root, R.drawable.bg_item_price_select)
                }
                else -> {
                    helper.setBackgroundRes(R.id.root, R.drawable.bg_item_price_unselect)
                }
            }
            helper.itemView.run {
                // The font is loaded from assets again on every bind.
                val typeFace = Typeface.createFromAsset(mContext.assets, "Oswald-Bold.ttf")
                tv_price.typeface = typeFace
                // prices is divided by 100.0 before formatting, so 9900 becomes 99.0 and then goes
                // through getMoneyFormat.
                tv_price.text = NumberUtils.getMoneyFormat().format(item?.prices?.div(100.0))
                tv_give.text = "${item?.time}个月"
                // A zero gift time hides the gift label. Otherwise the label reads 赠N个月, so a
                // giftTime of 3 shows 赠3个月.
                if (item?.giftTime == 0){
                    tv_free.visibility = View.GONE
                }else{
                    tv_free.visibility = View.VISIBLE
                    tv_free.text = "赠${item?.giftTime}个月"
                }
            }
            helper.itemView.singleClick {
                // The callback runs before selectPosition changes, so it still sees the old
                // selection in the adapter.
                onClick?.invoke(helper.adapterPosition)
                selectPosition = helper.adapterPosition
                notifyDataSetChanged()
            }
        }

    }

    // Assigns the same onClick property, but only accepts a non-null lambda.
    fun setOnClickListener(onClick: (Int) -> Unit) {
        this.onClick = onClick
    }
}
