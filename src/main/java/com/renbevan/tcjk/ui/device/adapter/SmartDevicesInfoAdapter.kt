/*
 * Displays SmartDeviceModel entries read-only, binding the nested deviceModel's image and name to
 * each row. Unlike AddSmartDevicesAdapter, it offers no purchase or bind buttons and takes no
 * click callback.
 */
package com.renbevan.tcjk.ui.device.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadImageUrl
import com.renbevan.tcjk.ui.device.domain.SmartDeviceModel
import kotlinx.android.synthetic.main.item_smart_devices_info.view.*

class SmartDevicesInfoAdapter(datas: MutableList<SmartDeviceModel>) : BaseQuickAdapter<SmartDeviceModel, BaseViewHolder>(R.layout.item_smart_devices_info,datas){
    override fun convert(helper: BaseViewHolder, item: SmartDeviceModel) {
        helper.itemView.apply {
            this.iv_icon.loadImageUrl(item.deviceModel.image)
            this.tv_name.text = item.deviceModel.name
        }
    }
}
