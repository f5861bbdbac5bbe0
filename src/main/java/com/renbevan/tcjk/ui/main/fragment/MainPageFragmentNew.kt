/*
 * Drives the home screen. initView wires list views, banners, click handlers and bus listeners,
 * then calls initData, which asks the presenter for family, advertising, menu, recommendation,
 * notice and headline data. The presenter answers through the IMainPageView overrides below; each
 * one refills a backing list in place, notifies its adapter and toggles visibility.
 * updateFamilyList chooses the current family and writes its ids into the shared user info on the
 * application object, and the member role, notice and push hint requests that follow all use that
 * family id. Two Timer and Handler pairs auto-scroll the circle notice list and the home notice
 * list every 3 seconds; they restart on resume and on new notices, and stop in onDestroyView.
 */
package com.renbevan.tcjk.ui.main.fragment

import android.Manifest
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.amap.api.location.AMapLocation
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding2.view.RxView
import com.renbevan.basemodule.basedata.UserInfoHelper
import com.renbevan.basemodule.glide.Glide
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.SchedulerUtils
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.FamilyItem
import com.renbevan.provider.data.healthy.response.AdJumpBean
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.DailyNoticeResNew
import com.renbevan.provider.data.healthy.response.ExpertRecommendRes
import com.renbevan.provider.data.healthy.response.FamilyMemberRoleResNew
import com.renbevan.provider.data.healthy.response.HeadLineTypeRes
import com.renbevan.provider.data.healthy.response.HomeFamilyRoleRes
import com.renbevan.provider.data.healthy.response.JPushMessageHintRes
import com.renbevan.provider.data.healthy.response.JoinCircleInfoRes
import com.renbevan.provider.data.healthy.response.MainItemRes
import com.renbevan.provider.data.healthy.response.MainRecommodRes
import com.renbevan.provider.data.healthy.response.MarkReadTypeNewRes
import com.renbevan.provider.data.healthy.response.RecommodCircleRes
import com.renbevan.provider.data.healthy.response.RecommodContentRes
import com.renbevan.provider.event.UpdataIdEvent
import com.renbevan.provider.jpush.JPMessage
import com.renbevan.provider.jpush.JPType
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.callback.OnJPushMessageListener
import com.renbevan.tcjk.eventbus.FamilyNameChangedEvent
import com.renbevan.tcjk.eventbus.JoinFamilyEvent
import com.renbevan.tcjk.eventbus.UpdataFamilyEvent
import com.renbevan.tcjk.eventbus.UpdataInfoEvent
import com.renbevan.tcjk.eventbus.UpdateUserInfoEvent
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.helper.JPushHelper
import com.renbevan.tcjk.helper.ReddotHelper
import com.renbevan.tcjk.ui.circle.activity.ContactNewActivity
import com.renbevan.tcjk.ui.dialog.SpinnerCheckedPopupWindow
import com.renbevan.tcjk.ui.expert.activity.ExperListActivity
import com.renbevan.tcjk.ui.family.activity.MyFamilyActivity
import com.renbevan.tcjk.ui.family.activity.SelectAddFamilyMemberActivity
import com.renbevan.tcjk.ui.main.adapter.CircleNoticeAdapter
import com.renbevan.tcjk.ui.main.adapter.HeadLineFragmentAdapter
import com.renbevan.tcjk.ui.main.adapter.HomeFirstMenuAdapter
import com.renbevan.tcjk.ui.main.adapter.RecommendCirclesAdapterNew
import com.renbevan.tcjk.ui.main.adapter.RecommendHeadlinesAdapter
import com.renbevan.tcjk.ui.main.adapter.RecommonddExpertAdapter
import com.renbevan.tcjk.ui.main.adapter.SecondMenuPageAdapter
import com.renbevan.tcjk.ui.main.dialog.HomeAdvertiseDialog
import com.renbevan.tcjk.ui.main.dialog.HomeNotiAdapter
import com.renbevan.tcjk.ui.main.presenter.IMainPageView
import com.renbevan.tcjk.ui.main.presenter.MainPagePresenter
import com.renbevan.tcjk.util.BannerUtils
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.widget.CustomCoordinatorLayout
import com.renbevan.tcjk.widget.FamilyMemberView
import com.renbevan.tcjk.widget.PulToLeftViewGroupl
import com.renbevan.tcjk.widget.ScrollSpeedLinearLayoutManger
import com.renbevan.tcjk.widget.SmoothScrollLinearLayoutManager
import com.renbevan.toast.ToastUtils
import com.trello.rxlifecycle2.android.FragmentEvent
import com.umeng.analytics.MobclickAgent
import com.renbevan.tcjk.util.glide.BannerImageLoader
import interfaces.heweather.com.interfacesmodule.bean.Code
import interfaces.heweather.com.interfacesmodule.bean.air.now.AirNow
import interfaces.heweather.com.interfacesmodule.bean.air.now.AirNowCity
import interfaces.heweather.com.interfacesmodule.bean.weather.now.Now
import interfaces.heweather.com.interfacesmodule.bean.weather.now.NowBase
import interfaces.heweather.com.interfacesmodule.view.HeWeather
import kotlinx.android.synthetic.main.fragment_home_new.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.ArrayList
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import kotlin.math.abs

@InitPresenter(values = [MainPagePresenter::class])
class MainPageFragmentNew : BaseMvpFragment<MainPagePresenter>(), IMainPageView {

    /**
     * Running sum of the horizontal scroll deltas of rv_menu_second, used to place the custom
     * scrollbar thumb. updataMainConfig resets it to 0 whenever the second menu is reloaded.
     */
    var endX: Int = 0
    var recommodContentsAdapter: RecommendHeadlinesAdapter? = null

    private val recommodContents: ArrayList<RecommodContentRes> = ArrayList()
    private val recommodCircles: ArrayList<RecommodCircleRes> = ArrayList()
    /**
     * Built on the same recommodCircles list instance, so updataRecommendImGroupContent only
     * mutates that list and calls notifyDataSetChanged, without creating a new adapter.
     */
    var recommodCirclesAdapter: RecommendCirclesAdapterNew = RecommendCirclesAdapterNew(recommodCircles)

    /**
     * Family chosen by updateFamilyList or the family picker. It is null until the first family
     * list arrives, and the my-family click does nothing while it is null.
     */
    private var currentFamilyItem: FamilyItem? = null
    /**
     * Source of the headline tabs: a synthetic first entry followed by the server types.
     * getContentTypeList rebuilds it on every call.
     */
    var mTypeDataList: ArrayList<HeadLineTypeRes> = ArrayList()

    //快捷导航的adapter
    lateinit var mFirstMenuDatas: ArrayList<MainItemRes>
    /**
     * Lazy, so the adapter is created on first read, which comes after initView has assigned
     * mFirstMenuDatas. Reading it before that would hit the unset lateinit list.
     */
    private val mHomeFirstMenuAdapter by lazy { HomeFirstMenuAdapter(R.layout.item_first_menu_home_page_layout, mFirstMenuDatas) }

