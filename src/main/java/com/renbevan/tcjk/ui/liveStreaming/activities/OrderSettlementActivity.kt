/*
 * Shows a checkout screen for the live stream passed in through the launching intent, lets the
 * user pick a payment channel, and asks the presenter to create an order when the pay button is
 * tapped. The presenter answers through createLiveStreamOrder, which stores the response and
 * starts the chosen payment SDK. The Alipay result comes back through a lambda and the WeChat
 * result through an EventBus PayEvent. On each resume after an order exists, a status check
 * through getLiveOrderDetail can also set isPaySuccess. goToPaySuccess is the single exit to the
 * success screen, and isGoToSuccess keeps onResume from taking it twice.
 */
package com.renbevan.tcjk.ui.liveStreaming.activities

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.renbevan.basemodule.ext.CommonExt
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.request.CreateLiveStreamOrderReq
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.data.healthy.response.CreateLiveStreamOrderRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.PayEvent
import com.renbevan.tcjk.ext.loadCornersWithCenterCrop
import com.renbevan.tcjk.ext.loadHeadPortrait
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.helper.LocationHelper
import com.renbevan.tcjk.helper.PayHelper
import com.renbevan.tcjk.ui.liveStreaming.LiveStreamUtil
import com.renbevan.tcjk.ui.liveStreaming.presenter.LiveStreamOrderPresenter
import com.renbevan.tcjk.ui.liveStreaming.view.LiveStreamOrderView
import com.renbevan.tcjk.util.DateUtils

