/*
 * Shows one prescription order, fetched by its order number, and lets the user cancel, pay,
 * confirm receipt, open the prescription PDF or view logistics, depending on the order's status.
 * The activity asks PrescriptionPresenter for data, and the presenter answers through the
 * IPrescriptionView overrides here. getYfOrderDetail redraws the whole screen and stores the order
 * in mOrderDetails. Each action button first asks the presenter to re-check the order status, and
 * checkOrderStatus then either performs the action or reloads the detail if the status has moved
 * on. One Disposable, mTimerFlowable, holds whichever countdown is running (the unpaid-order timer
 * or the auto-receipt timer), and each new countdown or detail load disposes the previous one.
 */
package com.renbevan.tcjk.ui.prescription.activity

import android.content.Context
import android.content.Intent
import android.view.View

import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.SchedulerUtils
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.PrescriptionItem
import com.renbevan.provider.data.healthy.request.YfCancelOrderReq
import com.renbevan.provider.data.healthy.request.YfCreateOrderReq
import com.renbevan.provider.data.healthy.response.PrescriptionProductRes
import com.renbevan.provider.data.healthy.response.PrscriptionDetailRes
import com.renbevan.provider.data.healthy.response.YfCreatOrderRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.dialog.PrescriptionOrderCancelDialog
import com.renbevan.tcjk.ui.health.activity.PdfViewerActivity
import com.renbevan.tcjk.ui.prescription.adapter.PrescriptionOrderDetailMedicineAdapter
import com.renbevan.tcjk.ui.prescription.presenter.IPrescriptionView
import com.renbevan.tcjk.ui.prescription.presenter.PrescriptionPresenter
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.MoneyUtils
import com.renbevan.toast.ToastUtils
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_prescription_order_detail.*

import org.jetbrains.anko.intentFor

//处方产品订单详情
@InitPresenter(PrescriptionPresenter::class)
class PrescriptionOrderDetailActivity : BaseMvpActivity<PrescriptionPresenter>(),IPrescriptionView{
    companion object {
        //处方订单号
        const val ORDER_NUM = "orderNum"
        /**
         * Starts the screen with the order number under ORDER_NUM. initActivityDatas and every
         * refresh read it back from the intent, so launching without it leaves the page empty.
         */
        fun navigation(context: Context,orderNum: String){
            var i = Intent(context,PrescriptionOrderDetailActivity::class.java).apply {
                putExtra(ORDER_NUM,orderNum)
            }
            context.startActivity(i)
        }
    }

    /**
     * Holds the last order returned by getYfOrderDetail and stays null until the first load, so
     * cancel, pay, confirm and logistics build their requests and extras from null fields if they
     * are tapped earlier.
     */
    private var mOrderDetails: YfCreateOrderReq?=null
    /**
     * Backing list shared with the adapter. It must be assigned before the lazy adapter is first
     * touched, because the adapter is created with this exact list instance; later loads clear and
     * refill it in place rather than replacing it.
     */
    lateinit var mPrescriptionMedicineList: ArrayList<PrescriptionItem>
    private val mPrescriptionOrderMedicineAdapter by lazy {
        // Tapping a medicine row looks up its product by channelCommodityNo, sending an empty
        // string when it is null. The answer arrives in getPrescriptionDetail, which opens the
        // product page.
        PrescriptionOrderDetailMedicineAdapter(R.layout.item_prescription_medicine_order_layout,mPrescriptionMedicineList){
            mPresenter.getPrescriptionDetail(it.channelCommodityNo?:"")
        }
    }
    override fun setContentLayoutId(): Int {
        return R.layout.activity_prescription_order_detail
    }

    /**
     * Opens the product detail page with the returned code, or an empty code when it is null.
     */
    override fun getPrescriptionDetail(res: PrescriptionProductRes) {
        PrescriptionProductDetailActivity.navigation(this@PrescriptionOrderDetailActivity,res.code?:"")
    }

    override fun initActivityDatas() {
        //获取处方购单详情
        intent.getStringExtra(ORDER_NUM)?.let { mPresenter.getYfOrderDetail(it) }
    }

