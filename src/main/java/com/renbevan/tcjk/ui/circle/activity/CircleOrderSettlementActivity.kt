/*
 * Runs the checkout screen for joining a circle: it shows the price, lets the user pick Alipay or
 * WeChat Pay, creates an order through the presenter and starts payment. show() packs the circle
 * detail, optional meal and type into the intent, and onCreate reads them back before the views
 * are bound. A location lookup fills the address and region ids, which the pay button copies into
 * the order request. The createCircleOrder view callback receives the order and starts payment.
 * The Alipay result arrives in a callback, and the WeChat result arrives as a PayEvent. Both paths
 * set isPaySuccess and go through goToPaySuccess.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.request.CreateCircleOrderReq
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.data.healthy.response.CreateLiveStreamOrderRes
import com.renbevan.provider.data.healthy.response.MealRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.NotifiUpdateDataEvent
import com.renbevan.tcjk.eventbus.PayEvent
import com.renbevan.tcjk.ext.loadCornersWithCenterCrop
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.helper.LocationHelper
import com.renbevan.tcjk.helper.PayHelper
import com.renbevan.tcjk.ui.circle.presenter.CircleDetailPresenter
import com.renbevan.tcjk.ui.circle.presenter.ICircleDetailView
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.liveStreaming.LiveStreamUtil
import com.renbevan.tcjk.util.DateUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 *  圈子订单结算页面
 *
 */
