/*
 * Shows one market or medicine order's details and lets the user cancel, pay for, confirm receipt
 * of or delete it. onCreate builds a MarketOrdersPresenter and asks it to load the order named by
 * the orderNum extra. The presenter reports back through the IMarketOrdersView callbacks:
 * selectEshopItem fills the text fields and picks which rows and action buttons show for the order
 * status, while cancelOrder, confirmReceived and deleteOrder react once an action completes. The
 * item list lives in mOrderList, which initView creates, selectEshopItem refills and the adapter
 * reads. The orderTypeCode extra picks the medicine ("1") or shop lookup wherever the order is
 * loaded.
 */
package com.renbevan.tcjk.ui.market.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.request.CancelOrderReq
import com.renbevan.provider.data.healthy.response.CreateOrderRes
import com.renbevan.provider.data.healthy.response.SelectedItemRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.market.adapter.OrderDetailsListAdapter
import com.renbevan.tcjk.ui.market.presenter.IMarketOrdersView
import com.renbevan.tcjk.ui.market.presenter.MarketOrdersPresenter
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_order_details.*

class OrderDetailsActivity : BaseMvpActivity<MarketOrdersPresenter>(), IMarketOrdersView {

    // The presenter is created and attached before initData, because initData calls it straight
    // away to start the lookup. initView then creates mOrderList and the adapter that a later
    // lookup result fills.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.header_title).text = "订单详情"
        mPresenter = MarketOrdersPresenter(this)
        mPresenter.setMRootView(this)
        initData()
        initView()
    }

    // Starts the order lookup and switches between the medicine layout and the shop layout. The
    // orderNum extra must be present, because the !! throws otherwise. The layout choice depends
    // only on whether an isMedicine extra exists, not on its value, and it is separate from the
    // orderTypeCode test that picks which lookup runs.
    private fun initData() {
        if(intent.getStringExtra("orderTypeCode") == "1"){
            mPresenter.selectMedicineItem(intent.getStringExtra("orderNum")!!)
        }else{
            mPresenter.selectEshopItem(intent.getStringExtra("orderNum")!!)
        }
        if(intent.getStringExtra("isMedicine") != null){
            ll_market.visibility = View.GONE
            ll_market.visibility = View.GONE
            ll_market.visibility = View.GONE
            ll_medicine.visibility = View.VISIBLE
            ll_market1.visibility = View.GONE
            ll_market2.visibility = View.GONE
            tv_medicineTip.visibility = View.VISIBLE
        }else{
            tv_medicineTip.visibility = View.GONE
            ll_market.visibility = View.VISIBLE
            ll_medicine.visibility = View.GONE
            ll_market1.visibility = View.VISIBLE
            ll_market2.visibility = View.VISIBLE
        }
    }

    // mOrderList must be assigned before the adapter is first read on the following lines, because
    // the lazy initializer passes this list into OrderDetailsListAdapter. After that the activity
    // and the adapter share the one list object.
    private fun initView() {
        mOrderList = arrayListOf()
        rv_goods.layoutManager = LinearLayoutManager(this)
        rv_goods.adapter = mOrderDetailsListAdapter
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_order_details
    }

    // The presenter calls this after a receipt confirmation succeeds. It reloads the order so the
    // status section redraws for the new state.
    override fun confirmReceived() {
        // Orders opened as type "1" reload through the medicine lookup, as in initData.
        if(intent.getStringExtra("orderTypeCode") == "1"){
            mPresenter.selectMedicineItem(intent.getStringExtra("orderNum")!!)
        }else{
            mPresenter.selectEshopItem(intent.getStringExtra("orderNum")!!)
        }
    }

    override fun deleteOrder() {
        // Posting true on KEY_MY_ORDER_LIST_UPDATE lets any screen observing that key refresh its
        // order list before this screen closes.
        LiveDataBus.get().with(LiveDataBus.KEY_MY_ORDER_LIST_UPDATE).value = true
        ToastUtils.show("删除成功")
        finish()
    }

    // Unlike deleteOrder, this keeps the screen open and reloads the order so the new status
    // shows. It then signals the order list through the same LiveDataBus key.
    override fun cancelOrder() {
        ToastUtils.show("取消成功")
        if(intent.getStringExtra("orderTypeCode") == "1"){
            mPresenter.selectMedicineItem(intent.getStringExtra("orderNum")!!)
        }else{
            mPresenter.selectEshopItem(intent.getStringExtra("orderNum")!!)
        }
        LiveDataBus.get().with(LiveDataBus.KEY_MY_ORDER_LIST_UPDATE).value = true
    }

    // Receives a loaded order and rebuilds the screen from it. It runs again after every reload,
    // so each field it sets is overwritten each time.
    override fun selectEshopItem(res: SelectedItemRes) {
        tv_name.text = res.userName + ""
        tv_receiver.text = "收货人：${res.userName} ${res.userTel}"
        tv_address.text = "收货地址：${res.address}"
        // Amounts arrive as integers a hundred times the shown value and are divided by 100f. For
        // example, totalAmount 1250 and freightAmount 800 show as ￥12.5 and ￥8.0, with a total of
        // ￥20.5.
        tv_price.text = "￥" + res.totalAmount / 100f
        tv_movePrice.text = "￥" + res.freightAmount / 100f
        tv_totalPrice.text = "￥" +("${res!!.totalAmount/100f + res.freightAmount/100f}")
        tv_medicineTip.text = "商品数量：${res.items!!.size} 合计:￥" + ("${res.totalAmount/100f + res.freightAmount/100f}")
        tv_orderNum.text = res.orderNum
        tv_water.text = res.serialNumber
        tv_downOrderTime.text = res.createTime
        tv_payTime.text = res.payTime
        // Finish time comes from payTime for type "1" orders and from recipieTime for all other
        // orders. tv_closeTime and tv_refuse show recipieTime in both cases.
        if(intent.getStringExtra("orderTypeCode") == "1"){
            tv_finishTime.text = res.payTime
        }else{
            tv_finishTime.text = res.recipieTime
        }
        tv_closeTime.text = res.recipieTime
        tv_refuse.text = res.recipieTime
        tv_cancelTime.text = res.cancelTime
        // Channels other than "1" and "2" leave tv_payWay unchanged.
        when(res.paychannel){
            "1" -> tv_payWay.text = "支付宝"
            "2" -> tv_payWay.text = "微信"
        }
        // Items replace the previous contents, because this method runs again after cancelOrder
        // and confirmReceived.
        mOrderList.clear()
        res.items?.let { mOrderList.addAll(it) }
        mOrderDetailsListAdapter.notifyDataSetChanged()

        // These extras are read on each result and captured by the click handlers below. A missing
        // extra is sent as an empty string in the request.
        val orderNum = intent.getStringExtra("orderNum")
        val orderTypeCode = intent.getStringExtra("orderTypeCode")
        val orderTypeEnum = intent.getStringExtra("orderTypeEnum")
        // Each action button asks for confirmation first, and the presenter request is sent only
        // from the dialog's onClick. The presenter then calls cancelOrder, confirmReceived or
        // deleteOrder on this view.
        tv_cancel.singleClick {
            HealthBaseDialog.newInstance(null, "确认取消订单", true, onClick = {
                mPresenter.cancelOrder(CancelOrderReq(orderNum ?: "",orderTypeCode ?: "",orderTypeEnum ?: ""))
            }).show(supportFragmentManager,"credits")
        }
        tv_pay.singleClick {
            // Builds the order name for the payment screen. With three items whose first is named
            // A, name becomes "A等3件". With one item it is just that item's salesName.
            var name: String? = ""
            if(res.items!!.size > 1){
                name = res.items[0].salesName + "等" + res.items.size + "件"
            }else{
                name = res.items[0].salesName
            }
            val bundle = Bundle()
            val orderNums = arrayListOf(CreateOrderRes.OrderNums(orderNum ?: "",orderTypeCode ?: "",orderTypeEnum ?: ""))
            // Both amount arguments take res.totalAmount as its raw integer string, so 1250 stays
            // "1250", and freight is not added. The user id comes from the HealthApplication's
            // mUserInfoRes.
            bundle.putSerializable("order",
                CreateOrderRes(
                    null,
                    (BaseApplication.context as HealthApplication).mUserInfoRes.userId,
                    "",
                    name,
                    res.totalAmount.toString(),
                    res.totalAmount.toString(),
                    (BaseApplication.context as HealthApplication).mUserInfoRes.userId,orderNums))
            // Inside this handler, this local intent shadows the activity's intent. It only
            // carries the order bundle to MarketOrderPayActivity.
            val intent = Intent(this, MarketOrderPayActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        tv_sureReceive.singleClick {
            HealthBaseDialog.newInstance(null, "确认收到货了吗", true, onClick = {
                mPresenter.confirmReceived(CancelOrderReq(orderNum ?: "",orderTypeCode ?: "",orderTypeEnum ?: ""))
            }).show(supportFragmentManager,"credits")
        }
        tv_delete.singleClick {
            HealthBaseDialog.newInstance(null, "确认删除订单", true, onClick = {
                mPresenter.deleteOrder(CancelOrderReq(orderNum ?: "",orderTypeCode ?: "",orderTypeEnum ?: ""))
            }).show(supportFragmentManager,"credits")
        }
        // Each status sets the header text, colour, tip icon and which rows and buttons show. Only
        // the views named in a branch change, so a view a branch does not mention keeps its layout
        // default or the visibility an earlier result gave it. A status outside "1" to "12"
        // changes none of them. Statuses "1" and "2" share one layout, as do "3" and "8", and "6"
        // and "7" differ only in showing tv_orderContent.
        when(res.status){
            "1" -> {
                tv_status.text = "待支付"
                rl_head.setBackgroundColor(resources.getColor(R.color.renzhen3))
                // Only statuses "1" and "2" make ll_pay visible. They also hide the serial number,
                // payment time, finish, close, refuse, pay-way and cancel rows.
                ll_pay.visibility = View.VISIBLE
                ll_sureReceive.visibility = View.GONE
                ll_delete.visibility = View.GONE

                ll_water.visibility = View.GONE
                ll_payTime.visibility = View.GONE
                ll_finishTime.visibility = View.GONE
                ll_closeTime.visibility = View.GONE
                ll_refuse.visibility = View.GONE
                ll_payWay.visibility = View.GONE
                ll_cancelTime.visibility = View.GONE
            }
            "2" -> {
                tv_status.text = "待支付"
                rl_head.setBackgroundColor(resources.getColor(R.color.renzhen3))
                ll_pay.visibility = View.VISIBLE
                ll_sureReceive.visibility = View.GONE
                ll_delete.visibility = View.GONE

                ll_water.visibility = View.GONE
                ll_payTime.visibility = View.GONE
                ll_finishTime.visibility = View.GONE
                ll_closeTime.visibility = View.GONE
                ll_refuse.visibility = View.GONE
                ll_payWay.visibility = View.GONE
                ll_cancelTime.visibility = View.GONE
            }
            "3" -> {
                tv_status.text = "已关闭"
                rl_head.setBackgroundColor(resources.getColor(R.color.renzhen3))
                ll_delete.visibility = View.VISIBLE
                ll_pay.visibility = View.GONE
                ll_sureReceive.visibility = View.GONE
                iv_tip.setImageResource(R.mipmap.ic_toast_failed)
                ll_refuse.visibility = View.GONE
                ll_cancelTime.visibility = View.GONE
            }
            "4" -> {
                // Status "4" leaves ll_pay, ll_sureReceive, ll_delete and iv_tip untouched, so
                // they stay as the layout or the previous result left them.
                tv_status.text = "待发货"
                rl_head.setBackgroundColor(resources.getColor(R.color.renzhen3))
                ll_payTime.visibility = View.GONE
                ll_refuse.visibility = View.GONE
                ll_cancelTime.visibility = View.GONE
            }
            "5" -> {
                tv_status.text = "已完成"
                rl_head.setBackgroundColor(resources.getColor(R.color.renzhen2))
                ll_delete.visibility = View.GONE
                ll_pay.visibility = View.GONE
                ll_sureReceive.visibility = View.GONE
                iv_tip.setImageResource(R.mipmap.icon_hook)
                ll_closeTime.visibility = View.GONE
                ll_refuse.visibility = View.GONE
                ll_cancelTime.visibility = View.GONE
            }
            "6" -> {
                tv_status.text = "已取消"
                rl_head.setBackgroundColor(resources.getColor(R.color.renzhen3))
                ll_delete.visibility = View.VISIBLE
                ll_pay.visibility = View.GONE
                ll_sureReceive.visibility = View.GONE
                iv_tip.setImageResource(R.mipmap.ic_toast_failed)

                ll_water.visibility = View.GONE
                ll_payTime.visibility = View.GONE
                ll_finishTime.visibility = View.GONE
                ll_closeTime.visibility = View.GONE
                ll_refuse.visibility = View.GONE
                ll_payWay.visibility = View.GONE
            }
            "7" -> {
                tv_status.text = "已取消"
                rl_head.setBackgroundColor(resources.getColor(R.color.renzhen3))
                tv_orderContent.visibility = View.VISIBLE
                ll_delete.visibility = View.VISIBLE
                ll_pay.visibility = View.GONE
                ll_sureReceive.visibility = View.GONE
                iv_tip.setImageResource(R.mipmap.ic_toast_failed)

                ll_water.visibility = View.GONE
                ll_payTime.visibility = View.GONE
                ll_finishTime.visibility = View.GONE
                ll_closeTime.visibility = View.GONE
                ll_refuse.visibility = View.GONE
                ll_payWay.visibility = View.GONE
            }
            "8" -> {
                tv_status.text = "已关闭"
                rl_head.setBackgroundColor(resources.getColor(R.color.renzhen3))
                ll_delete.visibility = View.VISIBLE
                ll_pay.visibility = View.GONE
                ll_sureReceive.visibility = View.GONE
                iv_tip.setImageResource(R.mipmap.ic_toast_failed)
                ll_refuse.visibility = View.GONE
                ll_cancelTime.visibility = View.GONE
            }
            "9" -> {
                // Status "9" likewise leaves all three action rows untouched and hides only the
                // finish, close and cancel time rows.
                tv_status.text = "退款中"
                rl_head.setBackgroundColor(resources.getColor(R.color.renzhen3))
                iv_tip.setImageResource(R.mipmap.ic_toast_failed)
                ll_finishTime.visibility = View.GONE
                ll_closeTime.visibility = View.GONE
                ll_cancelTime.visibility = View.GONE
            }
            "10" -> {
                // Status "10" is the only branch that makes ll_sureReceive visible, which is where
                // the receipt confirmation starts.
                tv_status.text = "已发货"
                rl_head.setBackgroundColor(resources.getColor(R.color.renzhen2))
                ll_sureReceive.visibility = View.VISIBLE
                iv_tip.setImageResource(R.mipmap.icon_hook)

                ll_delete.visibility = View.GONE
                ll_pay.visibility = View.GONE
                ll_finishTime.visibility = View.GONE
                ll_closeTime.visibility = View.GONE
                ll_cancelTime.visibility = View.GONE
                ll_refuse.visibility = View.GONE
            }
            "11" -> {
                tv_status.text = "已完成"
                rl_head.setBackgroundColor(resources.getColor(R.color.renzhen2))
                ll_delete.visibility = View.VISIBLE
                ll_pay.visibility = View.GONE
                ll_sureReceive.visibility = View.GONE
                iv_tip.setImageResource(R.mipmap.icon_hook)
                ll_closeTime.visibility = View.GONE
                ll_refuse.visibility = View.GONE
                ll_cancelTime.visibility = View.GONE
            }
            "12" -> {
                tv_status.text = "已完成"
                rl_head.setBackgroundColor(resources.getColor(R.color.renzhen2))
                ll_delete.visibility = View.GONE
                ll_pay.visibility = View.GONE
                ll_sureReceive.visibility = View.GONE
                iv_tip.setImageResource(R.mipmap.ic_toast_failed)
                ll_refuse.visibility = View.GONE
                ll_cancelTime.visibility = View.GONE
            }
        }
    }

    // Built on first access, which happens in initView. It holds the same mOrderList instance, so
    // new items reach the screen by clearing and refilling that list and then calling
    // notifyDataSetChanged.
    private val mOrderDetailsListAdapter: OrderDetailsListAdapter by lazy {
        OrderDetailsListAdapter(this, mOrderList)
    }

    // Assigned once in initView and never replaced afterwards. selectEshopItem changes it in place
    // so the adapter keeps seeing the current items.
    lateinit var mOrderList: ArrayList<SelectedItemRes.Items>
}
