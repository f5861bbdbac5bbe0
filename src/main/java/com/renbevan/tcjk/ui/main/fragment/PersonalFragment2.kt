/*
 * Builds the signed-in user's profile page: avatar, name, health number, follow, fan, coupon and
 * income figures, and three four-column grids of function entries (order, service, health) whose
 * contents come from the server. MeFragmentPresenter makes every request, and its results come
 * back through the IMeView callbacks here, which refill the shared lists and text views. A tap on
 * a grid entry goes through goToTarget, which handles a few paths itself and otherwise launches
 * path_Android through GlobalHelper. Red dots make a loop: redPoint flags order entries,
 * goToTarget remembers the type of a flagged entry that was opened, and the next onResume deletes
 * that dot on the server instead of fetching dots. The EventBus registration made in initView is
 * released in onDestroy.
 */
package com.renbevan.tcjk.ui.main.fragment

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.renbevan.basemodule.basedata.SmartDeviceDatabaseHelper
import com.renbevan.basemodule.basedata.SmartDeviceInfo
import com.renbevan.basemodule.basedata.UnbindSmartDeviceHelper
import com.renbevan.basemodule.basedata.UserInfoHelper
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.basemodule.utils.addClickListener
import com.renbevan.basemodule.widgets.GridItemDecoration
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.request.HealthFileTempReq
import com.renbevan.provider.data.healthy.request.UserFansOrFacusNumEntity
import com.renbevan.provider.data.healthy.response.AnchorStateRes
import com.renbevan.provider.data.healthy.response.ConpouConfigRes
import com.renbevan.provider.data.healthy.response.FunctionItem
import com.renbevan.provider.data.healthy.response.PersonDetailInfoRes
import com.renbevan.provider.data.healthy.response.PersonalItemRes
import com.renbevan.provider.data.healthy.response.RedPoint
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.UpdateUserInfoEvent
import com.renbevan.tcjk.eventbus.VipInfoRes
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.authentication.RealNameAuthenticationActivity
import com.renbevan.tcjk.ui.authentication.RealNameAuthenticationDetailActivity
import com.renbevan.tcjk.ui.call.activity.VideoRechargeActivity
import com.renbevan.tcjk.ui.content.activity.ContentActivity
import com.renbevan.tcjk.ui.content.activity.FansPeopleActivity
import com.renbevan.tcjk.ui.content.activity.FocusPeopleActivity
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.healthfile.activity.HealthFileMainActivity
import com.renbevan.tcjk.ui.liveStreaming.activities.AnchorApplyForActivity
import com.renbevan.tcjk.ui.liveStreaming.activities.AnchorUnderReviewActivity
import com.renbevan.tcjk.ui.liveStreaming.activities.MyLiveStreamingActivity
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.renbevan.tcjk.ui.main.adapter.PersonalFunctionAdapter
import com.renbevan.tcjk.ui.main.adapter.PersonalFunctionOrderAdapter
import com.renbevan.tcjk.ui.person.activity.PersonalDetailActivity
import com.renbevan.tcjk.ui.person.activity.QrCodeCardActivity
import com.renbevan.tcjk.ui.person.presenter.IMeView
import com.renbevan.tcjk.ui.person.presenter.MeFragmentPresenter
import com.renbevan.tcjk.ui.profit.activity.MyProfitActivity
import com.renbevan.tcjk.ui.setting.activity.SettingActivity
import com.renbevan.tcjk.util.BirthdayUtil
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.MoneyUtils
import com.renbevan.tcjk.util.StringUtils
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.fragment_personal2.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.startActivity
import java.text.SimpleDateFormat

/**
 * Acts both as the view the presenter calls back into and as its lifecycle provider, so responses
 * are delivered to the methods below.
 */
class PersonalFragment2 : BaseMvpFragment<MeFragmentPresenter>(), IMeView {
    /**
     * Created in initView and used later by getPersonalConfig and redPoint, so those callbacks
     * rely on initView having already run.
     */
    private lateinit var orderListAdapter: PersonalFunctionOrderAdapter
    private lateinit var serviceListAdapter: PersonalFunctionAdapter
    private lateinit var healthListAdapter: PersonalFunctionAdapter

