/*
 * Binds the service projects a user picks from: each row shows the name, per-visit price and
 * picture, and its highlight and check mark follow the item's isSelect flag. A tap only reports
 * the row's position through onSelected. The adapter never changes isSelect itself, so the
 * highlight moves only after the caller updates the flags and the row is bound again.
 */
package com.renbevan.tcjk.ui.doorcare.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.GetDoorCarDetailRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.MoneyUtils

/**
 * description: 上门陪诊页面适配器-选择项目
 */
class DoorCareServiceAdapter(layoutId: Int, list: MutableList<GetDoorCarDetailRes.Projects>,onSelected:(Int)->Unit) :
    BaseQuickAdapter<GetDoorCarDetailRes.Projects, BaseViewHolder>(layoutId, list) {

    private val onSelected:(Int)->Unit

    init {
        this.onSelected=onSelected
    }

    override fun convert(helper: BaseViewHolder, item: GetDoorCarDetailRes.Projects) {
        helper.itemView.singleClick {
            onSelected(helper.layoutPosition)
        }
        // isSelect is a nullable Boolean, and null counts as not selected here and for the check
        // mark below.
        helper.getView<LinearLayout>(R.id.ll_container).isSelected=item.isSelect==true
        if(item.isSelect==true) {
            helper.getView<ImageView>(R.id.iv_hookLeft).visibility= View.VISIBLE
        }else{
            helper.getView<ImageView>(R.id.iv_hookLeft).visibility= View.GONE
        }
        helper.getView<TextView>(R.id.tv_name).text = item.name
        helper.getView<TextView>(R.id.tv_money).text = MoneyUtils.formatMoney(item.price)+"元/次"
        Glide.with(mContext).load(item.projectUrl)
            .error(R.mipmap.default_glide)
            .into(helper.getView<ImageView>(R.id.iv_pic))
    }
}
