/*
 * Fills one item_bind_device_list row per bound SmartDeviceInfo with its brand and model. It also
 * registers tv_relieve so that taps on it reach the adapter's item-child-click listener rather
 * than the row's own click.
 */
package com.renbevan.tcjk.ui.main.adapter

import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.basemodule.basedata.SmartDeviceInfo
import com.renbevan.tcjk.R

/**
 * 已绑定设备
 */
class BindedDeviceListAdapter(data:List<SmartDeviceInfo>):BaseQuickAdapter<SmartDeviceInfo, BaseViewHolder>(R.layout.item_bind_device_list,data) {
    override fun convert(helper: BaseViewHolder?, item: SmartDeviceInfo?) {
        // A null holder or item leaves the row unbound instead of throwing.
        if(null == item || helper == null){
            return
        }
        helper.addOnClickListener(R.id.tv_relieve)
        // Joins with two spaces, so brand "A1" and model "B2" display as "A1  B2".
        helper.itemView.findViewById<TextView>(R.id.tv_name).text = TextUtils.join("  ", listOf<String?>(item.brand, item.model))
    }
}
