/*
 * Shows each service project as a name with an icon. Clicking a row opens the list screen and
 * passes the whole project object as a Serializable extra named "service".
 */
package com.renbevan.tcjk.ui.doorcare.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.DoorCareProjectRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.doorcare.activity.DoorCareListActivity
import java.io.Serializable

class DoorCareExpendItemAdapter(
    layoutResId: Int,
    data: MutableList<DoorCareProjectRes>
) : BaseQuickAdapter<DoorCareProjectRes, BaseViewHolder>(
    layoutResId, data
) {
    override fun convert(helper: BaseViewHolder, item: DoorCareProjectRes) {
        helper.setText(R.id.tv_expand_item, item.projectName)
        Glide.with(mContext).load(item.projectUrl)
            .into(helper.getView<View>(com.renbevan.mvplibrary.R.id.iv_icon) as ImageView)
        helper.itemView.singleClick {
            val intent = Intent(mContext, DoorCareListActivity::class.java)
            // The cast needs DoorCareProjectRes to implement Serializable. Otherwise it throws
            // ClassCastException when the row is clicked.
            intent.putExtra("service", item as Serializable)
            mContext.startActivity(intent)
        }
    }
}
