/*
 * Runs the order-confirmation screen. It loads the cart items passed in the intent, shows their
 * total, and fetches the default or chosen delivery address along with the freight for it. On
 * submit it asks the presenter to check the items. Prices and freight arrive in cents and are
 * shown in yuan, while order requests and payable amounts go back out in cents. The submit button
 * stays disabled until a freight result arrives, so an address and freight are set before
 * checkStatus can run. checkStatus reports unavailable items, priceChange asks to confirm and
 * fetches new prices, and checkStatusNull and selectPricesByIds build and send the order, whose
 * result opens the payment or success screen.
 */
package com.renbevan.tcjk.ui.market.activity

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer

import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.ChangePriceReq
import com.renbevan.provider.data.healthy.request.CreateOrderReq
import com.renbevan.provider.data.healthy.request.FreightReq
import com.renbevan.provider.data.healthy.response.BuyCarListBean
import com.renbevan.provider.data.healthy.response.ChangePriceRes
import com.renbevan.provider.data.healthy.response.CheckStatusRes
import com.renbevan.provider.data.healthy.response.CreateOrderRes
import com.renbevan.provider.data.healthy.response.DefaultAddressRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.market.adapter.ConfirmOrderListAdapter
import com.renbevan.tcjk.ui.market.presenter.ConfirmOrderPresenter
import com.renbevan.tcjk.ui.market.presenter.IConfirmOrderView
import com.renbevan.tcjk.util.LiveDataBus
import kotlinx.android.synthetic.main.activity_comfirm_order.*

class ComfirmOrderActivity : BaseMvpActivity<ConfirmOrderPresenter>(), IConfirmOrderView {

    lateinit var mConfirmOrderListAdapter: ConfirmOrderListAdapter
    // Freight in yuan, converted from the cents value in getFreight; stays 0 until that result
    // arrives.
    var mFright:Float = 0.0f
    // Cart items taken from the intent; each item's mallPrice is in cents.
    var mGoodList: MutableList<BuyCarListBean.Data> = mutableListOf()
    // Address fields filled in adaptAddress; they stay empty strings until an address is known and
    // are sent as they are in freight and order requests.
    var mAreaId: String = ""
    var mParentId: String = ""
    var mCityId: String = ""
    var mAddress: String = ""
    // Asks the user to accept changed prices; on confirm it requests current prices for every cart
    // item, marking types 1 and 2 as "1" and all others as "2", which differs from the mapping the
    // order items use.
    override fun priceChange() {
        HealthBaseDialog.newInstance(
            null,
            "商品价格有变动",
            true
        ) {
            val mGoodListTemp:MutableList<ChangePriceReq.ShoppingCartListDTOS> = mutableListOf()
            for (item in mGoodList) {
                mGoodListTemp.add(ChangePriceReq.ShoppingCartListDTOS(commodityId = item.commodityId, type  = if (item.type == 2L || item.type == 1L) "1" else "2"))
            }
            mPresenter.selectPricesByIds(ChangePriceReq(mGoodListTemp))
        }.show(supportFragmentManager, "medicine")
    }

    // Builds the same order as checkStatusNull but with freshly fetched prices. Prices are matched
    // to items by position, so res must follow mGoodList order with at least as many entries. Each
    // price is cut to a whole number, so 1299.7 becomes "1299".
    override fun selectPricesByIds(res: List<ChangePriceRes>) {
        val mUserInfoRes = (BaseApplication.context as HealthApplication).mUserInfoRes
        val list : MutableList<CreateOrderReq.Items> = mutableListOf()
        for (index in 0 until mGoodList.size){
            list.add(
                CreateOrderReq.Items(
                    mGoodList[index].commodityId,"",mGoodList[index].headImgUrl?.url,"", mGoodList[index].number.toString(),"",
                    (res[index].mallPrice.toLong()).toString(),"",mGoodList[index].salesName,"",mGoodList[index].type.toString()))
        }
        // Swap the cart type codes into the order's type codes
        for (index in 0 until list.size){
            // The mapping is the same as in checkStatusNull: 2→1 and 1→4, and every other type
            // becomes 2.
            if(list[index].type == "2") list[index].type = "1"
            else if(list[index].type == "1") list[index].type = "4"
            else list[index].type = "2"
        }
        // Freight goes out in cents: mFright 5.5 becomes Math.round(550.0), sent as "550".
        mPresenter.createOrder(
            CreateOrderReq("",
                mAddress+"",
                mAreaId,
                "1",
                null,
                mCityId,
                null,
                mUserInfoRes.userId,
                "2",
                null,
                null,
                null,
                null,
                mUserInfoRes.familyId,
                Math.round(mFright*100).toString(),
                null,
                mUserInfoRes.userId,
                "2",
                false,
                mUserInfoRes.medicineBoxId,
                null,
                null,
                mParentId,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                "3",
                mUserInfoRes.nickName,
                mUserInfoRes.tel,
                list))
        // These refresh signals are posted right after the request is made, without waiting for
        // the createOrder result.
        LiveDataBus.get().with(LiveDataBus.KEY_SHOP_CAR_LIST_UPDATE).value = true
        LiveDataBus.get().with(LiveDataBus.KEY_SHOP_COUNT_UPDATE).value = true
    }

