/*
 * Binds AboutUsRes rows to titled list items, sending each tap to the constructor's onClick
 * callback. One row, whose title equals the literal below, can also show an update badge;
 * setVersionDotShowAndHide sets the flag that convert reads on each bind.
 */
package com.renbevan.tcjk.ui.person.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.AboutUsRes
import com.renbevan.tcjk.R

class AboutUsAdapter(
    layoutResId: Int,
    data: MutableList<AboutUsRes>,
    var onClick: (AboutUsRes) -> Unit
) :
    BaseQuickAdapter<AboutUsRes, BaseViewHolder>(layoutResId, data) {

    private var mIsShowDot: Boolean = false

    override fun convert(helper: BaseViewHolder, item: AboutUsRes) {
        helper.itemView.findViewById<TextView>(R.id.tv_title).apply {
            text = item.title
            // The listener goes on the whole row and is set again on each bind, so a recycled view
            // reports its newly bound item.
            helper.itemView.singleClick {
                onClick.invoke(item)
            }
        }
        // Both branches set visibility because views are recycled, and a badge left from another
        // row would otherwise stay.
        if (item.title == "版本更新" && mIsShowDot) {
            helper.itemView.findViewById<ImageView>(R.id.iv_updateTag).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<ImageView>(R.id.iv_updateTag).visibility = View.GONE
        }

    }

    fun setVersionDotShowAndHide(isShowDot: Boolean){
        mIsShowDot = isShowDot
        // This rebinds every row, because the badge row's position is not tracked.
        notifyDataSetChanged()
    }

}
