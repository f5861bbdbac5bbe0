/*
 * Hosts the app's four-page main screen: a ViewPager with home, circle, content and personal
 * fragments at indices 0 to 3, plus a bottom tab bar whose icons and labels follow the selected
 * page. onCreate registers page-switch observers on LiveDataBus, registers with EventBus and
 * ReddotHelper, and builds the pager. It then fires startup requests through mPresenter, whose
 * replies return through the MainView overrides. Those overrides persist data, show dialogs or
 * post events. Other screens switch tabs through LiveDataBus keys and EventBus events. onDestroy
 * undoes the EventBus and red-dot registrations.
 */
package com.renbevan.tcjk.ui.main.activity

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.util.Pair
import android.view.View
import android.view.animation.AnticipateOvershootInterpolator
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import cn.jpush.android.api.JPushInterface
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.SPUtils
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.renbevan.basemodule.basedata.DBManager
import com.renbevan.basemodule.basedata.MedicineUsageNoticeEntity
import com.renbevan.basemodule.basedata.NoticeKey
import com.renbevan.basemodule.basedata.SmartDeviceDatabaseHelper
import com.renbevan.basemodule.basedata.SmartDeviceInfo
import com.renbevan.basemodule.basedata.TokenHelper
import com.renbevan.basemodule.basedata.UserInfoHelper
import com.renbevan.basemodule.common.ActivityManager
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.greendao.db.generate.MedicineUsageNoticeEntityDao
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.LocalHtmlConstant
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.request.CloseLiveStreamReq
import com.renbevan.provider.data.healthy.request.ExpertQualificateDetailRes
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.data.healthy.request.ProctolReq
import com.renbevan.provider.data.healthy.request.PushInfo
import com.renbevan.provider.data.healthy.request.PushLoginReq
import com.renbevan.provider.data.healthy.request.SendVisualCallReq
import com.renbevan.provider.data.healthy.response.JPushMessageHintRes
import com.renbevan.provider.data.healthy.response.MedicineDosageEntity
import com.renbevan.provider.data.healthy.response.MedicineUsageNoticeWithPlan2
import com.renbevan.provider.data.healthy.response.PersonDetailInfoRes
import com.renbevan.provider.data.healthy.response.ServiceProtocolRes
import com.renbevan.provider.data.healthy.response.VipDurationRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.ChangeFragmentEvent
import com.renbevan.tcjk.eventbus.ClickContentEvent
import com.renbevan.tcjk.eventbus.JoinFamilyEvent
import com.renbevan.tcjk.eventbus.ScanEvent
import com.renbevan.tcjk.eventbus.UpdateUserInfoEvent
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.helper.JPushNoticeHelper
import com.renbevan.tcjk.helper.LotteryTaskHelper
import com.renbevan.tcjk.helper.ReddotHelper
import com.renbevan.tcjk.helper.SmartDeviceHelper
import com.renbevan.tcjk.ui.dialog.AgreementDialog
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.dialog.CommonVipDialog
import com.renbevan.tcjk.ui.dialog.FirstDosageDialog
import com.renbevan.tcjk.ui.dialog.GuideDialog
import com.renbevan.tcjk.ui.dialog.InquiryTimesDialog
import com.renbevan.tcjk.ui.dialog.MembershipDurationDialog
import com.renbevan.tcjk.ui.healthfile.HealthFileConstant
import com.renbevan.tcjk.ui.liveStreaming.activities.LiveAnchorActivity
import com.renbevan.tcjk.ui.login.activity.LoginNewActivity
import com.renbevan.tcjk.ui.main.fragment.CircleFragment
import com.renbevan.tcjk.ui.main.fragment.ContentFragment
import com.renbevan.tcjk.ui.main.fragment.MainPageFragmentNew
import com.renbevan.tcjk.ui.main.fragment.PersonalFragment2
import com.renbevan.tcjk.ui.medicine.activity.FirstDosageActivity
import com.renbevan.tcjk.ui.medicineUsage.MedicineUsageNoticeManager
import com.renbevan.tcjk.ui.person.presenter.MainActivityPresenter
import com.renbevan.tcjk.ui.person.presenter.MainView
import com.renbevan.tcjk.ui.splash.SplashActivity
import com.renbevan.tcjk.ui.splash.UpdateVersionActivity
import com.renbevan.tcjk.util.FloatWindowPersmissionUtil
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.PrefrenceUtils
import com.renbevan.tcjk.util.SavePreUtils
import com.renbevan.tcjk.util.UsualFragmentPagerAdapter
import com.renbevan.tcjk.widget.GlobalWindow
import com.renbevan.toast.ToastUtils
import com.umeng.analytics.MobclickAgent
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.zhuge.analysis.stat.ZhugeSDK
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * mPresenter is typed as MainActivityPresenter through the generic base class; replies from its
 * calls come back into the MainView overrides in this class.
 */
