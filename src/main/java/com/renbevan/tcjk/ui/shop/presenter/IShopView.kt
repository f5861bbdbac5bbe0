/*
 * Callbacks a shop view implements to receive catalogue, goods, cart, address, order, search and
 * advertisement results from its presenter. Every method has an empty default body, so each screen
 * overrides only the callbacks whose requests it triggers. Results arrive as typed response
 * objects, except the cart count and the token.
 */
package com.renbevan.tcjk.ui.shop.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.AddressDetailRes
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.AdvertizimentRes2
import com.renbevan.provider.data.healthy.response.DefaultAddressRes
import com.renbevan.provider.data.healthy.response.GetShopFirstClassRes
import com.renbevan.provider.data.healthy.response.GetShopRecommendRes
import com.renbevan.provider.data.healthy.response.ShopCheckPayRes
import com.renbevan.provider.data.healthy.response.ShopCreateOrderRes
import com.renbevan.provider.data.healthy.response.ShopGetCarsRes
import com.renbevan.provider.data.healthy.response.ShopGoodRes
import com.renbevan.provider.data.healthy.response.ShopSearchRes

interface IShopView : BaseView {
    fun getShopFirstClass(res: List<GetShopFirstClassRes>) {}
    /**
     * Second-level categories use the same response type as first-level ones.
     */
    fun getShopSecondClass(res: List<GetShopFirstClassRes>) {}
    fun getShopRecommend(res: GetShopRecommendRes) {}
    fun getShopSecondClassGoods(res: GetShopRecommendRes) {}
    fun shopGetGoodDetails(res: ShopGoodRes) {}
    fun shopAddShopCar() {}
    fun shopCheckPay(res: ShopCheckPayRes) {}
    /**
     * The cart count is delivered as a bare Long.
     */
    fun getShopCarCount(res: Long) {}
    fun getDefaultAddress(res: DefaultAddressRes) {}
    /**
     * This is a separate no-argument callback, so the view can handle a missing default address
     * without receiving a DefaultAddressRes.
     */
    fun getDefaultAddressNull() {}
    fun getAddressDetail(res: AddressDetailRes) {}
    fun shopSubmitOrder(res: ShopCreateOrderRes) {}
    fun shopSearchGood(res: ShopSearchRes) {}
    fun shopGetShopCar(res: List<ShopGetCarsRes>) {}
    /**
     * The two positions and the quantity locate one cart item.
     */
    fun shopEditShopCar(position1: Int, position2: Int, num: Long) {}
    /**
     * The failure callback takes the same arguments as the success one, so the view can find the
     * same item in either outcome.
     */
    fun shopEditShopCarFail(position1: Int, position2: Int, num: Long) {}
    fun shopDeleteCar() {}
    fun getAdByCode(res: List<AdvertiseRes>) {}
    fun getAdByType2(res: AdvertizimentRes2) {}
    fun updataNztToken(token: String) {}
}
