/*
 * Confirms a shop order before payment: it shows the goods passed in by show(), their total with
 * freight, and a delivery address, then submits the order through ShopPresenter. The shared
 * ShopCheckPayReq in mShopReq is filled in stages: location fields in initActivityView, receiving
 * fields in getDefaultAddress, and fullAddress plus items when submit is tapped. The address
 * arrives from the intent extra, the presenter, a LiveDataBus selection or an EventBus change, and
 * each path ends in getDefaultAddress or getDefaultAddressNull. The submit reply in
 * shopSubmitOrder either opens the pay screen, shows a dialog for unavailable goods, or reloads
 * the list. initData reads mGoodsList, which only initActivityView assigns, so that method must
 * have run first.
 */
package com.renbevan.tcjk.ui.shop.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.request.ShopCheckPayReq
import com.renbevan.provider.data.healthy.response.AddressDetailRes
import com.renbevan.provider.data.healthy.response.DefaultAddressRes
import com.renbevan.provider.data.healthy.response.ShopCheckPayRes
import com.renbevan.provider.data.healthy.response.ShopCreateOrderRes
import com.renbevan.provider.data.healthy.response.ShopGetCarsRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.helper.LocationHelper
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.market.activity.AddressListActivity
import com.renbevan.tcjk.ui.market.event.AddressChangeEvent
import com.renbevan.tcjk.ui.market.event.AddressChangeType
import com.renbevan.tcjk.ui.shop.adapter.ShopComfirmAdapter
import com.renbevan.tcjk.ui.shop.presenter.IShopView
import com.renbevan.tcjk.ui.shop.presenter.ShopPresenter
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.MoneyUtils
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_shop_comfirm.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

@InitPresenter(values = [ShopPresenter::class])
class ShopComfimActivity : BaseMvpActivity<ShopPresenter>(), IShopView {

    /**
     * Stays empty until a submit runs while AreaHelper.cityBean is non-null; trackEvent reads
     * whatever value the last submit left here.
     */
    var fullAddress: String = ""

    /**
     * One request object reused across submits, so fields set earlier, such as location ids, carry
     * over into every later submit.
     */
    var mShopReq = ShopCheckPayReq()
    /**
     * Assigned only in getDefaultAddress. The submit handler reads it, so it depends on an address
     * having been delivered first. onAddressChanged checks that it is set before reading it.
     */
    lateinit var mDefaultAddressRes: DefaultAddressRes
    /**
     * The adapter holds this same list instance, so shopSubmitOrder clears and refills it in place
     * and initData then notifies the adapter.
     */
    lateinit var mGoodsList: ArrayList<ShopGetCarsRes>
    /**
     * Built on first access, which happens in initActivityView after mGoodsList is assigned;
     * touching it earlier would throw because mGoodsList is lateinit.
     */
    private val mGoodsAdapter: ShopComfirmAdapter by lazy { ShopComfirmAdapter(R.layout.item_shop_comfirm_goods, mGoodsList) }

    companion object {
        private const val KEY_ADDRESS = "KEY_ADDRESS"
        private const val KEY_GOOD_LIST = "goodList"
        private const val KEY_INTO_TYPE = "intoType"

        /**
         * addressRes may be null, in which case initData asks the presenter for the default
         * address; isCar only labels the entry source in trackEvent.
         */
        fun show(activity: Activity, goodList: ArrayList<ShopGetCarsRes>, addressRes: DefaultAddressRes?, isCar:Boolean=false) {
            val intent = Intent(activity, ShopComfimActivity::class.java)
            intent.putExtra(KEY_ADDRESS, addressRes)
            intent.putExtra(KEY_GOOD_LIST, goodList)
            intent.putExtra(KEY_INTO_TYPE, isCar)

            activity.startActivity(intent)
        }
    }


    override fun setContentLayoutId(): Int = R.layout.activity_shop_comfirm

    override fun initActivityDatas() {
        initData()
    }