@InitPresenter(values = [MainActivityPresenter::class])
class MainActivity : BaseMvpActivity<MainActivityPresenter>(), MainView {
    override fun keepStatusBarHeight(): Boolean {
        return false
    }
    /**
     * Checked in onActivityResult; a matching result with overlay permission granted initialises
     * GlobalWindow.
     */
    val REQUEST_FLOAT_WINDOW_PERMISSION = 13065
    private val mMembershipDialog: MembershipDurationDialog by lazy{ MembershipDurationDialog() }

    /**
     * The qualified super call runs MainView's own default body for this method, as the two
     * overrides below do for theirs.
     */
    override fun checkBeforeSpecialCircle(open: Int?) {
        super<MainView>.checkBeforeSpecialCircle(open)
    }

    override fun getConsultationTime(info: VipDurationRes) {
        super<MainView>.getConsultationTime(info)
    }

    override fun verificationBeforeJoinQueue() {
        super<MainView>.verificationBeforeJoinQueue()
    }

    val mVipDialog: CommonVipDialog by lazy { CommonVipDialog() }

    /**
     * Writes the flag into the application-wide user object, so other screens reading mUserInfoRes
     * see it at once, then persists that object through UserInfoHelper.
     */
    override fun updateUserAddTag(flag: Boolean) {
        (application as HealthApplication).mUserInfoRes.isJoinTag=flag
        UserInfoHelper.updateUserInfo((application as HealthApplication).mUserInfoRes,this)
    }

    /**
     * An empty list shows nothing. Any non-empty list shows a single dialog, whose confirm opens
     * FirstDosageActivity; the entries themselves are not passed on.
     */
    override fun updateRecommend(dosages: ArrayList<MedicineDosageEntity>) {
        if (dosages.size > 0) {
            val dialog = FirstDosageDialog.newInstance(object : FirstDosageDialog.OnClickListener {
                override fun onConfirm() {
                    startActivity(Intent(this@MainActivity, FirstDosageActivity::class.java))
                }
            })
            dialog.show(supportFragmentManager, "first_dosage")
        }
    }

    /**
     * Rebroadcasts the fetched profile as an UpdateUserInfoEvent so EventBus subscribers elsewhere
     * can refresh.
     */
    override fun fetchUserInfo(personDetailInfoRes: PersonDetailInfoRes) {
        personDetailInfoRes?.let {
            EventBus.getDefault().post(UpdateUserInfoEvent(it))

        }


    }

    var userProtocolVersion: String = ""
    var privacyProtocolVersion: String = ""

    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always lands far beyond the 2000 ms window.
     */
    private var firstBackClickTime: Long = 0

