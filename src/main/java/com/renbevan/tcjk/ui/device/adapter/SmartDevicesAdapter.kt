/*
 * Shows each smart device type as a row with its image and name. convert only binds data and sets
 * no click handling, so any reaction to taps must come from listeners set on the adapter.
 */
package com.renbevan.tcjk.ui.device.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.SmartDeviceTypeRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadImageUrl
import kotlinx.android.synthetic.main.item_smart_devices.view.*

class SmartDevicesAdapter(datas: MutableList<SmartDeviceTypeRes>) : BaseQuickAdapter<SmartDeviceTypeRes, BaseViewHolder>(R.layout.item_smart_devices,datas){
    override fun convert(helper: BaseViewHolder, item: SmartDeviceTypeRes) {
        helper.itemView.apply {
            this.iv_icon.loadImageUrl(item.image)
            this.tv_name.text = item.name
        }
    }
}