    //推荐专家列表
    lateinit var mExpertList: ArrayList<ExpertRecommendRes>
    /**
     * Built lazily over mExpertList, which initView assigns before this adapter is first read.
     * getRecommendList later refills that same list.
     */
    private val mExpertListAdapter by lazy { RecommonddExpertAdapter(R.layout.item_recommond_expert_list, mExpertList) }

    //头条栏目列表
    private var mHeadLineFragmentAdapter: HeadLineFragmentAdapter? = null

    /**
     * Resting x of iv_advertise, captured in initView. The ad 03 click compares the icon against
     * it and slides the icon back to translation 0.
     */
    var mAdvertiseX = -1f

    //快捷导航的adapter
    private val secondMenuDatas: ArrayList<MainItemRes> = ArrayList()
    private val mSecondMenuAdapter by lazy { SecondMenuPageAdapter(secondMenuDatas) }

    /**
     * Marker from the KEY_MARK_READ_TYPE bus, consumed and cleared in onResume. It is either
     * "use_medicine" or two parts joined by ';'.
     */
    private var mIsNeedUpdate: String? = null

    //圈子公告滚动Handler
    private val mHeadLineHandler = @SuppressLint("HandlerLeak")
    /**
     * Runs on the main thread once per timer tick. It advances the circle notice list by one item
     * with a smooth scroll, and after the last item it jumps back to 0 without animation. Example
     * with 3 notices, starting at 0: the ticks give 1, 2, 0, 1 and so on.
     */
    object : Handler() {
        override fun handleMessage(msg: Message) {
            mCircleNiticeList?.let {
                if (mCurrentHeadLinePosition == mCircleNiticeList.count() - 1) {
                    mCurrentHeadLinePosition = 0
                    rv_circleNotice.scrollToPosition(0)
                } else {
                    mCurrentHeadLinePosition += 1

                    // Any exception from the smooth scroll is caught and ignored, so the tick
                    // simply ends.
                    try {
                        rv_circleNotice.smoothScrollToPosition(mCurrentHeadLinePosition)
                    } catch (e: Exception) {

                    }
                }
            }
        }
    }
    /**
     * Timer and task behind the circle notice auto-scroll; both are null when stopped. onResume
     * restarts the scroll only when mTimer is non-null.
     */
    private var mTimer: Timer? = null
    private var mTimerTask: TimerTask? = null
    /**
     * Held so the full-screen (code 04) ad dialog is built once and reused on later shows.
     */
    private var mHomeAdvertiseDialog: com.renbevan.tcjk.ui.main.dialog.HomeAdvertiseDialog? = null


    private var mCurrentHomeNotiPosition = 0 //首页提示公告栏
    private var mHomeNotiTimer: Timer? = null
    private var mHomeNotiTimerTask: TimerTask? = null
    /**
     * Assigned in initView before the lazy adapter below is read; getMainPageNotice refills it in
     * place.
     */
    lateinit var mHomeNotiList: ArrayList<DailyNoticeResNew>
    private val mHomeNotiAdapter by lazy { HomeNotiAdapter(R.layout.item_home_noti_layout, mHomeNotiList) }
    private val mHomeNotiHandler = @SuppressLint("HandlerLeak")
    /**
     * Same wrap-around stepping as the circle notice handler, applied to rv_homeNoti with
     * mCurrentHomeNotiPosition. Here the smooth scroll has no try around it.
     */
    object : Handler() {
        override fun handleMessage(msg: Message) {
            mHomeNotiList?.let {
                if (mCurrentHomeNotiPosition == mHomeNotiList.count() - 1) {
                    mCurrentHomeNotiPosition = 0
                    rv_homeNoti.scrollToPosition(0)
                } else {
                    mCurrentHomeNotiPosition += 1
                    rv_homeNoti.smoothScrollToPosition(mCurrentHomeNotiPosition)
                }
            }
        }
    }


    //圈子公告
    var mCircleNiticeList: ArrayList<JoinCircleInfoRes.Data> = ArrayList()
    /**
     * Index rv_circleNotice was last scrolled to. It is reset to 0 whenever the notice list or its
     * timer restarts.
     */
    private var mCurrentHeadLinePosition = 0


    /**
     * Cancels any running timer, then schedules a new task with no initial delay and a 3000 ms
     * period. The TimerTask runs on the timer's background thread, so it only posts a message, and
     * the handler does the view work on the main thread.
     */
    private fun startCircleNoticeTimer() {
        mTimer?.cancel()
        mTimer = null
        mTimerTask = object : TimerTask() {
            override fun run() {
                mHeadLineHandler.sendEmptyMessage(0)
            }
        }
        mTimer = Timer()
        mTimer!!.schedule(mTimerTask, 0, 3000)
    }

    /**
     * Same pattern as startCircleNoticeTimer, applied to the home notice list and its own timer,
     * task and handler.
     */
    private fun startHomeNoticeTimer() {
        mHomeNotiTimer?.cancel()
        mHomeNotiTimer = null
        mHomeNotiTimerTask = object : TimerTask() {
            override fun run() {
                mHomeNotiHandler.sendEmptyMessage(0)
            }
        }
        mHomeNotiTimer = Timer()
        mHomeNotiTimer!!.schedule(mHomeNotiTimerTask, 0, 3000)
    }

