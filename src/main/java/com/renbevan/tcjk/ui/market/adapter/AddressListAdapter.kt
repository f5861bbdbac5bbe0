/*
 * Binds each AddressListRes to an item_address row: name, phone, a full address built from region
 * names, an optional mark label, a default badge and an edit button. The region names come from
 * AreaHelper.cityBean, matched by id, and the edit button opens AddAddressActivity for that
 * address, so the adapter must run inside an AddressListActivity.
 */
package com.renbevan.tcjk.ui.market.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.AddressListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.ui.market.activity.AddAddressActivity
import com.renbevan.tcjk.ui.market.activity.AddressListActivity
import kotlinx.android.synthetic.main.item_address.view.*

class AddressListAdapter(data: MutableList<AddressListRes>):
    BaseQuickAdapter<AddressListRes, BaseViewHolder>(R.layout.item_address,data){

    // If either argument is null, the method returns at once and binds nothing.
    override fun convert(helper: BaseViewHolder?, item: AddressListRes?) {
        if(item == null||helper==null){
            return
        }
        helper.itemView.apply {
            tv_name.text = item.consigneeName
            tv_tel.text = item.phone
            // When cityBean is null, the detail address text is left unchanged.
            AreaHelper.cityBean?.also {
                var p = ""
                var c = ""
                var a = ""
                // One pass compares each map key with the province, city and area ids as strings.
                // Any id with no match leaves its part empty; for example, if only the province
                // and city match, the text is province + city + address.
                it.data.forEach { entry->
                    if(entry.key == item.provinceId.toString()) {
                        p = entry.value.name
                    }
                    if(entry.key == item.cityId.toString()){
                        c = entry.value.name
                    }
                    if(entry.key == item.areaId.toString()){
                        a = entry.value.name
                    }
                }
                tv_detailAddress.text = "$p$c$a${item.address}"
            }

            // Both branches set visibility so that a reused row never keeps a label from another
            // address.
            if(item.addressMark.isNullOrEmpty()){
                tv_position.visibility = View.GONE
            }else{
                tv_position.visibility = View.VISIBLE
                tv_position.text = item.addressMark
            }

            // Only a value of exactly 1 shows the badge; null and any other value hide it.
            if (item.isDefault != null && item.isDefault == 1){
                tv_default.visibility = View.VISIBLE
            }else{
                tv_default.visibility = View.GONE
            }

            // mContext is cast to AddressListActivity, and the "isLove" extra from that activity's
            // intent is passed on to AddAddressActivity.
            helper.getView<TextView>(R.id.iv_edit).singleClick {
                (mContext as AddressListActivity).apply {
                    AddAddressActivity.show(this, item.consigneeAddressId,intent.getStringExtra("isLove"))
                }
            }
        }
    }

}
