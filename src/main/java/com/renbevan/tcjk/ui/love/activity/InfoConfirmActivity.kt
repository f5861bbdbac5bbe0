/*
 * Runs the confirmation and payment screen for a charity activity order: it shows the goods,
 * freight and total, a list of donees, the saved delivery address and a WeChat/Alipay choice.
 * onCreate reads the intent extras, registers for EventBus, builds the presenter and views, and
 * then asks the presenter for donees, which come back through updataTopEgith. Submitting checks
 * the inputs and calls activeCheckPay. updataCheckPay then builds the order request, and
 * updataCreateOrder starts the chosen payment. The result reaches updataOrderState through
 * getOrderPayState: Alipay calls it from its callback, and WeChat calls it from onResume after the
 * user returns. Leaving through back or the header arrow asks for confirmation and then calls
 * activeReleaseAll.
 */
package com.renbevan.tcjk.ui.love.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.photopicker.view.GridVHSpacingItemDecoration
import com.google.gson.Gson
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.utils.ScreenUtil
import com.renbevan.customizeview.FilletButton
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.data.healthy.request.ActiveCreateOrderReq
import com.renbevan.provider.data.healthy.request.ActiveReleaseReq
import com.renbevan.provider.data.healthy.response.ActiveCreateOrderRes
import com.renbevan.provider.data.healthy.response.ActiveDoneeRes
import com.renbevan.provider.data.healthy.response.ActivityCommoditiesRes
import com.renbevan.provider.data.healthy.response.AddressListRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.PayEvent
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.helper.PayHelper
import com.renbevan.tcjk.ui.love.adapter.MemberAdapter
import com.renbevan.tcjk.ui.love.dialog.DoneeInfoDialog
import com.renbevan.tcjk.ui.love.dialog.GiveUpPayDialog
import com.renbevan.tcjk.ui.love.presenter.IInfoConfirmView
import com.renbevan.tcjk.ui.love.presenter.InfoConfirmPresenter
import com.renbevan.tcjk.ui.market.activity.AddressListActivity
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.MoneyUtils
import com.renbevan.toast.ToastUtils
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 活动信息确认
 */
class InfoConfirmActivity : BaseMvpActivity<InfoConfirmPresenter>(), IInfoConfirmView {

    /**
     * Both numeric extras fall back to 0 when the launching intent lacks them; see start for the
     * keys.
     */
    private var activityId: Long = 0
    private var freight: Long = 0
    private var goods: ActivityCommoditiesRes? = null
    private var isPaySuccess: Boolean = false
    /**
     * The donee chosen in DoneeInfoDialog; null means none is chosen, and updataTopEgith resets it
     * on every reload.
     */
    var doneeRes: ActiveDoneeRes? = null
    /**
     * Parsed from the per-user preferences entry by updataAddress; submit refuses to proceed while
     * this is null.
     */
    var addressRes: AddressListRes? = null
    /**
     * The adapter is built over this same list object, so updataTopEgith refills it in place with
     * clear and addAll rather than replacing it.
     */
    var members: ArrayList<ActiveDoneeRes> = ArrayList()
    /**
     * Assigned only when at least one donee is returned.
     */
    lateinit var decoration: GridVHSpacingItemDecoration
    private val adapter: MemberAdapter by lazy {
        MemberAdapter(members)
    }
    private var activeCreateOrderRes: ActiveCreateOrderRes? = null

    override fun setContentLayoutId(): Int {
        return R.layout.activity_info_confirm
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var paramsMap = hashMapOf<String, String>()
        paramsMap["userId"] = (application as BaseApplication).mUserInfoRes.userId
        MobclickAgent.onEvent(this, UmengEvent.offerlove_infoConfirmPage_count, paramsMap)
        activityId = intent.getLongExtra("activityId", 0L)
        freight = intent.getLongExtra("freight", 0L)
        goods = intent.getParcelableExtra<ActivityCommoditiesRes>("goods")
        // Registration is paired with the unregister in onDestroy; onPayEvent depends on it.
        EventBus.getDefault().register(this)
        initPresenter()

        initView()

        // Called last because its callback writes into the RecyclerView and the adapter that
        // initView has just wired up.
        mPresenter.fetchTopEgith()
    }