import kotlinx.android.synthetic.main.activity_order_settlement.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class OrderSettlementActivity : BaseMvpActivity<LiveStreamOrderPresenter>(), LiveStreamOrderView {
    private var createLiveStreamOrderRes: CreateLiveStreamOrderRes? = null
    private var isPaySuccess = false
    /**
     * Set only when navigation to the success screen starts, so a later onResume skips calling
     * goToPaySuccess again.
     */
    private var isGoToSuccess = false
    private var liveStreamingEntity: LiveStreamingEntity? = null
    /**
     * These four are filled asynchronously by the location callback; if it never fires, they stay
     * empty and the order request sends null for the ids.
     */
    private var currentAddress = ""
    private var currentProvinceId = ""
    private var currentCityId = ""
    private var currentAreaId = ""
    private var payChannel: Int = 3 //1支付宝 3微信
    override fun setContentLayoutId(): Int {
        return R.layout.activity_order_settlement
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration must happen before any payment starts so onPayEvent can receive the WeChat
        // result; onDestroy balances it.
        EventBus.getDefault().register(this)
        liveStreamingEntity = intent.getParcelableExtra(KEY_LIVE_STREAM_ENTITY)
        // The presenter is wired before initViews because the pay button handler calls mPresenter.
        mPresenter = LiveStreamOrderPresenter(this)
        mPresenter.setLifecycleProvider(this)
        mPresenter.setMRootView(this)
        initViews()
        ZGEvent.track(applicationContext, ZGEvent.live_pay_event)
    }

    override fun onResume() {
        super.onResume()
        Log.d("MyTest", "结算界面onResume回调")
        // If success is known but navigation has not happened, navigate now. Otherwise, once an
        // order exists, ask the server for its status and let getLiveOrderDetail decide. Before
        // any order exists, nothing is requested.
        if (isPaySuccess) {
            if (!isGoToSuccess) {
                goToPaySuccess()
            }
        }else {
            createLiveStreamOrderRes?.let {
                mPresenter.getLiveOrderDetail(it.orderNum)
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @SuppressLint("CheckResult")
    private fun initViews() {
        liveStreamingEntity?.let {
            // The same price is formatted twice with different arguments, once for the large label
            // and once for the small one.
            val priceStrBig = LiveStreamUtil.getPriceStr(it.price, 15, false)
            tv_price_big.text = priceStrBig
            val priceStr = LiveStreamUtil.getPriceStr(it.price, 11, false)
            tv_price.text = priceStr
            //头像
            iv_avatar.loadHeadPortrait(it.userHeadImg)
            //昵称
            tv_nickname.text = it.username
            //封面图
            iv_cover.loadCornersWithCenterCrop(it.coverImage, CommonExt.dip2px(this@OrderSettlementActivity, 3f))
            //标题
            tv_title.text = it.title
        }

        // The permission callback is empty, so the location update below runs whatever the user
        // answers.
        requestPermission(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
        }
        // Each of province, city and district is matched by name against every area entry, and the
        // matching key becomes the id. Later matches overwrite earlier ones. For example, if the
        // province name matches the entry with key "12", currentProvinceId becomes "12" and the
        // request sends 12.
        LocationHelper(application as HealthApplication).updateLocation {
            currentAddress = it.address
            AreaHelper.cityBean?.let { cityBean ->
                for (entry in cityBean.data) {
                    if (entry.value.name == it.province) {
                        currentProvinceId = entry.key
                    }
                    if (entry.value.name == it.city) {
                        currentCityId = entry.key
                    }
                    if (entry.value.name == it.district) {
                        currentAreaId = entry.key
                    }
                }
            }
        }

        // These two handlers keep payChannel and the two check icons in step.
        rl_wechat.singleClick {
            payChannel = 3
            check_wechat.setImageResource(R.mipmap.ic_gx_xuanzhong)
            check_ali_pay.setImageResource(R.mipmap.ic_gx_kexuan)
        }

        rl_ali_pay.singleClick {
            payChannel = 1
            check_wechat.setImageResource(R.mipmap.ic_gx_kexuan)
            check_ali_pay.setImageResource(R.mipmap.ic_gx_xuanzhong)
        }

        btn_pay.singleClick {
            ZGEvent.track(applicationContext,ZGEvent.live_order_click_event)
            // This is a positional constructor. Empty id strings become null, and non-empty ones
            // are parsed with toInt.
            val req = CreateLiveStreamOrderReq(
                currentAddress,
                null,
                if (currentAreaId.isEmpty()) null else currentAreaId.toInt(),
                if (currentCityId.isEmpty()) null else currentCityId.toInt(),
                null,
                null,
                null,
                liveStreamingEntity?.liveId,
                liveStreamingEntity?.liveTime,
                liveStreamingEntity?.username,
                null,
                if (currentProvinceId.isEmpty()) null else currentProvinceId.toInt(),
                null,
                payChannel,
                null,
                null,
                null,
                null,
                liveStreamingEntity?.title,
                liveStreamingEntity?.price,
                null,
                null,
                liveStreamingEntity?.coverImage,
                liveStreamingEntity?.userHeadImg
            )
            mPresenter.createLiveStreamOrder(req)
        }
    }

    /**
     * The analytics event is sent first. Then the response is stored so onResume can poll its
     * orderNum. The channel comes from the request, not the payChannel field, so switching
     * channels after the tap has no effect here. If data.string is null or the SDK check fails, no
     * payment starts.
     */
    override fun createLiveStreamOrder(data: CreateLiveStreamOrderRes, request: CreateLiveStreamOrderReq) {
        val json = JSONObject()
        json.put(ZGEvent.live_id, request.liveId)
        json.put(ZGEvent.live_phone, (application as HealthApplication).mUserInfoRes.tel)
        json.put(ZGEvent.live_order_time,DateUtils.getCurTimeString())
        ZGEvent.track(applicationContext,ZGEvent.live_order_event,json)

        createLiveStreamOrderRes = data
        data.string?.let {
            if (request.payChannel == 1) {
                if (PayHelper.checkAliPay(this)) {
                    // Alipay reports its outcome directly here: it tracks the result, stores it,
                    // and calls goToPaySuccess, which navigates only on true.
                    PayHelper.startAliPay(this, it) {
                        Log.d("MyTest", "阿里回调=$it")
                        if (it) {
                            trackPaySuccess(false)
                        }else{
                            trackPayFail()
                        }
                        isPaySuccess = it
                        goToPaySuccess()
                    }
                }
            } else if (request.payChannel == 3) {
                if (PayHelper.checkWxPay(this)) {
                    // This callback only logs; the WeChat outcome is handled in onPayEvent.
                    PayHelper.startWXPay(this, it) {
                        Log.d("MyTest", "微信回调=$it")
                    }
                }
            }
        }
    }

    /**
     * Status 4 is treated as paid. Any other status clears the flag, so the screen stays open for
     * another attempt.
     */
    override fun getLiveOrderDetail(data: CreateLiveStreamOrderReq) {
        if (data.status == 4) {
            isPaySuccess = true
            goToPaySuccess()
        } else {
            isPaySuccess = false
        }
    }

    /**
     * The default of true stands for WeChat, and the Alipay path passes false.
     */
    private fun trackPaySuccess(isWeChatPay:Boolean = true) {
        ZGEvent.track(applicationContext, ZGEvent.live_pay_success_event, JSONObject()
            .put(ZGEvent.pay_success_way,if (isWeChatPay) "微信" else "支付宝"))
    }

    /**
     * Every call here uses the default errorType of 0.
     */
    private fun trackPayFail(errorType:Int = 0) {
        ZGEvent.track(applicationContext,ZGEvent.live_pay_fail_event, JSONObject()
            .put(ZGEvent.pay_fail_reason,if (errorType == 0) "取消支付" else "余额不足"))
    }

    /**
     * Delivery on the main thread lets goToPaySuccess start an activity and finish this one.
     * Events whose payway is not "weixin" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayEvent(payEvent: PayEvent) {
        Log.d("MyTest", "微信支付结果=${payEvent.result}")
        if (payEvent.payway == "weixin") {
            isPaySuccess = payEvent.result
            if (payEvent.result) {
                trackPaySuccess()
            }else{
                trackPayFail()
            }
            goToPaySuccess()
        }
    }

    /**
     * It does nothing while isPaySuccess is false, so callers may call it without checking first.
     */
    private fun goToPaySuccess() {
        if (isPaySuccess) {
            isGoToSuccess = true
            PaySucceedActivity.show(this,liveStreamingEntity)
            finish()
        }
    }

    companion object {
        private const val KEY_LIVE_STREAM_ENTITY = "KEY_LIVE_STREAM_ENTITY"
        /**
         * The entity may be null. In that case initViews leaves the labels unfilled and the order
         * request carries null for the stream fields.
         */
        fun show(context: Context, liveStreamingEntity: LiveStreamingEntity?) {
            val intent = Intent(context, OrderSettlementActivity::class.java)
            intent.putExtra(KEY_LIVE_STREAM_ENTITY, liveStreamingEntity)
            context.startActivity(intent)
        }
    }

}