    override fun initActivityView() {
        // Paired with the unregister in onDestroy; needed for onAddressChanged to receive
        // AddressChangeEvent.
        EventBus.getDefault().register(this)
        (application as HealthApplication).apply { LocationHelper(this).updateLocation() }

        // Behaves the same as onBackPressed: it flags the cart list for refresh before closing.
        iv_back.singleClick {
            LiveDataBus.get().with(LiveDataBus.KEY_SHOP_CAR_LIST_NOTIFI).value = true
            finish()
        }

        // The result callback is empty, so nothing below waits for the permission answer.
        requestPermission(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {}
        // A second update is requested only when no location is cached yet.
        if ((application as HealthApplication).aMapLocation == null) {
            (application as HealthApplication).apply {
                LocationHelper(this).updateLocation()
                {
                }
            }
        }
        // The pay screen opened from shopSubmitOrder reports success here, which closes this
        // confirm screen as well.
        LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java)
            .observe(this, Observer {
                finish()
            })
        //地址切换回调
        LiveDataBus.get().with("delivery_address_selected", Boolean::class.java)
            .observe(this) {
                // The chosen address is read as JSON stored under a key that includes the current
                // userId; with no stored value the screen falls back to the no-address state.
                val selectedAddressJson = SPUtils.getInstance()
                    .getString("selected_address_${(BaseApplication.context as HealthApplication).mUserInfoRes.userId}", null)
                if (selectedAddressJson != null) {
                    val selectedAddress = Gson().fromJson(selectedAddressJson, DefaultAddressRes::class.java)
                    getDefaultAddress(selectedAddress)
                } else {
                    getDefaultAddressNull()
                }
            }
        header_title.text = "确认订单"
        mGoodsList = arrayListOf()
        // The goods extra is required: a missing extra makes this cast fail, because null cannot
        // be cast to the non-null list type.
        mGoodsList.addAll(intent.getSerializableExtra(KEY_GOOD_LIST) as ArrayList<ShopGetCarsRes>)
        rv_goods.layoutManager = LinearLayoutManager(this)
        rv_goods.adapter = mGoodsAdapter
        // Both the filled address row and the empty prompt row open the same address list in its
        // selecting mode.
        rl_address.singleClick {
            AddressListActivity.show(this, true)
        }
        rl_selectAddress.singleClick {
            AddressListActivity.show(this, true)
        }
        tv_submit.singleClick {
            ZGEvent.track(applicationContext, ZGEvent.shop_order_click_event)
            // getDefaultAddressNull shows this prompt and getDefaultAddress hides it, so a visible
            // prompt means no address has been applied yet.
            if(rsl_selectAddress.visibility==View.VISIBLE){
                ToastUtils.show("请选择收货地址")
                return@singleClick
            }
            val cityBean = AreaHelper.cityBean
            if (cityBean != null) {
                var provinceName = ""
                var cityName = ""
                var areaName = ""
                // One pass over the area map resolves all three names. For example, with entries
                // 1→A, 2→B and 3→C, ids 1, 2 and 3, and address X, the result is "A B C X". Any id
                // without a match leaves its name empty, which leaves a double space in the text.
                for ((key, value) in cityBean.data) {
                    if (key == mDefaultAddressRes.provinceId) {
                        provinceName = value.name
                    }
                    if (key == mDefaultAddressRes.cityId) {
                        cityName = value.name
                    }
                    if (key == mDefaultAddressRes.areaId) {
                        areaName = value.name
                    }
                }
                fullAddress =
                    "$provinceName $cityName $areaName ${mDefaultAddressRes.address}"
            }
            // Items are taken from mGoodsList at submit time, so goods removed after an earlier
            // reply are not sent again.
            mShopReq.fullAddress = fullAddress
            mShopReq.items=mGoodsList
            mPresenter.shopSubmitOrder(mShopReq)
        }
        // Fills the request's location fields from the cached device location by matching area
        // names back to ids; if there is no location or no name matches, the ids stay empty
        // strings.
        var address = ""
        var provinceId = ""
        var cityId = ""
        var areaId = ""
        val mapLocation = (application as HealthApplication).aMapLocation
        // Location data is used only when errorCode is 0.
        if (mapLocation != null && mapLocation!!.errorCode == 0) {
            address = mapLocation.address
            var cityBean = AreaHelper.cityBean
            if (cityBean != null) {
                // Matching is by name, so if two entries share a name, the later entry's key wins.
                for ((key, value) in cityBean.data) {
                    if (value.name == mapLocation.province) {
                        provinceId = key
                    }
                    if (value.name == mapLocation.city) {
                        cityId = key
                    }
                    if (value.name == mapLocation.district) {
                        areaId = key
                    }
                }
            }
        }
        mShopReq.address = address
        mShopReq.areaId = areaId
        mShopReq.cityId = cityId
        mShopReq.parentId = provinceId
        mShopReq.payChannel = ""
    }