    /**
     * Returns the installed versionName, or an empty string when the lookup throws, including when
     * the fragment has no context. The result keys the per-version guide flag in preferences.
     */
    fun getLocalVersion() : String{
        var versionName = ""
        try {
            val packageManager = context!!.packageManager
            val packageInfo = packageManager.getPackageInfo(context!!.packageName, 0)
            versionName = packageInfo.versionName
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return versionName
    }


    /**
     * One-time view setup. The LiveData observers are bound to this fragment's lifecycle, while
     * the EventBus registration made here is undone in onDestroy. initData runs at the end, after
     * every adapter and layout manager exists, because its callbacks write into them.
     */
    override fun initView() {
        // A successful record add reloads all home data.
        LiveDataBus.get().with(LiveDataBus.KEY_ADD_RECORD_SUCCESS, String::class.java).observe(this, Observer {
            initData()
        })

        // Only stores the marker; onResume acts on it once the screen is visible again.
        LiveDataBus.get().with(LiveDataBus.KEY_MARK_READ_TYPE, String::class.java).observe(this, Observer {
            mIsNeedUpdate = it
        })

        LiveDataBus.get().with(LiveDataBus.KEY_LOCATION_NOTIFI, Boolean::class.java).observe(this, Observer {
            updateWeather()
        })

        // A medicine reminder event reloads the families and the home notices for the current
        // family id.
        LiveDataBus.get().with(LiveDataBus.KEY_PUSH_MEDICINE_REMIND, Boolean::class.java).observe(this, Observer {
            fetchAllFamilyLists()
            mPresenter.getMainPageNotice(GlobalHelper.getFamilyId().toString())
        })

        // Decides whether to request the full-screen ad (code 04). The first-login flag for this
        // user id is cleared the first time it is seen, and both branches then skip while the
        // guide flag keyed by the version name is still true (its default), otherwise they request
        // the ad. Example: on a version with no stored guide flag the read gives true and the
        // observer returns early.
        LiveDataBus.get().with(LiveDataBus.KEY_ADVERTISE_ACTIVITY_SHOW, Boolean::class.java).observe(this, Observer {
            val currentVersionCode = getLocalVersion()
            val isFirst = SPUtils.getInstance().getBoolean("isFirstShowGuide_$currentVersionCode", true)
            val lastShowLongTime = SPUtils.getInstance().getLong("current_time",0L)
            val isFirstInTime = SPUtils.getInstance().getBoolean("user_login_userid_${(activity!!.application as HealthApplication).mUserInfoRes.userId}",true)
            if(isFirstInTime){
                SPUtils.getInstance().put("user_login_userid_${(activity!!.application as HealthApplication).mUserInfoRes.userId}",false)
                if(isFirst){
                    return@Observer
                }
                mPresenter.getAdByCode("advertising_tckk_04")
            }else{
                if(isFirst){
                    return@Observer
                }
                mPresenter.getAdByCode("advertising_tckk_04")
            }
        })

        // Leaving a family reloads the family list for the logged-in user id.
        LiveDataBus.get().with(LiveDataBus.KEY_QUIT_FAMILY, Boolean::class.java).observe(this, Observer {
            mPresenter.fetchFamilyList((context?.applicationContext as HealthApplication).mUserInfoRes.userId)
        })

        ZGEvent.track(context,ZGEvent.home_event)

        // Paired with the unregister in onDestroy; the @Subscribe methods below receive their
        // events on the main thread.
        EventBus.getDefault().register(this)
        // Must be assigned before the lazy mHomeNotiAdapter is read two lines below.
        mHomeNotiList = ArrayList()
        rv_homeNoti.layoutManager = SmoothScrollLinearLayoutManager(rv_homeNoti.context)
        rv_homeNoti.adapter = mHomeNotiAdapter
        // Asks for fine location with an empty callback. The weather text depends on the location
        // held by the application object, not on the result of this request.
        requestPermission(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), {
        })
        initBanner()
        // Push listener: the three medicine reminder message types trigger the same family and
        // notice refresh as the LiveData medicine event. Other types are ignored, and any
        // exception is printed and dropped.
        JPushHelper.addJPushMessageListener(object : OnJPushMessageListener{
            override fun onCustomMessage(msg: JPMessage) {
                try {
                    when(msg.jpType){
                        JPType.TYPE_MEDICINE_REMIND,
                        JPType.TYPE_MEDICINE_REMIND_FAMILY,
                        JPType.TYPE_MEDICINE_REMIND_UPDATE ->{
                            fetchAllFamilyLists()
                            mPresenter.getMainPageNotice(GlobalHelper.getFamilyId().toString())
                        }
                        else -> {}
                    }
                }catch (e : Exception){
                    e.printStackTrace()
                }
            }
        })
        // Records the ad icon's x at setup as the reference position for sliding it back later.
        iv_advertise.let {
            mAdvertiseX = it.x
        }
        iv_advertisePicClose.let {
            it.singleClick {
                ll_advertisePic.visibility = View.GONE
            }
        }

        rv_recommendCircles.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rv_recommendCircles.adapter = recommodCirclesAdapter

        mExpertList = ArrayList()


        // Two-column grid of recommended experts. getRecommendList caps the list at four, so it
        // shows at most two rows.
        rv_recommendDoctor.layoutManager = GridLayoutManager(rv_recommendDoctor.context,2)
        rv_recommendDoctor.adapter = mExpertListAdapter
        // Pull-to-refresh reloads both banners, the families, the weather, both menus, the circle
        // recommendations, the notices and the headline tabs. srl.finishRefresh is called from
        // updateFamilyList, so the spinner stops when the family list returns.
        srl.setOnRefreshListener {

            val bannerGuide = banner_guide
            val rslBannerHome = rsl_bannerHome

            BannerUtils.getData("advertising_tckk_05",bannerGuide,rslBannerHome,activity!!)

            val bannerGuide2 = banner_guide2
            val rslBannerHome2 = rsl_bannerHome2
            BannerUtils.getData("advertising_tckk_20",bannerGuide2,rslBannerHome2,activity!!)

            fetchAllFamilyLists()
            updateWeather()
            mPresenter.getMainConfig()
            mPresenter.getMainConfigFirst()
            mPresenter.recommendImGroupContent()
            mPresenter.getMainPageNotice(GlobalHelper.getFamilyId().toString())

            getRecommendHeadLineData()

        }

        // The scan button only shows a placeholder toast.
        scan_qrcode.setOnClickListener {
            ToastUtils.show("尚在研发中..")
        }

        // Opens the family screen for the current family. updateFamilyList sets this handler again
        // when there are several families.
        iv_person.let {
            it.singleClick {
                MobclickAgent.onEvent(context, "homepage_my_family_count")
                currentFamilyItem?.let { it1 -> MyFamilyActivity.show(activity!!, it1) }
            }
        }


        // Assigned before the lazy first-menu adapter is read just below.
        mFirstMenuDatas = ArrayList()
        rv_menu_first.layoutManager = GridLayoutManager(context, 3)
        rv_menu_first.adapter = mHomeFirstMenuAdapter

        rv_menu_second.adapter = mSecondMenuAdapter
        // Moves the thumb in proportion to the distance scrolled. mLineLength is the content width
        // plus 8dp on each side minus the screen width, and endX accumulates dx. Example: a range
        // of 2000 with 8dp as 24px on a 1080 screen gives 968. At endX 484 the percent is 0.5, so
        // on a 200px track with a 60px thumb the thumb sits at 70px.
        rv_menu_second.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val mLineLength =
                    rv_menu_second.computeHorizontalScrollRange() + com.renbevan.basemodule.ext.CommonExt.getDp2Px(resources, R.dimen.dp_8) * 2 - ScreenUtils.getScreenWidth()
                endX += dx
                val scrollPercent: Float =
                    endX.toFloat() / mLineLength.toFloat()
                val maxRightDistance: Float = (scrollbar.parent as ViewGroup).width.toFloat() - scrollbar.width.toFloat()
                scrollbar.translationX = maxRightDistance * scrollPercent
            }
        })

        // Slowed layout manager for a gentler auto-scroll of the circle notices.
        val manger = ScrollSpeedLinearLayoutManger(activity)
        manger.setSpeedSlow()
        rv_circleNotice.layoutManager = manger

        // Returning true consumes every touch, so only the timer moves this list and its position
        // stays in step with mCurrentHeadLinePosition.
        rv_circleNotice.setOnTouchListener(View.OnTouchListener { _, _ -> true })

        // The adapter shares mCircleNiticeList, which getJoinCircleInfo refills in place.
        rv_circleNotice.adapter = CircleNoticeAdapter(mCircleNiticeList)

        // The toolbar is transparent only when the app bar is fully expanded (offset 0); any
        // collapse gives it the solid user color.
        appbar.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset == 0) {
                toolbar.setBackgroundColor(0)
            } else {
                if (abs(verticalOffset) >= appbar.totalScrollRange) {
                    toolbar.setBackgroundColor(resources.getColor(R.color.user_0BC4BE))
                } else {
                    toolbar.setBackgroundColor(resources.getColor(R.color.user_0BC4BE))
                }
            }
        }
        add_family_membership.let {
            it.singleClick {
                ZGEvent.track(context,ZGEvent.home_add_click_event)
                SelectAddFamilyMemberActivity.show(activity!!, currentFamilyItem)
            }
        }
        tv_viewMoreDoctor.let {
            it.singleClick {
                ZGEvent.track(context,ZGEvent.home_doctor_more_click_event)
                val context = activity!!
                val intent = Intent(context, ExperListActivity::class.java)
                startActivity(intent)
            }
        }

        tv_viewMoreContent.let {
            it.singleClick {
                ZGEvent.track(context,ZGEvent.home_more_click_event)
                LiveDataBus.get().with(LiveDataBus.KEY_JUMP_CONTENT).value = true
            }
        }
        ll_myCircles.let {
            it.singleClick {
                ZGEvent.track(context,ZGEvent.home_circle_click_event)
                startActivity(Intent(activity, ContactNewActivity::class.java).also { intent ->
                    intent.putExtra(RecommendCirclesFragment.IS_FROM_CIRCLE_SQURE, "true")
                })
                activity?.overridePendingTransition(android.R.anim.fade_out, android.R.anim.fade_in)
            }
        }
        // Releasing after a pull-left calls completeToUpload at once; the other two callbacks do
        // nothing.
        pull_group.setMoveViews(moved_view, 45, 153)
        pull_group.setOnPullToLeftListener(object : PulToLeftViewGroupl.OnPullToLeftListener {
            override fun onReleaseFingerToUpload() {
                pull_group.completeToUpload()
            }

            override fun onAnEnd() {
            }

            override fun onStartToUpload() {
            }

        })

        // First full load, started now that every list view has its adapter.
        initData()

        // The app bar behavior is captured once for the touch interceptor below.
        var behavior = (appbar.layoutParams as CoordinatorLayout.LayoutParams).behavior

        // Sees touches before the children do. When a move goes more than 100 px below the
        // reference y, the reference moves to the new y and the app bar offset snaps back to 0,
        // which opens the header. Example: a down at 300 followed by a move to 420 resets the
        // offset, and 420 becomes the new reference.
        coordinatorLayout.setOnInterceptTouchListener(object : CustomCoordinatorLayout.OnInterceptTouchListener {
            var downY = 0
            override fun onInterceptTouchEvent(event: MotionEvent?) {
                event?.let { event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            downY = event.y.toInt()
                        }
                        MotionEvent.ACTION_MOVE -> {
                            val moveY = event.y.toInt()
                            if (moveY - downY > 100) {
                                downY = event.y.toInt()
                                (behavior as? AppBarLayout.Behavior)?.topAndBottomOffset = 0
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Once the server has marked the type as read, everything reloads.
     */
    override fun getUpdateReadTypeNew(res: MarkReadTypeNewRes) {
        initData()
    }

    /**
     * Stores the new relation id in the shared user info and persists it, then reloads the
     * families. It also scrolls the content and app bar back to the top and posts
     * KEY_LIST_TO_TOP_NOTI for the other lists.
     */
    override fun updateFamilyRelationId(l: Long) {
        (context?.applicationContext as HealthApplication).mUserInfoRes.id = l.toString()
        UserInfoHelper.updateUserInfo((context?.applicationContext as HealthApplication).mUserInfoRes, context!!)
        mPresenter.fetchFamilyList((context?.applicationContext as HealthApplication).mUserInfoRes.userId)
        scrollView.scrollTo(0, 0)
        // The app bar is reset and expanded with animation only when its offset is not already 0.
        val layoutCoord = appbar.layoutParams as CoordinatorLayout.LayoutParams
        (layoutCoord.behavior as? AppBarLayout.Behavior)?.let { behavior ->
            if (behavior.topAndBottomOffset != 0) {
                behavior.topAndBottomOffset = 0
                appbar.setExpanded(true, true)
            }
        }
        LiveDataBus.get().with(LiveDataBus.KEY_LIST_TO_TOP_NOTI).value = true
    }

    /**
     * Full reload, called from setup, bus events, the mark-read callback and onResume. Each
     * presenter request is answered through its matching override below. Ad codes 02 and 03 are
     * requested here; code 04 is requested only through the advertise bus event.
     */
    fun initData(){
        fetchAllFamilyLists()
        mPresenter.getAdByCode("advertising_tckk_02")
        mPresenter.getAdByCode("advertising_tckk_03")

        val bannerGuide = banner_guide
        val rslBannerHome = rsl_bannerHome
        BannerUtils.getData("advertising_tckk_05",bannerGuide,rslBannerHome,activity!!)

        val bannerGuide2 = banner_guide2
        val rslBannerHome2 = rsl_bannerHome2
        BannerUtils.getData("advertising_tckk_20",bannerGuide2,rslBannerHome2,activity!!)

        mPresenter.getMainConfigFirst()
        mPresenter.getMainConfig()
        mPresenter.recommendImGroupContent()
        mPresenter.getFamilyRoleData()
        mPresenter.getJoinCircleInfo()
        updateWeather()
        mPresenter.getRecommendList()
        getRecommendHeadLineData()
    }


    /**
     * Requests the headline tab types; getContentTypeList builds the pager from them.
     */
    fun getRecommendHeadLineData(){
        mPresenter.getContentTypeList()
    }

    /**
     * An empty result hides the tabs, the pager and the more link and shows the empty layout.
     * Otherwise the tab list becomes the synthetic first tab plus the server types, so 3 server
     * types give 4 tabs, and the tabs are forced to lay out left to right.
     */
    override fun getContentTypeList(res: ArrayList<HeadLineTypeRes>) {
        if(res.isEmpty()){
            layout_empty.visibility = View.VISIBLE
            tab_title.visibility = View.GONE
            vp_recommendHeadlines.visibility = View.GONE
            tv_viewMoreContent.visibility = View.GONE
            return
        }
        layout_empty.visibility = View.GONE
        tab_title.visibility = View.VISIBLE
        vp_recommendHeadlines.visibility = View.VISIBLE
        tv_viewMoreContent.visibility = View.VISIBLE
        mTypeDataList.clear()
        mTypeDataList.add(HeadLineTypeRes(name = "全部"))
        mTypeDataList.addAll(res)
        // layoutDirection exists from API 17; older devices go through ViewCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { //API 17 及以上
            tab_title.layoutDirection = View.LAYOUT_DIRECTION_LTR
        } else {
            ViewCompat.setLayoutDirection(tab_title, ViewCompat.LAYOUT_DIRECTION_LTR)
        }
        // A new adapter is built on every call, so each reload replaces all pages.
        mHeadLineFragmentAdapter = HeadLineFragmentAdapter(activity!!.supportFragmentManager,mTypeDataList)

        vp_recommendHeadlines.adapter = mHeadLineFragmentAdapter
        // Keeps two pages on each side of the current page alive.
        vp_recommendHeadlines.offscreenPageLimit = 2
        tab_title.setViewPager(vp_recommendHeadlines)
        // The listener's three callbacks are all empty.
        vp_recommendHeadlines.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }
        })
    }

    /**
     * A non-empty result replaces the notice list and starts the 3 s auto-scroll from position 0.
     * If a timer already exists, it first scrolls to the top and stops it. An empty result only
     * swaps the list for the no-tip text.
     */
    override fun getMainPageNotice(data: ArrayList<DailyNoticeResNew>) {
        if (data.isNotEmpty()) {
            rv_homeNoti.visibility = View.VISIBLE
            tv_noTip.visibility = View.GONE
            mHomeNotiList.clear()
            mHomeNotiList.addAll(data)
            mHomeNotiAdapter.notifyDataSetChanged()
            if (mHomeNotiTimer != null) {
                mCurrentHomeNotiPosition = 0
                rv_homeNoti.scrollToPosition(0)
                destroyHomeNotiTimer()
                startHomeNoticeTimer()
            } else {
                startHomeNoticeTimer()
            }
        } else {
            rv_homeNoti.visibility = View.GONE
            tv_noTip.visibility = View.VISIBLE
        }
    }

    override fun getJoinCircleInfo(res: JoinCircleInfoRes) {
        // Results replace the current notices, so each call shows only the returned ones.
        mCircleNiticeList.clear()
        // The position goes back to 0 so the restarted timer steps forward from the first notice.
        mCurrentHeadLinePosition = 0
        mCircleNiticeList.addAll(res.list)
        rv_circleNotice.adapter?.notifyDataSetChanged()
        // Restarting cancels any earlier timer first.
        startCircleNoticeTimer()
    }

    /**
     * The branch is chosen by the code of the first ad in the result; an empty list does nothing.
     * Code 02 shows a floating picture, code 03 a side icon that opens a dialog, code 04 the
     * full-screen dialog, and code 05 fills the top banner. Clicks parse jumpAddress as JSON into
     * an AdJumpBean and pass it to BannerUtils.jumpTo.
     */
    override fun getAdByCode(res: List<AdvertiseRes>) {
        if(res.isEmpty()) return
        when(res[0]?.code){
            "advertising_tckk_02" -> {
                if(res.size >0){
                    ll_advertisePic.visibility = View.VISIBLE
                    Glide.with(activity!!).load(res[0]?.img)
                        .into(iv_advertisePic)
                }else{
                    ll_advertisePic.visibility = View.GONE
                }
                iv_advertisePic.let {
                    it.singleClick {
                        // Tracks the click with the image address, then routes through the parsed
                        // jump target.
                        ZGEvent.track(context,ZGEvent.home_float_click_event, JSONObject().put(ZGEvent.home_ad_address,res[0]?.img))
                        var adJumpBean = GsonUtils.fromJson(res[0]?.jumpAddress, AdJumpBean::class.java)
                        BannerUtils.jumpTo(adJumpBean,activity!!)
                    }
                }
            }
            "advertising_tckk_03" -> {
                if(res.size >0){
                    iv_advertise.let {
                        it.singleClick {
                            ZGEvent.track(context,ZGEvent.home_dialog_click_event,
                                JSONObject().put(ZGEvent.home_ad_address,res[0]?.img)
                            )
                            // If the icon has moved from its recorded x, it slides back to
                            // translation 0 before the dialog opens.
                            if (iv_advertise.x != mAdvertiseX) {
                                iv_advertise.animate().translationX(0f)
                            }
                            try {
                                // img holds two URLs split by ';': the first is for the dialog and
                                // the second for the icon. Example: "a.png;b.png" puts a.png in
                                // the dialog and b.png on the icon. A missing part throws, and the
                                // catch skips the dialog or the icon load.
                                val picUrl = res[0]?.img!!.split(";")[0]
                                HomeAdvertiseDialog
                                    .newInstance(picUrl,res[0]?.jumpAddress ?:"") { }
                                    .show(fragmentManager!!,"active_rule")
                            }catch (e: Exception) {
                            }
                        }
                    }
                    iv_advertise.visibility = View.VISIBLE
                    try {
                        val url = res[0]?.img!!.split(";")[1]
                        url?.apply {
                            Glide.with(activity!!).load(url).into(iv_advertise)
                        }
                    }catch (e:Exception){
                    }
                }else{
                    iv_advertise.visibility = View.GONE
                }
            }
            "advertising_tckk_04" -> {
                // The show time and the first-join flag are written before the dialog appears.
                SPUtils.getInstance().put("current_time",System.currentTimeMillis())
                SPUtils.getInstance().put("is_first_join",false)
                if(res.size >0){
                    // The dialog is created on the first 04 result only; later results reuse it
                    // with the picture and link from that first result.
                    if(mHomeAdvertiseDialog ==null){
                        mHomeAdvertiseDialog = HomeAdvertiseDialog
                            .newInstance(res[0]?.img ?:"",res[0]?.jumpAddress ?:"") {
                                ZGEvent.track(context,ZGEvent.home_full_click_event,
                                    JSONObject().put(ZGEvent.home_ad_address,res[0]?.img))
                            }
                    }
                    mHomeAdvertiseDialog?.show(fragmentManager!!,"active_rule")
                }
            }
            "advertising_tckk_05" ->{
                if(res.isEmpty()){
                    rsl_bannerHome.visibility = View.GONE
                }else{
                    rsl_bannerHome.visibility = View.VISIBLE
                    // images and imageEntities stay index-aligned. A null img becomes an empty
                    // string, so banner position n still maps to imageEntities[n].
                    val images = ArrayList<String>()
                    val imageEntities = ArrayList<AdvertiseRes>()
                    for (item: AdvertiseRes in res) {
                        item.img?.let {
                            images.add(it)
                        }?:let {
                            images.add("")
                        }
                        imageEntities.add(item)
                    }
                    // Two seconds per banner page.
                    banner_guide.setDelayTime(2000)
                    banner_guide.setImages(images)
                    banner_guide.setOnBannerListener { position ->
                        ZGEvent.track(context,ZGEvent.home_ad_click_event, JSONObject().put(ZGEvent.home_ad_address,res[0]?.img))
                        // A banner item with no jumpAddress only records the click.
                        if(imageEntities[position].jumpAddress != null){
                            var adJumpBean = GsonUtils.fromJson(imageEntities[position].jumpAddress, AdJumpBean::class.java)
                            BannerUtils.jumpTo(adJumpBean,context!!)
                        }
                    }
                    banner_guide.start()
                }
            }
        }
    }

    /**
     * The timers stop with the view because their handlers scroll view fields.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        destroyTimer()
        destroyHomeNotiTimer()
    }

    /**
     * Sets the city label to the enable-location prompt. If the application holds a location, it
     * fetches the current weather (only on a successful fix) and the air quality (whenever a
     * location object exists) for that city. Each fetch is wrapped in an Observable that emits a
     * placeholder with UNKNOWN status on error, delivers on the main thread and is disposed when
     * the view is destroyed.
     */
    fun updateWeather() {
        var application = activity!!.application as HealthApplication
        tv_city.text = "请开启定位权限"
        if(application.aMapLocation != null){
            if(application.aMapLocation.errorCode == AMapLocation.LOCATION_SUCCESS){
                tv_city.text = application.aMapLocation.city
                io.reactivex.Observable.create<Now> {
                    emitter ->
                    HeWeather.getWeatherNow(application, application.aMapLocation.city,object : HeWeather.OnResultWeatherNowListener{
                        override fun onError(p0: Throwable?) {
                            // The placeholder has UNKNOWN status, so the subscriber's OK check
                            // skips it and the previous weather text stays.
                            var now = Now()
                            var basic = NowBase()
                            basic.cond_txt = ""
                            basic.tmp = ""
                            basic.fl = ""
                            now.status = Code.UNKNOWN?.code
                            now.now = basic
                            emitter.onNext(now)
                        }

                        override fun onSuccess(nowList: MutableList<Now>?) {
                            // Only the first entry of the result is used.
                            emitter.onNext(nowList!![0])
                        }
                    })
                }
                    .compose(SchedulerUtils.io2Main())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribe {
                        it?.let {
                            // The status is compared with OK case-insensitively. An empty
                            // temperature hides the description row rather than showing a blank
                            // value.
                            if(Code.OK.code.toUpperCase(Locale.getDefault()) == it.status.toUpperCase(Locale.getDefault())){
                                if(it.now.tmp == ""){
                                    tvDes.visibility = View.INVISIBLE
                                }else{
                                    tvDes.visibility = View.VISIBLE
                                    temperature.text = it.now.tmp
                                }
                                if(it.now.cond_txt == null || it.now.cond_txt.isEmpty()){
                                    tvCond.text = ""
                                    tvCond.visibility = View.GONE
                                }else{
                                    tvCond.text = it.now.cond_txt
                                    tvCond.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
            }
            // Air quality is fetched even when the fix failed, using whatever city the location
            // holds. On error the placeholder's empty fields make the label show only its prefix
            // and the value stay blank.
            io.reactivex.Observable.create<AirNow> {
                emitter ->
                HeWeather.getAirNow(application, application.aMapLocation.city,object :  HeWeather.OnResultAirNowListener{
                    override fun onError(p0: Throwable?) {
                        var airNow = AirNow()
                        var airNowCiy = AirNowCity()
                        airNowCiy.aqi = ""
                        airNowCiy.qlty = ""
                        airNowCiy.pm25 = ""
                        airNowCiy.pm10 = ""
                        airNowCiy.no2 = ""
                        airNowCiy.co = ""
                        airNowCiy.so2 = ""
                        airNowCiy.o3 = ""
                        airNow.status = Code.UNKNOWN?.code
                        airNow.air_now_city = airNowCiy
                        emitter.onNext(airNow)
                    }

                    override fun onSuccess(airNowList: MutableList<AirNow>?) {
                        emitter.onNext(airNowList!![0])
                    }
                })
            }.compose(SchedulerUtils.io2Main())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe {
                    air_quality.text = "空气" + it?.air_now_city?.qlty
                    air_quality_value.text = it?.air_now_city?.aqi
                }
        }
    }


    /**
     * Ends the EventBus registration made in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }

    /**
     * Renames the current family in memory and in the header without a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: FamilyNameChangedEvent) {
        currentFamilyItem?.familyName = myEvent.message
        setFamilyName(myEvent.message)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UpdataInfoEvent) {
        mPresenter.fetchFamilyList((context?.applicationContext as HealthApplication).mUserInfoRes.userId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UpdateUserInfoEvent) {
        mPresenter.fetchFamilyList((context?.applicationContext as HealthApplication).mUserInfoRes.userId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UpdataFamilyEvent) {
        mPresenter.fetchFamilyList((context?.applicationContext as HealthApplication).mUserInfoRes.userId)
    }

    /**
     * A changed relation id goes through the same path as the presenter's updateFamilyRelationId
     * callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UpdataIdEvent) {
        updateFamilyRelationId(event.id.toLong())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(joinFamilyEvent: JoinFamilyEvent) {
        mPresenter.fetchFamilyList((context?.applicationContext as HealthApplication).mUserInfoRes.userId)
    }

    /**
     * Requests the family list only while the fragment has a context; with none, nothing is sent.
     */
    private fun fetchAllFamilyLists() {
        context?.apply {
            applicationContext?.apply {
                mPresenter.fetchFamilyList(
                    (this as HealthApplication).mUserInfoRes.userId
                )
            }
        }
    }

    /**
     * Stops the refresh spinner and clears the member area; an empty list shows an error toast and
     * stops. Otherwise it picks the first family flagged default, or the first family if none is
     * flagged. It copies that family's ids and guardian flag into the shared user info, saves the
     * name, and requests user info, push hints, role backgrounds, member roles and notices for it.
     * Example: [A, B default, C] picks B and shows the picker arrow.
     */
    override fun updateFamilyList(familyItems: ArrayList<FamilyItem>) {
        srl.finishRefresh()
        // Cleared here; getFamilyRoleData and getFamilyMemberRoleNew add views back after this
        // method requests them.
        rl_familyContainer.removeAllViews()
        val size = familyItems.size
        if (size<1){
            ToastUtils.show("获取家庭列表数据异常")
            return
        }
        val hasDefaultFamily = familyItems.any { it.isDefault == true }
        val familyItem = if (hasDefaultFamily) {
            familyItems.filter {
                it.isDefault == true
            }[0]
        } else familyItems[0]

        currentFamilyItem = familyItem
        (context?.applicationContext as HealthApplication).apply {
            currentFamilyItem?.apply {
                mUserInfoRes.familyId = familyId
                mUserInfoRes.medicineBoxId = medicineChestId
                mUserInfoRes.isGuardian = isGuardian ?: false
                UserInfoHelper.updateUserInfo(mUserInfoRes, context!!)
                SPUtils.getInstance(0).put("familyName", familyName)
                setFamilyName(familyName ?: "未设置家庭名字")
                mPresenter.fetchMainPageUserInfo(
                        (activity!!.application as HealthApplication).mUserInfoRes.id,
                        familyId ?: ""
                )
                familyId?.let{
                    mPresenter.getJPushMessageHint(it,"CUSTOMER_APP")
                }
            }
        }

        if (currentFamilyItem != null) {
            if (familyItems.size > 1) {
                arrow.visibility = View.VISIBLE
                // With more than one family, tapping the name opens the picker, at most once per
                // second.
                RxView.clicks(add_family).throttleFirst(1, TimeUnit.SECONDS).subscribe {
                    this@MainPageFragmentNew.showFamilyList(familyItems)
                }
            } else {
                arrow.visibility = View.GONE
            }
        }

        if (currentFamilyItem != null) {
            if (familyItems.size > 1) {
                iv_person.let {
                    it.singleClick {
                        ZGEvent.track(context,ZGEvent.home_family_click_event)
                        MobclickAgent.onEvent(context,"homepage_my_family_count")
                        currentFamilyItem?.let { it1 -> MyFamilyActivity.show(activity!!, it1) }
                    }
                }
                arrow.visibility = View.VISIBLE
            } else {
                arrow.visibility = View.GONE
                // With one family, the name's click listener is removed.
                add_family.setOnClickListener(null)
            }
        }

        mPresenter.getFamilyRoleData()


        // familyId is read back from the user info that was set just above.
        mPresenter.getFamilyMemberRoleNew((activity!!.application as HealthApplication).mUserInfoRes?.familyId ?: "")
        mPresenter.getMainPageNotice(GlobalHelper.getFamilyId().toString())

    }

    /**
     * Adds three fixed scene views with positions -1, 0 and 11, appended to whatever the container
     * already holds.
     */
    override fun getFamilyRoleData(res: HomeFamilyRoleRes) {
        rl_familyContainer.addView(FamilyMemberView(context!!,-1,res.home_family_bg));
        rl_familyContainer.addView(FamilyMemberView(context!!,0,res.hone_family_sofa));
        rl_familyContainer.addView(FamilyMemberView(context!!,11,res.home_family_pet));
    }

    /**
     * Adds one FamilyMemberView per adult at positions 1 upward and one per child at positions 9
     * upward. It then shows the add button only for a guardian with fewer than 10 members. A
     * malformed entry throws inside its try, is printed and is skipped, so the remaining members
     * still show.
     */
    override fun getFamilyMemberRoleNew(res: FamilyMemberRoleResNew) {
        for (i in 0 until res!!.adultList.size){
            try {
                var urls = (res!!.adultList[i].roleUrl ?:"").split("/")
                var url = ""
                for (i in 0 until urls.size - 1){
                    url += urls[i] + "/"
                }
                // The adult's position is inserted before the extension. Example: ".../role.png"
                // for the second adult becomes ".../role_2.png". A file name without a dot throws,
                // and that adult is skipped.
                url += urls[urls.size -1].split(".")[0] + "_" + (i+1) +"." + (urls[urls.size -1].split(".")[1])
                var memberView = FamilyMemberView(context!!,i+1,
                    url,res!!.adultList[i].familyRelationId?.toLong() ?: 0,
                    res!!.adultList[i].relationship ?: "",
                    res!!.adultList[i].realName ?: "",res!!.adultList[i].isRemind ?: false,
                    res!!.adultList[i].userId?.toLong() ?: 0,res!!.adultList[i].noticeType ?: -1,
                    res!!.adultList[i].noticeInfo,res!!.adultList[i].birthday ?: ""
                )

                rl_familyContainer.addView(memberView)
            }catch (e:Exception){
                e.printStackTrace()
            }

        }

        for (i in 0 until res!!.childList.size){
            try {
                var urls = (res!!.childList[i].roleUrl ?: "").split("/")
                var url = ""
                for (i in 0 until urls.size - 1) {
                    url += urls[i] + "/"
                }
                url += urls[urls.size - 1].split(".")[0] + "_" + (i + 9) + "." + (urls[urls.size - 1].split(".")[1])

                var memberView = FamilyMemberView(
                    context!!, i + 9, res!!.childList[i].roleUrl ?: "",
                    res!!.childList[i].familyRelationId?.toLong() ?: 0,
                    res!!.childList[i].relationship ?: "",
                    res!!.childList[i].realName ?: "", res!!.childList[i].isRemind ?: false,
                    res!!.childList[i].userId?.toLong() ?: 0, res!!.childList[i].noticeType ?: -1,
                    res!!.childList[i].noticeInfo, res!!.childList[i].birthday ?: ""
                )

                rl_familyContainer.addView(memberView)
            }catch (e:Exception){
                e.printStackTrace()
            }
        }

        // The adult and child counts together decide the add button: 9 members still show it, 10
        // hide it.
        var number = res!!.adultList.size + res!!.childList.size
        if ((context?.applicationContext as HealthApplication).mUserInfoRes.isGuardian) {
            if (number < 10) {
                add_family_membership.visibility = View.VISIBLE
            } else {
                add_family_membership.visibility = View.GONE
            }
        } else {
            add_family_membership.visibility = View.GONE
        }
    }

    /**
     * Popup of all families with the current one checked. Picking one updates the header name and
     * the current family at once and asks the presenter to make it the default. The arrow rotates
     * to 180 while the popup is open and back to 0 on dismiss.
     */
    private fun showFamilyList(familyItems: ArrayList<FamilyItem>) {
        val window = SpinnerCheckedPopupWindow(
                activity!!, familyItems, currentFamilyItem!!.familyId
                ?: "",
                object : SpinnerCheckedPopupWindow.PopupItemClickListener {
                    override fun onClick(item: FamilyItem) {
                        setFamilyName(item.familyName ?: "未设置家庭名字")
                        currentFamilyItem = item
                        mPresenter.changeDefaultFamily(item.familyId
                                ?: "", (context!!.applicationContext as HealthApplication).mUserInfoRes.userId)
                    }
                })

        window.setOnDismissListener { startAnimator(arrow, false) }
        startAnimator(arrow, true)
        window.showPopupWindowBottom(add_family)
    }

    /**
     * Rotates from 0 to 180 degrees when expanding and from 180 to 0 when collapsing, linearly
     * over 300 ms.
     */
    fun startAnimator(view: View, expand: Boolean) {
        val animator = ObjectAnimator.ofFloat(view, "rotation", if (expand) 0f else 180f, if (expand) 180f else 0f)

        animator.interpolator = LinearInterpolator()
        animator.duration = 300
        animator.start()
    }

    /**
     * Names longer than 7 characters are cut to 7 plus "...", so "ABCDEFGHI" shows as
     * "ABCDEFG...".
     */
    fun setFamilyName(name: String) {
        if(name.length > 7){
            val realName = name.substring(0,7)
            add_family.setText(realName + "...")
        }else{
            add_family.setText(name)
        }
    }


    /**
     * Refreshes what may have changed while the user was away: circle recommendations when the
     * global flag is set, any started notice timers from the top, and a stored mark-read marker.
     * The marker is cleared either way, so it acts only once.
     */
    override fun onResume() {
        super.onResume()

        if(GlobalHelper.getNeedUpdataMainRecommod()){
            mPresenter.recommendImGroupContent()
            GlobalHelper.setNeedUpdataMainRecommod(false)
            recommodContentsAdapter?.notifyDataSetChanged()
        }

        // Only a timer that was already started is restarted; one that never started stays off
        // until data arrives.
        if (mTimer != null) {
            mCurrentHeadLinePosition = 0
            rv_circleNotice.scrollToPosition(0)
            destroyTimer()
            startCircleNoticeTimer()//当从其他页面重新回到首页之时，想刷新圈子公告滚动
        }

        if (mHomeNotiTimer != null) {
            mCurrentHomeNotiPosition = 0
            rv_homeNoti.scrollToPosition(0)
            destroyHomeNotiTimer()
            startHomeNoticeTimer()//当从其他页面重新回到首页之时，想刷新公告滚动
        }
        if(!mIsNeedUpdate.isNullOrEmpty()){
            if(mIsNeedUpdate == "use_medicine"){
                initData()
            }else{
                try {
                    // Example: "x;y" calls getUpdateReadTypeNew("x", "y"). A value without ';'
                    // throws and is only printed.
                    mPresenter.getUpdateReadTypeNew(mIsNeedUpdate!!.split(";")[0],mIsNeedUpdate!!.split(";")[1])
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
            mIsNeedUpdate = null
        }
    }

    /**
     * Cancels and drops both the timer and the task. The null checks make repeated calls do
     * nothing.
     */
    fun destroyTimer() {
        mTimer?.let {
            it.cancel()
            mTimer = null
        }
        mTimerTask?.let {
            it.cancel()
            mTimerTask = null
        }
    }


    fun destroyHomeNotiTimer() {
        mHomeNotiTimer?.let {
            it.cancel()
            mHomeNotiTimer = null
        }
        mHomeNotiTimerTask?.let {
            it.cancel()
            mHomeNotiTimerTask = null
        }
    }


    /**
     * Replaces the shared circle list and shows its section only when the list is non-empty; a
     * null list from the response counts as empty.
     */
    override fun updataRecommendImGroupContent(res: MainRecommodRes) {
        recommodCircles.clear()
        res.a?.let {
            recommodCircles.addAll(it)
        }
        recommodCirclesAdapter.notifyDataSetChanged()
        if(recommodCircles.isNotEmpty()){
            ll_recommodCircles.visibility = View.VISIBLE
        }else{
            ll_recommodCircles.visibility = View.GONE
        }
    }

    /**
     * Keeps only experts with identity 1, and at most the first four of those. An empty response
     * hides the section; a non-empty response with no matching experts still shows the section,
     * with no items.
     */
    override fun getRecommendList(res: List<ExpertRecommendRes>) {
        //获取推荐的专家列表
        mExpertList.clear()
        if(res.isEmpty()){
            rsl_recommondDoctor.visibility = View.GONE
        }else{
            rsl_recommondDoctor.visibility = View.VISIBLE
            mExpertList.addAll(res.filter { it.identity==1 })
            if(mExpertList.size > 4){
                val dataList = mExpertList.clone() as ArrayList<ExpertRecommendRes>
                mExpertList.clear()
                mExpertList.addAll(dataList.subList(0,4))
            }
        }

        mExpertListAdapter?.notifyDataSetChanged()
    }


    override fun updataMainConfigFirst(res: List<MainItemRes>) {
        mFirstMenuDatas.clear()
        mFirstMenuDatas.addAll(res)
        mHomeFirstMenuAdapter.notifyDataSetChanged()
    }

    /**
     * Up to 10 items show as a 5-column vertical grid in server order. More than 10 switch to a
     * 2-row horizontal grid, which fills column by column, so the first 10 are interleaved to read
     * as two rows of five: indexes 0-4 go to slots 0, 2, 4, 6, 8 and indexes 5-9 to slots 1, 3, 5,
     * 7, 9. Example: A-J become A F B G C H D I E J, which shows A-E on top and F-J below.
     */
    override fun updataMainConfig(res: List<MainItemRes>) {
        secondMenuDatas.clear()

        if (res.isNotEmpty()) {
            if (res.size > 10) {
                val newList = arrayOfNulls<MainItemRes>(res.size)
                res.forEachIndexed { index, it ->
                    val pageNumber = index / 10
                    var newIndex = index
                    if (pageNumber == 0) {
                        val positionInPage = index % 10
                        newIndex = if (positionInPage < 5) {
                            pageNumber * 10 + positionInPage * 2
                        } else {
                            // For positions 5 to 9 this gives 1, 3, 5, 7, 9.
                            pageNumber * 10 + (positionInPage  * 2 - 9)
                        }
                    }
                    newList[newIndex] = it
                }
                // No slot is left null: the first ten map one-to-one onto slots 0-9, and later
                // items keep their own index.
                secondMenuDatas.addAll(newList.toList() as List<MainItemRes>)
            } else {
                secondMenuDatas.addAll(res)
            }
        }

        if(secondMenuDatas.isNotEmpty()){
            rv_menu_second.visibility = View.VISIBLE
            val manager = rv_menu_second.layoutManager as GridLayoutManager
            if (secondMenuDatas.size <= 10) {
                manager.orientation = GridLayoutManager.VERTICAL
                manager.spanCount = 5//竖直方向Grid数
            } else {
                manager.orientation = GridLayoutManager.HORIZONTAL
                manager.spanCount = 2//水平方向Grid数
            }
            // The scrollbar track appears only for the horizontal, scrollable layout.
            if (secondMenuDatas.size > 10) {
                bg_scrollbar.visibility = View.VISIBLE
            } else {
                bg_scrollbar.visibility = android.view.View.INVISIBLE
            }
            mSecondMenuAdapter.notifyDataSetChanged()
            // The scroll sum, position and thumb are reset so the scrollbar matches the new list
            // at position 0.
            endX = 0
            rv_menu_second.scrollToPosition(0)
            scrollbar.translationX = 0F
        }else{
            rv_menu_second.visibility = View.GONE
        }
    }


    /**
     * Gives both banners the same style, image loader and indicator settings. Images come later
     * from BannerUtils.getData or the ad 05 callback.
     */
    private fun initBanner() {
        val banner = banner_guide
        banner.setBannerStyle(1)
        banner.setImageLoader(BannerImageLoader())
        banner.setIndicatorGravity(6)

        val banner_2 = banner_guide2
        banner_2.setBannerStyle(1)
        banner_2.setImageLoader(BannerImageLoader())
        banner_2.setIndicatorGravity(6)

    }


    /**
     * Sums unHandleCount over all entries and turns on the unread red dot when the total is above
     * zero; a zero total leaves the dot unchanged.
     */
    override fun getJPushMessageHint(data: ArrayList<JPushMessageHintRes>){
        var total = 0
        data.forEach{
            total += it.unHandleCount
        }
        if(total > 0){
            ReddotHelper.updateUnreadMessage(true,false)
        }
    }

    /**
     * Layout resource for this fragment; the synthetic view properties used throughout come from
     * it.
     */
    override fun setContentLayout(): Int = R.layout.fragment_home_new
}
