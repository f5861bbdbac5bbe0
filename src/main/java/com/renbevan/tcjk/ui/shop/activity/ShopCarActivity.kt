/*
 * Shows the user's shopping cart and lets the user either check out the selected goods or delete
 * them. On startup, initView sets up the listeners and adapters, then initData asks the presenter
 * for the default address. Each address callback then loads the cart for the user, so the first
 * cart request follows the address answer. The presenter replies through the IShopView callbacks,
 * which refill the two lists that the adapters share by reference and then notify them.
 * LiveDataBus keys carry events inside the screen: one reloads the cart, one recomputes the
 * selection count and total, and others react to payment success, a chosen address and order-check
 * results.
 */
package com.renbevan.tcjk.ui.shop.activity

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.dp2px
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.ShopCheckPayReq
import com.renbevan.provider.data.healthy.request.ShopDeleteCarReq
import com.renbevan.provider.data.healthy.response.AddressDetailRes
import com.renbevan.provider.data.healthy.response.DefaultAddressRes
import com.renbevan.provider.data.healthy.response.ShopCheckPayRes
import com.renbevan.provider.data.healthy.response.ShopCreateOrderRes
import com.renbevan.provider.data.healthy.response.ShopGetCarsRes
import com.renbevan.provider.data.healthy.response.ShopGoodRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.market.activity.AddressListActivity
import com.renbevan.tcjk.ui.market.event.AddressChangeEvent
import com.renbevan.tcjk.ui.market.event.AddressChangeType
import com.renbevan.tcjk.ui.shop.adapter.ShopCarAdapter
import com.renbevan.tcjk.ui.shop.adapter.ShopCarListAdapter
import com.renbevan.tcjk.ui.shop.presenter.IShopView
import com.renbevan.tcjk.ui.shop.presenter.ShopPresenter
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.PriceUtil
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_shop_car.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@InitPresenter(values = [ShopPresenter::class])
class ShopCarActivity : BaseMvpActivity<ShopPresenter>(), IShopView {
    override fun setContentLayoutId() = R.layout.activity_shop_car

    /**
     * True while the screen is in edit mode, where the bottom button deletes goods instead of
     * checking them out; toggled only by the right title click.
     */
    var mIsDelete = false
    /**
     * Select-all state for the valid goods, set by the valid adapter's callback and by the
     * select-all icon click.
     */
    var mIsAllSelect = false
    /**
     * Select-all state for the invalid goods, set only by the invalid adapter's callback.
     */
    var mIsInvalidAllSelect = false
    /**
     * Groups whose status is not 2. The same instance backs mCarAdapter, so it is mutated in place
     * and never reassigned after initView.
     */
    lateinit var mGoodsList: ArrayList<ShopGetCarsRes>
    /**
     * Goods from every group with status 2, flattened into one list and shared by reference with
     * mInvalidGoodsList's adapter.
     */
    lateinit var mInvalidGoodsList: ArrayList<ShopGoodRes>
    lateinit var mDefaultAddressRes: DefaultAddressRes
    var addSpacesItemDecoration: SpacesItemDecoration? = null
    var addSpacesItemDecoration1: SpacesItemDecoration? = null
    /**
     * Area id of the shown address; stays empty until an address with an area id arrives, and is
     * passed on most later cart loads.
     */
    private var mAreaId = ""

    /**
     * Lazy, and it reads mGoodsList when first built, so mGoodsList must be assigned before first
     * access; initView assigns it right before attaching the adapter.
     */
    private val mCarAdapter by lazy {
        // The quantity callback looks up the item by group and item position and asks the
        // presenter to save the new number; the result comes back through shopEditShopCar or
        // shopEditShopCarFail with the same positions.
        ShopCarAdapter(R.layout.item_shop_car_goods, mGoodsList, { isPlus, parentPosition, position, number ->
            val item = mGoodsList[parentPosition].commodities[position]
            mPresenter.shopEditShopCar(item, parentPosition, position, number)
        }, {
            // The second callback reports whether every valid good is selected and updates the
            // select-all icon from it.
            mIsAllSelect = it
            if (mIsAllSelect) {
                // In delete mode the delete-checked icon appears only when the invalid goods are
                // also all selected, or there are none; otherwise the icon is left as it was.
                if (mIsDelete) {
                    if (mIsInvalidAllSelect) {
                        iv_allSelected.setImageResource(R.mipmap.ic_gwc_shanchu_gouxuan)
                    } else {
                        if (mInvalidGoodsList.isEmpty()) {
                            iv_allSelected.setImageResource(R.mipmap.ic_gwc_shanchu_gouxuan)
                        }
                    }
                } else {
                    iv_allSelected.setImageResource(R.mipmap.ic_gx_xuanzhong)
                }
            } else {
                iv_allSelected.setImageResource(R.mipmap.ic_gx_kexuan)
            }
        })
    }

