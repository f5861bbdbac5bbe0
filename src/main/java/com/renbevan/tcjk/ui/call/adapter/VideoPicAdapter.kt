/*
 * Shows each recharge picture entry as an image by having Glide load the entry's content into
 * iv_pic, using the adapter's context.
 */
package com.renbevan.tcjk.ui.call.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.VideoRechargePicRes
import com.renbevan.tcjk.R

class VideoPicAdapter(
    layoutResId: Int,
    data: List<VideoRechargePicRes>,
    var block: (dataPosition: Int) -> Unit
) : BaseQuickAdapter<VideoRechargePicRes, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: VideoRechargePicRes) {
        // Glide ties the request to the lifecycle of mContext, and loading into the reused
        // ImageView replaces any earlier request on it.
        Glide.with(mContext)
            .load(item.content)
            .into(
                helper.itemView.findViewById<ImageView>(R.id.iv_pic)
            )
    }

}
