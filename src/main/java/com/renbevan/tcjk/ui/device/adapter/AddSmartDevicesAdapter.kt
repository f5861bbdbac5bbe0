/*
 * Binds each SmartDeviceModel to a row showing its image and name, a purchase button and a bind
 * button. convert decides per item whether the purchase button appears and where its click leads.
 * The bind button hands the row's position to the onclick callback given by the owner, which
 * decides what binding does with it.
 */
package com.renbevan.tcjk.ui.device.adapter

import android.app.Activity
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadImageUrl
import com.renbevan.tcjk.ui.device.domain.SmartDeviceModel
import com.renbevan.tcjk.ui.shop.activity.NztShopActivity
import com.renbevan.tcjk.ui.shop.activity.ShopDetailsActivity
import com.renbevan.tcjk.ui.web.CommonWebActivity
import kotlinx.android.synthetic.main.item_add_smart_devices_info.view.*
import org.jetbrains.anko.startActivity

class AddSmartDevicesAdapter(datas: MutableList<SmartDeviceModel>,var onclick : (Int) -> Unit) : BaseQuickAdapter<SmartDeviceModel, BaseViewHolder>(R.layout.item_add_smart_devices_info,datas){
    override fun convert(helper: BaseViewHolder, item: SmartDeviceModel) {
        helper.itemView.apply {
            this.iv_icon.loadImageUrl(item.deviceModel.image)
            this.tv_name.text = item.deviceModel.name
            // Only a value equal to true shows the purchase button; any other value takes the GONE
            // branch.
            if (item.deviceModel.switch == true){
                this.tv_toBuy.visibility = View.VISIBLE
                this.tv_toBuy.singleClick {
                    // Without a product id the device is bought via its content link, otherwise via the product details page
                    if (item.deviceModel.id.isNullOrEmpty()){
                        val url = item.deviceModel.content
                        if(url.isNullOrEmpty()){
                            CommonWebActivity.startWebActivity(mContext,0,"",url?:"")
                        }else{
                            mContext.startActivity<NztShopActivity>("url" to item.deviceModel.content)
                        }
                    }else{
                        // mContext is cast to Activity, so this adapter must be built with an
                        // Activity context or this click throws ClassCastException.
                        ShopDetailsActivity.show(activity = mContext as Activity,commodityId = item.deviceModel.id)
                    }
                }
            }else{
                // Hiding it explicitly matters because rows are recycled: a view that showed the
                // button for an earlier item would otherwise keep it.
                this.tv_toBuy.visibility = View.GONE
            }
            this.tv_bindDevice.singleClick {
                // layoutPosition is read when the click happens, not captured during convert, so
                // it reflects where the row sits at that moment.
                onclick(helper.layoutPosition)
            }
        }
    }
}