    /**
     * Observers are bound before the restore check, and the expert-detail request also runs before
     * it, so both happen even when a restored instance is about to finish itself.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Circle notice: jumps to page 1 without scrolling and highlights its tab. After 200 ms it
        // sets KEY_JUMP_CIRCLE, so that signal arrives after the page switch has been issued.
        LiveDataBus.get().with(LiveDataBus.KEY_CIRCLE_NOTICE, Boolean::class.java).observe(this, Observer {
            ZGEvent.track(this, ZGEvent.home_circle_scroll_event)
            my_pager?.setCurrentItem(1, false)
            joinCicle()
            my_pager?.postDelayed({
                LiveDataBus.get().with(LiveDataBus.KEY_JUMP_CIRCLE).value = true
            }, 200)
        })
        // Index 2 is ContentFragment, following the list order built in initPager.
        LiveDataBus.get().with(LiveDataBus.KEY_JUMP_CONTENT, Boolean::class.java).observe(this, Observer {
            my_pager?.setCurrentItem(2, false)
        })
        // Only a true value acts. The sequence matches the circle notice above, but with a 500 ms
        // delay before KEY_JUMP_CIRCLE.
        LiveDataBus.get().with(LiveDataBus.KEY_JUMP_CIRCLE_MAIN, Boolean::class.java).observe(this, Observer {
            if (it) {
                my_pager?.setCurrentItem(1, false)
                joinCicle()
                my_pager.postDelayed({
                    LiveDataBus.get().with(LiveDataBus.KEY_JUMP_CIRCLE).value = true
                }, 500)
            }
        })
        mPresenter.getExpertQualificateDetail((BaseApplication.app as HealthApplication).mUserInfoRes.userId)

        // Index 1 is the circle page and, in the next observer, index 0 is the home page; both
        // switch without animation.
        LiveDataBus.get().with(LiveDataBus.KEY_CHANGE_TAB_NOTIFI, Boolean::class.java).observe(this, Observer {
            my_pager.setCurrentItem(1, false)
        })
        LiveDataBus.get().with(LiveDataBus.KEY_CHANGE_TAB_NOTIFI2, Boolean::class.java).observe(this, Observer {
            my_pager.setCurrentItem(0, false)
        })

        // Forwards a draw count to the presenter; the guide-less startup path below sends a fixed
        // value through the same call.
        LiveDataBus.get().with(LiveDataBus.KEY_GET_LUCKY_DRAW_COUNT, Int::class.java).observe(this, Observer {
            mPresenter.userDrawTimesSave(it)
        })
        Log.e("onCreate", "savedInstanceState:" + savedInstanceState)
        // Restored after process death: restart from the splash screen
        if (savedInstanceState != null) {
            // NEW_TASK together with CLEAR_TASK discards the restored back stack and starts the
            // splash screen in a fresh task. The return then skips all remaining setup.
            val splashIntent = Intent(this, SplashActivity::class.java)
            splashIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(splashIntent)
            finish()
            return
        }

        val html = LocalHtmlConstant.COSULT_AGREE_HTML


        // onDismiss shows the same dialog again, so closing it without agreeing brings it back.
        // The lambda reads the dialog field, which is assigned by this statement before any
        // callback can run.
        dialog = AgreementDialog("温馨提示", html, object : AgreementDialog.OnClickListener {
            override fun onDismiss() {
                dialog?.showDialog(supportFragmentManager, "AgreementDialog")

            }

            override fun onAgree() {
                // toLongOrNull passes null rather than throwing when familyId is not numeric; for
                // example, "42" gives 42 and "abc" gives null.
                mPresenter.verificationBeforeJoinQueue((application as HealthApplication).mUserInfoRes.familyId.toLongOrNull())
            }
        })

        // Enables the @Subscribe methods below. EventBus delivers any pending sticky
        // ChangeFragmentEvent to updateUI during this call.
        EventBus.getDefault().register(this)

        // All tabs are reset to the unselected style and home is then marked by hand, because the
        // pager's first page is never reported through onPageSelected.
        initBottom()
        initReddot()

        val colorStateList = AppCompatResources.getColorStateList(this, R.color.bottom_select_color)
        tv_main_home.setTextColor(colorStateList)
        iv_main_home.setImageResource(R.drawable.ic_main_family_check)

        initPager()

        // Analytics event tagged with the user id, matching the home-tab tap in bottomClick.
        val map = HashMap<String, String>()
        map.put("userId", (application as BaseApplication).mUserInfoRes.userId)
        MobclickAgent.onEvent(this, UmengEvent.health_consultPage_count, map)
        mPresenter.checkUserAddTagResult()

        val userInfo = (application as HealthApplication).mUserInfoRes

        //用户更新签署协议
        mPresenter.updateProtcol(ProctolReq(userInfo.userId, "用户协议"))


        // The scan-result lookup needs a family id, so users without one skip it.
        if ((application as HealthApplication).mUserInfoRes.familyId != null) {
            //扫码结果查询
            mPresenter.fetchMedicineScanDetail((application as HealthApplication).mUserInfoRes.userId, (application as HealthApplication).mUserInfoRes.familyId)
        }

        // The push registration id is bound to this user via pushLogin. Push is resumed if it had
        // been stopped, so notifications arrive again after login.
        val registID = JPushInterface.getRegistrationID(application);

        mPresenter.pushLogin(PushLoginReq(registID, PushInfo((application as HealthApplication).mUserInfoRes.userId, "CUSTOMER_APP", JPushNoticeHelper.getNoNoticeChannelDeviceType())))

        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
        }
        loadConversationList()
        mPresenter.getCommontProtocol("9")
        // The version-check service is started only while UpdateVersionActivity's IS_SHOW flag is
        // false.
        if (!UpdateVersionActivity.IS_SHOW) {
            startUpdateVersion()
        }
        mPresenter.liveException()
        //用药提醒
        mPresenter.getNoticeByUserId()
        //视频问诊次数弹窗
        mPresenter.sendVisualCallTimes(SendVisualCallReq(3, (application as HealthApplication).mUserInfoRes.userId.toLong()))


        // Handles a route carried by the launching intent; onNewIntent handles later ones.
        routePage(intent)

        SmartDeviceHelper.initSmartDevice()

        // The guide is shown once per app version, keyed as isFirstShowGuide_ followed by
        // versionName; for example, 2.5.0 gives isFirstShowGuide_2.5.0. If the version lookup
        // fails, the key is isFirstShowGuide_. Otherwise the overlay-permission prompt is asked at
        // most once ever, because its flag is set right after the request, whatever the user
        // chooses.
        val localVersion = getLocalVersion()
        if (SPUtils.getInstance().getBoolean("isFirstShowGuide_$localVersion", true)) {
            GuideDialog.newInstance(this@MainActivity).show(supportFragmentManager, "CountDialog")
        } else {
            if (!PrefrenceUtils.isMainShowFloatPermission) {
                FloatWindowPersmissionUtil.getFloatWindowPersmission(this@MainActivity, {

                })
                PrefrenceUtils.isMainShowFloatPermission = true
            }
            mPresenter.userDrawTimesSave(6)
        }
        mPresenter.getDeviceListByUserId()
    }

    /**
     * Builds emConversations from the chat SDK's conversations, then asks for the muted ids that
     * getAllDisturbMsgId matches against that list.
     */
    private fun loadConversationList() {
        val chatManager = EMClient.getInstance().chatManager()
        val conversations = chatManager.allConversations
        val lastMsgTimeConversationPairList = ArrayList<Pair<Long, EMConversation>>()
        // The map is walked while holding its monitor. Conversations with no messages are skipped,
        // so lastMessage is read only where a message exists.
        synchronized(conversations) {
            for (conversation in conversations.values) {
                if (conversation.allMessages.size != 0) {
                    //if the conversation is available
                    lastMsgTimeConversationPairList.add(Pair(conversation.lastMessage.msgTime, conversation))
                }
            }
        }
        val list = ArrayList<EMConversation>()
        for (item in lastMsgTimeConversationPairList) {
            list.add(item.second)
        }

        // Clearing first keeps repeated calls from duplicating entries. The filter drops the
        // conversation whose id is the user id followed by "ca"; for example, user 1024 loses
        // "1024ca".
        emConversations.clear()
        val value = list.filter { !("${(application as HealthApplication).mUserInfoRes.userId}ca" == it.conversationId()) && it.conversationId() != null }
        value.let {
            emConversations.addAll(it)

        }
        // Must follow the refill above, because getAllDisturbMsgId compares the ids it receives
        // with emConversations.
        mPresenter.getAllDisturbMsgId()

    }