    // Sends the order with the cart's own prices, cut to whole numbers by toInt.
    override fun checkStatusNull() {
        val mUserInfoRes = (BaseApplication.context as HealthApplication).mUserInfoRes
        val list : MutableList<CreateOrderReq.Items> = mutableListOf()
        for (item in mGoodList) {
            // A missing head image is passed as null, as in selectPricesByIds.
            list.add(CreateOrderReq.Items(item.commodityId,"",item.headImgUrl?.url,"", item.number.toString(),"",
                item.mallPrice.toInt().toString(),"",item.salesName,"",item.type.toString()))
        }
        // Map the cart type codes onto the order's type codes
        for (index in 0 until list.size){
            if(list[index].type == "2") list[index].type = "1"
            else if(list[index].type == "1") list[index].type = "4"
            else list[index].type = "2"
        }
        mPresenter.createOrder(
            CreateOrderReq("",
                mAddress+"",
                mAreaId,
                "1",
                null,
                mCityId,
                null,
                mUserInfoRes.userId,
                "2",
                null,
                null,
                null,
                null,
                mUserInfoRes.familyId,
                Math.round(mFright*100).toString(),
                null,
                mUserInfoRes.userId,
                "2",
                false,
                mUserInfoRes.medicineBoxId,
                null,
                null,
                mParentId,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                "3",
                mUserInfoRes.nickName,
                mUserInfoRes.tel,
                list))
        LiveDataBus.get().with(LiveDataBus.KEY_SHOP_CAR_LIST_UPDATE).value = true
        LiveDataBus.get().with(LiveDataBus.KEY_SHOP_COUNT_UPDATE).value = true
    }