    override fun initActivityView() {
        // Assigned here before initNoDecoration forces the lazy adapter, which would otherwise
        // read an uninitialised lateinit list.
        mPrescriptionMedicineList = ArrayList()
        RecyclerViewUtil.initNoDecoration(this@PrescriptionOrderDetailActivity,rv_medicines,mPrescriptionOrderMedicineAdapter)
        //取消订单
        tv_cancelOrder.singleClick{
            PrescriptionOrderCancelDialog.newInstance(this){
                // The reason must be stored before the status check, because the cancel branch of
                // checkOrderStatus reads mCancelReason when it builds the cancel request.
                mCancelReason = it
                mPresenter.checkOrderStatus(intent.getStringExtra(ORDER_NUM),"cancel")
            }.show(supportFragmentManager,"CountDialog")
        }

        //处方单查看
        tv_viewPrescription.singleClick{
            // mPrescriptionUrl starts as an empty string and is filled only by getPrescriptionById
            // after an order load, so a tap before then shows a wait toast instead of opening the
            // PDF viewer.
            if(!mPrescriptionUrl.isNullOrEmpty()) {
                startActivity(intentFor<PdfViewerActivity>(Pair("path", mPrescriptionUrl.toString()),Pair("name","天呈利民互联网医院处方笺.pdf"),Pair("isPrescription","true")))
            }else{
                ToastUtils.show("正在获取处方地址，请等待")
            }
        }

        //处方单查看
        tv_viewPrescription2.singleClick{
            if(!mPrescriptionUrl.isNullOrEmpty()) {
                startActivity(intentFor<PdfViewerActivity>(Pair("path", mPrescriptionUrl.toString()),Pair("name","天呈利民互联网医院处方笺.pdf"),Pair("isPrescription","true")))
            }else{
                ToastUtils.show("正在获取处方地址，请等待")
            }
        }

        //去支付
        tv_toPay.singleClick{
            // Payment is not opened directly. The status is re-checked first, and checkOrderStatus
            // opens the pay screen only while the status is still 1.
            intent.getStringExtra(ORDER_NUM)?.let { mPresenter.checkOrderStatus(it,"pay") }
        }

        //确认收货
        tv_sureReceive.singleClick{
            //弹窗确认收货
            HealthBaseDialog.newInstance("收货确认","是否确认收货",true){
                intent.getStringExtra(ORDER_NUM)?.let { mPresenter.checkOrderStatus(it,"sureReceive") }
            }.show(supportFragmentManager,"credits")
        }
        //物流信息
        rl_logistics.singleClick{
            // Extras come from the last loaded order. The waybill number travels under the extra
            // key "orderNum", not the prescription order number.
            var intent = Intent(this,PrescriptionLogisticsActivity::class.java)
                .apply {
                    putExtra("companyName",mOrderDetails?.logisticsType)
                    putExtra("waybillName",mOrderDetails?.waybillName)
                    putExtra("orderNum",mOrderDetails?.waybillNum)
                    putExtra("receivingPhone",mOrderDetails?.phone)
                }
            startActivity(intent)
        }

    }

    //订单状态校验
    override fun checkOrderStatus(res: YfCreateOrderReq, way: String) {
        // way is the tag passed by the click handlers ("cancel", "pay" or "sureReceive"); any
        // other value does nothing. Each branch acts only if the fresh res.status still matches
        // what the action needs (1 for cancel and pay, 3 for confirm); otherwise it toasts, clears
        // the list and reloads the detail so the screen shows the current state.
        when(way){
            //取消订单
            "cancel"->{
                if(res.status!=1){
                    ToastUtils.show("订单已被支付")
                    mPrescriptionMedicineList.clear()
                    intent.getStringExtra(ORDER_NUM)?.let { mPresenter.getYfOrderDetail(it) }
                }else{
                    // Takes the ids from the cached mOrderDetails, not from res, and adds the
                    // reason captured by the cancel dialog.
                    mPresenter.yfCancelOrder(YfCancelOrderReq(prescriptionNoteId=mOrderDetails?.prescriptionNoteId,orderNum = mOrderDetails?.orderNum,reason = mCancelReason))
                }
            }
            "pay"->{
                if(res.status!=1){
                    ToastUtils.show("订单已被支付")
                    mPrescriptionMedicineList.clear()
                    intent.getStringExtra(ORDER_NUM)?.let { mPresenter.getYfOrderDetail(it) }
                }else{
                    //去支付
                    val  order = YfCreatOrderRes().apply {
                        createTime = mOrderDetails?.createTime
                        money =mOrderDetails?.needPayAmount
                        number=mOrderDetails?.items?.size
                        orderNum = mOrderDetails?.orderNum
                    }
                    PrescriptionPayActivity.navigation(this,order,PrescriptionPayActivity.KEY_OPEN_WAY_FROM_ORDER_DETAIL)
                }
            }
            "sureReceive"->{
                if(res.status!=3){
                    ToastUtils.show("已确认收货")
                    mPrescriptionMedicineList.clear()
                    intent.getStringExtra(ORDER_NUM)?.let { mPresenter.getYfOrderDetail(it) }
                }else{
                    // The confirm request reuses YfCancelOrderReq, carrying only the order number.
                    mPresenter.yfConfirmOrder(YfCancelOrderReq(orderNum = mOrderDetails?.orderNum))
                }
            }
        }
    }