class CircleOrderSettlementActivity : BaseMvpActivity<CircleDetailPresenter>(),
    ICircleDetailView {

    // 支付是否成功
    private var isPaySuccess = false
    /**
     * Set only by goToPaySuccess when it opens the success page, so the check in onResume does not
     * open that page a second time.
     */
    private var isGoToSuccess = false

    /**
     * 圈子详情
     */
    private var circleDetailRes: CircleDetailRes? = null

    /**
     * 下单返回付款链接对象
     */
    private var createLiveStreamOrderRes: CreateLiveStreamOrderRes? = null

    /**
     * 圈子套餐对象
     */
    private var mealRes: MealRes? = null

    // 地址 省市区 -------------------------------------->
    private var currentAddress: String = ""
    /**
     * These stay empty strings until the location callback matches a region name; the pay button
     * sends an empty id as null rather than parsing it.
     */
    private var currentProvinceId = ""
    private var currentCityId = ""
    private var currentAreaId = ""

    // 当前选择的支付方式（1：支付宝 3：微信）
    private var payChannel = 3

    /**
     * The extras are read before initViews because the price labels and the request fields read
     * circleDetailRes and mealRes; EventBus is registered here so that onPayEvent can receive
     * WeChat results while the screen exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EventBus.getDefault().register(this)

        circleDetailRes = intent.getParcelableExtra(KEY_CIRCLE_DETAIL_RES)
        mealRes = intent.getParcelableExtra(KEY_MEAL_RES)
        initPresenter()

        initViews()

        ZGEvent.track(this.applicationContext, ZGEvent.circle_order_event)
    }

    /**
     * Opens the success page if a success has been recorded but the jump to that page has not
     * happened yet.
     */
    override fun onResume() {
        super.onResume()
        Log.d("MyTest","结算界面onResume回调")
        if (isPaySuccess && !isGoToSuccess) {
            // 已支付成功但尚未跳转时跳转成功页
            goToPaySuccess()
        }
    }

    // 初始化presenter
    private fun initPresenter() {
        // The presenter gets this activity as both its lifecycle provider and its root view, which
        // is how createCircleOrder is called back on this class.
        mPresenter = CircleDetailPresenter(this)
        mPresenter.setLifecycleProvider(this)
        mPresenter.setMRootView(this)
    }

    override fun onDestroy() {
        // Unregisters before super so that no PayEvent reaches an activity that is being
        // destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    // 视图初始化
    private fun initViews() {
        circleDetailRes?.let {
            findViewById<AppCompatImageView>(R.id.iv_cover).loadCornersWithCenterCrop(
                it.groupUrl,
                dip2px(3f)
            )
            findViewById<AppCompatTextView>(R.id.tv_title).text = it.groupName

            // The meal price wins when a meal was passed; otherwise the circle's inGroupCost is
            // shown. The detail line is only set for a meal, e.g. time 6 and giftTime 1 give
            // "6个月服务，赠送1个月".
            if (mealRes == null) {
                findViewById<AppCompatTextView>(R.id.tv_price_big).text =
                    LiveStreamUtil.getPriceStr(it.inGroupCost, 15, false)
                findViewById<AppCompatTextView>(R.id.tv_price).text =
                    LiveStreamUtil.getPriceStr(it.inGroupCost, 11, false)
            } else {
                findViewById<AppCompatTextView>(R.id.tv_price_big).text =
                    LiveStreamUtil.getPriceStr(mealRes!!.prices, 15, false)
                findViewById<AppCompatTextView>(R.id.tv_price).text =
                    LiveStreamUtil.getPriceStr(mealRes!!.prices, 11, false)
                findViewById<AppCompatTextView>(R.id.tv_detail).text =
                    "${mealRes!!.time}个月服务，赠送${mealRes!!.giftTime}个月"
            }
        }

        // 请求权限 ----------------------------------------------->
        requestPermission(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {

        }

        (application as HealthApplication).let {
            // The callback runs whenever a location is delivered, so paying before then sends an
            // empty address and null region ids. Each entry in the cityBean map whose name equals
            // the province, city or district sets that id to the entry's key, and a later match
            // overwrites an earlier one. If cityBean is null, no ids are set.
            LocationHelper(it).updateLocation { aMapLocation ->
                currentAddress = aMapLocation.address // 当前地址字符串
                AreaHelper.cityBean?.data?.forEach {
                    // 当前省 市 区id
                    if (it.value.name == aMapLocation.province) {
                        currentProvinceId = it.key
                    }

                    if (it.value.name == aMapLocation.city) {
                        currentCityId = it.key
                    }

                    if (it.value.name == aMapLocation.district) {
                        currentAreaId = it.key
                    }
                }
            }
        }

        // 返回事件
        findViewById<AppCompatImageView>(R.id.iv_back).singleClick {
            showBackDialog()
        }

        // 微信支付 --------------------------------------------------------->
        findViewById<RelativeLayout>(R.id.rl_wechat).singleClick {
            // 3 is WeChat, matching the payChannel field; the two check icons are swapped so only
            // the chosen channel shows as selected.
            payChannel = 3
            findViewById<AppCompatImageView>(R.id.check_wechat).setImageResource(R.mipmap.ic_gx_xuanzhong)
            findViewById<AppCompatImageView>(R.id.check_ali_pay).setImageResource(R.mipmap.ic_gx_kexuan)
        }

        // 支付宝支付 ------------------------------------------------------->
        findViewById<RelativeLayout>(R.id.rl_ali_pay).singleClick {
            payChannel = 1
            findViewById<AppCompatImageView>(R.id.check_wechat).setImageResource(R.mipmap.ic_gx_kexuan)
            findViewById<AppCompatImageView>(R.id.check_ali_pay).setImageResource(R.mipmap.ic_gx_xuanzhong)
        }

        // 支付
        findViewById<AppCompatTextView>(R.id.btn_pay).singleClick {
            // totalAmount prefers the meal price and falls back to inGroupCost. type comes from
            // the intent and defaults to 0 when it is absent. Fields left null are not set by this
            // screen.
            ZGEvent.track(this@CircleOrderSettlementActivity.applicationContext, ZGEvent.circle_order_click_event)
            // 根据选择支付的类型回调不同的支付
            mPresenter.createCircleOrder(CreateCircleOrderReq(
                address = currentAddress,
                appUserId = null,
                areaId = if (currentAreaId.isEmpty()) null else currentAreaId.toInt(),
                cityId = if (currentCityId.isEmpty()) null else currentCityId.toInt(),
                colAccount = null,
                createTime = null,
                decreaseAmount = null,
                groupHeadImg = circleDetailRes?.groupUrl,
                groupId = circleDetailRes?.groupId,
                groupNickName = circleDetailRes?.groupName,
                managerId = circleDetailRes?.createImUserId?.run {
                    // Drops the last two characters of createImUserId and parses the rest, e.g.
                    // "1234500" becomes 12345L.
                    substring(0, length - 2).toLong()
                },
                nickName = circleDetailRes?.createName,
                orderNum = null,
                parentId = null,
                payAmount = null,
                payChannel = payChannel,
                payTime = null,
                serialNumber = null,
                status = null,
                thirdpartyNum = null,
                totalAmount = mealRes?.prices ?: circleDetailRes?.inGroupCost,
                updateTime = null,
                deadline = null,
                purchaseTime = mealRes?.time,
                freeTime = mealRes?.giftTime,
                num = null,
                type = intent.getIntExtra(KEY_TYPE, 0)
            ))
        }
    }

    // 显示回退对话框
    private fun showBackDialog() {
        // Confirming finishes the screen without paying; cancelling only closes the dialog and
        // leaves the order page open.
        val cancelDialog = CommonStringDialog.newInstance("订单还未支付，确认暂不支付", object : CommonStringDialog.OnClickListener {
            override fun onConfirmClickListener() {
                finish()
            }

            override fun onCancelClickListener() {
            }

        })
        cancelDialog.showDialog(supportFragmentManager, "Cancel")
    }

    override fun onBackPressed() {
        // With no fragment on the back stack, back asks for confirmation instead of leaving;
        // otherwise the default handling pops the fragment.
        if (supportFragmentManager.backStackEntryCount == 0) {
            showBackDialog()
        } else {
            super.onBackPressed()
        }
    }

    // 创建订单
    override fun createCircleOrder(data: CreateLiveStreamOrderRes, request: CreateCircleOrderReq) {
        // The update event and the tracking run before any payment starts, so they happen even
        // when the payment string is missing and nothing else follows.
        EventBus.getDefault().post(NotifiUpdateDataEvent())

        val jsonObject = JSONObject()
        jsonObject.put(ZGEvent.circle_id, request.groupId)
        jsonObject.put(ZGEvent.circle_user_phone, (application as HealthApplication).mUserInfoRes.tel)
        jsonObject.put(ZGEvent.circle_order_time, DateUtils.getCurTimeString())
        ZGEvent.track(this@CircleOrderSettlementActivity, ZGEvent.circle_order_create_event, jsonObject)

        // Kept so that goToPaySuccess can pass the order response to the success page.
        this@CircleOrderSettlementActivity.createLiveStreamOrderRes = data

        // 创建支付宝 或者 微信付款
        val payString = data.string
        if (payString != null) {

            // Alipay only starts when checkAliPay returns true; its callback records the result
            // and calls goToPaySuccess, which does nothing on failure, so the user stays here and
            // can retry.
            if (request.payChannel == 1) { // 1-支付宝
                // 检查是否可以使用支付宝
                PayHelper.checkAliPay(this@CircleOrderSettlementActivity).let { isCreateAliPaySuccess ->

                    if (isCreateAliPaySuccess) {
                        PayHelper.startAliPay(this@CircleOrderSettlementActivity, payString) { isPaySuccess ->
                            Log.d("MyTest","阿里回调=$isPaySuccess")
                            if (isPaySuccess) {
                                trackPaySuccess(false)
                            } else {
                                trackPayFail()
                            }
                            // The qualified name is needed because the lambda parameter has the
                            // same name as the field.
                            this@CircleOrderSettlementActivity.isPaySuccess = isPaySuccess
                            goToPaySuccess()
                        }
                    }
                }
            } else if (request.payChannel == 3) { // 3-微信
                // 调用微信支付方法
                PayHelper.checkWxPay(this@CircleOrderSettlementActivity).let { isWXPaySupport ->

                    if (isWXPaySupport) {

                        // This callback only logs; the WeChat result is handled in onPayEvent when
                        // the PayEvent arrives.
                        PayHelper.startWXPay(this@CircleOrderSettlementActivity, payString) { isPaySuccess ->
                            Log.d("MyTest","微信回调=${isPaySuccess}")
                        }
                    }
                }
            }

        }

    }

    override fun updateCircleDetail(it: CircleDetailRes) {

    }

    /**
     * The default true labels the event as WeChat; the Alipay path passes false.
     */
    private fun trackPaySuccess(isWeChatPay: Boolean = true) {
        ZGEvent.track(applicationContext, ZGEvent.circle_pay_success_event, JSONObject().put(ZGEvent.pay_success_way, if (isWeChatPay) "微信" else "支付宝"))
    }

    private fun trackPayFail(errorType: Int = 0) {
        // Both calls in this class use the default 0, so every failure is recorded with the cancel
        // reason.
        ZGEvent.track(applicationContext, ZGEvent.circle_pay_fail_event, JSONObject().put(ZGEvent.pay_fail_reason, if (errorType == 0) "取消支付" else "余额不足"))
    }

    /**
     * 微信支付回调
     * @param event 支付结果 true-成功 false-失败、或者取消
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayEvent(event: PayEvent) {
        Log.d("MyTest","微信支付结果=${event.result}")
        // PayEvents with any other payway are ignored here.
        if (event.payway == "weixin") {
            isPaySuccess = event.result
            if (event.result) {
                trackPaySuccess()
            } else {
                trackPayFail()
            }

            goToPaySuccess()
        }
    }

    // 订单支付成功回调
    private fun goToPaySuccess() {
        // On failure this returns without doing anything. On success the flag is set before
        // launching, and finish removes this page so back does not return to a paid order.
        if (isPaySuccess) {
            isGoToSuccess = true
            // 显示开通成功界面
            CirclePaySucceedActivity.show(this@CircleOrderSettlementActivity, circleDetailRes, createLiveStreamOrderRes)
            finish()
        }
    }

    companion object {
        /**
         * These keys are shared by show() and onCreate; changing one side alone would make the
         * extras read as null or 0.
         */
        private const val KEY_CIRCLE_DETAIL_RES = "KEY_CIRCLE_DETAIL_RES"
        private const val KEY_MEAL_RES = "KEY_MEAL_RES"
        private const val KEY_TYPE = "KEY_TYPE"

        /**
         * 展示当前页面
         * @param activity
         * @param circleDetailRes 圈子详情
         * @param mealRes 圈子套餐
         * @param type 圈子类别
         */
        fun show(activity: Activity, circleDetailRes: CircleDetailRes?, mealRes: MealRes?, type: Int) {
            // Both parcelable arguments may be null. A null circle detail leaves the header empty,
            // and a null meal switches the price to inGroupCost.
            val intent = Intent(activity, CircleOrderSettlementActivity::class.java)
            intent.putExtra(KEY_CIRCLE_DETAIL_RES, circleDetailRes)
            intent.putExtra(KEY_MEAL_RES, mealRes)
            intent.putExtra(KEY_TYPE, type)
            activity.startActivity(intent)
        }
    }

    /**
     * Supplies the layout resource that this screen's views are looked up from.
     */
    override fun setContentLayoutId(): Int {
        return R.layout.activity_circle_order_settlement
    }
}
