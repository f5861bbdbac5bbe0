/*
 * Renders circle join notices, one row per member. Each row shows the member's avatar, falling
 * back to icon_head, and a line that exposes only the first character of the real name.
 */
package com.renbevan.tcjk.ui.main.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.JoinCircleInfoRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadImageUrl
import de.hdodenhof.circleimageview.CircleImageView

class CircleNoticeAdapter(datas: List<JoinCircleInfoRes.Data>) :
    BaseQuickAdapter<JoinCircleInfoRes.Data, BaseViewHolder>(
        R.layout.item_circle_notice_layout,
        datas
    ) {

    override fun convert(helper: BaseViewHolder, item: JoinCircleInfoRes.Data) {
        val itemView = helper.itemView
        val context = itemView.context
        itemView.findViewById<CircleImageView>(R.id.iv_profile)
            .loadImageUrl(item.headImgUrl, R.mipmap.icon_head)
        // Masks the name to its first character, so realName "Ann" gives "A**已加入圈子". A null or
        // empty name drops the prefix, leaving "**已加入圈子".
        itemView.findViewById<TextView>(R.id.tv_consult_result)
            .text = "${item.realName?.takeIf { it.isNotEmpty() }?.substring(0, 1) ?: ""}**已加入圈子"

    }
}
