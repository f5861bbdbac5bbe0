/*
 * Shows one shop commodity, picked by the id passed to show, and lets the user add it to the cart
 * or buy it at once. Loading goes through the presenter: the default address is fetched first, and
 * its area id (or an empty string) is sent with the details request. The details callback then
 * fills the title, prices, long image list, property list and picture pager. Buying sends a
 * one-item pay-check request, whose callback either blocks the buy bar, reloads details after a
 * price change, or opens the confirm screen. LiveDataBus keys tie this screen to address
 * selection, cart count changes and payment success.
 */
package com.renbevan.tcjk.ui.shop.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.request.ShopAddCarReq
import com.renbevan.provider.data.healthy.request.ShopCheckPayReq
import com.renbevan.provider.data.healthy.response.DefaultAddressRes
import com.renbevan.provider.data.healthy.response.ShopCheckPayRes
import com.renbevan.provider.data.healthy.response.ShopGetCarsRes
import com.renbevan.provider.data.healthy.response.ShopGoodRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.ShopDetailstDialog
import com.renbevan.tcjk.ui.market.activity.AddressListActivity
import com.renbevan.tcjk.ui.shop.adapter.ShopDetailPageAdapter
import com.renbevan.tcjk.ui.shop.adapter.ShopGoodsPicAdapter
import com.renbevan.tcjk.ui.shop.dialog.CommodityShareDialog
import com.renbevan.tcjk.ui.shop.presenter.IShopView
import com.renbevan.tcjk.ui.shop.presenter.ShopPresenter
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.MoneyUtils
import com.renbevan.tcjk.util.ScreenUtils
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_shop_details.*
import org.json.JSONObject

/**
 * Results come back through the IShopView callbacks below, and several of them start further
 * presenter calls.
 */
@InitPresenter(values = [ShopPresenter::class])
class ShopDetailsActivity : BaseMvpActivity<ShopPresenter>(), IShopView {

    override fun setContentLayoutId(): Int = R.layout.activity_shop_details

    /**
     * Must be assigned in initView before mGoodsPicAdapter is first read, because the lazy adapter
     * captures this list; later responses only clear and refill it.
     */
    lateinit var mGoodsPicList: ArrayList<String>
    /**
     * Last details response; click handlers check isInitialized because it is set only once
     * shopGetGoodDetails has run.
     */
    lateinit var mShopGoodRes: ShopGoodRes
    /**
     * Its areaId scopes the details request and its fields fill the pay-check request; null until
     * an address callback arrives.
     */
    var mDefaultAddressRes: DefaultAddressRes? = null

    private var mHeaderView: View? = null

    /**
     * Intro pictures for the top pager, refilled on each details response; its size is the
     * denominator of the page label.
     */
    private val mPicDatas = ArrayList<Any>()
    private val mGoodsPicAdapter: ShopGoodsPicAdapter by lazy {
        ShopGoodsPicAdapter(
            this,
            mGoodsPicList
        )
    }