    ////循环获取用户聊天列表中有的群组ID
    override fun getAllDisturbMsgId(info: ArrayList<String>) {
        // Each received id is compared with every cached conversation. A match saves a true
        // setting under that conversation id and appends the id to idList. Duplicate ids in info
        // are appended once per occurrence.
        for (j in info.indices) {
            for (i in emConversations.indices) {

                if (info.get(j) == emConversations.get(i).conversationId()) {
                    info.get(j)?.let {
                        SavePreUtils.saveSetting(this, emConversations.get(i).conversationId(), true)

                    }

                    idList.add(info.get(j))

                }
            }
        }
    }

    /**
     * Collects matched muted ids. It is never cleared here, so each getAllDisturbMsgId call adds
     * to what earlier calls stored.
     */
    var idList: MutableList<String> = ArrayList()

    //存放当前用户所有聊天数据的列表
    private val emConversations: MutableList<EMConversation> = ArrayList<EMConversation>()

    /**
     * Requests the profile by mUserInfoRes.id, not userId; this runs when a JoinFamilyEvent
     * arrives.
     */
    private fun updateUserData() {
        mPresenter.fetchPersonInfo((application as HealthApplication).mUserInfoRes.id)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        routePage(intent)
    }

    /**
     * Only ROUTE_TARGET_CHAT_LIST is handled; a null, empty or unknown target leaves the pager
     * alone. The size and type checks protect the cast before CircleFragment is told to show its
     * first inner page.
     */
    private fun routePage(intent: Intent?) {
        val routeTarget = intent?.getStringExtra("ROUTE_TARGET")
        if (!routeTarget.isNullOrEmpty()) {
            when (routeTarget) {
                "ROUTE_TARGET_CHAT_LIST" -> {
                    my_pager.setCurrentItem(1, true)
                    (my_pager.adapter as? UsualFragmentPagerAdapter)?.fragments?.let {
                        if (it.size >= 2 && it[1] is CircleFragment) {
                            (it[1] as CircleFragment).setCurrentPage(0)
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the device list under GlobalHelper.userId in the local smart-device database.
     */
    override fun updataBindDeviceList(devices: java.util.ArrayList<SmartDeviceInfo>) {
        SmartDeviceDatabaseHelper.inOrReSmartDevices(this,GlobalHelper.userId,devices)
    }


    /**
     * Returns an empty string if the package lookup throws.
     */
    fun getLocalVersion(): String {
        var versionName = ""
        try {
            versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return versionName
    }

    /**
     * Restricting the intent to this package lets the action-only intent resolve to a service
     * inside this app. From Android O on, a service started with startForegroundService must call
     * startForeground shortly after it starts.
     */
    fun startUpdateVersion() {
        val serviceIntent = Intent("getNewVersion")
        serviceIntent.action = "getNewVersion"
        serviceIntent.setPackage("com.renbevan.tcjk")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(serviceIntent)
        } else {
            startService(serviceIntent)
        }
    }

    /**
     * When the login state is gone, NEW_TASK plus CLEAR_TASK opens login in a fresh task and
     * removes this activity with the old one. KEY_USER_ID is still refreshed after that branch.
     */
    override fun onResume() {
        super.onResume()
        ReddotHelper.updataReddot()
        if (!TokenHelper.isLoginState(this)) {
            val intent = Intent(this, LoginNewActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        HealthFileConstant.KEY_USER_ID = GlobalHelper.getUserInfo().userId

    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Only the video-consultation service agreement is kept. Null content becomes an empty string,
     * and the version is stored as text.
     */
    override fun getCommontProtocol(info: ServiceProtocolRes) {
        if (info.agreementName == "视频咨询服务协议") {
            PrefrenceUtils.serviceProtocolContent = info.agreementContent ?: ""
            PrefrenceUtils.serviceProtocolVersion = info.agreementVersion.toString()
        }
    }

    /**
     * Syncs medication reminders into the local database, with one entity per exact reminder
     * instant. An existing entity that already holds the same plan id and num is delayed as it is.
     * An entity at that instant without that key gets the key appended. If no entity exists for
     * the instant, one is inserted with a single key and status 1. For example, two plans both due
     * at 08:00:00 on one day end up in one entity with two keys.
     */
    override fun getNoticeByUserId(data: ArrayList<MedicineUsageNoticeWithPlan2>) {
        val daoSession = DBManager.getDaoSession(this)
        // The pattern is parsed in the device's default time zone, so stored millis depend on that
        // zone.
        val dynamicFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        data.forEach { plan->
            val medicationPlanId = plan.medicationPlanId
            plan.details.forEach { noticeItem->
                val currentTimeMillis = System.currentTimeMillis()
                // parse throws ParseException for text not matching the pattern, which stops
                // processing of all remaining items.
                val date = dynamicFormat.parse(noticeItem.reminderTime)

                val queryBuilder = daoSession.queryBuilder(MedicineUsageNoticeEntity::class.java)
                // Matching is by exact millisecond, and only the first row returned is used.
                queryBuilder.where(MedicineUsageNoticeEntityDao.Properties.ReminderTime.eq(date.time))
                val list = queryBuilder.list()
                if (list.isNotEmpty()) {
                    // 更新
                    val update = run {

                        // The run block works as an early-exit search; the plan id is compared as
                        // a string, since NoticeKey stores it that way.
                        for (key in list[0].noticeKeys) {
                            if (key.medicationPlanId == medicationPlanId.toString() && key.num == noticeItem.num) {
                                return@run true
                            }
                        }
                        false
                    }
                    if (update) {
                        MedicineUsageNoticeManager.delayUseMedicine(list[0])
                    } else {
                        val key = NoticeKey(medicationPlanId.toString(), noticeItem.num)
                        MedicineUsageNoticeManager.delayUseMedicineWithAppend(list[0], key)
                    }
                } else {
                    // 插入
                    val key = NoticeKey(medicationPlanId.toString(), noticeItem.num)
                    val noticeEntity = MedicineUsageNoticeEntity()
                    noticeEntity.noticeKeys = arrayListOf(key)
                    noticeEntity.medicationUserId = plan.medicationUserId.toString()
                    noticeEntity.setReminderTime(dynamicFormat.parse(noticeItem.reminderTime).time)
                    noticeEntity.status = 1
                    MedicineUsageNoticeManager.delayUseMedicineWithInsert(noticeEntity)

                }
            }
        }

    }

    /**
     * A null entity does nothing. A live stream created more than one day ago is closed
     * automatically with the current time. A newer one asks the user to resume, which first
     * requests camera and microphone permission, or to close it with the same request; a missing
     * watch count is sent as 0.
     */
    override fun liveException(data: LiveStreamingEntity?) {
        data?.let { live ->
                val currentTimeMillis = System.currentTimeMillis()
                //创建时间超过1天自动关闭直播
                val liveTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(live.liveTime)
                // The chain multiplies to 86,400,000 ms. A stream created 25 hours ago gives
                // 90,000,000 ms, which is larger, so it is closed.
                if (currentTimeMillis - liveTime.time > 1.times(24).times(60).times(60).times(1000)) {
                    //超过一天自动关闭直播
                    val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
                    mPresenter.cancelLiveStream(CloseLiveStreamReq(
                            time, 2, live.liveId!!, null, null,
                            live.watchNum ?: 0
                    ))
                } else {
                    CommonStringDialog.newInstance("当前有未完成的直播", object : CommonStringDialog.OnClickListener {
                        override fun onConfirmClickListener() {
                            requestPermission(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                                LiveAnchorActivity.show(this@MainActivity, live.liveId)

                            }
                        }

                        override fun onCancelClickListener() {
                            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
                            mPresenter.cancelLiveStream(CloseLiveStreamReq(
                                    time, 2, live.liveId!!, null, null,
                                    live.watchNum ?: 0
                            ))

                        }
                    }, "", "继续直播", "关闭直播").show(supportFragmentManager, "CommonStringDialog")
                }
        }

    }

    /**
     * Only an explicit true shows the dialog. False or null instead triggers the advertising
     * signal 2000 ms later, posted through the pager's handler.
     */
    override fun sendVisualCallTimes(data: Boolean?) {
        if (data == true) {
            //显示视频问诊次数弹窗
            val dialog = InquiryTimesDialog.newInstance(5)
            dialog.showDialog(supportFragmentManager, "InquiryTimesDialog")
        } else {
            //否则弹广告
            my_pager.postDelayed({
                LiveDataBus.get().with(LiveDataBus.KEY_ADVERTISE_ACTIVITY_SHOW).value = true
            }, 2000)
        }
    }

    /**
     * Kept as a field so the dialog's own listener can show it again.
     */
    private var dialog: AgreementDialog? = null
    //通知显示
    private val listener = object : ReddotHelper.OnReddotListener {
        override fun onRefresh(hasMessage: Boolean, hasApply: Boolean) {
            if (hasMessage || hasApply) {
                circle_red_dot.visibility = View.VISIBLE
            } else {
                circle_red_dot.visibility = View.GONE
            }
        }
    }

    /**
     * Sets the dot from the current state at once, then relies on the listener for later changes.
     */
    private fun initReddot() {
        if (ReddotHelper.getMessageReddot()||ReddotHelper.getApplyReddot()) {
            circle_red_dot.visibility = View.VISIBLE
        } else {
            circle_red_dot.visibility = View.GONE
        }
        ReddotHelper.addOnReddotListener(listener)
    }


    /**
     * A second press within 2000 ms exits: it releases the audio player, finishes, and clears the
     * activity stack. For example, presses at t and t+1500 exit, while t+2500 shows the toast
     * again and restarts the window.
     */
    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        // 判断两次点击的时间间隔（默认设置为2秒）
        if (secondTime - firstBackClickTime < 2000) {
            XmPlayerManager.release()
            finish()
            ActivityManager.clearStack()
        } else {
            firstBackClickTime = secondTime
            ToastUtils.show("再按一次退出天呈康康APP")
        }
    }

    /**
     * Removing the listener stops ReddotHelper from touching this destroyed activity's views.
     */
    override fun onDestroy() {
        super.onDestroy()
        //关闭并上传诸葛sdk统计信息
        ZhugeSDK.getInstance().flush(applicationContext);
        EventBus.getDefault().unregister(this)
        ReddotHelper.removeOnReddotListener(listener)
    }


    override fun setContentLayoutId(): Int {
        return R.layout.activity_main
    }


    /**
     * Tab taps only change the page; icons and labels update in onPageSelected, which the pager
     * calls only when the page actually changes. The content and mine taps also post their
     * LiveDataBus signals. The video-consult entry opens DepartmentActivity without changing page.
     */
    fun bottomClick(view: View) {
        val map = HashMap<String, String>()
        map.put("userId", (application as BaseApplication).mUserInfoRes.userId)
        when (view.id) {
            R.id.ll_main_home -> {
                my_pager.setCurrentItem(0, false)
                MobclickAgent.onEvent(this, UmengEvent.health_consultPage_count, map)

            }
            R.id.ll_main_content -> {
                my_pager.setCurrentItem(2, false)
                LiveDataBus.get().with(LiveDataBus.KEY_CONTENT_RECOMMEND).value = true
                MobclickAgent.onEvent(this, UmengEvent.health_healthPage_count, map)

            }
            R.id.ll_main_circle -> {
                my_pager.setCurrentItem(1, false)
                MobclickAgent.onEvent(this, UmengEvent.health_circlePage_count, map)

            }
            R.id.ll_main_mine -> {
                LiveDataBus.get().with(LiveDataBus.KEY_KA_MI_RECHARGE_NOTIFI).value = true
                my_pager.setCurrentItem(3, false)
            }
            R.id.ll_video_consult -> {
                MobclickAgent.onEvent(this, UmengEvent.healthAdvisory_click)
                this.startActivity<DepartmentActivity>()
            }
        }
    }

    /**
     * List order fixes the page indices used throughout this class. With four pages, an offscreen
     * limit of 4 keeps every other page attached, so switching tabs never recreates a fragment.
     * The listener is attached before the adapter.
     */
    private fun initPager() {
        val fragmentsList = ArrayList<Fragment>()
        fragmentsList.add(MainPageFragmentNew())
        fragmentsList.add(CircleFragment())
        fragmentsList.add(ContentFragment())
        fragmentsList.add(PersonalFragment2())
        my_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {

                when (position) {
                    0 -> {
                        joinMain()
                    }
                    1 -> {
                        // The tracking call and the system-message refresh run only when the
                        // page-1 instance from this list is a CircleFragment.
                        val fragment = fragmentsList[position]
                        if (fragment is CircleFragment) {
                            fragment.trackEvent()
                            LiveDataBus.get().with(LiveDataBus.KEY_SYSTEM_MESSAGE_UPDATE).value = true
                        }
                        joinCicle()
                    }
                    2 -> {
                        joinContent()

                    }
                    3 -> {
                        joinMine()
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        my_pager.setOffscreenPageLimit(4)
        val adapter = UsualFragmentPagerAdapter(supportFragmentManager, fragmentsList)
        my_pager.adapter = adapter
    }

    /**
     * Each join method resets every tab, then plays its own Lottie icon and colours its label.
     * joinCicle is public because the LiveDataBus observers in onCreate also call it.
     */
    private fun joinMain() {
        reStoreBottom()
        val iconHomeView = iv_main_home
        startIconAnim(iconHomeView, "anim_home")
        val colorStateList = AppCompatResources.getColorStateList(this, R.color.bottom_select_color)
        tv_main_home.setTextColor(colorStateList)

    }

    private fun joinContent() {
        reStoreBottom()
        val iconContentView = iv_main_content
        startIconAnim(iconContentView, "anim_recover")
        EventBus.getDefault().post(ClickContentEvent())
        val colorStateList = AppCompatResources.getColorStateList(this, R.color.bottom_select_color)
        tv_main_content.setTextColor(colorStateList)

    }

    fun joinCicle() {
        reStoreBottom()
        val iconCircleView = iv_main_circle
        startIconAnim(iconCircleView, "anim_message")
        val colorStateList = AppCompatResources.getColorStateList(this, R.color.bottom_select_color)
        tv_main_circle.setTextColor(colorStateList)

    }

    private fun joinMine() {
        reStoreBottom()
        val iconMineView = iv_main_mine
        startIconAnim(iconMineView, "anim_me")
        val colorStateList = AppCompatResources.getColorStateList(this, R.color.bottom_select_color)
        tv_main_mine.setTextColor(colorStateList)
    }

    /**
     * The image folder is set before the animation is loaded so that image assets inside the JSON
     * resolve. Looping is off, so the icon plays once.
     */
    fun startIconAnim(view: LottieAnimationView, animPath: String) {
        view.setImageAssetsFolder("images/")
        view.setAnimation("desgin/$animPath.json")
        view.loop(false)
        view.playAnimation()
    }

    /**
     * Shrinks the view to 80% and back on both axes together over 500 ms, using an
     * anticipate-overshoot curve.
     */
    private fun startAnimator(iconHomeView: View) {
        val scaleX = ObjectAnimator.ofFloat(iconHomeView, "scaleX", 1f, 0.8f, 1f)
        val scaleY = ObjectAnimator.ofFloat(iconHomeView, "scaleY", 1f, 0.8f, 1f)
        val animatorSet = AnimatorSet()
        //两个动画同时开始
        animatorSet.playTogether(scaleX, scaleY)
        animatorSet.setInterpolator(AnticipateOvershootInterpolator())
        //设置动画时间
        animatorSet.setDuration(500)
        animatorSet.start()
    }

    /**
     * Puts every icon and label in the unselected style; reStoreBottom below does the same before
     * each tab highlight.
     */
    private fun initBottom() {
        iv_main_home.setImageResource(R.drawable.ic_main_family_uncheck)
        iv_main_circle.setImageResource(R.drawable.ic_main_message_uncheck)
        iv_main_content.setImageResource(R.drawable.ic_main_found_uncheck)
        iv_main_mine.setImageResource(R.drawable.ic_main_me_uncheck)
        val colorStateList = AppCompatResources.getColorStateList(this, R.color.main_bottom_color)
        val colorStateList2 = AppCompatResources.getColorStateList(this, R.color.bottom_select_color)
        tv_main_home.setTextColor(colorStateList)
        tv_main_circle.setTextColor(colorStateList)
        tv_main_content.setTextColor(colorStateList)
        tv_main_mine.setTextColor(colorStateList)


    }

    private fun reStoreBottom() {
        iv_main_home.setImageResource(R.drawable.ic_main_family_uncheck)
        iv_main_circle.setImageResource(R.drawable.ic_main_message_uncheck)
        iv_main_content.setImageResource(R.drawable.ic_main_found_uncheck)
        iv_main_mine.setImageResource(R.drawable.ic_main_me_uncheck)
        val colorStateList = AppCompatResources.getColorStateList(this, R.color.main_bottom_color)
        val colorStateList2 = AppCompatResources.getColorStateList(this, R.color.bottom_select_color)
        tv_main_home.setTextColor(colorStateList)
        tv_main_circle.setTextColor(colorStateList)
        tv_main_content.setTextColor(colorStateList)
        tv_main_mine.setTextColor(colorStateList)

    }

    /**
     * Forwards the scanned content and id to the presenter on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScanEvent(scanEvent: ScanEvent) {
        mPresenter.sendScanData(scanEvent.cotent, scanEvent.id)

    }

    /**
     * A family join refreshes the user's profile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: JoinFamilyEvent) {
        updateUserData()

    }

    /**
     * Sticky events stay stored after delivery, so removing it first keeps later registrations
     * from receiving it again. Only type 1 acts, by switching to the content page and logging; any
     * other type is removed and ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun updateUI(event: ChangeFragmentEvent) {
        /*滞留的事件一定要在处理完该事件后移除*/
        EventBus.getDefault().removeStickyEvent(event)
        if (event.type == 1) {
            val map = HashMap<String, String>()
            map.put("userId", (application as BaseApplication).mUserInfoRes.userId)
            this.joinContent()
            my_pager.setCurrentItem(2, false)
            MobclickAgent.onEvent(this, UmengEvent.health_healthPage_count, map)

        }

    }

    /**
     * Any positive total of unhandled counts turns on the message dot. A zero total or an empty
     * list leaves the dot as it is rather than clearing it.
     */
    override fun getJPushMessageHint(data: ArrayList<JPushMessageHintRes>) {
        var sum = 0
        data.forEach {
            sum += it.unHandleCount
        }
        if (sum > 0) {
            ReddotHelper.updateUnreadMessage(true, false)
        }
    }

    /**
     * Certified only when auditStatus is exactly 1; a null info gives false. The flag is stored
     * per user, for example under expert_qualificate_detail_1024.
     */
    override fun updateExpertQualificateDetail(info: ExpertQualificateDetailRes?) {
        val certified = info?.auditStatus != null && info.auditStatus == 1
        SPUtils.getInstance().put("expert_qualificate_detail_${(BaseApplication.app as HealthApplication).mUserInfoRes.userId}", certified)
    }

    /**
     * Below Android M, overlay drawing needs no runtime grant, so the request code alone is
     * enough.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_FLOAT_WINDOW_PERMISSION && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this))) {
            GlobalWindow.init()
        }
    }

    /**
     * Only a positive count is handed to LotteryTaskHelper; zero or less does nothing.
     */
    override fun updateUserDrawSave(count: Int) {
        if (count > 0) {
            LotteryTaskHelper.handleReceiveLuckyDraw(this, count)
        }
    }
}
