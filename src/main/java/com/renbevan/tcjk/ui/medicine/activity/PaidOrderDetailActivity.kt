/*
 * Shows an order placed by someone else for the current user to pay. The order arrives serialized
 * in the intent, and one presenter request is made per sub-order. Sub-orders of type "1" are
 * requested as medicine items and the rest as shop items. The presenter's callbacks fill the goods
 * list and the requester's name and avatar. Paying forwards the same order object to the market
 * payment screen.
 */
package com.renbevan.tcjk.ui.medicine.activity

import com.renbevan.tcjk.util.MoneyUtils
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.response.CreateOrderRes
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem
import com.renbevan.provider.data.healthy.response.SelectedItemRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.market.activity.MarketOrderPayActivity
import com.renbevan.tcjk.ui.market.adapter.OrderDetailsListAdapter
import com.renbevan.tcjk.ui.market.presenter.IMarketOrdersView
import com.renbevan.tcjk.ui.market.presenter.MarketOrdersPresenter
import de.hdodenhof.circleimageview.CircleImageView

class PaidOrderDetailActivity: BaseMvpActivity<MarketOrdersPresenter>(),IMarketOrdersView{
    /**
     * Read from the intent in onCreate, then used to match the requester in the family list and
     * passed on to payment.
     */
    var mCreateOrderRes: CreateOrderRes?=null
    /**
     * Handed to the adapter when the adapter is first used; selectEshopItem adds to it in place
     * and then notifies the adapter.
     */
    lateinit var mOrderList:ArrayList<SelectedItemRes.Items>
    override fun setContentLayoutId() = R.layout.activity_with_holding

    override fun keepStatusBarHeight()=false

    /**
     * Set from the latest selectEshopItem response; each response overwrites the previous values.
     */
    var mAreaId:String = ""
    var mParentId:String = ""
    var mCityId:String = ""

    private val mOrderDetailsListAdapter:OrderDetailsListAdapter by lazy {
        OrderDetailsListAdapter(this,mOrderList)
    }
    /**
     * Items are appended, so with several sub-orders the list gathers the items of all responses;
     * a null items list only updates the area ids.
     */
    override fun selectEshopItem(res: SelectedItemRes) {
        mAreaId = res.areaId
        mParentId = res.parentId
        mCityId = res.cityId
        res.items?.let {
            mOrderList.addAll(it)
        }
        mOrderDetailsListAdapter.notifyDataSetChanged()
    }

    override fun updateFamilyItemList(list: ArrayList<FamilyMemberShipItem>) {
        // Each member whose userId equals the order's userId sets the tip and avatar, so with
        // several matches the last one wins; with no match the views keep their layout content.
        if (list!=null && list.isNotEmpty()){
            list.forEach {
                if (it.userId.equals(mCreateOrderRes?.userId)){
                    findViewById<TextView>(R.id.tv_tip).text = "家人${it.name}购买商品请您付款"
                    //关联人卡片
                    Glide.with(this).load("${it.avatar}").placeholder(R.mipmap.ic_male)
                        .into(findViewById<CircleImageView>(R.id.profile))
                }
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created and given this view before the first request below.
        mPresenter = MarketOrdersPresenter(this)
        mPresenter.mRootView = this
        val headerTitle = findViewById<TextView>(R.id.header_title)
        headerTitle.text = "代付详情"
         // The launching intent must carry a CreateOrderRes under "order"; the non-null cast fails
         // otherwise.
         mCreateOrderRes = intent.getSerializableExtra("order") as CreateOrderRes
        mCreateOrderRes?.let {
            it.orderNums?.forEach{i->
                if (i.orderTypeCode=="1"){
                    //点对点
                    mPresenter.selectMedicineItem(i.orderNum)
                }else{
                    mPresenter.selectEshopItem(i.orderNum)
                }
            }
            // A null or non-numeric payAmount becomes null before it is formatted.
            findViewById<TextView>(R.id.tv_money).text = MoneyUtils.formatMoney(it.payAmount?.toLongOrNull()) // the order keeps cents
        }

        // Members of the logged-in user's family are fetched so that the requester can be found
        // among them.
        mPresenter.fetchAllFamilyMember((getApplication() as HealthApplication).mUserInfoRes.familyId,(getApplication() as HealthApplication).mUserInfoRes.userId)
        mOrderList = ArrayList<SelectedItemRes.Items>()
        findViewById<RecyclerView>(R.id.rv_goods).run {
            layoutManager = LinearLayoutManager(this@PaidOrderDetailActivity)
            adapter = mOrderDetailsListAdapter
        }
        // The same order object goes on under the same "order" key that this screen read from its
        // own intent.
        findViewById<TextView>(R.id.tv_toPay).singleClick {
            val userInfo = (BaseApplication.context as HealthApplication).mUserInfoRes
            val intent = Intent(this, MarketOrderPayActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("order",mCreateOrderRes)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

}
