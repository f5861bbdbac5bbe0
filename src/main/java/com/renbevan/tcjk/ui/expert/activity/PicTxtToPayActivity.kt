/*
 * Shows the payment screen for a consultation order passed in the "orderInfo" extra. The user
 * picks WeChat or Alipay, and the presenter is asked to start payment. A 30-minute countdown from
 * the order's creation time disables the pay button when it runs out. Payment success can arrive
 * three ways: the Alipay callback, updataOrderState after the resume-time order query, or an
 * EventBus PayEvent. The activePayOrder flag, set when expertDoPay receives the pay string, lets
 * only the first of these track success and navigate. EventBus is registered in initView and
 * unregistered in onDestroy.
 */
package com.renbevan.tcjk.ui.expert.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.renbevan.basemodule.utils.Time
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.SchedulerUtils
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.response.ExpertOrderRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.PayEvent
import com.renbevan.tcjk.helper.PayHelper
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.expert.presenter.ExpertOrderPresenter
import com.renbevan.tcjk.ui.expert.presenter.IExpertOrderView
import com.renbevan.tcjk.ui.shop.activity.ShopBuySuccessActivity
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.PriceUtil
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.concurrent.TimeUnit

@InitPresenter(values=[ExpertOrderPresenter::class])
class PicTxtToPayActivity :BaseMvpActivity<ExpertOrderPresenter>(),IExpertOrderView{

    /**
     * Tapping the selected icon deselects it, so both flags can be false, and then the pay button
     * starts nothing.
     */
    var isWeChatPay = true
    var isAliPay = false
    var mMedicineDialog : HealthBaseDialog? = null
    var mTimerFlowable: Disposable? = null
    private var mExpertOrderRes :ExpertOrderRes? = null
    /**
     * Set in expertDoPay before a payment app is launched, cleared by whichever success handler
     * runs first, and also gates the order query in onResume.
     */
    private var activePayOrder = false

    override fun setContentLayoutId(): Int {
        return R.layout.activity_pic_txt_to_pay
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()

        ZGEvent.track(applicationContext,ZGEvent.call_pay_event)
    }

    private fun initView(){
        EventBus.getDefault().register(this)
        // Finishes on any posted value. This screen posts true itself when the user confirms
        // leaving, and on success when "isHelp" is present, so every screen observing this key
        // closes with it.
        LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java).observe(this, Observer {
            finish()
        })
        // The safe cast yields null if the extra is missing or of another type, and then the whole
        // run block is skipped.
        mExpertOrderRes = intent.getSerializableExtra("orderInfo") as? ExpertOrderRes
        mExpertOrderRes?.run {
            var name: TextView = findViewById(R.id.header_title)

            // Type 1 maps to the picture-text label; any other value, or null, maps to the voice
            // label. The header also gets the payment suffix.
            type?.let {
                name.setText(   when(it){
                    1-> "图文问诊"
                    else-> "语音问诊"
                } + "支付")
            }?:apply{
                name.setText("语音问诊支付")
            }


            var tvPrice :TextView = findViewById(R.id.tv_price)
            tvPrice.text = PriceUtil.getPriceStr(money, 15, false)

            var tvDoctorName : TextView = findViewById(R.id.tv_doctorName)
            tvDoctorName.text = doctorName

            var tvDepart : TextView = findViewById(R.id.tv_department)
            tvDepart.text = department

            // The countdown is measured from the order's creation time, not from when this screen
            // opened.
            countDown(createTime!!)

            type?.let {
                when(it){
                    1-> findViewById<TextView>(R.id.tv_type).setText("图文问诊")
                    else-> findViewById<TextView>(R.id.tv_type).setText("语音问诊")
                }
            }?:apply{
                findViewById<TextView>(R.id.tv_type).setText("语音问诊")
            }

        }

        // Selecting WeChat also clears Alipay, so the two flags are never true together.
        singleClick(findViewById<ImageView>(R.id.ivWeChat)){
            if (isWeChatPay){
                findViewById<ImageView>(R.id.ivWeChat).setImageDrawable(getDrawable(R.mipmap.ic_unselect))
                isWeChatPay = false
            }else{
                findViewById<ImageView>(R.id.ivWeChat).setImageDrawable(getDrawable(R.mipmap.ic_select))
                findViewById<ImageView>(R.id.ivAliPay).setImageDrawable(getDrawable(R.mipmap.ic_unselect))
                isWeChatPay = true
                isAliPay = false
            }
        }