    /**
     * Replaced with a new list on each details response and handed to the property dialog.
     */
    lateinit var mGoodsDetailsList: ArrayList<ShopGoodRes.Properties>
    /**
     * Limits the analytics event to one per activity instance, even when details load several
     * times.
     */
    var trackDetails: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // initView runs first so the adapter, observers and click handlers are set up before
        // initData asks the presenter for data.
        initView()
        initData()
    }

    /**
     * Fields are checked in the order area, status, stock, price, and the first non-empty one
     * wins. For example, a response with both stock and price set reports only low stock. The
     * first three hide the buy bar and show a message. A price change shows a toast and reloads
     * details so the new price appears. Only a response with all four empty moves on to the
     * confirm screen with the returned items.
     */
    override fun shopCheckPay(res: ShopCheckPayRes) {
        if (!res.area.isNullOrEmpty()) {
            rl_toBuy.visibility = View.GONE
            tv_status.visibility = View.VISIBLE
            tv_status.text = "选中商品在该地区无货"
            return
        }

        if (!res.status.isNullOrEmpty()) {
            rl_toBuy.visibility = View.GONE
            tv_status.visibility = View.VISIBLE
            tv_status.text = "选择商品失效"
            return
        }

        if (!res.stock.isNullOrEmpty()) {
            rl_toBuy.visibility = View.GONE
            tv_status.visibility = View.VISIBLE
            tv_status.text = "选择商品库存不足"
            return
        }

        if (!res.price.isNullOrEmpty()) {
            ToastUtils.show("选择商品价格发生变化")
            this@ShopDetailsActivity.let {
                // Reloads with the current area id, or an empty string when there is no address or
                // area.
                mPresenter.shopGetGoodDetails(
                    intent.getStringExtra(COMMODITY_ID),
                    if (mDefaultAddressRes != null) {
                        mDefaultAddressRes!!.areaId ?: ""
                    } else ""
                )
            }
            return
        }

        ShopComfimActivity.show(this, res.items, null)
    }

    private fun initView() {

        // Two observers share the pay-success key: this one closes the screen, and the one further
        // down reloads details.
        LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java)
            .observe(this, Observer<Boolean> {
                finish()
            })

        // Assigned here, before the next line first touches the lazy adapter.
        mGoodsPicList = ArrayList()
        val layoutManager = LinearLayoutManager(this)
        mHeaderView =
            LayoutInflater.from(this).inflate(R.layout.shop_detail_head_layout, null, false)
        mGoodsPicAdapter.addHeaderView(mHeaderView)
        val screenWidth = ScreenUtils.getScreen_w(this)
        // Makes the header container a square as wide as the screen; the cast needs its layout
        // params to be LinearLayout.LayoutParams.
        val headLayoutParams =
            mHeaderView?.findViewById<RelativeLayout>(R.id.rl_containerHead)?.layoutParams as LinearLayout.LayoutParams
        resources.getDimension(R.dimen.dp_5)
        headLayoutParams.width = screenWidth
        headLayoutParams.height = screenWidth
        mHeaderView?.findViewById<RelativeLayout>(R.id.rl_containerHead)
            ?.layoutParams = headLayoutParams


        // After an address is picked elsewhere, the presenter is asked for the default address.
        // The address saved as JSON under the per-user key is also routed through the same
        // callbacks a presenter result uses, so details reload for its area. With nothing saved,
        // details load with no area.
        LiveDataBus.get().with("delivery_address_selected", Boolean::class.java)
            .observe(this, Observer<Boolean> {
                mPresenter.getDefaultAddress()

                val string =
                    SPUtils.getInstance().getString(
                        "selected_address_" + ((BaseApplication.context) as HealthApplication).mUserInfoRes.userId,
                        null
                    )

                if (string != null) {
                    val defaultAddressRes =
                        Gson().fromJson(string, DefaultAddressRes::class.java)
                    getDefaultAddress(defaultAddressRes)
                } else {
                    getDefaultAddressNull()
                }
            })


        // Reloads details after payment, using the current area if one is known.
        LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java)
            .observe(this, Observer<Boolean> {
                this@ShopDetailsActivity.let {
                    mPresenter.shopGetGoodDetails(
                        intent.getStringExtra(COMMODITY_ID),
                        if (mDefaultAddressRes != null) {
                            mDefaultAddressRes!!.areaId ?: ""
                        } else ""
                    )
                }
            })


        // shopAddShopCar posts this key, so a successful add refreshes the cart badge.
        LiveDataBus.get().with(LiveDataBus.KEY_SHOP_COUNT_UPDATE, Boolean::class.java)
            .observe(this, Observer<Boolean> {
                mPresenter.getShopCarCount()
            })
        rl_shopCar.singleClick {
            startActivity(Intent(this, ShopCarActivity::class.java))
        }
        // Buying needs loaded details and an address with an area id; otherwise the user is sent
        // to the address list.
        tv_buy.singleClick {
            if (!::mShopGoodRes.isInitialized) return@singleClick
            if (mDefaultAddressRes == null || mDefaultAddressRes?.areaId.isNullOrEmpty()) {
                ToastUtils.show("请先完善收货地址")
                AddressListActivity.show(this, true)
            } else {
                val invalidCars = ArrayList<ShopGetCarsRes>()
                val shopGoodResList = ArrayList<ShopGoodRes>()
                // Sets the quantity of the shown details object to 1 and wraps it as the only item
                // of a single provider group flagged true, shaped like a cart entry so the cart's
                // pay-check request can be reused.
                mShopGoodRes.number = 1
                shopGoodResList.add(mShopGoodRes)
                invalidCars.add(
                    ShopGetCarsRes(
                        mShopGoodRes.freightPrice, mShopGoodRes.freightType,
                        mShopGoodRes.providerId, mShopGoodRes.providerName,
                        mShopGoodRes.status, true, shopGoodResList
                    )
                )
                // The first six fields go empty; only the address fields and the group list carry
                // data.
                mPresenter.shopCheckPay(
                    ShopCheckPayReq(
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        mDefaultAddressRes!!.address ?: "",
                        mDefaultAddressRes!!.areaId ?: "",
                        mDefaultAddressRes!!.cityId ?: "",
                        mDefaultAddressRes!!.consigneeName ?: "",
                        mDefaultAddressRes!!.provinceId ?: "",
                        mDefaultAddressRes!!.phone ?: "",
                        invalidCars
                    )
                )
            }
        }

        rv_goodsImg.layoutManager = layoutManager
        rv_goodsImg.adapter = mGoodsPicAdapter
        // Keeps up to 40 off-screen image rows bound instead of rebinding them on scroll.
        rv_goodsImg.setItemViewCacheSize(40)

        tv_addToBuyCar.singleClick {
            val commodityId = intent.getStringExtra(COMMODITY_ID)
            val customerId = ((BaseApplication.context) as HealthApplication).mUserInfoRes.userId
            // Adds one unit of this commodity for the logged-in user.
            mPresenter.shopAddShopCar(ShopAddCarReq(commodityId, 1, customerId))
        }
        iv_back.singleClick {
            // Tells the cart list to refresh before closing, the same as onBackPressed.
            LiveDataBus.get().with(LiveDataBus.KEY_SHOP_CAR_LIST_NOTIFI).value = true
            finish()
        }
        mHeaderView?.findViewById<RelativeLayout>(R.id.rl_GoodsDetail)?.singleClick {
            // The dialog opens only after a details response has filled the property list.
            if (!::mGoodsDetailsList.isInitialized) return@singleClick
            ShopDetailstDialog.newInstance(
                this,
                mGoodsDetailsList, 1
            ).show(supportFragmentManager, "CountDialog")
        }

        iv_share.singleClick {
            if (!::mShopGoodRes.isInitialized) return@singleClick
            val dialog: CommodityShareDialog = CommodityShareDialog.newInstance(mShopGoodRes)
            dialog.showDialog(supportFragmentManager, "LiveStreamingShareDialog")
        }

    }


    override fun shopAddShopCar() {
        ToastUtils.show("购物车加入成功")
        // The observer for this key calls getShopCarCount, which updates the badge.
        LiveDataBus.get().with(LiveDataBus.KEY_SHOP_COUNT_UPDATE).value = true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        LiveDataBus.get().with(LiveDataBus.KEY_SHOP_CAR_LIST_NOTIFI).value = true
    }

    override fun shopGetGoodDetails(res: ShopGoodRes) {
        mShopGoodRes = res
        trackEvent()
        // Only status 0 and 1 are handled; any other value leaves the buy bar and status text as
        // they were. With status 1, stock 0 hides the buy bar and any other stock shows it.
        when (res.status) {
            //1：上架 0：下架
            0 -> {
                rl_toBuy.visibility = View.GONE
                tv_status.visibility = View.VISIBLE
                tv_status.text = "商品已下架"
            }
            1 -> {
                when (res.stock) {
                    0 -> {
                        rl_toBuy.visibility = View.GONE
                        tv_status.visibility = View.VISIBLE
                        tv_status.text = "商品无库存"
                    }
                    else -> {
                        rl_toBuy.visibility = View.VISIBLE
                        tv_status.visibility = View.GONE
                    }
                }

            }
        }

        tv_title.text = res.commodityName
        tv_detail.text = res.subtitle
        tv_money.text = MoneyUtils.formatMoney(res.salesPrice)
        tv_money2.text = MoneyUtils.formatSymbolMoney(res.crossPrice)
        tv_money2.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        tv_saleNum.text = "已售出" + res.salesNum
        // Refilled in place so the adapter, which holds this same list, sees the new images.
        mGoodsPicList.clear()
        mGoodsPicList.addAll(res.detailImgUrl)
        mGoodsPicAdapter.notifyDataSetChanged()


        mGoodsDetailsList = ArrayList()
        mGoodsDetailsList.addAll(res.properties)


        mPicDatas.clear()
        mPicDatas.addAll(res.introductionImgUrl)
        vp_pic.adapter = ShopDetailPageAdapter(this, mPicDatas)
        // Removes the listener from an earlier response so listeners don't stack when details
        // reload.
        vp_pic.clearOnPageChangeListeners()
        // Pages are zero-based and the label is one-based: with 4 pictures it starts at 1/4, and
        // selecting index 2 shows 3/4.
        tv_tip.text = "1/" + mPicDatas.size
        vp_pic.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                tv_tip.text = "" + (position + 1) + "/" + mPicDatas.size
            }
        })
    }

    /**
     * A count of 0 hides the badge; any other count is shown as is.
     */
    override fun getShopCarCount(res: Long) {
        if (res == 0.toLong()) {
            tv_buyCarCount.visibility = View.GONE
        } else {
            tv_buyCarCount.visibility = View.VISIBLE
            tv_buyCarCount.text = res.toString()
        }
    }

    override fun getDefaultAddressNull() {
        // With no default address, details load without an area.
        mPresenter.shopGetGoodDetails(intent.getStringExtra(COMMODITY_ID), "")
    }

    override fun getDefaultAddress(res: DefaultAddressRes) {
        mDefaultAddressRes = res
        // Reloads details scoped to the area of the address just received.
        mPresenter.shopGetGoodDetails(
            intent.getStringExtra(COMMODITY_ID),
            if (mDefaultAddressRes != null) {
                mDefaultAddressRes!!.areaId ?: ""
            } else ""
        )
    }

    private fun initData() {
        // Starts the chain: the address callback triggers the details request.
        mPresenter.getDefaultAddress()
        mPresenter.getShopCarCount()
    }

    private fun trackEvent() {
        // Only the first details response is tracked.
        if (!trackDetails) {
            trackDetails = true
            val properties = JSONObject()
            properties.put(
                ZGEvent.shop_details_type,
                if (mShopGoodRes.commodityType == 2) "虚拟商品" else "实体商品"
            )
            properties.put(ZGEvent.shop_details_name, mShopGoodRes.commodityName)
            properties.put(ZGEvent.shop_details_price, mShopGoodRes.salesPrice)
            ZGEvent.track(applicationContext, ZGEvent.shop_details_event, properties)
        }
    }

    companion object {
        private const val COMMODITY_ID = "commodityId"

        /**
         * Entry point; the id, which may be null, is read back from the intent on each details and
         * add-to-cart request.
         */
        fun show(activity: Activity, commodityId: String?) {
            val intent = Intent(activity, ShopDetailsActivity::class.java).apply {
                putExtra(COMMODITY_ID, commodityId)
            }
            activity.startActivity(intent)
        }
    }
}
