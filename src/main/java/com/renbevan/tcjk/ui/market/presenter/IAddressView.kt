/*
 * Declares the callbacks an address screen can get from its presenter. Each has an empty default
 * body, so an implementer overrides only the ones it uses.
 */
package com.renbevan.tcjk.ui.market.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.AddressDetailRes
import com.renbevan.provider.data.healthy.response.AddressListRes

interface IAddressView:BaseView {
    fun getAddressList(res:List<AddressListRes>){
    }
    fun getAddressDetail(res:AddressDetailRes){
    }
    fun addNewAddress(){
    }
    /**
     * The address id may be null here and in deleteAddressSuccess, so handlers must accept null.
     */
    fun updateAddress(mConsigneeAddressId:String?){
    }
    fun setDefaultAddress(){
    }
    fun deleteAddressSuccess(mConsigneeAddressId:String?){
    }

}
