/*
 * Shows the user's invoiceable orders, lets them tick orders one by one or all at once, totals the
 * selected orders and passes them to the invoicing screen. The presenter loads the orders into a
 * shared list, and the adapter shows that same list. After the list or a selection changes, an
 * event is posted on KEY_INVOICE_SELECTED_UPDATE. The observer for that event, registered in
 * initData, then recomputes the select-all checkbox, the tip text and whether the next button is
 * enabled. The presenter must exist before initView and initData run, because both call it.
 */
package com.renbevan.tcjk.ui.market.activity

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.ext.getDp2Px
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.InvoiceRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.market.adapter.MarketInvoiceAdapter
import com.renbevan.tcjk.ui.market.presenter.IInvoiceView
import com.renbevan.tcjk.ui.market.presenter.InvoicePresenter
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.widget.RecyclerViewItemDecoration
import kotlinx.android.synthetic.main.activity_market_invoice_select.*
import java.util.ArrayList

class MarketInvoiceSelectActivity : BaseMvpActivity<InvoicePresenter>(), IInvoiceView {

    lateinit var mMarketInvoiceAdapter: MarketInvoiceAdapter
    private var mIsAllSelected = false
    /**
     * The adapter holds this same instance, so the list is only ever changed in place and never
     * reassigned.
     */
    var mMarketInvoiceBeanList: MutableList<InvoiceRes> = mutableListOf()

    /**
     * Replaces the list contents in place, then posts the selection event so the observer
     * recomputes the checkbox and total for the new data.
     */
    override fun getInvoiceOrders(res: List<InvoiceRes>) {
        mMarketInvoiceBeanList.clear()
        mMarketInvoiceBeanList.addAll(res)
        mMarketInvoiceAdapter.notifyDataSetChanged()
        LiveDataBus.get().with(LiveDataBus.KEY_INVOICE_SELECTED_UPDATE).setValue(true)
    }

    override fun setContentLayoutId(): Int = R.layout.activity_market_invoice_select

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.invoice_select_title)
        right_title.text = "开票历史"
        right_title.setTextColor(resources.getColor(R.color.black333))
        right_title.singleClick {
            startActivity(Intent(this@MarketInvoiceSelectActivity, MarketInvoiceHistoryActivity::class.java))
        }
        mPresenter = InvoicePresenter(this)
        mPresenter.mRootView = this
        initView()
        initData()
    }

    private fun initView() {
        //订阅 开票成功 刷新页面
        LiveDataBus.get().with(LiveDataBus.KEY_INVOICE_SUCCESS_UPDATE, Boolean::class.java).observe(this, Observer {
           mPresenter.getInvoiceOrders()
        })
        tv_next.isEnabled = false
        ct_selectAll.singleClick {
            // With no orders, a tap changes neither the flag nor the checkbox.
            if (mMarketInvoiceBeanList.size == 0) {
                return@singleClick
            }
            if (mIsAllSelected) {
                mIsAllSelected = false
                mMarketInvoiceBeanList.forEach {
                    it.isSelected = false
                }
                ct_selectAll.isChecked = false
                // Deselecting everything disables the next button here, while selecting everything
                // leaves that decision to the 300 threshold in getShopCarMoney.
                tv_next.isEnabled = false
            } else {
                mIsAllSelected = true
                mMarketInvoiceBeanList.forEach {
                    it.isSelected = true
                }
                ct_selectAll.isChecked = true
            }
            getShopCarMoney()
            mMarketInvoiceAdapter.notifyDataSetChanged()
            LiveDataBus.get().with(LiveDataBus.KEY_INVOICE_SELECTED_UPDATE).setValue(true)
        }

        tv_next.singleClick {
            val intent =
                Intent(this@MarketInvoiceSelectActivity, MarketInvoiceActivity::class.java)
            val bundle = Bundle()
            // The selection is copied into a java.util.ArrayList so it can go into the bundle as a
            // Serializable, in the order the orders are listed.
            val selected: ArrayList<InvoiceRes> = ArrayList(mMarketInvoiceBeanList.filter { it.isSelected })
            bundle.putSerializable("order", selected)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    /**
     * Each item adds number times price divided by 100, summed over the selected orders only; for
     * example, number 2 at price 15000 gives 300, which reaches the threshold.
     */
    fun getShopCarMoney() {
        var totalMoney = 0.0f
        mMarketInvoiceBeanList.forEach {
            if (it.isSelected) {
                var subTotalMoney = 0.0f
                it.items.forEach {
                    subTotalMoney += (it.number * it.price / 100)
                }
                totalMoney+=subTotalMoney
            }
        }
        tv_next.isEnabled = totalMoney >= 300
        // The count shown here is the size of the whole list.
        tv_tip.text = "${mMarketInvoiceBeanList.size}个订单，共￥$totalMoney"
    }

    private fun initData() {
        mPresenter.getInvoiceOrders()

        //订阅 是否全选
        LiveDataBus.get().with(
            LiveDataBus.KEY_INVOICE_SELECTED_UPDATE,
            Boolean::class.java
        ).observe(this, Observer {
            // On an empty list this stays true, so the select-all checkbox ends up checked.
            var isAllSelected = true
            mMarketInvoiceBeanList.forEach { it ->
                if (!it.isSelected) {
                    isAllSelected = false
                }
            }
            if (isAllSelected) {
                mIsAllSelected = true
                ct_selectAll.isChecked = true
            } else {
                mIsAllSelected = false
                ct_selectAll.isChecked = false
            }
            //计算价格  如果可以下单则将下一步变为可点击
            var count = 0L
            var orderMoney = 0.0f
            var subTotal_Money = 0.0f
            mMarketInvoiceBeanList.forEach {
                if (it.isSelected) {
                    count++
                    subTotal_Money = 0.0f
                    it.items.forEach {
                        subTotal_Money += (it.price * it.number / 100)
                    }
                    orderMoney += subTotal_Money
                }
            }
            tv_tip.text = "${count}个订单，共￥${orderMoney}"
            tv_next.isEnabled = orderMoney >= 300
        })

        // Built after the observers are registered, and given the shared list instance that
        // getInvoiceOrders refills.
        mMarketInvoiceAdapter = MarketInvoiceAdapter(mMarketInvoiceBeanList)
        RecyclerViewUtil.init(BaseApplication.context, recyclerView, mMarketInvoiceAdapter)
        recyclerView.addItemDecoration(
            RecyclerViewItemDecoration(
                BaseApplication.context,
                RecyclerView.VERTICAL,
                resources.getDp2Px(R.dimen.dp_10),
                resources.getColor(R.color.color_FAFAFA)
            )
        )
    }
}
