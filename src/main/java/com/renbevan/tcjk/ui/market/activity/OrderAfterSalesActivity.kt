/*
 * Loads an after-sale record by the "afterSaleNum" intent extra and shows it. The record lets the
 * user copy the receiver and address to the clipboard and submit a shipment number. initData asks
 * the presenter for the detail, and getSaleDetail stores it in mData and fills the labels and item
 * list. tv_sure writes the entered number into mData and passes it to the presenter's
 * fillOrderNumber.
 */
package com.renbevan.tcjk.ui.market.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.response.GetSaleDetail
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.market.adapter.OrderAfterGoodsAdapter
import com.renbevan.tcjk.ui.market.presenter.AfterSalePresenter
import com.renbevan.tcjk.ui.market.presenter.IAfterSaleView
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_order_after_sales.*

class OrderAfterSalesActivity : BaseMvpActivity<AfterSalePresenter>(),IAfterSaleView {

    // The adapter holds this same list, so getSaleDetail appends to it and then notifies the
    // adapter.
    var mList: MutableList<GetSaleDetail.Items> = ArrayList()
    lateinit var mMarketInvoiceAdapter: OrderAfterGoodsAdapter
    // Set only by getSaleDetail; tv_sure does nothing until the detail arrives.
    lateinit var mData: GetSaleDetail
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.header_title).text = "订单售后"
        mPresenter = AfterSalePresenter(this)
        mPresenter.mRootView = this
        initData()
        initView()
    }

    fun setClipboard(){
        var cm: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text joins the two labels with a space, so it includes the prefixes set in
        // getSaleDetail.
        var textCipData: ClipData = ClipData.newPlainText("Label", tv_receiver.text.toString() + " " +tv_address.text.toString())
        cm.setPrimaryClip(textCipData)
        ToastUtils.show("已将收货人及收货地址复制到剪切板")
    }
    private fun initView() {
        tv_copy.singleClick { setClipboard() }
        tv_sure.singleClick {
            if (::mData.isInitialized){
                // An empty field submits nothing, but whitespace-only text is still sent.
                if (et_orderNum.text.toString() != null && et_orderNum.text.toString() != ""){
                    mData.shipmentNumber=et_orderNum.text.toString()
                    mPresenter.fillOrderNumber(mData)
                }
            }
        }
        mMarketInvoiceAdapter = OrderAfterGoodsAdapter(mList)
        // getSaleDetail calls notifyDataSetChanged on this adapter, so it relies on the detail
        // arriving after initView has run.
        RecyclerViewUtil.init(this, rv_product, mMarketInvoiceAdapter)
    }

    override fun setContentLayoutId() = R.layout.activity_order_after_sales

    override fun getSaleDetail(res: GetSaleDetail) {
        mData = res
        // This overwrites afterSaleNum with the number this screen was opened with, so tv_orderNum
        // and any later fillOrderNumber call carry it.
        res.afterSaleNum=intent.getStringExtra("afterSaleNum")!!
        // Status 1 shows a pending state and labels the button "编辑" when a shipment number exists,
        // otherwise "确认". Status 3 hides the button. Any other value leaves tv_status unchanged.
        when (res.status) {
            1 -> {
                tv_status.text = "待处理"
                if (res.shipmentNumber != null && res.shipmentNumber != ""){
                    tv_sure.text = "编辑"
                }else{
                    tv_sure.text = "确认"
                }
            }
            2 -> {
                tv_status.text = "已完成"
            }
            3 -> {
                tv_status.text = "已取消"
                tv_sure.visibility= View.GONE
            }
        }

        if (res.shipmentNumber != null && res.shipmentNumber != ""){
            et_orderNum.setText(res.shipmentNumber)
        }
        tv_address.text = "收货地址:" + res.address
        tv_receiver.text = "收货人：" + res.userName + res.userTel
        // Each call appends without clearing, so a repeated callback would list the items twice.
        mList.addAll(res.items)
        mMarketInvoiceAdapter.notifyDataSetChanged()
        tv_money.text = (res.payAmount/100).toString()
        tv_orderNum.text = res.afterSaleNum
        tv_time.text = res.createTime
        // Only values 1 and 2 set tv_type. Any other value leaves it as it was.
        when(res.customerAfterSalesIntention){
            1->{
                tv_type.text="退款退货"
            }
            2->{
                tv_type.text="仅退货"
            }
        }

    }

    // The view callback after a submit changes nothing on screen.
    override fun fillOrderNumber() {

    }

    private fun initData() {
        mPresenter = AfterSalePresenter(this)
        mPresenter.mRootView = this
        // `!!` throws if the activity is opened without "afterSaleNum".
        var afterSaleNum=intent.getStringExtra("afterSaleNum")!!
        mPresenter.getSaleDetail(afterSaleNum)
    }

}