    /**
     * Holds the latest profile from fetchUserInfo and is null until the first one arrives. While
     * it is null, tapping the health-file entry does nothing.
     */
    private var personDetailInfoRes: PersonDetailInfoRes? = null

    /**
     * These lists are handed to the adapters by reference, so they are cleared and refilled in
     * place and never reassigned.
     */
    private val orderList = ArrayList<FunctionItem>()
    private val serviceList = ArrayList<FunctionItem>()
    private val healthList = ArrayList<FunctionItem>()
    /**
     * Holds the red-dot type of the order entry the user last opened while it showed a dot. An
     * empty string means no deletion is pending, and onResume consumes the value.
     */
    private var deleteDotType = ""

    /**
     * Set by updataCouponConfig. Until it arrives, taps on the coupon row are ignored.
     */
    private var mConpouConfigRes: ConpouConfigRes? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter needs this fragment as its root view and lifecycle provider before the
        // first requests go out.
        mPresenter = MeFragmentPresenter(this).apply {
            mRootView = this@PersonalFragment2
            lifecycleProvider = this@PersonalFragment2
        }

        // Runs once per creation, not on every resume, so the grid layout and card count are not
        // reloaded when the user returns to the page.
        mPresenter.getPersonalConfig()
        mPresenter.getCardTimes()
    }

    override fun getCardTimes(res: Int) {
        tv_videoCount.text = "视频问诊·剩余问诊次数: $res"
    }

    override fun onResume() {
        super.onResume()
        // Everything from here down is re-requested each time the page becomes visible, so counts,
        // profile, dots, devices and coupons reflect what the user did on other screens.
        mPresenter.fetchAllFocusFanNum()
        (this.context?.applicationContext as HealthApplication?)?.apply {
            // An empty id is sent when the cached user info has no id.
            mPresenter.fetchPersonInfo(mUserInfoRes.id ?: "")
        }
        // Example: the user taps the mall orders entry while it shows a dot, so deleteDotType
        // becomes "mall". On return, deleteRedPoint("mall") runs and the value is reset, and
        // getRedPoint is skipped for that resume.
        if (deleteDotType.isNotEmpty()) {
            mPresenter.deleteRedPoint(deleteDotType)
            deleteDotType = ""
        } else {
            mPresenter.getRedPoint()
        }
        mPresenter.getDeviceListByUserId()
        mPresenter.getCouponNumConfig()
    }


    override fun setContentLayout(): Int {
        return R.layout.fragment_personal2
    }

    override fun initView() {
        super.initView()
        //监测卡支付
        LiveDataBus
            .get()
            .with(LiveDataBus.KEY_KA_MI_RECHARGE_NOTIFI, Boolean::class.java)
            .observe(this, Observer {
                // The observer is tied to this fragment's lifecycle. Each recharge notification
                // triggers a new request for the remaining card count.
                mPresenter.getCardTimes()
            })
        // Required for the @Subscribe handlers below to receive events. The matching unregister is
        // in onDestroy.
        EventBus.getDefault().register(this@PersonalFragment2)
        (this.context?.applicationContext as HealthApplication?)?.apply {
            // Shows the cached avatar and nickname right away. fetchUserInfo overwrites them once
            // the server profile arrives.
            Glide.with(this).load(mUserInfoRes.headImgUrl).into(iv_avatar)
            tv_nickname.text = mUserInfoRes.nickName
        }


        orderListAdapter =
            PersonalFunctionOrderAdapter(orderList) {
                // The adapter passes the tapped position, which indexes straight into orderList.
                goToTarget(orderList[it])
            }
        // Four columns with a transparent 20dp gap. The gap falls to 0 when there is no context.
        // The same setup is repeated for the other two grids.
        order_list.layoutManager = GridLayoutManager(context, 4)
        order_list.addItemDecoration(
            GridItemDecoration.Builder(requireContext())
                .color(R.color.transparent)
                .size(context?.let { it.dip2px(20f) } ?: 0)
                .isExistHead(false)
                .showHeadDivider(false)
                .showLastDivider(false)
                .build()
        )
        order_list.adapter = orderListAdapter


        serviceListAdapter =
            PersonalFunctionAdapter(serviceList) {
                goToTarget(serviceList[it])
            }
        service_list.layoutManager = GridLayoutManager(context, 4)
        service_list.addItemDecoration(
            GridItemDecoration.Builder(requireContext())
                .color(R.color.transparent)
                .size(context?.let { it.dip2px(20f) } ?: 0)
                .isExistHead(false)
                .showHeadDivider(false)
                .showLastDivider(false)
                .build()
        )
        service_list.adapter = serviceListAdapter

        // Health entries need their own click handler because the health-file entry must be given
        // the user's birthday, id and age instead of the generic url and title map.
        healthListAdapter = PersonalFunctionAdapter(healthList) {
            var item = healthList[it]
            // The path is the activity class name followed by "_" and a suffix. The class name has
            // no underscore, so a path such as "...HealthFileMainActivity_2" splits into two parts
            // and split[1] is "2". A path with no suffix throws on split[1], and the inner catch
            // only prints it.
            if (item.path_Android.startsWith("com.renbevan.tcjk.ui.healthfile.activity.HealthFileMainActivity")) {
                // Only when a profile has been loaded. The birthday itself is read from
                // GlobalHelper.userInfo, while the user id comes from the profile.
                personDetailInfoRes?.let {
                    val birthday = GlobalHelper.userInfo.birthday
                    if (birthday.isNullOrEmpty()) {
                        ToastUtils.show("该用户未完善资料，请提醒他下载APP完善资料")
                    } else {
                        try {
                            var healthFileTempReq = HealthFileTempReq()
                            healthFileTempReq.crruentSelectBirthday = GlobalHelper.userInfo.birthday
                            healthFileTempReq.crruentSelectUserId = it.userId.toString()
                            // The birthday is parsed as yyyy-MM-dd and turned into an age. A
                            // birthday that fails to parse lands in the outer catch, which shows
                            // the same toast as a missing birthday.
                            healthFileTempReq.crruentSelectAge =
                                BirthdayUtil.getAgeByBirth(
                                    SimpleDateFormat(
                                        "yyyy-MM-dd",
                                    ).parse(GlobalHelper.userInfo.birthday ?: "1993-09-28")
                                )
                                    .toString()
                            healthFileTempReq.crruentIsRemind = false
                            try {
                                val split = item.path_Android.split("_")
                                // The context is cast to MainActivity. If the fragment is hosted
                                // anywhere else, the cast throws and the inner catch swallows it.
                                HealthFileMainActivity.navigation(
                                    context as MainActivity,
                                    healthFileTempReq,
                                    split[1]
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } catch (e: Exception) {
                            ToastUtils.show("该用户未完善资料，请提醒他下载APP完善资料")
                        }
                    }
                }
            } else {
                goToTarget(item)
            }
        }
        health_list.layoutManager = GridLayoutManager(context, 4)
        health_list.addItemDecoration(
            GridItemDecoration.Builder(requireContext())
                .color(R.color.transparent)
                .size(context?.let { it.dip2px(20f) } ?: 0)
                .isExistHead(false)
                .showHeadDivider(false)
                .showLastDivider(false)
                .build()
        )
        health_list.adapter = healthListAdapter

        // Both the follow list and the fan list are opened with the userId from the
        // application-wide user info, not from the fetched profile.
        ll_attention.run {
            singleClick {
                with(activity!!) {
                    FocusPeopleActivity.show(
                        this,
                        (application as HealthApplication).mUserInfoRes.userId
                    )
                }
            }
        }
        ll_fans.run {
            singleClick {
                with(activity!!)
                {
                    FansPeopleActivity.show(
                        this,
                        (application as HealthApplication).mUserInfoRes.userId
                    )
                }
            }
        }

        // Shows zero until updataCouponNum supplies the real count.
        tv_coupon_count.text = "0"
        ll_coupon.run {
            singleClick {
                // Opens the configured coupon page with content passed as "url". Nothing happens
                // if the config has not arrived or its content is empty.
                mConpouConfigRes?.let {
                    if (!it.content.isNullOrEmpty()) {
                        val variable = HashMap<String, String>()
                        variable["url"] = it.content!!
                        GlobalHelper.startActivity(
                            this@PersonalFragment2.context!!,
                            it.path_Android,
                            variable
                        )
                    }
                }
            }
        }

        groupPerson.run {
            addClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    (this@PersonalFragment2.context?.applicationContext as HealthApplication).run {
                        // Opens the detail page with the cached id, the userId converted to Long,
                        // and the cached birthday.
                        PersonalDetailActivity.show("", activity!!, mUserInfoRes.id, mUserInfoRes.userId.toLong(), true, false, mUserInfoRes.birthday)
                    }
                }
            })
        }

        profit_all_layout.singleClick {
            requireActivity().startActivity<MyProfitActivity>()
        }
        iv_setting.singleClick {
            requireActivity().startActivity<SettingActivity>()
        }
        // Gives the numeric counters the bundled DIN font.
        setTxtFamily(tv_attention_count, tv_fans_count,tv_coupon_count,tv_profit_all)
    }

    fun setTxtFamily(vararg text:TextView){
        text.forEach {
            // Loads a new Typeface from assets for each view on every call.
            it.typeface = Typeface.createFromAsset(getActivity()?.getAssets(), "DIN_Alternate_Bold.ttf")
        }
    }

    override fun fetchUserInfo(personDetailInfoRes: PersonDetailInfoRes?) {
        this.personDetailInfoRes = personDetailInfoRes
        personDetailInfoRes?.let { res ->

            (BaseApplication.app as HealthApplication).mUserInfoRes.run {
                levelImgUrl = res.levelImgUrl
                levelName = res.levelName
                level = res.level
                UserInfoHelper.updateUserInfo(
                    (BaseApplication.app as HealthApplication).mUserInfoRes,
                    context!!
                )
            }
            // The listeners are set again for each profile so the QR card and recharge button use
            // the latest res.
            ll_qrcode.run {
                singleClick {
                    QrCodeCardActivity.newInstance(activity!!, res)
                }
            }
            btn_xufei.run {
                singleClick {
                    startActivity<VideoRechargeActivity>()
                }
            }

            Glide.with(this).load(res.avatar).into(iv_avatar)
            tv_nickname.text = res.name
            tv_health_num.text = "健康号：" + res.healthNumber
            // Forwards the profile on the default EventBus to any other subscribers.
            EventBus.getDefault().post(res)
        }
    }

    override fun updataBindDeviceList(list: ArrayList<SmartDeviceInfo>) {
        // 将服务器返回的绑定设备写入本地数据库
        SmartDeviceDatabaseHelper.inOrReSmartDevices(context!!, GlobalHelper.userId, list)

        // 服务器上已绑定的设备从本地解绑记录中移除
        for (item in list) {
            // Only numbers reported as bound are removed. An empty list leaves the unbind records
            // untouched.
            UnbindSmartDeviceHelper.deleteSmartDevice(context!!, GlobalHelper.userId, item.deviceNo)
        }
    }

    override fun fetchAllNumSuccess(it: UserFansOrFacusNumEntity?) {
        // A null result is ignored, and the counters keep their previous text.
        it ?: return
        tv_fans_count.text = StringUtils.num2Display(it.fanCount)
        tv_attention_count.text = StringUtils.num2Display(it.followCount)
        tv_profit_all.text = MoneyUtils.formatMoney(it.totalIncome)
    }

    override fun getPersonalConfig(data: PersonalItemRes) {
        // The recharge row is hidden when the config reports isRenewal and shown otherwise.
        if (data.isRenewal) {
            rl_recharge.visibility = View.GONE
        } else {
            rl_recharge.visibility = View.VISIBLE
        }

        // Each list is replaced rather than merged, so entries removed on the server disappear
        // from the grid. Any red-dot flags they carried are lost until the next redPoint call.
        orderList.clear()
        orderList.addAll(data.order)
        orderListAdapter.notifyDataSetChanged()

        serviceList.clear()
        serviceList.addAll(data.service)
        serviceListAdapter.notifyDataSetChanged()

        healthList.clear()
        healthList.addAll(data.health)
        healthListAdapter.notifyDataSetChanged()
    }

    /**
     * Callback for the presenter's isAuthen request started from goToTarget. Only true opens the
     * detail page, while false and null both show the prompt.
     */
    override fun isAuthen(data: Boolean?) {
        if (data == true) {
            requireActivity().startActivity<RealNameAuthenticationDetailActivity>()
        } else {
            CommonStringDialog.newInstance("当前账号未实名认证，请前往认证", object : CommonStringDialog.OnClickListener {
                override fun onConfirmClickListener() {
                    requireActivity().startActivity<RealNameAuthenticationActivity>()
                }

                override fun onCancelClickListener() {
                }

            }, "实名认证", "去认证").show(childFragmentManager, "CommonStringDialog")
        }
    }

    /**
     * Maps anchor state to a screen: 1 opens the user's streams, 2 the review page, 3 the
     * application form filled with anchorDTO, and 4 a blank form. 5 shows the real-name prompt,
     * and any other value does nothing.
     */
    override fun getAnchorByUserId(data: AnchorStateRes) {
        when (data.type) {
            1 -> {
                requireActivity().startActivity<MyLiveStreamingActivity>()
            }

            2 -> {
                requireActivity().startActivity<AnchorUnderReviewActivity>()
            }

            3 -> {
                context?.run {
                    AnchorApplyForActivity.show(this, data.anchorDTO)
                }
            }

            4 -> {
                context?.run {
                    AnchorApplyForActivity.show(this)
                }
            }

            5 -> {
                CommonStringDialog.newInstance("当前账号未实名认证，请前往认证", object : CommonStringDialog.OnClickListener {
                    override fun onConfirmClickListener() {
                        requireActivity().startActivity<RealNameAuthenticationActivity>()
                    }

                    override fun onCancelClickListener() {
                    }

                }, "实名认证", "去认证").show(childFragmentManager, "CommonStringDialog")
            }
        }
    }

    /**
     * Runs on the main thread, so the views can be updated directly when another screen posts
     * edited user info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: UpdateUserInfoEvent) {
        iv_qrcode.run {
            singleClick {
                QrCodeCardActivity.newInstance(activity!!, myEvent.userInfo)
            }
        }
        Glide.with(this).load(myEvent.userInfo.avatar).into(iv_avatar)
        tv_nickname.text = myEvent.userInfo.name
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregistering at destroy matches the registration in initView, so no events reach this
        // fragment after it is gone.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Shared click handling for the order and service grids, and for health entries other than the
     * health file. Returns without acting when the fragment has no context.
     */
    private fun goToTarget(item: FunctionItem) {
        val context = this.context ?: return
        // The four special paths below return early, which skips both the generic launch and the
        // red-dot bookkeeping at the end.
        when (item.path_Android) {
            "com.renbevan.tcjk.ui.authentication.RealNameAuthenticationActivity" -> {
                // The presenter's answer arrives in isAuthen, which decides the next screen.
                mPresenter.isAuthen()
                return
            }

            "com.renbevan.tcjk.ui.liveStreaming.activities.MyLiveStreamingActivity" -> {
                ZGEvent.track(context.applicationContext, ZGEvent.anchor_my_click_event)
                // The anchor state comes back through getAnchorByUserId, which chooses the screen.
                mPresenter.getAnchorByUserId()
                return
            }

            "com.renbevan.tcjk.ui.content.activity.ContentActivity" -> {
                ContentActivity.show(activity!!, 0)
                return
            }

            "ContactUs" -> {
                // Confirming opens the dialer with the number filled in. ACTION_DIAL does not
                // place the call by itself.
                CommonStringDialog.newInstance("4000-000-000", object :
                    CommonStringDialog.OnClickListener {
                    override fun onConfirmClickListener() {
                        // 跳到拨打电话页面
                        val intent = Intent(Intent.ACTION_DIAL)
                        val data = Uri.parse("tel:" + "4000000000")
                        intent.data = data
                        context.startActivity(intent)
                    }

                    override fun onCancelClickListener() {

                    }

                }, "客服电话", "呼叫")
                    .showDialog(childFragmentManager, "CommonStringDialog")
                return
            }
        }


        // Every generic launch tags source as "order", including taps from the service and health
        // grids.
        var variable = HashMap<String, String>()
        variable["url"] = item.content
        variable["title"] = item.title
        variable["source"] = "order"
        GlobalHelper.startActivity(context, item.path_Android, variable)
        // Example: tapping a mall entry flagged by redPoint sets "mall" for deletion on the next
        // resume. Tapping an unflagged entry afterwards resets the value to empty, which cancels
        // that pending deletion.
        if (item.hasChange == true) deleteDotType = item.type else deleteDotType = ""

    }

    override fun redPoint(redPoint: RedPoint?) {
        if (null != redPoint) {
            // Each order entry whose path matches gets hasChange from the flag equal to "1" and a
            // type key, which goToTarget later hands to deleteRedPoint. Entries with other paths
            // keep their current values, and a null redPoint changes nothing.
            orderList.forEachIndexed { index, funcItem ->
                when (funcItem.path_Android) {
                    "com.renbevan.tcjk.ui.circle.activity.CircleOrderListActivity" -> {
                        funcItem.hasChange = redPoint.group == "1"
                        funcItem.type = "group"
                    }

                    "com.renbevan.tcjk.ui.shop.activity.ShopMyOrdersActivity" -> {
                        funcItem.hasChange = redPoint.mall == "1"
                        funcItem.type = "mall"
                    }

                    "com.renbevan.tcjk.ui.prescription.activity.MyPrescriptionOrdersActivity" -> {
                        funcItem.hasChange = redPoint.yf_medical == "1"
                        funcItem.type = "yf_medical"
                    }

                    "com.renbevan.tcjk.ui.consult.activity.InquiryRecordListActivity" -> {
                        funcItem.hasChange = redPoint.order == "1"
                        funcItem.type = "order"
                    }

                    "com.renbevan.tcjk.ui.doorcare.activity.DoorCareOrdersActivity" -> {
                        funcItem.hasChange = redPoint.homeCare == "1"
                        funcItem.type = "homeCare"
                    }

                    "com.renbevan.tcjk.ui.expert.activity.ExpertOrderListActivity" -> {
                        funcItem.hasChange = redPoint.inquiry == "1"
                        funcItem.type = "inquiry"
                    }

                    "com.renbevan.tcjk.ui.love.activity.HuoDongOrdersActivity" -> {
                        funcItem.hasChange = redPoint.activity == "1"
                        funcItem.type = "activity"
                    }

                    "com.renbevan.tcjk.ui.liveStreaming.activities.LiveStreamingOrderListActivity" -> {
                        funcItem.hasChange = redPoint.live == "1"
                        funcItem.type = "live"
                    }

                    else -> {

                    }
                }
            }

            // A single refresh after all entries have been updated.
            orderListAdapter.notifyDataSetChanged()
        }

    }


    override fun updataCouponConfig(config: ConpouConfigRes) {
        mConpouConfigRes = config
        // The count URL is hostApi with the user id appended directly, so hostApi must already end
        // where the id belongs.
        mPresenter.getCouponNum(config.hostApi + GlobalHelper.userId)
    }

    override fun updataCouponNum(num: String) {
        // The server's string is shown as received, with no number formatting.
        tv_coupon_count.text = num
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageVip(vip: VipInfoRes) {
    }
}