    //确认收货
    override fun yfConfirmOrder(res: Boolean) {
        // Posts true on the order-status key so other LiveDataBus observers can refresh, then
        // reloads the detail here.
        LiveDataBus.get().with(LiveDataBus.KEY_ORDER_STATUS_NOTIFI).value = true
        mPrescriptionMedicineList.clear()
        intent.getStringExtra(ORDER_NUM)?.let { mPresenter.getYfOrderDetail(it) }
    }

    //取消订单
    override fun yfCancelOrder(res: Boolean) {
        // Stops the pay countdown at once so its completion cannot fire a timeout refresh after
        // the user has cancelled.
        mTimerFlowable?.dispose()
        //刷新订单详情
        mPrescriptionMedicineList.clear()
        intent.getStringExtra(ORDER_NUM)?.let { mPresenter.getYfOrderDetail(it) }
        LiveDataBus.get().with(LiveDataBus.KEY_ORDER_STATUS_NOTIFI).value = true
    }

    //获取处方订单详情
    override fun getYfOrderDetail(res: YfCreateOrderReq) {
        // Cached for the actions and the logistics extras. Each branch below sets the visibility
        // of the same view blocks, so the status alone decides which blocks show.
        mOrderDetails = res
//        1：待支付，2：待发货，3：待收货，4：已完成 5：已取消
        tv_receiveName.text = res.name
        tv_phone.text = res.phone
        tv_address.text = res.detailAddress
        tv_privodeName.text = res.shopName
        // Any previous countdown is stopped before the branch, so statuses that start no timer
        // leave none running; statuses 1 and 3 start a fresh one.
        mTimerFlowable?.dispose()
        when(res.status){
            //待支付
            1->{
                tv_status.text = "待支付"
                tv_statusTip.text="请尽快完成支付，超时订单将自动关闭"
                iv_statusTip.setImageResource(R.mipmap.icon_timer)
                countDown(res.createTime?:"")
                ll_toPayOrCancel.visibility = View.VISIBLE
                ll_receive.visibility = View.GONE
                ll_cancelTime.visibility = View.GONE
                ll_payMoudle.visibility = View.GONE
                ll_finishTime.visibility = View.GONE
                rsl_logisticMoudle.visibility = View.GONE
            }
            //待发货
            2->{
                tv_status.text = "待发货"
                tv_statusTip.text="您的订单已付款请耐心等待发货"
                iv_statusTip.setImageResource(R.mipmap.icon_timer)
                ll_toPayOrCancel.visibility = View.GONE
                ll_receive.visibility = View.VISIBLE
                tv_sureReceive.visibility = View.GONE
                ll_cancelTime.visibility = View.GONE
                ll_payMoudle.visibility = View.VISIBLE
                ll_finishTime.visibility = View.GONE
                rsl_logisticMoudle.visibility = View.GONE
            }
            //待收货
            3->{
                tv_status.text = "待收货"
                iv_statusTip.setImageResource(R.mipmap.ic_dd_daishouhuo)
                // tv_statusTip text is not set here. countDownAsking writes it each second, or
                // hides it if the seven-day window has passed.
                countDownAsking(res.deliveryTime?:"")
                ll_toPayOrCancel.visibility = View.GONE
                ll_receive.visibility = View.VISIBLE
                rsl_logistics.visibility = View.VISIBLE
                ll_cancelTime.visibility = View.GONE
                ll_payMoudle.visibility = View.VISIBLE
                ll_finishTime.visibility = View.GONE
                rsl_logisticMoudle.visibility = View.VISIBLE
            }
            //已完成
            4->{
                tv_status.text = "已完成"
                tv_statusTip.text="订单已完成，感谢您的光顾！"
                iv_statusTip.setImageResource(R.mipmap.icon_hook)
                ll_toPayOrCancel.visibility = View.GONE
                ll_receive.visibility = View.VISIBLE
                tv_sureReceive.visibility = View.GONE
                rsl_logistics.visibility = View.VISIBLE
                ll_cancelTime.visibility = View.GONE
                ll_payMoudle.visibility = View.VISIBLE
                ll_finishTime.visibility = View.VISIBLE
                rsl_logisticMoudle.visibility = View.VISIBLE
            }
            //已取消
            5->{
                tv_status.text = "订单已取消"
                tv_statusTip.text="订单已取消，因用户手动取消"
                iv_statusTip.setImageResource(R.mipmap.ic_dd_yiquxiao)
                ll_toPayOrCancel.visibility = View.GONE
                ll_receive.visibility = View.VISIBLE
                tv_sureReceive.visibility = View.GONE
                ll_cancelTime.visibility = View.VISIBLE
                ll_payMoudle.visibility = View.GONE
                ll_finishTime.visibility = View.GONE
                rsl_logisticMoudle.visibility = View.GONE
            }
            //超时取消
            6->{
                tv_status.text = "订单已取消"
                tv_statusTip.text="订单已取消，因超时未支付！"
                iv_statusTip.setImageResource(R.mipmap.ic_dd_yiquxiao)
                ll_toPayOrCancel.visibility = View.GONE
                ll_receive.visibility = View.VISIBLE
                tv_sureReceive.visibility = View.GONE
                ll_cancelTime.visibility = View.VISIBLE
                ll_payMoudle.visibility = View.GONE
                ll_finishTime.visibility = View.GONE
                rsl_logisticMoudle.visibility = View.GONE
            }
            //已取消，需联系客服
            7->{
                tv_status.text = "订单已取消"
                tv_statusTip.text="订单已取消，详情请联系客服"
                iv_statusTip.setImageResource(R.mipmap.ic_dd_yiquxiao)
                ll_toPayOrCancel.visibility = View.GONE
                ll_receive.visibility = View.VISIBLE
                tv_sureReceive.visibility = View.GONE
                ll_cancelTime.visibility = View.VISIBLE
                ll_payMoudle.visibility = View.GONE
                ll_finishTime.visibility = View.GONE
                rsl_logisticMoudle.visibility = View.GONE
            }
            else ->{
                tv_status.text = "订单已取消"
                tv_statusTip.text="订单已取消，未知原因！"
                iv_statusTip.setImageResource(R.mipmap.ic_dd_yiquxiao)
                ll_toPayOrCancel.visibility = View.GONE
                ll_receive.visibility = View.VISIBLE
                tv_sureReceive.visibility = View.GONE
                ll_cancelTime.visibility = View.VISIBLE
                ll_payMoudle.visibility = View.GONE
                ll_finishTime.visibility = View.GONE
                rsl_logisticMoudle.visibility = View.GONE
            }
        }
        tv_orderNum.text = res.orderNum
        tv_downOrderTime.text = res.createTime
        tv_water.text = res.serialNumber
        tv_cancelTime.text = res.updateTime
        tv_payTime.text = res.payTime
        // Only channels 1 to 4 set the text; other values leave whatever tv_payWay already showed.
        when(res.payChannel){
            1,2 -> tv_payWay.text="支付宝支付"
            3,4-> tv_payWay.text="微信支付"
        }
        tv_wuLiuCompany.text = res.waybillName
        tv_wuLiuNum.text = res.waybillNum
        tv_mark.text = if(res.platformRemark.isNullOrEmpty()) "无" else res.platformRemark
        tv_price.text = MoneyUtils.formatSymbolMoney(res.goodsTotalAmount?:0)
        // A null freight counts as 0 and shows "免邮"; otherwise the freight is formatted. The total
        // adds goods and freight with nulls as 0, so goods 1000 with freight null shows the
        // formatted 1000 and "免邮".
        tv_movePrice.text = if((res.freight?:0)==0L) "免邮" else MoneyUtils.formatSymbolMoney(res.freight?:0)
        tv_totalPrice.text = MoneyUtils.formatSymbolMoney((res.goodsTotalAmount?:0)+(res.freight?:0))
        // When items is null, the previous list stays on screen.
        res.items?.let {
            mPrescriptionMedicineList.clear()
            mPrescriptionMedicineList.addAll(it)
            mPrescriptionOrderMedicineAdapter.notifyDataSetChanged()
        }
        // Requests the prescription record for this order, sending an empty id when there is no
        // prescriptionNoteId.
        mPresenter.getPrescriptionById2(mOrderDetails?.prescriptionNoteId?:"")

    }
    /**
     * Empty until getPrescriptionById sets it. If res.receiptUrl is null, the view buttons keep
     * showing the wait toast.
     */
    private var mPrescriptionUrl:String?= ""
    override fun getPrescriptionById(res: PrscriptionDetailRes) {
        mPrescriptionUrl = res.receiptUrl
    }

