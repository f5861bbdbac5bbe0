/*
 * Lists the tracking steps of one shipment. initView fills the courier name and waybill number
 * from the intent, binds an empty list to the RecyclerView and asks ShopOrderPresenter for the
 * trace. The request passes waybillId, waybillNum and receivingPhone. The presenter replies
 * through shopGetLogisticInfo, which either fills the list or hides it.
 */
package com.renbevan.tcjk.ui.shop.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.response.ShopLogisticsRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.shop.adapter.ShopLogistiAdapter
import com.renbevan.tcjk.ui.shop.presenter.IShopOrderView
import com.renbevan.tcjk.ui.shop.presenter.ShopOrderPresenter
import kotlinx.android.synthetic.main.activity_shop_view_logistics.*

/**
 * @des 查看物流
 */
@InitPresenter(values = [ShopOrderPresenter::class])
class ShopViewLogisticsActivity : BaseMvpActivity<ShopOrderPresenter>(),
    IShopOrderView {

    // Created on first use from whatever mList holds then. initView assigns mList before it
    // touches the adapter, because reading the lateinit list earlier throws.
    private val mLogistiAdapter by lazy {
        ShopLogistiAdapter(
            mList
        )
    }
    lateinit var mList: ArrayList<ShopLogisticsRes.Traces>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_shop_view_logistics
    }

    override fun keepStatusBarHeight(): Boolean {
        return false
    }
    private fun initView(){
        intent.getStringExtra("waybillName")?.let {
            tv_name.text = it
        }
        intent.getStringExtra("waybillNum")?.let {
            tv_num.text = "快递单号： $it"
        }
        mList = arrayListOf()
        rv_logist.layoutManager = LinearLayoutManager(this)
        rv_logist.adapter = mLogistiAdapter
        getData()
    }

    override fun shopGetLogisticInfo(res: ShopLogisticsRes) {
        try {
            // A null or empty trace list hides the RecyclerView and leaves only the name and
            // number.
            if (res.traces == null || res.traces.isEmpty()){
                rv_logist.visibility = View.GONE
            }else{
                rv_logist.visibility = View.VISIBLE
                // New traces are appended to the same list the adapter was built on, and that list
                // is passed to replaceData to refresh the rows.
                mList.addAll(res.traces)
                mLogistiAdapter.replaceData(mList)
            }
        }catch (e: Exception){
            // Any exception while filling the list is handled like an empty result.
            rv_logist.visibility = View.GONE
        }
    }

    private fun getData(){
        // Missing extras are sent as empty strings instead of null.
        mPresenter.shopGetLogisticInfo(
            intent.getStringExtra("waybillId")?:"",
            intent.getStringExtra("waybillNum")?:"",
            intent.getStringExtra("receivingPhone")?:""
        )

    }
}
