/*
 * Shows the user's shopping cart as a paged list with a checkout mode and a delete mode, and lets
 * the user select items, change quantities, delete items or check them before order confirmation.
 * The presenter loads pages into mBuyCarList, and the adapter holds that same list object. Each
 * callback from the presenter (getBuyCarList, deleteBuyCarList, checkStatus, checkStatusNull,
 * editBuyCar) edits that list or the views in place. LiveDataBus events either reload from page 1
 * or recompute the select-all icon and whether the action button can be pressed. getShopCarMoney
 * recomputes the total after most changes, and initData must run before initView so the list
 * exists when the lazy adapter is first built.
 */
package com.renbevan.tcjk.ui.market.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.EditBuyCayReq
import com.renbevan.provider.data.healthy.request.FreightReq
import com.renbevan.provider.data.healthy.response.BuyCarListBean
import com.renbevan.provider.data.healthy.response.CheckStatusRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.market.adapter.BuyCarAdapter
import com.renbevan.tcjk.ui.market.presenter.BuyCarPresenter
import com.renbevan.tcjk.ui.market.presenter.IBuyCarView
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_buy_car.*
import java.io.Serializable

/**
 * 购物车
 */
class BuyCarActivity : BaseMvpActivity<BuyCarPresenter>(),IBuyCarView{
    /**
     * Assigned once in initData and afterwards only cleared or appended to, never replaced, so the
     * adapter's reference to it stays valid.
     */
    lateinit var mBuyCarList : ArrayList<BuyCarListBean.Data>
    private val mBuyCarAdapter : BuyCarAdapter by lazy {
        // Runs when the adapter reports a quantity change at a position: it sends the item's
        // commodity id, the user id, the new count and the cart id. The isClick flag is not used
        // here, and the reply arrives in editBuyCar.
        BuyCarAdapter(this@BuyCarActivity, mBuyCarList) { isClick : Boolean, position: Int, count : Long ->
            mPresenter.editBuyCar(EditBuyCayReq(mBuyCarList[position].commodityId,(applicationContext as HealthApplication).mUserInfoRes.id,count,mBuyCarList[position].shoppingCartId))
        }
    }
    /**
     * Chooses whether tv_buyOrDelete deletes or checks out, and which selected items count when
     * deciding if the button is enabled.
     */
    var mIsDelete : Boolean = false
    /**
     * Mirrors the select-all icon; flipped by iv_allSelected and recomputed from the list on
     * KEY_SHOP_CAR_UPDATE.
     */
    private var mIsAllSelected = false

    // 购物车商品总数量
    var mTotalNum : Int = 0
    //每页的条数
    var mPageSize : Int = 10

