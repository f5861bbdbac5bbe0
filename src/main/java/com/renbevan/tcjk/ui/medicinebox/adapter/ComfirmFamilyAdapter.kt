/*
 * Binds each family member to a row that shows the member's name and a round profile image.
 */
package com.renbevan.tcjk.ui.medicinebox.adapter

import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.GetBindFamilyRes
import com.renbevan.tcjk.R

import de.hdodenhof.circleimageview.CircleImageView

class ComfirmFamilyAdapter(layoutResId: Int, data: MutableList<GetBindFamilyRes.AppMembers>) :
    BaseQuickAdapter<GetBindFamilyRes.AppMembers, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: GetBindFamilyRes.AppMembers) {
        helper.itemView.findViewById<TextView>(R.id.tv_txt).text = item.name
        // A fixed icon is requested first and then the avatar into the same view. Glide keeps only
        // the latest request for a target view, so the avatar load replaces the icon request.
        Glide.with(mContext).load(R.mipmap.ic_male)
            .into(helper.itemView.findViewById<CircleImageView>(R.id.iv_profile))
        Glide.with(mContext).load(item.avatar)
            .into(helper.itemView.findViewById<CircleImageView>(R.id.iv_profile))
    }

}