    private val mInvalidGoodsAdapter by lazy {
        // Only the second callback does work here: it records whether all invalid goods are
        // selected and redraws the shared select-all icon.
        ShopCarListAdapter(true, 2, R.layout.item_shop_car_list_layout, mInvalidGoodsList, { _, _, _ ->

        }, {
            mIsInvalidAllSelect = it
            if (mIsAllSelect) {
                if (mIsInvalidAllSelect) {
                    iv_allSelected.setImageResource(R.mipmap.ic_gwc_shanchu_gouxuan)
                } else {
                    iv_allSelected.setImageResource(R.mipmap.ic_gx_kexuan)
                }
            } else {
                // With the valid goods not all selected, the icon shows checked only in delete
                // mode, with all invalid goods selected and no valid groups at all.
                if (mIsInvalidAllSelect && mIsDelete) {
                    if (mGoodsList.isEmpty()) {
                        iv_allSelected.setImageResource(R.mipmap.ic_gwc_shanchu_gouxuan)
                    } else {
                        iv_allSelected.setImageResource(R.mipmap.ic_gx_kexuan)
                    }
                } else {
                    iv_allSelected.setImageResource(R.mipmap.ic_gx_kexuan)
                }
            }
        }, {

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onAddressChanged; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this)
        // initView must run first: it assigns both lists that the lazy adapters read.
        initView()
        initData()
    }

    override fun shopEditShopCarFail(slidePosition: Int, position: Int, number: Long) {
        val res = mGoodsList[slidePosition].commodities[position]
        // Lowers the quantity by one, whatever number was requested. The update then reloads the
        // cart from the server as well as recomputing the totals.
        res.number--
        mCarAdapter.notifyDataSetChanged()
        LiveDataBus.get()
            .with(LiveDataBus.KEY_SHOP_CAR_SELECT_NOTIFI)
            .value = true
        LiveDataBus.get()
            .with(LiveDataBus.KEY_SHOP_CAR_LIST_NOTIFI)
            .value = true
    }

    override fun shopEditShopCar(slidePosition: Int, position: Int, number: Long) {
        //number为-1时刷新购物车列表，否则更新商品数量
        if (number != -1L) {
            mGoodsList[slidePosition].commodities[position].number = number
            mCarAdapter.notifyDataSetChanged()
            LiveDataBus.get()
                .with(LiveDataBus.KEY_SHOP_CAR_SELECT_NOTIFI)
                .value = true
        } else {
            LiveDataBus.get()
                .with(LiveDataBus.KEY_SHOP_CAR_LIST_NOTIFI)
                .value = true
        }
    }

    /**
     * No default address: shows the pick-address prompt, whose visibility also blocks checkout,
     * and loads the cart with an empty area id.
     */
    override fun getDefaultAddressNull() {
        rsl_selectAddress.visibility = View.VISIBLE
        v_selectAddress.visibility = View.GONE
        mPresenter.shopGetShopCar((BaseApplication.context as HealthApplication).mUserInfoRes.userId, "")
    }

    override fun getDefaultAddress(res: DefaultAddressRes) {
        // Kept for checkout and for matching address events. Until this first runs, reading
        // mDefaultAddressRes at checkout throws, since it is lateinit; onAddressChanged checks it.
        mDefaultAddressRes = res
        // The address card is switched in only when there is a consignee name; otherwise the
        // visibility is left as it was.
        if (!res.consigneeName.isNullOrEmpty()) {
            rsl_selectAddress.visibility = View.GONE
            v_selectAddress.visibility = View.VISIBLE
        }
        tv_name.text = res.consigneeName
        tv_phone.text = res.phone
        if (res.addressMark.isNullOrEmpty()) {
            tv_unit.visibility = View.GONE
        } else {
            tv_unit.visibility = View.VISIBLE
            tv_unit.text = res.addressMark
        }
        mAreaId = res.areaId.orEmpty()

//        Area
        AreaHelper.cityBean?.apply {
            var provString = ""
            var cityString = ""
            var areaString = ""
            // Scans every entry and matches the province, city and area ids against the keys. An
            // id with no matching key leaves its part empty.
            data.forEach {
                if (it.key == res.provinceId) {
                    provString = it.value.name
                }
                if (it.key == res.cityId) {
                    cityString = it.value.name
                }
                if (it.key == res.areaId) {
                    areaString = it.value.name
                }
            }
            // Province, a space, city and area joined with no space, then a space and the street
            // address; for example names A, B and C with address D give "A BC D".
            tv_address.text = "$provString $cityString$areaString ${res.address}"
        }

        // The cart is loaded with the area id of this address.
        mPresenter.shopGetShopCar((BaseApplication.context as HealthApplication).mUserInfoRes.userId, mAreaId)
    }

    private fun initData() {
        mPresenter.getDefaultAddress()
    }

    override fun shopGetShopCar(res: List<ShopGetCarsRes>) {
        // Both lists are cleared and select-all is reset before the total recompute is posted, so
        // a reload always drops the previous selection state.
        mGoodsList.clear()
        mInvalidGoodsList.clear()
        mIsAllSelect = false
        mCarAdapter.setIsAllSelect(mIsAllSelect)
        iv_allSelected.setImageResource(R.mipmap.ic_gx_kexuan)
        LiveDataBus.get()
            .with(LiveDataBus.KEY_SHOP_CAR_SELECT_NOTIFI)
            .value = true
        // An empty response hides the list, bottom bar and edit button and shows the go-shopping
        // prompt.
        if (res.isNotEmpty()) {
            ll_content.visibility = View.VISIBLE
            rl_bottom.visibility = View.VISIBLE
            right_title.visibility = View.VISIBLE
            ll_toBuy.visibility = View.GONE
            // For example, groups A (status 1, two goods) and B (status 2, three goods) give
            // mGoodsList [A] and three entries in mInvalidGoodsList.
            mGoodsList.addAll(res.filter { it.status != 2 })
            mCarAdapter.notifyDataSetChanged()
            for (t in res) {
                if (t.status == 2) {
                    for (t1 in t.commodities) {
                        mInvalidGoodsList.add(t1)
                    }
                }
            }
            if (mInvalidGoodsList.size > 0) {
                ll_shiXiaoGoods.visibility = View.VISIBLE
            } else {
                ll_shiXiaoGoods.visibility = View.GONE
            }
            mInvalidGoodsAdapter.notifyDataSetChanged()
        } else {
            ll_content.visibility = View.GONE
            ll_toBuy.visibility = View.VISIBLE
            rl_bottom.visibility = View.GONE
            right_title.visibility = View.GONE
        }
    }

    /**
     * Posts the count-update key, shows a success toast and reloads the cart with an empty area id
     * rather than mAreaId.
     */
    override fun shopDeleteCar() {
        LiveDataBus.get()
            .with(LiveDataBus.KEY_SHOP_COUNT_UPDATE).value = true
        ToastUtils.setView(R.layout.layout_toast_show_success)
        ToastUtils.show("删除成功")
        mPresenter.shopGetShopCar((BaseApplication.context as HealthApplication).mUserInfoRes.userId, "")
    }

    override fun shopCheckPay(res: ShopCheckPayRes) {
        // The check result is read in a fixed order: area, status, stock, price; the first
        // non-empty field decides, and the rest are not looked at.
        if (!res.area.isNullOrEmpty()) {
            ToastUtils.show("选中商品在该地区无货")
            mPresenter.shopGetShopCar((BaseApplication.context as HealthApplication).mUserInfoRes.userId, mAreaId)
            return
        }
        if (!res.status.isNullOrEmpty()) {
            ToastUtils.show("选择商品失效")
            mPresenter.shopGetShopCar((BaseApplication.context as HealthApplication).mUserInfoRes.userId, mAreaId)
            return
        }
        if (!res.stock.isNullOrEmpty()) {
            ToastUtils.show("选择商品库存不足")
            mPresenter.shopGetShopCar((BaseApplication.context as HealthApplication).mUserInfoRes.userId, mAreaId)
            return
        }
        // A price change replaces the valid list with res.items without reloading; items must be
        // non-null here or the !! throws.
        if (!res.price.isNullOrEmpty()) {
            ToastUtils.show("选择商品价格发生变化")
            mGoodsList.clear()
            mGoodsList.addAll(res.items!!)
            mCarAdapter.notifyDataSetChanged()
            return
        }
        // Reached only when all four check fields are null or empty; mDefaultAddressRes must
        // already be set, and the address-prompt check at checkout stands in for that.
        ShopComfimActivity.show(this, res.items, mDefaultAddressRes, true)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        ToastUtils.setCustomView(this)
    }

    private fun initView() {
        // Payment success finishes this screen.
        LiveDataBus.get()
            .with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java)
            .observe(this, Observer {
                finish()
            })
        tv_toBuy.singleClick {
            startActivity(Intent(this, ShopHomePageActivity::class.java))
        }
        tv_buyOrDelete.singleClick {
            // In delete mode the selected goods from both lists are collected, without checking
            // isValid, and deleted by commodity id after confirmation.
            if (mIsDelete) {
                CommonStringDialog.newInstance("确认要删除已选商品", object : CommonStringDialog.OnClickListener {
                    override fun onConfirmClickListener() {
                        val dataList = ArrayList<ShopGoodRes>()
                        for (t in mGoodsList) {
                            for (t1 in t.commodities) {
                                if (t1.isSelect) {
                                    dataList.add(t1)
                                }
                            }
                        }
                        dataList.addAll(mInvalidGoodsList.filter { it.isSelect })
                        val deleteDataList = ArrayList<ShopDeleteCarReq.Data>()
                        for (t in dataList) {
                            deleteDataList.add(ShopDeleteCarReq.Data(t.commodityId))
                        }
                        mPresenter.shopDeleteCar(ShopDeleteCarReq(deleteDataList))
                    }

                    override fun onCancelClickListener() {

                    }

                }).show(supportFragmentManager, "")
            } else {
                // The visible address prompt means no address has been chosen, so checkout stops
                // here.
                if (rsl_selectAddress.visibility == View.VISIBLE) {
                    ToastUtils.show("请选择收货地址")
                    return@singleClick
                }
                // Builds copies of each group holding only the goods that are both selected and
                // valid. Groups left with none are dropped; for example, a group with one selected
                // valid good and one selected invalid good is sent with just the first.
                val list = ArrayList<ShopGetCarsRes>()
                for (t in mGoodsList) {
                    val goods = ArrayList<ShopGoodRes>()
                    for (t1 in t.commodities) {
                        if (t1.isSelect && t1.isValid) {
                            goods.add(t1)
                        }
                    }
                    if (goods.size > 0) {
                        list.add(ShopGetCarsRes(t.freightAmount, t.freightType, t.providerId, t.providerName, t.status, t.isSelect, goods))
                    }
                }
                // Every address field comes from mDefaultAddressRes, with null fields turned into
                // empty strings.
                mPresenter.shopCheckPay(ShopCheckPayReq(mDefaultAddressRes.address.orEmpty(), mDefaultAddressRes.areaId.orEmpty(),
                    mDefaultAddressRes.cityId.orEmpty(), mDefaultAddressRes.address.orEmpty(),
                    mDefaultAddressRes.provinceId.orEmpty(), "", mDefaultAddressRes.address.orEmpty(),
                    mDefaultAddressRes.areaId.orEmpty(), mDefaultAddressRes.cityId.orEmpty(), mDefaultAddressRes.consigneeName.orEmpty(),
                    mDefaultAddressRes.provinceId.orEmpty(), mDefaultAddressRes.phone.orEmpty(), list))
            }
        }
        iv_allSelected.singleClick {
            // Flips the shared select-all state, pushes it only to adapters that have items,
            // redraws the icon and recomputes the totals.
            mIsAllSelect = !mIsAllSelect
            if (mGoodsList.size > 0) {
                mCarAdapter.setIsAllSelect(mIsAllSelect)
            }
            if (mInvalidGoodsList.size > 0) {
                mInvalidGoodsAdapter.setIsAllSelect(mIsAllSelect)
            }
            if (mIsAllSelect) {
                if (mIsDelete) {
                    iv_allSelected.setImageResource(R.mipmap.ic_gwc_shanchu_gouxuan)
                } else {
                    iv_allSelected.setImageResource(R.mipmap.ic_gx_xuanzhong)
                }
            } else {
                iv_allSelected.setImageResource(R.mipmap.ic_gx_kexuan)
            }
            LiveDataBus.get()
                .with(LiveDataBus.KEY_SHOP_CAR_SELECT_NOTIFI)
                .value = true
        }
        LiveDataBus.get()
            .with("delivery_address_selected", Boolean::class.java)
            .observe(this, Observer {
                // The chosen address is read as JSON stored under a per-user key and passed to the
                // same handlers as the presenter's answers, so the cart reloads either way.
                val string = SPUtils.getInstance().getString("selected_address_${(BaseApplication.context as HealthApplication).mUserInfoRes.userId}", null)
                if (string != null) {
                    val fromJson = Gson().fromJson(string, DefaultAddressRes::class.java)
                    getDefaultAddress(fromJson)
                } else {
                    getDefaultAddressNull()
                }
            })
        LiveDataBus.get()
            .with(LiveDataBus.KEY_SHOP_CAR_NUM_NOTIFI, ShopCreateOrderRes::class.java)
            .observe(this, Observer {
                // With no items in the check result, the cart is simply reloaded.
                if (it.mallCheck?.items.isNullOrEmpty()) {
                    LiveDataBus.get()
                        .with(LiveDataBus.KEY_SHOP_CAR_LIST_NOTIFI)
                        .value = true
                } else {
                    // Each commodity in the result that also appears in the valid list triggers
                    // one edit call; a commodity matched more than once is sent more than once.
                    it.mallCheck?.items?.forEach { items ->
                        items.commodities.forEach {
                            mGoodsList.forEach { sub ->
                                sub.commodities.forEach { item ->
                                    if (it.commodityId == item.commodityId) {
                                        // Number -1 with positions 0, 0 makes shopEditShopCar
                                        // reload the cart list instead of writing a quantity at
                                        // those positions.
                                        mPresenter.shopEditShopCar(it, 0, 0, -1)
                                    }
                                }
                            }
                        }
                    }
                }
            })
        LiveDataBus.get()
            .with(LiveDataBus.KEY_SHOP_CAR_LIST_NOTIFI, Boolean::class.java)
            .observe(this, Observer {
                // Reloads with the current area id, which stays empty until an address with one
                // arrives.
                mPresenter.shopGetShopCar((BaseApplication.context as HealthApplication).mUserInfoRes.userId, mAreaId)
            })
        LiveDataBus.get()
            .with(LiveDataBus.KEY_SHOP_CAR_SELECT_NOTIFI, Boolean::class.java)
            .observe(this, Observer {
                // Adds up the selected valid goods (price times quantity) and counts them, plus
                // the selected invalid goods. Selected invalid goods raise the count but not the
                // money; for example, prices 1000 and 500 with quantities 2 and 1, plus one
                // invalid good, give count 3 and total 2500.
                var totalMoney = 0L
                var totalSelectNum = 0
                tv_totalMoney.text = PriceUtil.getPriceStrNoMoney(0L, isAddUnit = false)
                mGoodsList.forEach { shopOfGoodList ->
                    shopOfGoodList.commodities.forEach { good ->
                        if (good.isSelect && good.isValid) {
                            totalSelectNum++
                            totalMoney += good.salesPrice * good.number
                        }
                    }
                }
                mInvalidGoodsList.forEach { invalidGood ->
                    if (invalidGood.isSelect) {
                        totalSelectNum++
                    }
                }
                // In delete mode the button keeps its delete text and the total is not updated,
                // but it is still enabled only when something is selected.
                if (!mIsDelete) {
                    if (totalSelectNum == 0) {
                        tv_buyOrDelete.text = "结算"
                    } else {
                        tv_buyOrDelete.text = "结算(${totalSelectNum})"
                        tv_totalMoney.text = PriceUtil.getPriceStrNoMoney(totalMoney, isAddUnit = false)
                    }
                }
                tv_buyOrDelete.isEnabled = totalSelectNum != 0
            })
        header_title.text = "购物车"
        right_title.text = "编辑"
        right_title.visibility = View.VISIBLE
        right_title.setTextColor(resources.getColor(R.color.black333))
        right_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        right_title.singleClick {
            // Every toggle clears the selection on the valid groups and goods; the invalid goods
            // are cleared only when entering delete mode.
            mGoodsList.forEach {
                it.isSelect = false
                it.commodities.forEach { sub ->
                    sub.isSelect = false
                }
            }
            // Leaving delete mode leaves the button text alone here; the recompute posted below
            // resets it, since mIsDelete is already false by then.
            if (mIsDelete) {
                mIsDelete = false
                tv_buyOrDelete.setBackgroundResource(R.drawable.selector_btn_jie_suan)
                right_title.text = "编辑"
                ll_price.visibility = View.VISIBLE
            } else {
                mInvalidGoodsList.forEach {
                    it.isSelect = false
                }
                mIsDelete = true
                tv_buyOrDelete.text = "删除"
                right_title.text = "完成"
                tv_buyOrDelete.setBackgroundResource(R.drawable.selector_btn_delete)
                ll_price.visibility = View.GONE
            }
            mCarAdapter.notifyDataSetChanged()
            mInvalidGoodsAdapter.notifyDataSetChanged()
            LiveDataBus.get()
                .with(LiveDataBus.KEY_SHOP_CAR_SELECT_NOTIFI)
                .value = true
        }
        rl_address.singleClick {
            AddressListActivity.show(this, true)
        }
        rl_selectAddress.singleClick {
            AddressListActivity.show(this, true)
        }
        // Must come before the adapter is attached, because the lazy mCarAdapter reads this list
        // when it is first built.
        mGoodsList = ArrayList()
        rv_goods.layoutManager = LinearLayoutManager(this)
        rv_goods.adapter = mCarAdapter
        // The null check keeps the spacing decoration from being added twice to the same list.
        if (addSpacesItemDecoration == null) {
            addSpacesItemDecoration = SpacesItemDecoration(rv_goods.dp2px(9))
            rv_goods.addItemDecoration(addSpacesItemDecoration!!)
        }
        mInvalidGoodsList = ArrayList()
        rv_invalidGoods.layoutManager = LinearLayoutManager(this)
        rv_invalidGoods.adapter = mInvalidGoodsAdapter
        if (addSpacesItemDecoration1 == null) {
            addSpacesItemDecoration1 = SpacesItemDecoration(rv_invalidGoods.dp2px(9))
            rv_invalidGoods.addItemDecoration(addSpacesItemDecoration1!!)
        }
    }