    //当前请求页
    var mPageIndex : Int = 1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        header_title.text = "购物车"
        right_title.text = "编辑"
        right_title.visibility = View.VISIBLE
        right_title.setTextColor(resources.getColor(R.color.black333))
        right_title.singleClick {
            if (mIsDelete){
                mIsDelete = false
                tv_buyOrDelete.text = "结算"
                tv_buyOrDelete.setBackgroundResource(R.drawable.selector_btn_jie_suan)
                tv_total.text ="合计:"
                right_title.text ="编辑"
                tv_totalMoney.visibility = View.VISIBLE
                tv_moneyTxt.visibility = View.VISIBLE
            }else{
                mIsDelete = true
                tv_buyOrDelete.text = "删除"
                tv_buyOrDelete.setBackgroundResource(R.drawable.selector_btn_delete)
                tv_total.text ="全选"
                right_title.text ="完成"
                tv_totalMoney.visibility = View.GONE
                tv_moneyTxt.visibility = View.GONE
            }
            // In delete mode any selected item enables the button; in checkout mode the item must
            // also have a status other than 0. For example, a single selected item with status 0
            // enables "删除" but leaves "结算" disabled.
            var isEnableClick = false
            mBuyCarList.forEach {
                if (mIsDelete){
                    if(it.isSelected)isEnableClick = true
                }else{
                    if (it.isSelected&&it.status!=0L)isEnableClick = true
                }
            }
            tv_buyOrDelete.isEnabled = isEnableClick
            mBuyCarAdapter.notifyDataSetChanged()
        }
        // Created after super.onCreate, and initData runs before initView because the lazy adapter
        // reads mBuyCarList when initView first touches it.
        mPresenter = BuyCarPresenter(this)
        mPresenter.mRootView = this
        initData()
        initView()
    }
    override fun setContentLayoutId(): Int = R.layout.activity_buy_car

    fun initView(){

        rv_buyCar.apply {
            layoutManager = LinearLayoutManager(this@BuyCarActivity)
            adapter = mBuyCarAdapter
        }
        tv_toBuy.singleClick {
            startActivity(Intent(this@BuyCarActivity,MarketFirstPageActivity::class.java))
            finish()
        }
        // 全选
        iv_allSelected.singleClick {
            // Select-all sets or clears every item's flag and enables or disables the button
            // without looking at item status.
            if (mIsAllSelected){
                mIsAllSelected = false
                mBuyCarList.forEach {
                    it.isSelected = false
                }
                iv_allSelected.setImageResource(R.mipmap.ic_unchecked)
                tv_buyOrDelete.isEnabled = false
            }else{
                mIsAllSelected = true
                mBuyCarList.forEach {
                    it.isSelected = true
                }
                iv_allSelected.setImageResource(R.mipmap.ic_checked)
                tv_buyOrDelete.isEnabled = true
            }
            getShopCarMoney()
            mBuyCarAdapter.notifyDataSetChanged()
        }

        //结算或删除
        tv_buyOrDelete.singleClick {
            if (mIsDelete){
                // Builds a comma-joined id string; cart ids 5 and 9 give "5,9,", and the trailing
                // comma is cut to "5,9" before the request.
                var deleteStr = ""
                mBuyCarList.forEach {
                    if (it.isSelected) deleteStr += "${it.shoppingCartId},"
                }
                if (deleteStr != ""){
                    HealthBaseDialog.newInstance(null,"确认删除本商品",true){
                        deleteStr.substring(0,deleteStr.length-1).let{it -> mPresenter.deleteBuyCarList(it)  }
                        // 删除后下标前移，按已删除数量修正
                        var removedCount = 0
                        // Each removal shifts later items left, so the read index is offset by the
                        // number already removed. With [A selected, B, C selected]: i=0 removes A
                        // at 0, i=1 keeps B at 0, i=2 removes C at 1, leaving [B].
                        for (i in 0 until mBuyCarList.size){
                                if (mBuyCarList[i - removedCount].isSelected){
                                    mBuyCarList.removeAt(i - removedCount)
                                    removedCount++
                                }
                        }
                        // The local list is trimmed as soon as the user confirms, without waiting
                        // for the server; deleteBuyCarList later reloads page 1.
                        mBuyCarAdapter.notifyDataSetChanged()
                    }.show(supportFragmentManager,"medicine")
                }else{
                    ToastUtils.show("没选择要删除的购物车哦")
                }

            }else{
                // Only selected items with a status other than 0 are checked; the presenter
                // answers through checkStatus or checkStatusNull.
                val goods = mBuyCarList.filter { it.isSelected && it.status != 0L }
                mPresenter.checkStatus(FreightReq("", 1, goods))
            }
        }

        //接收购物车列表更新事件
        LiveDataBus.get().with(LiveDataBus.KEY_SHOP_CAR_UPDATE, Boolean::class.java).observe(this, object : Observer<Boolean> {
            // For an empty list the loop never runs, so checkCount stays true and the select-all
            // icon is shown as checked.
            override fun onChanged(b: Boolean?) {
                var checkCount = true
                mBuyCarList.forEach {
                    if (!it.isSelected)  checkCount = false
                }

                if (checkCount){
                    mIsAllSelected = true
                    iv_allSelected.setImageResource(R.mipmap.ic_checked)
                }else{
                    mIsAllSelected = false
                    iv_allSelected.setImageResource(R.mipmap.ic_unchecked)
                }
                //判断结算或删除按钮是否可点击
                var isEnableClick = false
                mBuyCarList.forEach {
                    if (mIsDelete){
                        if(it.isSelected)isEnableClick = true
                    }else{
                        if (it.isSelected&&it.status!=0L)isEnableClick = true
                    }
                }
                tv_buyOrDelete.isEnabled = isEnableClick
                getShopCarMoney()
            }
        } )

        // Only load-more is active. A further page is requested while fewer items are loaded than
        // mTotalNum; with 20 loaded of 23 and page size 10, page 3 is requested.
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setOnLoadMoreListener { 
            if (mBuyCarList.size < mTotalNum ){
                mPageIndex ++
                mPresenter.getBuyCarList((application as HealthApplication).mUserInfoRes.id.toLong(), mPageIndex, mPageSize)
            }else{
               smartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
    }
 

    fun initData(){
        mBuyCarList  = ArrayList()
        mPresenter.getBuyCarList((application as HealthApplication).mUserInfoRes.id.toLong(), mPageIndex, mPageSize)

        //接收购物车列表刷新事件
        LiveDataBus.get().with(LiveDataBus.KEY_SHOP_CAR_LIST_UPDATE, Boolean::class.java).observe(this, object : Observer<Boolean> {
            // Resets paging to page 1 and reloads; getBuyCarList clears the list again when page 1
            // arrives.
            override fun onChanged(b: Boolean?) {
                mBuyCarList.clear()
                mPageIndex = 1
                mPresenter.getBuyCarList((application as HealthApplication).mUserInfoRes.id.toLong(), mPageIndex, mPageSize)
            }
        } )

        //接收支付成功事件
        LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java).observe(this, object : Observer<Boolean> {
            override fun onChanged(b: Boolean?) {
                mBuyCarList.clear()
                mPageIndex = 1
                mPresenter.getBuyCarList((application as HealthApplication).mUserInfoRes.id.toLong(), mPageIndex, mPageSize)
            }
        } )
    }


    /**
     * Each result's commodity ids are deselected and named in a dialog, then the cart reloads from
     * page 1.
     */
    override fun checkStatus(res: List<CheckStatusRes>) {
        var storeLetterData : CheckStatusRes ?=null
        var disCountData : CheckStatusRes ?=null
        // When several results share a status, only the last one is shown. A status-0 result (off
        // sale, as ComfirmOrderActivity reads it) opens the invalid-goods dialog and a status-1
        // result opens the stock dialog, so both can appear.
        res.forEach {
            if (it.status == 0){
                storeLetterData = it
            }
            if (it.status == 1){
                disCountData = it
            }
        }
        storeLetterData?.let { showTipDialog(false,it) }
        disCountData?.let {  showTipDialog(true,it)  }
        // The dialogs keep the goods list they built, so this reload clearing mBuyCarList does not
        // change what their confirm action sends.
        mPageIndex = 1
        mPresenter.getBuyCarList((application as HealthApplication).mUserInfoRes.id.toLong(),mPageIndex,mPageSize)
    }
    private fun showTipDialog(isStoreLetter : Boolean,data : CheckStatusRes?){
        // Collects the names of selected items whose commodityId appears in data, comma-joined,
        // and deselects those items. With A (id 1) and B (id 2) selected and data ids [2], the
        // text is B and only A is passed on.
        val goods =mBuyCarList.filter {it.isSelected}
        var logisticsName =  ""
        for (i in 0 until goods.size) {
            data?.let {
                it.commodityIds.forEach { commodityId ->
                    if (goods[i].commodityId == commodityId) {
                        logisticsName+=goods[i].salesName + ","
                        goods[i].isSelected = false
                    }
                }
            }
        }
        // Called with true for status-1 results, which shows the stock message, and with false for
        // status-0 results, which shows the invalid-goods message.
        val showTip = if (isStoreLetter) "商品库存不足，请修改数量" else "商品已失效，无法购买"
        logisticsName = logisticsName.removeSuffix(",")
        HealthBaseDialog.newInstance(showTip, logisticsName, true){
            val goodsList =   goods.filter { it.isSelected && it.status !=  0L}
            val intent = Intent(this,ComfirmOrderActivity::class.java)
            intent.putExtra("goodList",goodsList as Serializable)
            startActivity(intent)

        }.show(supportFragmentManager,"medicine")
    }
    /**
     * Reached when the check reports nothing to flag; it goes straight to confirmation using the
     * same filter as checkout.
     */
    override fun checkStatusNull() {
        val goods = mBuyCarList.filter { it.isSelected && it.status != 0L }
        val intent = Intent(this,ComfirmOrderActivity::class.java)
        intent.putExtra("goodList",goods as Serializable)
        startActivity(intent)
    }

    /**
     * 删除购物车列表
     */
    override fun deleteBuyCarList() {
        ToastUtils.show("购物车删除成功")
        getShopCarMoney()
        LiveDataBus. get().with(LiveDataBus.KEY_SHOP_COUNT_UPDATE).value = true
        mPageIndex = 1
        mPresenter.getBuyCarList((application as HealthApplication).mUserInfoRes.id.toLong(), mPageIndex, mPageSize)
        ///  判断购物车是否有东西
        if (mBuyCarList.isEmpty()) {
            ll_buyCar.visibility = View.GONE
            ll_toBuy.visibility = View.VISIBLE
        }else {
            ll_buyCar.visibility = View.VISIBLE
            ll_toBuy.visibility = View.GONE
        }
    }



    /**
     * 获取购物车列表
     */
    override fun getBuyCarList(buyCarListBean: BuyCarListBean) {
        // Page 1 replaces the list and later pages append to it. The empty-cart panel shows only
        // when nothing is held and the response list is null or empty.
        if (mPageIndex ==1 ) mBuyCarList.clear()
        //判断购物车是否有东西
        if (mBuyCarList.isEmpty() && (buyCarListBean.list==null || buyCarListBean.list.isEmpty())) {
            ll_buyCar.visibility = View.GONE
            ll_toBuy.visibility = View.VISIBLE
        }else {
            ll_buyCar.visibility = View.VISIBLE
            ll_toBuy.visibility = View.GONE
        }
        buyCarListBean.list?.let { mBuyCarList.addAll(it) }
        // Stored so the load-more listener can tell whether more pages remain.
        mTotalNum = buyCarListBean.totalNum
        mBuyCarAdapter.notifyDataSetChanged()
        // Stops the load-more spinner for both first and later pages.
        smartRefreshLayout.finishLoadMore()
        getShopCarMoney()
    }

    /**
     * 修改购物车
     */
    override fun editBuyCar() {
        getShopCarMoney()
    }


    /**
     * 获取购物车总价格
     */
    fun getShopCarMoney(){
        // Sums number times mallPrice over selected items whose status is not 0 and divides by 100
        // for display; number 2 at mallPrice 1250 gives 2500, shown as "25.0".
        var totalMoney = 0.0f
        mBuyCarList.forEach {
            if (it.isSelected && it.status!=0L){
                totalMoney += it.number*it.mallPrice
            }
        }
        tv_totalMoney.text = (totalMoney/100).toString()
    }

}