 /**
  * Set by the cancel dialog and read in the cancel branch of checkOrderStatus.
  */
 private var mCancelReason = ""
    /**
     * Shared by countDown and countDownAsking, and also disposed in getYfOrderDetail,
     * yfCancelOrder and onDestroy.
     */
    private var mTimerFlowable: Disposable? = null
    /**
     * Pay countdown with a 1800-second (30-minute) window from the order's createTime. Elapsed
     * seconds are now/1000 minus the parsed time/1000. For example, an order created 20 minutes
     * ago gives totalTime 1200, so daojishi becomes 600.
     */
    fun countDown(time: String){
        mTimerFlowable?.dispose()
        var startTime = TimeUtil.dateToTimestamp(time)/1000
        var totalTime = System.currentTimeMillis()/1000 - startTime
        var daojishi = 1800L
        // Once the window has passed, the screen shows the timeout text, disables pay and starts
        // no timer.
        if(totalTime>=daojishi){
            //订单超时取消
            tv_status.text = "订单已取消"
            tv_statusTip.text="订单已取消，因超时未支付！"
            tv_toPay.isEnabled = false
            return
        }
        daojishi -= totalTime

        // intervalRange(0, daojishi, 0, 1 s) emits 0 to daojishi-1, one value per second, starting
        // immediately. With 600, the tip counts down from 600 to 1 second remaining and then
        // completes. The stream is bound to DESTROY, and its Disposable is kept for manual
        // disposal as well.
        mTimerFlowable = Flowable.intervalRange(0L,daojishi,0,1,TimeUnit.SECONDS)
            .compose(SchedulerUtils.io2Main())
            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
            .doOnNext {
                tv_statusTip.text="请在${com.renbevan.basemodule.utils.Time(0, 0, (daojishi!!-it).toInt()).getMInAndSecTxt() }内完成支付，超时订单自动关闭"
            }
            .doOnComplete {
                //订单超时取消
                tv_status.text = "订单已取消"
                // On completion the screen switches to the timeout text, disables pay, reloads the
                // detail and posts true on KEY_ACTIVITY_UPDATE.
                tv_statusTip.text="订单已取消，因超时未支付！"
                tv_toPay.isEnabled = false
                intent.getStringExtra(ORDER_NUM)?.let { mPresenter.getYfOrderDetail(it) }
                LiveDataBus.get().with(LiveDataBus.KEY_ACTIVITY_UPDATE).value = true
            }
            .subscribe()
    }