        singleClick(findViewById<ImageView>(R.id.ivAliPay)){
            if (isAliPay){
                findViewById<ImageView>(R.id.ivAliPay).setImageDrawable(getDrawable(R.mipmap.ic_unselect))
                isAliPay = false
            }else{
                findViewById<ImageView>(R.id.ivAliPay).setImageDrawable(getDrawable(R.mipmap.ic_select))
                findViewById<ImageView>(R.id.ivWeChat).setImageDrawable(getDrawable(R.mipmap.ic_unselect))
                isAliPay = true
                isWeChatPay = false
            }
        }

        // The two ifs are independent, but the flags are exclusive, so at most one expertDoPay
        // request is made. The payChannel set on the order is 1 for Alipay and 3 for WeChat, and
        // it is sent only if PayHelper's check passes.
        singleClick(findViewById<TextView>(R.id.tvSurePay)){
            ZGEvent.track(applicationContext,ZGEvent.call_pay_click_event)
            if (isAliPay){
                if (PayHelper.checkAliPay(this)){
                    mExpertOrderRes!!.payChannel = 1
                    mPresenter.expertDoPay(mExpertOrderRes!!)
                }
            }
            if (isWeChatPay){
                if (PayHelper.checkWxPay(this)){
                    mExpertOrderRes!!.payChannel = 3
                    mPresenter.expertDoPay(mExpertOrderRes!!)
                }
            }
        }

