/*
 * Binds service-protocol rows by writing each item's agreementName into the tvDes text view. This
 * adapter sets no click handling of its own; data may be null at construction.
 */
package com.renbevan.tcjk.ui.person.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.ServiceProtocolRes
import com.renbevan.tcjk.R

class ServiceProtocolAdapter(layoutResId: Int, data: MutableList<ServiceProtocolRes>? = null) :
    BaseQuickAdapter<ServiceProtocolRes, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ServiceProtocolRes) {
        helper.itemView.findViewById<TextView>(R.id.tvDes).also {
            it.text = item.agreementName
        }
    }

}
