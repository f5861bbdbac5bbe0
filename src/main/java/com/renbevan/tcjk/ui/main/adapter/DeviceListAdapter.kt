/*
 * Binds each SmartDeviceInfo into an item_device_list row, showing brand and model separated by
 * two spaces. It routes tv_relieve taps to the adapter's item-child-click listener and skips
 * binding when the holder or item is null.
 */
package com.renbevan.tcjk.ui.main.adapter

import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.basemodule.basedata.SmartDeviceInfo
import com.renbevan.tcjk.R

/**
 * 设备列表
 */
class DeviceListAdapter(data:List<SmartDeviceInfo>):BaseQuickAdapter<SmartDeviceInfo, BaseViewHolder>(R.layout.item_device_list,data) {
    override fun convert(helper: BaseViewHolder?, item: SmartDeviceInfo?) {
        if(null == item || helper == null){
            return
        }
        helper.addOnClickListener(R.id.tv_relieve)
        // For example, brand "A1" with model "B2" shows "A1  B2".
        helper.itemView.findViewById<TextView>(R.id.tv_name).text = TextUtils.join("  ", listOf<String?>(item.brand, item.model))
    }
}