    /**
     * 获取默认购物地址为空
     */
    override fun getDefaultAddressNull() {
        rsl_selectAddress.visibility = View.VISIBLE
        v_selectAddress.visibility = View.GONE
        val userId = (BaseApplication.context as HealthApplication).mUserInfoRes.userId
        mPresenter.shopGetShopCar(userId,"")
    }

    /**
     * 获取默认地址
     */
    override fun getDefaultAddress(res: DefaultAddressRes) {
        mDefaultAddressRes = res
        mShopReq.receivingAddress=mDefaultAddressRes.address?:""
        mShopReq.receivingAreaId=mDefaultAddressRes.areaId?:""
        mShopReq.receivingCityId=mDefaultAddressRes.cityId?:""
        mShopReq.receivingName=mDefaultAddressRes.consigneeName?:""
        mShopReq.receivingParentId=mDefaultAddressRes.provinceId?:""
        mShopReq.receivingPhone=mDefaultAddressRes.phone?:""

        rsl_selectAddress.visibility = View.GONE
        v_selectAddress.visibility = View.VISIBLE
        tv_name.text = res.consigneeName
        tv_phone.text = res.phone
        // The address text is updated only when the area map is loaded; otherwise tv_address keeps
        // its previous text.
        val cityBean = AreaHelper.cityBean
        if (cityBean != null) {
            var provinceName = ""
            var cityName = ""
            var areaName = ""
            for ((key, value) in cityBean.data) {
                if (key == res.provinceId) {
                    provinceName = value.name
                }
                if (key == res.cityId) {
                    cityName = value.name
                }
                if (key == res.areaId) {
                    areaName = value.name
                }
            }
            // Unlike the submit text, city and district are joined with no space: ids 1, 2 and 3
            // with address X give "A BC X".
            var addr = "$provinceName $cityName$areaName ${res.address}"
            tv_address.text = addr
        }
        if (res.addressMark.isNullOrEmpty()) {
            tv_unit.visibility = View.GONE
        } else {
            tv_unit.visibility = View.VISIBLE
            tv_unit.text = res.addressMark
        }
    }

    /**
     * Recomputes everything from scratch on each call, so reruns after the list is replaced do not
     * add to old totals.
     */
    private fun initData() {
        var goodsTotal=0
        // Counts commodity entries, not units: two groups holding 2 and 1 commodities give 3,
        // whatever each entry's number is.
        for(item in mGoodsList){
            goodsTotal+=item.commodities.size
        }
        tv_count.text="共${goodsTotal}件，"
        var totalMoneys: Long = 0
        var freightAmountTotal: Long = 0
        // The total is salesPrice times number for each commodity, plus every group's freight. For
        // example, price 1250 × 2 plus freight 500 gives 3000, which is then passed to
        // MoneyUtils.formatMoney.
        for (item in mGoodsList) {
            for (child in item.commodities) {
                var childMoneys: Long = child.salesPrice * child.number
                totalMoneys += childMoneys
            }
            freightAmountTotal+=item.freightAmount
        }
        totalMoneys+=freightAmountTotal
        tv_totalMoneys.text = MoneyUtils.formatMoney(totalMoneys)
        tv_fright.text="运费${MoneyUtils.formatMoney(freightAmountTotal)}元"
        // An already chosen or passed-in address is shown directly. Only when neither exists does
        // the presenter fetch the default, which answers through getDefaultAddress or getDefaultAddressNull.
        val address = if (::mDefaultAddressRes.isInitialized) mDefaultAddressRes else intent.getParcelableExtra<DefaultAddressRes>(KEY_ADDRESS)
        if (address == null) {
            mPresenter.getDefaultAddress()
        } else {
            getDefaultAddress(address)
        }
        // Needed after any in-place change of mGoodsList, because the adapter was given the same
        // list.
        mGoodsAdapter.notifyDataSetChanged()
    }


