/*
 * Lets the user pay for a video recharge package passed in the launching intent, choosing WeChat
 * or Alipay. Tapping the pay button builds a VideoRechargeOrderReq from the package and an
 * optional location lookup, then hands it to VideoChargePresenter. The presenter's
 * videoRechargeCreateOrder callback starts the chosen payment SDK with the returned payment
 * string. Results arrive by three paths: the Alipay callback, a PayEvent posted on EventBus, and
 * an order status query made in onResume when the user returns, and each success path opens
 * RechargeSuccessActivity. The two selection flags and mOrderNum are the state these paths share.
 */
package com.renbevan.tcjk.ui.call.activity

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.amap.api.location.AMapLocation
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.request.VideoRechargeOrderReq
import com.renbevan.provider.data.healthy.response.RechargrGoodRes
import com.renbevan.provider.data.healthy.response.VideoRechargeRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.PayEvent
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.helper.PayHelper
import com.renbevan.tcjk.ui.call.presenter.IVideoChargeView
import com.renbevan.tcjk.ui.call.presenter.VideoChargePresenter
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.util.DateUtils
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.MoneyUtils
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_video_order_pay.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

//视频充值订单支付
@InitPresenter(values = [VideoChargePresenter::class])
class VideoOrderPayActivity : BaseMvpActivity<VideoChargePresenter>(), IVideoChargeView {

    /**
     * Payment choice flags. The icon click handlers keep at most one true, but both can be false
     * after a deselect; then no payment SDK is started and no channel is set in the request.
     */
    var isWeChatPay = true
    var isAliPay: Boolean = false
    /**
     * Package read from the "order" extra in initData; its id, name, price and times fill the
     * order request.
     */
    var mRechargrGoodRes: RechargrGoodRes? = null
    /**
     * Order number from the last created order, used by onResume's status query; it stays "" until
     * an order is created.
     */
    private var mOrderNum: String? = ""
    /**
     * Skips the status query on the first onResume, which follows onCreate, so only a return to
     * this screen, such as coming back from the payment app, polls the order.
     */
    var mIsFirstIn = true
    override fun setContentLayoutId(): Int {
        return R.layout.activity_video_order_pay
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        initView()
        ZGEvent.track(this, ZGEvent.department_pay_event)
    }

    override fun onResume() {
        super.onResume()
        if (!mIsFirstIn){
            mPresenter.getOrderStatus(mOrderNum?:"")
        }
        mIsFirstIn = false

    }
    /**
     * Registers with EventBus here and unregisters in onDestroy, so onPayEvent receives events
     * only between those two calls.
     */
    private fun initData() {
        EventBus.getDefault().register(this)
        // The intent must carry a RechargrGoodRes under "order" with a non-null salePrice;
        // otherwise the cast or the !! throws and the screen fails to open.
        mRechargrGoodRes = intent.getSerializableExtra("order") as RechargrGoodRes
        tv_price.text = MoneyUtils.formatSymbolMoney(mRechargrGoodRes?.salePrice!!)
        tv_times.text = "${mRechargrGoodRes?.times}次"
    }

    override fun videoRechargeCreateOrder(res: VideoRechargeRes?) {

        val json = JSONObject()
        json.put(ZGEvent.department_order_phone, (application as HealthApplication).mUserInfoRes.tel)
        json.put(ZGEvent.department_order_time, DateUtils.getCurTimeString())
        ZGEvent.track(this, ZGEvent.department_order_event, json)

        // Saved before payment starts so that a later onResume can query this order.
        mOrderNum = res?.orderNum
        if (isWeChatPay) {//微信
            PayHelper.startWXPay(this, res?.string ?: "") {
                if (!it) {
                    ToastUtils.show("支付失败")
                }
            }
        } else if (isAliPay) { //支付宝
            // Alipay starts only after the phone state permission callback runs, and its success
            // path opens the success screen directly.
            requestPermission(arrayOf("android.permission.READ_PHONE_STATE")) {
                PayHelper.startAliPay(this, res?.string ?: "") {
                    if (!it) {
                        //支付失败埋点
                        trackPayFail()
                        ToastUtils.show("支付失败")
                    } else {
                        //支付成功埋点
                        trackPaySuccess()
                        val intent = Intent(this, RechargeSuccessActivity::class.java)
                        intent.putExtra("isPay", "true")
                        startActivity(intent)
                    }

                }
            }
        }
    }

    //订单支付状态查询
    override fun getOrderStatus(res: String) {
        //订单结束 根据支付返回状态判断下一步
        if (res == "4") {
            //去往充值成功界面
            val intent = Intent(this, RechargeSuccessActivity::class.java)
            // Reached only when the status string is exactly "4"; any other value leaves the user
            // on this screen.
            intent.putExtra("isPay", "true")
            startActivity(intent)
        }
    }

    private fun trackPaySuccess() {
        ZGEvent.track(
            applicationContext,
            ZGEvent.department_pay_success_event,
            JSONObject().put(ZGEvent.pay_success_way, if (isWeChatPay) "微信" else "支付宝")
        )
    }