        singleClick(findViewById<ImageView>(R.id.iv_back)){
            // One dialog callback posts KEY_PAY_SUCCESS_UPDATE and finishes this screen, which
            // also closes other observers of that key; the other just dismisses the dialog.
            mMedicineDialog = HealthBaseDialog.newInstance("","订单已生成，请在30分钟内完成支付，超时系统将自动取消",true
             ,"继续支付","确认离开",{
                    LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE).setValue(true)
                   finish()
                }) {
                mMedicineDialog?.dismiss()
            }
            mMedicineDialog?.show(supportFragmentManager,"medicine")
        }
    }

    /**
     * super is not called, so system back only shows the leave dialog and never closes the screen
     * directly.
     */
    override fun onBackPressed() {
        mMedicineDialog =HealthBaseDialog.newInstance("","订单已生成，请在30分钟内完成支付，超时系统将自动取消",true
            ,"继续支付","确认离开",{
                LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE).setValue(true)
                finish()
            }) {
            mMedicineDialog?.dismiss()
        }
        mMedicineDialog?.show(supportFragmentManager,"medicine")
    }

    @SuppressLint("CheckResult")
    fun countDown(time: String) {
        // Disposes any earlier timer so repeated calls never run two countdowns on the same views.
        mTimerFlowable?.dispose()
        var tvPayTime: TextView = findViewById(R.id.tvPayTime)
        var tv : TextView = findViewById(R.id.tvSurePay)

        // Both times are in seconds. The creation timestamp is divided by 1000 the same way as
        // currentTimeMillis.
        val create = (TimeUtil.dateToTimestamp(time)/1000)
        val current = System.currentTimeMillis() / 1000
        var cha = current - create
        val daojishi = 30*60L
        // Example: an order created 10 minutes ago gives cha = 600, which is below 1800, so remain
        // = 1200 seconds.
        if (cha >= daojishi) {
            tvPayTime.text ="支付已超时"
            tv.isEnabled = false
        } else {
            // A creation time in the future gives a negative difference; clamping it gives the
            // full 1800-second window.
            if(cha<0){
                cha = 0
            }
            tv.isEnabled = true
            // seconds still left to pay
            val remain = daojishi - cha
            // Emits 0, 1, … remain-1, one per second, starting at once. The text counts down from
            // remain to 1, and completion fires after the last tick. bindUntilEvent stops the
            // timer when the activity is destroyed.
            mTimerFlowable = Flowable.intervalRange(0, remain, 0, 1, TimeUnit.SECONDS)
                .compose(SchedulerUtils.io2Main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnNext {
                    Log.e(
                        "TAG",
                        "create:" + create + ",current:" + current + ",cha:" + cha + ",daojishi:" + remain + ",aLong:" + it.toString() + ",daojishi - aLong:" + (remain - it)
                    )
                    //aLong是从0开始0 1 2。。
                    tvPayTime.text = "请在" + Time(0, 0, (remain - it).toInt()).mInAndSecTxt + "内完成支付，超时订单将自动取消 "
                }
                .doOnComplete {
                    // On expiry the pay button is disabled and KEY_ACTIVITY_UPDATE is posted with
                    // true.
                    tvPayTime.text ="支付已超时"
                    tv.isEnabled = false
                    LiveDataBus.get().with(LiveDataBus.KEY_ACTIVITY_UPDATE).setValue(true)
                }.subscribe()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initView.
        mTimerFlowable?.dispose()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Receives the payment string from the presenter. The WeChat callback only reports failure;
     * WeChat success must come through PayEvent or updataOrderState.
     */
    override fun expertDoPay(res: String) {
        activePayOrder = true
        if(this.isWeChatPay){
            PayHelper.startWXPay(this,res){
                if (!it){
                    com.renbevan.toast.ToastUtils.show("支付失败")
                }
            }
        }else if (this.isAliPay){
            // Alipay is started only after READ_PHONE_STATE is requested, and its callback handles
            // both failure and success.
            requestPermission(arrayOf("android.permission.READ_PHONE_STATE")){
                PayHelper.startAliPay(this,res){
                    if (!it){
                        com.renbevan.toast.ToastUtils.show("支付失败")
                        trackPayFail()
                    }else if (activePayOrder){
                        activePayOrder = false
                        trackPaySuccess()
                        // Any "isHelp" value posts the pay-success key and finishes this screen.
                        // Without it, ShopBuySuccessActivity opens with from=expert and this
                        // screen stays open.
                        intent.getStringExtra("isHelp")?.let {
                            LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE).setValue(true)
                            finish()
                        }?:apply{
                            var intent: Intent = Intent(this,ShopBuySuccessActivity::class.java)
                            intent.putExtra("from","expert")
                            startActivity(intent)
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun updataOrderState(state: Int) {
        // State 1 counts as paid. The flag check makes this a no-op if another path already
        // handled the payment.
        if (state == 1 && activePayOrder){
            activePayOrder = false
            trackPaySuccess()
            //支付成功
            intent.getStringExtra("isHelp")?.let {
                LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE).setValue(true)
                finish()
            }?:apply{
                var intent: Intent = Intent(this,ShopBuySuccessActivity::class.java)
                intent.putExtra("from","expert")
                startActivity(intent)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        var tvSurePay = findViewById<TextView>(R.id.tvSurePay)
        // The 400 ms delay runs after returning from a payment app. The order is queried only
        // while a started payment is still unconfirmed, and a null order number is sent as an
        // empty string.
        tvSurePay.postDelayed({
            if (activePayOrder && mExpertOrderRes !=null){
                mPresenter.getOrderPayState(mExpertOrderRes!!.orderNum?:"")
            }
        },400)
    }

    /**
     * The payment-method label reflects the selection at the moment of the call.
     */
    private fun trackPaySuccess(){
        ZGEvent.track(applicationContext,ZGEvent.call_pay_success_event, JSONObject().put(ZGEvent.pay_success_way,
            if (isWeChatPay) "微信" else "支付宝"))
    }

    /**
     * Every call in this class uses the default, so the reason recorded is always the cancelled
     * label.
     */
    private fun trackPayFail(errorType: Int = 0){
        ZGEvent.track(applicationContext,ZGEvent.call_pay_fail_event, JSONObject().put(ZGEvent.pay_fail_reason,
            if (errorType == 0)  "取消支付" else "余额不足"))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayEvent(event: PayEvent) {
        // Three success paths (Alipay callback, order polling, PayEvent) share activePayOrder, so
        // only the first one handles a payment.
        if (event.result){
            if (!activePayOrder) return
            activePayOrder = false
            trackPaySuccess()
            //跳转支付成功页
            intent.getStringExtra("isHelp")?.let {
                LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE).setValue(true)
                finish()
            }?:apply{
                var intent: Intent = Intent(this,ShopBuySuccessActivity::class.java)
                intent.putExtra("from","expert")
                startActivity(intent)
            }
        }else{
            // Failure is tracked even when activePayOrder is false.
            trackPayFail()
        }
    }
}
