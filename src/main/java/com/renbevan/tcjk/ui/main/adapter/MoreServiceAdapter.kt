/*
 * Shows MainItemRes entries as more-service rows. BaseQuickAdapter inflates
 * layout_more_service_item for each row and calls convert, which fills in the icon and title and
 * passes taps to the listener given in the constructor.
 */
package com.renbevan.tcjk.ui.main.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.MainItemRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadImageUrl

/**
 * 更多服务adapter
 */
class MoreServiceAdapter(datas: MutableList<MainItemRes>,val listener:(MainItemRes)->Unit) :
  BaseQuickAdapter<MainItemRes, BaseViewHolder>(R.layout.layout_more_service_item,datas) {
  override fun convert(helper: BaseViewHolder, item: MainItemRes) {
    helper.itemView.run {
      context
      helper.itemView.run {
        findViewById<ImageView>(R.id.iv_icon)
            .loadImageUrl(item.icon,R.mipmap.icon_head)

        findViewById<TextView>(R.id.tv_title).text = item.title
        // The click is set on the whole row view through singleClick, so the listener gets the
        // item bound to this row.
        singleClick {
          listener(item)
        }
      }
    }
  }
}