    /**
     * errorType 0, the default and the only value passed in this class, records a cancelled
     * payment; any other value records insufficient balance.
     */
    private fun trackPayFail(errorType: Int = 0) {
        ZGEvent.track(
            applicationContext,
            ZGEvent.department_pay_fail_event,
            JSONObject().put(ZGEvent.pay_fail_reason, if (errorType == 0) "取消支付" else "余额不足")
        )
    }

    /**
     * Delivered on the main thread. On success, if the launching intent has an "isHelp" extra,
     * this screen finishes instead of opening the success page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayEvent(event: PayEvent) {
        if (event.result) {
            trackPaySuccess()
            if (intent.getStringExtra("isHelp") == null) {
                val intent = Intent(this, RechargeSuccessActivity::class.java)
                intent.putExtra("isPay", "true")
                startActivity(intent)
            } else {
                finish()
            }
        } else {
            trackPayFail()
        }
    }

    /**
     * Does not call super, so back closes the screen only after the user confirms the dialog, the
     * same dialog iv_back shows.
     */
    override fun onBackPressed() {
        HealthBaseDialog.newInstance("", "订单还未支付，确认暂不购买", true, onClick = { finish() }).show(supportFragmentManager, "medicine")
    }

    private fun initView() {
        // Any value posted under this key finishes the screen; the Boolean itself is not read.
        LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java).observe(this, Observer {
            finish()
        })

        tvSurePay.singleClick {
            ZGEvent.track(this, ZGEvent.department_pay_click_event)
            val application = application as HealthApplication

            //获取地理信息
            val location: AMapLocation? = application.aMapLocation
            var province = ""//省
            var streetNumber = ""//街道
            var city = "" //城市
            var county = ""//区
            if (location != null) {
                // The location fields are filled only when a location exists and its errorCode is
                // 0; otherwise all four stay empty strings.
                if (location.errorCode == 0) {
                    //定位成功回调信息，设置相关消息
                    streetNumber = location.address
                    // Each area entry whose name equals the located province, city or district
                    // puts its key into that field. For example, if an entry has the same name as
                    // location.city, city becomes that entry's key. A later match overwrites an
                    // earlier one, and a name with no match leaves "".
                    AreaHelper.cityBean?.data?.entries?.forEach {
                        if (it.value.name == location.province) {
                            province = it.key

                        }
                        if (it.value.name == location.city) {
                            city = it.key

                        }
                        if (it.value.name == location.district) {
                            county = it.key

                        }
                    }
                }
            }
            mPresenter.videoRechargeCreateOrder(
                uploadPayParam(
                    province = province,
                    city = city,
                    county = county,
                    streetNumber = streetNumber
                )
            )

        }

        // Tapping the selected icon deselects it; tapping the other icon selects it and clears
        // Alipay, which keeps the two choices exclusive.
        ivWeChat.singleClick {
            if (isWeChatPay) {
                ivWeChat.setImageDrawable(getDrawable(R.mipmap.ic_unselect))
                isWeChatPay = false
            } else {
                ivWeChat.setImageDrawable(getDrawable(R.mipmap.ic_select))
                ivAliPay.setImageDrawable(getDrawable(R.mipmap.ic_unselect))
                isWeChatPay = true
                isAliPay = false
            }

        }

        ivAliPay.singleClick {
            if (isAliPay) {
                ivAliPay.setImageDrawable(getDrawable(R.mipmap.ic_unselect))
                isAliPay = false
            } else {
                ivAliPay.setImageDrawable(getDrawable(R.mipmap.ic_select))
                ivWeChat.setImageDrawable(getDrawable(R.mipmap.ic_unselect))
                isAliPay = true
                isWeChatPay = false
            }

        }

        iv_back.singleClick {
            HealthBaseDialog.newInstance("", "订单还未支付，确认暂不购买", true, onClick = { finish() }).show(supportFragmentManager, "medicine")

        }
    }

    private fun uploadPayParam(
        province: String,
        city: String,
        county: String,
        streetNumber: String
    ): VideoRechargeOrderReq {

        // The arguments are positional and follow the constructor's parameter order, so reordering
        // them changes which field gets which value; salePrice fills three of them.
        val req = VideoRechargeOrderReq(
            3,
            streetNumber,
            county,
            city,
            mRechargrGoodRes?.id,
            mRechargrGoodRes?.commodityName,
            0,
            1,
            province,
            mRechargrGoodRes?.salePrice,
            1,
            (BaseApplication.context as HealthApplication).mUserInfoRes.tel,
            mRechargrGoodRes?.salePrice,
            mRechargrGoodRes?.times,
            mRechargrGoodRes?.salePrice
        )

        // The channel is set only when the selected method passes its PayHelper check; otherwise
        // payChannel keeps the value the constructor gave it.
        if (isAliPay) {  //支付宝支付
            if (PayHelper.checkAliPay(this)) {
                req.payChannel = 1
            }
        }

        if (isWeChatPay) {//微信支付
            if (PayHelper.checkWxPay(this)) {
                req.payChannel = 3
            }
        }
        return req

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this)
    }

}
