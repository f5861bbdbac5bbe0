/*
 * Binds each department's name and icon into a row and makes the whole row open ExperListActivity
 * for that department. The extra under "keShi" is a new ExpertDepartmentRes that carries only the
 * item's id and name, with its other fields empty or null, so the opened screen receives no icon
 * or other details.
 */
package com.renbevan.tcjk.ui.expert.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.annotation.LayoutRes

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.ExpertDepartmentRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadImageUrl
import com.renbevan.tcjk.ui.expert.activity.ExperListActivity

import java.io.Serializable

class ExpendItemAdapter(@LayoutRes layoutResId: Int, data: List<ExpertDepartmentRes>) : BaseQuickAdapter<ExpertDepartmentRes, BaseViewHolder>(layoutResId, data) {
  override fun convert(helper: BaseViewHolder, item: ExpertDepartmentRes) {
    helper.setText(R.id.tv_expand_item, item.name)
    val iv_icon = helper.getView<View>(R.id.iv_icon) as ImageView
    iv_icon.loadImageUrl(item.icon)
    val itemView = helper.itemView
    itemView.singleClick {
      val intent = Intent(this.mContext, ExperListActivity::class.java)
      intent.putExtra("keShi", ExpertDepartmentRes(item.id, "", item.name, "", "", null) as Serializable)
      this.mContext.startActivity(intent)
    }

  }
}