    override fun keepStatusBarHeight(): Boolean {
        return false
    }

    private fun initPresenter() {
        mPresenter = InfoConfirmPresenter(this)
        mPresenter.lifecycleProvider = this
        mPresenter.mRootView = this
    }

    override fun onBackPressed() {
        // Confirming releases everything held for the current user, with the userId string
        // converted to Long, and then closes the screen; cancelling leaves the user on this
        // screen.
        GiveUpPayDialog.newInstance(onClickListener = object : GiveUpPayDialog.OnClickListener {
            override fun onConfirmClickListener() {
                mPresenter.activeReleaseAll(ActiveReleaseReq((application as BaseApplication).mUserInfoRes.userId.toLong()))
                finish()
            }

            override fun onCancelClickListener() {
            }

        }).show(supportFragmentManager, "GiveUpPayDialog")
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_back).singleClick {
            // Same confirm-and-release flow as onBackPressed, so the header arrow and the system
            // back button behave alike.
            GiveUpPayDialog.newInstance(onClickListener = object : GiveUpPayDialog.OnClickListener {
                override fun onConfirmClickListener() {
                    mPresenter.activeReleaseAll(ActiveReleaseReq((application as BaseApplication).mUserInfoRes.userId.toLong()))
                    finish()
                }

                override fun onCancelClickListener() {
                }

            }).show(supportFragmentManager, "GiveUpPayDialog")
        }

        findViewById<TextView>(R.id.header_title).text = "信息确认"