    /**
     * 购物车提交订单
     */
    override fun shopSubmitOrder(res: ShopCreateOrderRes) {
        if(res.mallCheck?.area?.isNotEmpty()==true){
            if (res.mallCheck?.items!!.isNotEmpty()) {
                var value: String = ""
                for (item in res.mallCheck?.area!!) {
                    var title: String = item.commodityName
                    // Names longer than 16 characters become their first 15 plus "..": a
                    // 20-character name shows as 17 characters, while a name of exactly 16 is kept
                    // whole.
                    title = if (title.length > 16) {
                        title.substring(0, 15) + ".."
                    } else {
                        title
                    }
                    value = value + title + "\n"
                }
                HealthBaseDialog.newInstance(
                    "抱歉，您选择的以下商品地区无货",value,true,
                    "移除无货商品","返回购物车",{
                        finish()
                    },false,false,{
                        mGoodsList.clear()
                        mGoodsList.addAll(res.mallCheck?.items!!)
                        initData()
                    }
                ).show(supportFragmentManager,"medicine")
            }else{
                var value: String = ""
                for (item in res.mallCheck?.area!!) {
                    var title: String = item.commodityName
                    title = if (title.length > 16) {
                        title.substring(0, 15) + ".."
                    } else {
                        title
                    }
                    value = value + title + "\n"
                }
                HealthBaseDialog.newInstance(
                    "抱歉，您选择的商品地区全部无货",value,false,
                    "返回购物车","",null,false,false,{
                        finish()
                    }
                ).show(supportFragmentManager,"medicine")
            }
        }else if(res.mallCheck?.status?.isNotEmpty()==true){
            if (res.mallCheck?.items!!.isNotEmpty()) {
                var value: String = ""
                // length counts every item but only the first four names are added, so a list of
                // six names shows four lines.
                var length: Int = 0
                for (item in res.mallCheck?.status!!) {
                    var title: String = item.commodityName
                    title = if (title.length > 16) {
                        title.substring(0, 15) + ".."
                    } else {
                        title
                    }
                    if (length < 4) {
                        value = value + title + "\n"
                    }
                    length++
                }
                HealthBaseDialog.newInstance(
                    "抱歉，您选择的以下商品已失效",value,true,
                    "移除失效商品","返回购物车",{
                        LiveDataBus.get().with(LiveDataBus.KEY_SHOP_CAR_LIST_NOTIFI).value = true
                        finish()
                    },false,false,{
                        mGoodsList.clear()
                        mGoodsList.addAll(res.mallCheck?.items!!)
                        initData()
                    }
                ).show(supportFragmentManager,"medicine")
            }else{
                var value: String = ""
                var length: Int = 0
                for (item in res.mallCheck?.status!!) {
                    var title: String = item.commodityName
                    title = if (title.length > 16) {
                        title.substring(0, 15) + ".."
                    } else {
                        title
                    }
                    if (length < 4) {
                        value = value + title + "\n"
                    }
                    length++
                }
                HealthBaseDialog.newInstance(
                    "抱歉，您选择的商品全部失效",value,false,
                    "返回购物车","",null,false,false,{
                        LiveDataBus.get().with(LiveDataBus.KEY_SHOP_CAR_LIST_NOTIFI).value = true
                        finish()
                    }
                ).show(supportFragmentManager,"medicine")
            }

        }else if(res.mallCheck?.stock?.isNotEmpty()==true){
            if (res.mallCheck?.items!!.isNotEmpty()) {
                var value: String = ""
                var length: Int = 0
                for (item in res.mallCheck?.stock!!) {
                    var title: String = item.commodityName
                    title = if (title.length > 16) {
                        title.substring(0, 15) + ".."
                    } else {
                        title
                    }
                    if (length < 4) {
                        value =value+ title + "\n"
                    }
                    length++
                }
                HealthBaseDialog.newInstance(
                    "抱歉，您选择的以下商品库存不足",value,true,
                    "移除不足商品","返回购物车",{
                        // Unlike the other branches, stock problems post the whole reply on
                        // KEY_SHOP_CAR_NUM_NOTIFI rather than the refresh flag.
                        LiveDataBus.get().with(LiveDataBus.KEY_SHOP_CAR_NUM_NOTIFI).value = res
                        finish()
                    },false,false,{
                        mGoodsList.clear()
                        mGoodsList.addAll(res.mallCheck?.items!!)
                        initData()
                    }
                ).show(supportFragmentManager,"medicine")
            }else{
                var value: String = ""
                var length: Int = 0
                for (item in res.mallCheck?.stock!!) {
                    var title: String = item.commodityName
                    title = if (title.length > 16) {
                        title.substring(0, 15) + ".."
                    } else {
                        title
                    }
                    if (length < 4) {
                        value = value + title + "\n"
                    }
                    length++
                }
                HealthBaseDialog.newInstance(
                    "抱歉，您选择的商品库存全部不足",value,false,
                    "返回购物车","",null,false,false,{
                        LiveDataBus.get().with(LiveDataBus.KEY_SHOP_CAR_NUM_NOTIFI).value = res
                        finish()
                    }
                ).show(supportFragmentManager,"medicine")
            }
        }else if(res.mallCheck?.price.isNullOrEmpty() && res.mallCheck?.freightAmountList.isNullOrEmpty()){
            /**
             * 埋点
             */
            trackEvent(res)
            var intent=Intent(this,ShopOrderPayActivity::class.java)
            intent.putExtra("order",res)
            startActivity(intent)
        }else{
            // Price changes take precedence in the message; either way the list is replaced with
            // the server's items, which must be non-null, and totals are recomputed.
            if(!res.mallCheck?.price.isNullOrEmpty()){
                ToastUtils.show("抱歉,您选择的商品发生价格变化")
            }else{
                ToastUtils.show("抱歉,您选择的商品发生运费变化")
            }
            mGoodsList.clear()
            mGoodsList.addAll(res.mallCheck!!.items)
            initData()
        }
    }