    override fun createOrder(res: CreateOrderRes) {
        val mUserInfoRes = (BaseApplication.context as HealthApplication).mUserInfoRes
        // Both branches write the same amounts and only the next screen differs: a guardian with a
        // medicine box goes to payment, and everyone else goes to the submission-success screen.
        if(mUserInfoRes.isGuardian && mUserInfoRes.medicineBoxId != null) {
            // Amounts are sent in cents, parsed from the displayed total without the currency sign
            res.totalAmount = Math.round(tv_totalMoney.text.toString().substring(1, tv_totalMoney.text.toString().length).toDouble()*100).toString()
            res.payAmount = Math.round(tv_totalMoney.text.toString().substring(1, tv_totalMoney.text.toString().length).toDouble()*100).toString()

            // The response, carrying the recomputed amounts, travels as a Serializable extra under
            // "order".
            val intent = Intent(this, MarketOrderPayActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("order", res)
            intent.putExtras(bundle)
            startActivity(intent)
        }else {
            res.totalAmount = Math.round(tv_totalMoney.text.toString().substring(1, tv_totalMoney.text.toString().length).toDouble()*100).toString()
            res.payAmount = Math.round(tv_totalMoney.text.toString().substring(1, tv_totalMoney.text.toString().length).toDouble()*100).toString()

            val intent = Intent(this, OrderSubmitSuccessActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("order", res)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    // Only the last item with each status is kept. Status 0 wins over status 1, and when neither
    // appears no dialog is shown.
    override fun checkStatus(res: List<CheckStatusRes>) {
        var noshelfData: CheckStatusRes? = null
        var noStockData:CheckStatusRes? = null
        for (item in res) {
            if(item.status == 0)
                noshelfData = item
            if(item.status == 1)
                noStockData = item
        }
        if(noshelfData!=null){
            showTipDialog(false, noshelfData)
        }else if(noStockData != null){
            showTipDialog(true, noStockData)
        }
    }

    // Collects the names of cart items whose id appears in data.commodityIds, joins them with
    // commas and drops the final comma, so "A,B," becomes "A,B". isStoreLetter picks the stock
    // message over the unavailable one as the dialog title.
    private fun showTipDialog(isStoreLetter:Boolean, data: CheckStatusRes) {
        var goodsName = ""
        for (item in mGoodList) {
            for (id in data.commodityIds) {
                if(item.commodityId == id){
                    goodsName += item.salesName+","
                }
            }
        }
        HealthBaseDialog.newInstance(
            if (isStoreLetter) "商品库存不足，请修改数量" else "商品已失效，无法购买",
            "${goodsName.substring(0, goodsName.length - 1)}",
            true
        ) {
        }.show(supportFragmentManager, "medicine")
    }

    // res is freight in cents: 550 gives mFright 5.5 and shows "￥5.5". Enabling the submit button
    // here is what first allows checkStatus to run.
    override fun getFreight(res: Float) {
        mFright = res.div(100)
        tv_freight.text = "￥${mFright}"
        tv_subOrders.isEnabled = true
        var mTotalPrice = 0.0f
        mGoodList?.apply {
            for (item in mGoodList) {
                mTotalPrice += item.mallPrice * item.number
            }
        }
        // Two items at 1250 cents plus 5.5 freight give 25.0 + 5.5, shown as "￥30.5"; createOrder
        // later parses this back to 3050.
        var total = mFright+(mTotalPrice/100)
        tv_totalMoney.text = "￥${total}"
    }

    override fun getDefaultAddress(res: DefaultAddressRes) {
        adaptAddress(res)
    }

    // Missing fields fall back to empty strings, and freight is requested even then. Each new
    // address recomputes the freight and the total.
    private fun adaptAddress(res: DefaultAddressRes) {
        if(res != null) {
            tv_name.text = "收货人:${res?.consigneeName}  ${res?.phone}"
            tv_address.text = "收货地址:${res?.address}"
            mAddress = res?.address ?: ""
            mAreaId = res?.areaId ?: ""
            mParentId = res?.provinceId ?: ""
            mCityId = res?.cityId ?: ""
        }
        mPresenter.getFreight(FreightReq(areaId = mAreaId, type = 1, shoppingCartListDTOS = mGoodList))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must exist before initView and initData, since both call into it.
        mPresenter = ConfirmOrderPresenter(this)
        mPresenter.mRootView = this
        header_title.text = "确认订单"
        initView()
        initData()
    }

    private fun initView() {
        // Submit stays disabled until getFreight enables it.
        tv_subOrders.isEnabled = false
        rl_address.singleClick {
            AddressListActivity.show(this, true)
        }
        mGoodList?.apply {
            mConfirmOrderListAdapter = ConfirmOrderListAdapter(mGoodList)
            RecyclerViewUtil.init(this@ComfirmOrderActivity, rv_goods, mConfirmOrderListAdapter)
        }
        tv_subOrders.singleClick {
            // The submit check reuses FreightReq with the current area and cart items.
            mPresenter.checkStatus(FreightReq(areaId = mAreaId, type = 1, shoppingCartListDTOS = mGoodList))
        }
    }

    private fun initData() {
        // Closes this screen once a payment elsewhere reports success.
        LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java).observe(this, Observer {
            finish()
        })

        mPresenter.getDefaultAddress()
        // When an address is picked elsewhere, it is read as JSON from SPUtils under a per-user
        // key and run through adaptAddress; nothing happens if the key is absent.
        LiveDataBus.get().with("delivery_address_selected", Boolean::class.java).observe(this, {
            val address = SPUtils.getInstance().getString("selected_address_" + (BaseApplication.context as HealthApplication).mUserInfoRes.userId, null)
            if(address != null) {
                val res = Gson().fromJson(address, DefaultAddressRes::class.java)
                adaptAddress(res)
            }
        })

        mGoodList.addAll(intent.getSerializableExtra("goodList") as ArrayList<BuyCarListBean.Data>)
        tv_totalCount.text = "共${mGoodList.size}件付费药品  合计:"
        var mTotalPrice = 0.0f
        mGoodList?.apply {
            for (item in this) {
                mTotalPrice += item.mallPrice * item.number
            }
            tv_price.text = "￥${mTotalPrice/100}"
        }
        tv_totalMoney.text = "￥${mTotalPrice/100}"
        // The adapter is created in initView, so this refresh must come after it.
        mConfirmOrderListAdapter.notifyDataSetChanged()
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_comfirm_order
    }
}