        findViewById<TextView>(R.id.tv_nodonee).isSelected = true
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(quickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                // The selection only changes once the dialog confirms it; for example, tapping
                // position 2 of 4 sets doneeRes to members[2] and the flags to false, false, true,
                // false, so exactly one member is selected.
                DoneeInfoDialog.newInstance(members[position]) {
                    doneeRes = members[position]
                    for (i in 0 until members.size) {
                        members[i].isSelect = i == position
                    }
                    quickAdapter.notifyDataSetChanged()
                }.apply {
                    show(supportFragmentManager, "DoneeInfoDialog")
                }
            }
        })

        findViewById<LinearLayout>(R.id.layout_adress).singleClick {
            // 去地址列表页面
            AddressListActivity.show(this, true)
        }
        // 更新地址数据
        updataAddress()
        // 地址选择数据监听
        LiveDataBus.get().with("delivery_address_selected", Boolean::class.java).observe(this, Observer {
            // The Boolean payload is ignored; each notification just re-reads the address saved in
            // preferences.
            updataAddress()

        })

        // When goods is null these views keep their layout defaults, and the total below counts
        // the price as 0.
        goods?.apply {
            val manager = Glide.with(this@InfoConfirmActivity)
            manager.load(headImgUrl?.url)
                    .into(findViewById<ImageView>(R.id.iv_goods))

            findViewById<TextView>(R.id.tv_goods_name).text = name
            findViewById<TextView>(R.id.tv_goods_price).text = MoneyUtils.formatSymbolMoney(price)
        }

        // The two rows act as a manual radio pair; each click checks one box and clears the other.
        findViewById<LinearLayout>(R.id.layout_weixin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<CheckedTextView>(R.id.ct_weixin).isChecked = true

                findViewById<CheckedTextView>(R.id.ct_ali).isChecked = false
            }
        })
        findViewById<LinearLayout>(R.id.layout_ali).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<CheckedTextView>(R.id.ct_weixin).isChecked = false

                findViewById<CheckedTextView>(R.id.ct_ali).isChecked = true
            }
        })
        findViewById<TextView>(R.id.tv_freight).text = "运费：${MoneyUtils.formatSymbolMoney(freight)}"
        // The total is the goods price plus freight: a price of 1990 with freight 500 is formatted
        // from 2490.
        findViewById<TextView>(R.id.tv_totalAmount).text = MoneyUtils.formatMoney((goods?.price
                ?: 0) + freight)

        findViewById<FilletButton>(R.id.submit).singleClick({
            MobclickAgent.onEvent(this, UmengEvent.offerlove_infoConfirmSubmit_clickCount)
            // A hidden tv_nodonee means the donee list is showing, so a donee is required only
            // then; when no donees exist, the order goes ahead without one.
            if (findViewById<TextView>(R.id.tv_nodonee).visibility == View.GONE && doneeRes == null) {
                ToastUtils.show("请选择受赠人")
                return@singleClick
            }
            if (addressRes == null) {
                ToastUtils.show("请选择收货地址")
                return@singleClick
            }
            // If neither payment box is checked, the click does nothing after the two checks
            // above.
            if (findViewById<CheckedTextView>(R.id.ct_weixin).isChecked) {
                if (PayHelper.checkWxPay(this)) {
                    mPresenter.activeCheckPay(activityId)
                }
            } else if (findViewById<CheckedTextView>(R.id.ct_ali).isChecked) {
                // 调用支付宝支付
                if (PayHelper.checkAliPay(this)) {
                    // Alipay additionally goes through requestPermission for READ_PHONE_STATE
                    // before the check-pay request is sent from its callback.
                    requestPermission(arrayOf(Manifest.permission.READ_PHONE_STATE)) {

                        mPresenter.activeCheckPay(activityId)
                    }
                }
            }
        }, 2000)
    }

    private fun updataAddress() {
        // The key includes the current userId, so each user keeps a separate saved address.
        var selected_address = SPUtils.getInstance().getString("selected_address_${(BaseApplication.context as HealthApplication).mUserInfoRes.userId}", null)
        // A null or empty entry takes the else branch, which shows a prompt and hides the phone
        // and address lines.
        if (selected_address?.isNotEmpty() == true) {
            addressRes = Gson().fromJson(selected_address, AddressListRes::class.java)

            findViewById<TextView>(R.id.tv_name).text = addressRes?.consigneeName

            findViewById<TextView>(R.id.tv_phone).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_address).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_phone).text = addressRes?.phone
            var address_detail = ""
            // 地区ID与省市县地址转变
            var provinceName = ""
            var cityName = ""
            var areaName = ""
            // Every area entry is compared with all three ids as strings, so an id of 11 matches
            // the key "11"; an id with no match contributes an empty name. If cityBean is null,
            // the address text stays empty.
            AreaHelper.cityBean?.apply {
                for (entry in data.entries) {
                    if (entry.key == addressRes?.provinceId.toString()) {
                        provinceName = entry.value.name
                    }
                    if (entry.key == addressRes?.cityId.toString()) {
                        cityName = entry.value.name
                    }
                    if (entry.key == addressRes?.areaId.toString()) {
                        areaName = entry.value.name
                    }
                }
                address_detail = provinceName + cityName + areaName + addressRes?.address
            }
            findViewById<TextView>(R.id.tv_address).text = address_detail
        } else {
            findViewById<TextView>(R.id.tv_name).text = "请选择收货地址"
            findViewById<TextView>(R.id.tv_phone).visibility = View.GONE
            findViewById<TextView>(R.id.tv_address).visibility = View.GONE
        }
    }

    companion object {
        /**
         * These extra keys must match the ones onCreate reads.
         */
        fun start(context: Context, activityId: Long, goods: ActivityCommoditiesRes, freight: Long) {
            context.startActivity(Intent(context, InfoConfirmActivity::class.java).apply {
                putExtra("activityId", activityId)
                putExtra("goods", goods)
                putExtra("freight", freight)
            })
        }
    }

    /**
     * Delivered on the main thread; it clears the loading shown before WeChat pay, and it records
     * a result only for events whose payway is "weixin".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayEvent(event: PayEvent) {
        dismissLoading()

        if (event.payway == "weixin") {
            isPaySuccess = event.result
        }
    }

    fun startOfferingLoveRecrod() {
        startActivity(Intent(this, GiveLoveRecordActivity::class.java).apply {
            // The "way" extra set to "pay" marks that the record screen was opened after a
            // successful payment.
            putExtra("way", "pay")
        })
    }

    /*******************************  MVP  ***********************************/

    override fun updataTopEgith(res: List<ActiveDoneeRes>) {
        // Clearing the selection stops a donee from an earlier list from being submitted.
        doneeRes = null
        res?.apply {
            // 设置受赠人列表
            members.clear()
            members.addAll(this)
            // Each donee gets its province, city and area objects from the area map by comparing
            // ids as strings; ids with no match leave those fields untouched.
            AreaHelper.cityBean?.apply {
                for (donee in members) {
                    for (entry in data.entries) {
                        if (entry.key == donee.provinceId.toString()) {
                            donee.province = entry.value
                        }
                        if (entry.key == donee.cityId.toString()) {
                            donee.city = entry.value
                        }
                        if (entry.key == donee.areaId.toString()) {
                            donee.area = entry.value
                        }
                    }
                }
            }
            if (members.size == 0) {
                // 没有可领取的受赠人
                updataCountWithOutGive(members.size)
            } else {
                findViewById<FrameLayout>(R.id.layout_donee).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_nodonee).visibility = View.GONE
                // Despite its name, rows is the span count passed to GridLayoutManager: up to 5
                // members use one span per member, and above 5 it is size/2 rounded up, so 7
                // members give 3+1 = 4 spans and 6 give 3.
                var rows = 0
                if (members.size <= 5) {
                    rows = members.size
                    findViewById<RecyclerView>(R.id.recyclerview).layoutManager = GridLayoutManager(this@InfoConfirmActivity, members.size)
                } else if (members.size > 5) {
                    val rem = members.size % 2
                    if (rem == 0) {
                        rows = members.size / 2
                    } else {
                        rows = members.size / 2 + rem
                    }
                    findViewById<RecyclerView>(R.id.recyclerview).layoutManager = GridLayoutManager(this@InfoConfirmActivity, rows)
                }
                // Five and ten members use 4dp for the second spacing value instead of 20dp; both
                // cases use 12dp for the first.
                if (members.size == 5 || members.size == 10) {
                    decoration = GridVHSpacingItemDecoration(
                            rows,
                            ScreenUtil.dp2px(this@InfoConfirmActivity, 12f),
                            ScreenUtil.dp2px(this@InfoConfirmActivity, 4f),
                            false)
                } else {
                    decoration = GridVHSpacingItemDecoration(
                            rows,
                            ScreenUtil.dp2px(this@InfoConfirmActivity, 12f),
                            ScreenUtil.dp2px(this@InfoConfirmActivity, 20f),
                            false)
                }
                findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(decoration)

                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun updataCheckPay() {
        // WeChat maps to payWay 3, and anything else, which here means Alipay, maps to 1.
        val payWay = if (findViewById<CheckedTextView>(R.id.ct_weixin).isChecked) 3 else 1
        // 地区ID与省市县地址转变
        var protinceName = ""
        var cityName = ""
        var areaName = ""
        // The address string is built the same way as in updataAddress; when cityBean is null this
        // yields null, which is sent as an empty string.
        var address_detail = AreaHelper.cityBean?.run {
            for (entry in data.entries) {
                if (entry.key == addressRes?.provinceId.toString()) {
                    protinceName = entry.value.name
                }
                if (entry.key == addressRes?.cityId.toString()) {
                    cityName = entry.value.name
                }
                if (entry.key == addressRes?.areaId.toString()) {
                    areaName = entry.value.name
                }
            }
            protinceName + cityName + areaName + addressRes?.address
        }

        // Missing address or donee fields are sent as "" or 0, which lets an order go out without
        // a donee when none is listed.
        mPresenter.activeCreateOrder(ActiveCreateOrderReq(
                activityId,
                address_detail ?: "",
                addressRes?.areaId ?: 0,
                addressRes?.cityId ?: 0,
                (application as BaseApplication).mUserInfoRes.familyId,
                doneeRes?.address ?: "",
                doneeRes?.areaId ?: 0,
                doneeRes?.cityId ?: 0,
                doneeRes?.userId ?: "",
                doneeRes?.headImgUrl ?: "",
                doneeRes?.realName ?: "",
                doneeRes?.provinceId ?: 0,
                doneeRes?.applyPhone ?: "",
                doneeRes?.consigneeName ?: "",
                doneeRes?.consigneePhone ?: "",
                addressRes?.provinceId ?: 0,
                payWay,
                addressRes?.consigneeName ?: "",
                addressRes?.phone ?: ""
        ))
    }

    override fun updataCreateOrder(res: ActiveCreateOrderRes) {
        // Kept so that onResume and updataOrderState can find the order number after payment.
        activeCreateOrderRes = res
        if (findViewById<CheckedTextView>(R.id.ct_weixin).isChecked) {
            showLoading()
            // Only a false result is handled here: it opens the order detail and closes this
            // screen. A true result waits for onResume to query the order state.
            PayHelper.startWXPay(this, res.code) {
                if (!it) {
                    dismissLoading()
                    // 失败的话，去对应的订单详情
                    ToastUtils.show("支付失败")
                    val intent = Intent(this, HuoDongOrderDetailActivity::class.java)
                    intent.putExtra("orderNum", res.orderNum)
                    startActivity(intent)
                    finish()
                }
            }
        } else if (findViewById<CheckedTextView>(R.id.ct_ali).isChecked) {
            showLoading()
            // 调用支付宝支付
            PayHelper.startAliPay(this, res.code) {
                // The server state is queried whatever the SDK result, and updataOrderState
                // decides success or failure from that state.
                dismissLoading()
                isPaySuccess = it
                activeCreateOrderRes?.let {
                    mPresenter.getOrderPayState(it.orderNum)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
    /**
     * Ignored until an order has been created; state 1 counts as success, and any other value
     * opens the order detail. Both paths finish this screen.
     */
    override fun updataOrderState(state: Int) {
        activeCreateOrderRes?.let {
            if (state == 1) {
                // 成功
                ToastUtils.show("支付成功，感谢你的爱心")
                startOfferingLoveRecrod()
                finish()
            } else {
                ToastUtils.show("支付失败")
                val intent = Intent(this, HuoDongOrderDetailActivity::class.java)
                intent.putExtra("orderNum", it.orderNum)
                startActivity(intent)
                finish()
            }
        }
    }

    override fun updataCountWithOutGive(num: Int) {
        // Hiding layout_donee and showing tv_nodonee is also what makes submit skip the donee
        // check.
        findViewById<FrameLayout>(R.id.layout_donee).visibility = View.GONE
        findViewById<TextView>(R.id.tv_nodonee).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_nodonee).text = "因无直接受赠人，活动结束后未被领取的口罩我们将统一捐赠"
    }

    override fun onResume() {
        super.onResume()
        // Once an order exists, every resume with Alipay unchecked queries the pay state, which
        // covers coming back from the WeChat app. Alipay is skipped because its own callback
        // already queries the state.
        activeCreateOrderRes?.apply {
            if (!findViewById<CheckedTextView>(R.id.ct_ali).isChecked) {
                // 支付完成后再回来 再去查询支付订单状态
                mPresenter.getOrderPayState(orderNum)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops EventBus from keeping a reference to the finished activity.
        EventBus.getDefault().unregister(this)
    }
}
