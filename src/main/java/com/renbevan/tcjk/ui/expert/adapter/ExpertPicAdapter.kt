/*
 * Loads each file's url as a thumbnail, with a fallback image on failure. Tapping a row opens a
 * preview of every image in the adapter, starting at the tapped one.
 */
package com.renbevan.tcjk.ui.expert.adapter

import android.app.Activity
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.photopicker.ui.ImagesPreviewActivity
import com.renbevan.provider.data.healthy.request.ExpertCreateOrderReq
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

/**
 * 图片列表，点击后预览全部图片
 */
class ExpertPicAdapter(layoutResId: Int, data: List<ExpertCreateOrderReq.Files>) :
    BaseQuickAdapter<ExpertCreateOrderReq.Files, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ExpertCreateOrderReq.Files) {
        Glide.with(mContext).load(item.url).error(R.mipmap.default_glide).into(
            helper.itemView.findViewById<AppCompatImageView>(R.id.iv_pic)
        )

        // The list is rebuilt from the whole data set on each bind. Null urls become empty
        // strings, so indexes stay aligned with layoutPosition.
        val picList = ArrayList<String>()
        data.forEach {
            picList.add(it.url ?: "")
        }


        helper.itemView.singleClick {
            // mContext must be an Activity, or this cast throws when the row is tapped. The
            // position is read at click time.
            ImagesPreviewActivity.start(
                mContext as Activity,
                helper.layoutPosition,
                false,
                false,
                picList
            )
        }
    }
}
