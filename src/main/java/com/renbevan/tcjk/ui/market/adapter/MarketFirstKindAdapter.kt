/*
 * Shows first-level market categories as rows with a circular image and a name. Tapping a row
 * opens SecondKindGoodsActivity and passes the category name in the "firstTypeName" extra. The
 * data list may be null when the adapter is built.
 */
package com.renbevan.tcjk.ui.market.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.basemodule.utils.GlideUtils
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.MarketFirstTypeRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.market.activity.SecondKindGoodsActivity

class MarketFirstKindAdapter(
    private val context: Context,
    data: MutableList<MarketFirstTypeRes>?
) : BaseQuickAdapter<MarketFirstTypeRes, BaseViewHolder>(R.layout.item_market_first_kind, data) {
    /**
     * Here item is declared non-null, unlike in the other adapters, so only the holder is checked.
     */
    override fun convert(helper: BaseViewHolder?, item: MarketFirstTypeRes) {
        if (null != helper) {
            // The listener is set again on every bind, so it always captures the item currently
            // bound to this row.
            helper.getView<View>(R.id.ll_Container).singleClick {
                // 跳转到 二级分类列表
                Intent(context, SecondKindGoodsActivity::class.java).apply {
                    putExtra("firstTypeName", item.firstTypeName)
                    // The intent carries no new-task flag, so the adapter's context needs to be an
                    // Activity for this start to succeed.
                    context.startActivity(this)
                }
            }
            GlideUtils.loadNormalCircleImage(
                item.firstTypeImg,
                helper.getView<ImageView>(R.id.iv_pic),
                R.drawable.bg_grey_dot
            )
            helper.setText(R.id.text, item.firstTypeName)
        }
    }

}