    //待收货倒计时
    fun countDownAsking(time: String){
        // Receipt countdown with a window of seven days (604800 s) from deliveryTime. For example,
        // a delivery two days ago gives totalTime 172800, so daojishi becomes 432000.
        mTimerFlowable?.dispose()
        var startTime = TimeUtil.dateToTimestamp(time)/1000
        var totalTime = System.currentTimeMillis()/1000 - startTime
        var daojishi = 86400*7L
        // Once the window has passed, the tip is hidden and no timer starts.
        if(totalTime>=daojishi){
            //已超过自动确认收货时间
            tv_statusTip.visibility = View.GONE
            return
        }
        daojishi -= totalTime

        mTimerFlowable = Flowable.intervalRange(0L,daojishi,0,1,TimeUnit.SECONDS)
            .compose(SchedulerUtils.io2Main())
            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
            .doOnNext {
                // With under an hour left the tip uses minutes and seconds, otherwise days and
                // hours: 432000 remaining uses getDayAndHourTxt, while 3599 uses getMInAndSecTxt.
                // Completion does nothing, so the status changes only on a later reload.
                if((daojishi-it).toInt() <3600){
                    tv_statusTip.text="您的快递已发货，还剩${com.renbevan.basemodule.utils.Time(0, 0, (daojishi!!-it).toInt()).getMInAndSecTxt() }自动确认收货"
                }else{
                    tv_statusTip.text="您的快递已发货，还剩${com.renbevan.basemodule.utils.Time(0, 0, (daojishi!!-it).toInt()).getDayAndHourTxt()}自动确认收货"
                }

            }
            .doOnComplete {

            }
            .subscribe()
    }

    override fun keepStatusBarHeight(): Boolean {
       return false
    }


    override fun onDestroy() {
        super.onDestroy()
        // Disposes the current countdown, in addition to the DESTROY binding on each stream.
        mTimerFlowable?.dispose()
    }

}
