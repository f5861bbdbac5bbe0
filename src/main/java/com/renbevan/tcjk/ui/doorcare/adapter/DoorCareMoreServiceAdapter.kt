/*
 * Binds service projects into rows that show the name, per-visit price, synopsis and a circular
 * picture, and reports each tapped row to a callback supplied by the caller.
 */
package com.renbevan.tcjk.ui.doorcare.adapter

import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.GetDoorCarDetailRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.PriceUtil
import de.hdodenhof.circleimageview.CircleImageView

/*
 *  @describe  上门陪诊  更多服务
 */
class DoorCareMoreServiceAdapter : BaseQuickAdapter<GetDoorCarDetailRes.Projects, BaseViewHolder> {

    /**
     * Receives the adapter position of the row that was tapped.
     */
    var click: (Int) -> Unit

    constructor(layoutResId: Int, data: MutableList<GetDoorCarDetailRes.Projects>, click: (Int) -> Unit) : super(layoutResId, data) {
        this.click = click
    }

    override fun convert(helper: BaseViewHolder, item: GetDoorCarDetailRes.Projects) {
        helper.itemView.findViewById<TextView>(R.id.tv_name).text = item.name
        // PriceUtil formats the price with isAddUnit false, and the per-visit suffix is appended
        // here.
        helper.itemView.findViewById<TextView>(R.id.tv_money).text = PriceUtil.getPriceStrNoMoney(item.price, isAddUnit = false).toString() + "元/次"
        helper.itemView.findViewById<TextView>(R.id.tv_intro).text = item.synopsis
        Glide.with(mContext).load(item.projectUrl)
                .error(R.mipmap.default_glide)
                .into(helper.itemView.findViewById<CircleImageView>(R.id.iv_pic))

        // The handler is set again on every bind and reads layoutPosition when the tap happens, so
        // a reused row reports its current position rather than the one it had when first bound.
        helper.itemView.singleClick {
            click(helper.layoutPosition)
        }
    }
}