    /**
     * Copies the detail field by field into a DefaultAddressRes and reuses getDefaultAddress,
     * which also reloads the cart.
     */
    override fun getAddressDetail(res: AddressDetailRes) {
        getDefaultAddress(
            DefaultAddressRes(
                res.address,
                res.addressMark,
                res.areaId,
                res.cityId,
                res.consigneeAddressId,
                res.consigneeName,
                res.familyId,
                res.phone,
                res.provinceId,
                res.status,
                res.userId,
                res.isDefault
            )
        )
    }

    /**
     * Runs on the main thread, since it updates views through the presenter callbacks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddressChanged(event: AddressChangeEvent) {
        when (event.changeType) {
            AddressChangeType.MODIFY -> {
                // Only a change to the address now on screen matters; the isInitialized check
                // skips events that arrive before any address was loaded.
                if (event.consigneeAddressId != null && ::mDefaultAddressRes.isInitialized && event.consigneeAddressId == mDefaultAddressRes.consigneeAddressId) {
                    mPresenter.getAddressDetail(event.consigneeAddressId)
                }
            }
            AddressChangeType.DELETE -> {
                if (event.consigneeAddressId != null && ::mDefaultAddressRes.isInitialized && event.consigneeAddressId == mDefaultAddressRes.consigneeAddressId) {
                    // The shown address was deleted, so the default is fetched again; this ends in
                    // getDefaultAddress or getDefaultAddressNull and a cart reload.
                    mPresenter.getDefaultAddress()
                }
            }
            else -> {
            }
        }
    }
}