    /**
     * Builds one analytics event from the current goods, fullAddress and the created order's time
     * and amount.
     */
    private fun trackEvent(res: ShopCreateOrderRes) {
        val jsonObject = JSONObject()
        jsonObject.put(ZGEvent.shop_order_into,
            if(intent.getBooleanExtra(KEY_INTO_TYPE,false)) "购物车" else "商品详情")

        val commodityName=StringBuffer("")
        val factory=StringBuffer("")
        val commodityType=StringBuffer("")
        var mum=0
        // Names and providers are joined with "/" as name*number: A×2 then B×1 give "A*2/B*1".
        // Type labels are added only once each and joined with "*". The first commodity always
        // adds a label, so the separator never leads the text.
        for ( item in mGoodsList) {
            for ( child in item.commodities) {
                if (mum>0) {
                    commodityName.append("/")
                    factory.append("/")
                }

                commodityName.append(child.commodityName+"*"+child.number)
                factory.append(child.providerName+"*"+child.number)

                val types = if (child.commodityType==2) "虚拟商品" else "实体商品"
                if (!commodityType.contains(types)){
                    if (mum>0)
                    {commodityType.append("*")}
                    commodityType.append(types)
                }
                mum++
            }
        }
        jsonObject.put(ZGEvent.shop_order_count,commodityName.toString())
        jsonObject.put(ZGEvent.shop_order_number,(application as HealthApplication).mUserInfoRes.id)
        jsonObject.put(ZGEvent.shop_order_factory,factory.toString())
        jsonObject.put(ZGEvent.shop_order_type,commodityType.toString())
        jsonObject.put(ZGEvent.shop_order_address,fullAddress)
        jsonObject.put(ZGEvent.shop_order_time,res.createTime)
        jsonObject.put(ZGEvent.shop_order_price,MoneyUtils.formatMoney(res.money))
        ZGEvent.track(applicationContext, ZGEvent.shop_order_event,jsonObject)
    }

    override fun shopCheckPay(res: ShopCheckPayRes) {

    }


    /**
     * Does not call super; it flags the cart list for refresh and then finishes directly.
     */
    override fun onBackPressed() {
        LiveDataBus.get().with(LiveDataBus.KEY_SHOP_CAR_LIST_NOTIFI).value = true
        finish()
    }

    override fun getAddressDetail(res: AddressDetailRes) {
        // Arguments are positional and must follow the DefaultAddressRes constructor order
        // exactly; a swapped pair of String ids would compile but show the wrong address.
        val currentRes = DefaultAddressRes(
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
        getDefaultAddress(currentRes)
    }

    /**
     * Runs on the main thread because both branches end in view updates. Events are ignored unless
     * they name the address currently applied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddressChanged(event: AddressChangeEvent) {
        when (event.changeType) {
            // An edit reloads the address through getAddressDetail, which then reapplies it
            // through getDefaultAddress.
            AddressChangeType.MODIFY -> {
                if (event.consigneeAddressId != null) {
                    val consigneeAddressId = event.consigneeAddressId
                    if (::mDefaultAddressRes.isInitialized && consigneeAddressId == mDefaultAddressRes.consigneeAddressId) {
                        mPresenter.getAddressDetail(event.consigneeAddressId!!)
                    }
                }
            }
            // A deletion asks the presenter for the default again, which ends in getDefaultAddress
            // or getDefaultAddressNull.
            AddressChangeType.DELETE -> {
                if (event.consigneeAddressId != null) {
                    val consigneeAddressId = event.consigneeAddressId
                    if (::mDefaultAddressRes.isInitialized && consigneeAddressId == mDefaultAddressRes.consigneeAddressId) {
                        mPresenter.getDefaultAddress()
                    }
                }
            }
            else -> {}
        }
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy so no EventBus event reaches a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
