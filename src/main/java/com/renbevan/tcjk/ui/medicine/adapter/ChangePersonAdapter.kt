/*
 * Renders family members in a BaseQuickAdapter list with a circular avatar and the user name. It
 * also colours the tvDays text by the member's isChecked flag.
 */
package com.renbevan.tcjk.ui.medicine.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.basemodule.glide.Glide
import com.renbevan.provider.data.healthy.response.FamilyMemberData
import com.renbevan.tcjk.R

class ChangePersonAdapter(layoutResId: Int, data: List<FamilyMemberData>? = null) : BaseQuickAdapter<FamilyMemberData, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: FamilyMemberData) {

        // Glide runs only for a non-null headPortrait; with null, the ImageView keeps whatever it
        // showed before.
        item.headPortrait?.apply {
            Glide.with(mContext).load(this).apply(RequestOptions.circleCropTransform()).into(helper.itemView.findViewById<ImageView>(R.id.ivDrinkDrugHead))
        }
        helper.setText(R.id.tvName, item.userName)
        // Both branches set a colour, so a recycled row never keeps the previous member's
        // highlight.
        if(item.isChecked){
            helper.itemView.findViewById<TextView>(R.id.tvDays).setTextColor(mContext.resources.getColor(R.color.color0BC4BE))

        }else{
            helper.itemView.findViewById<TextView>(R.id.tvDays).setTextColor(mContext.resources.getColor(R.color.color_262626))
        }
    }
}
