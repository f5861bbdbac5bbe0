/*
 * Drives the home screen as the view side of an MVP pair: initView and onViewCreated wire the
 * widgets and send the first MainPagePresenter requests, and the presenter answers through the
 * IMainPageView callbacks that fill those widgets. The family data runs as a chain.
 * fetchFamilyList leads to updateFamilyList, which picks currentFamilyItem, saves its ids into
 * HealthApplication.mUserInfoRes and asks for member info. That answer reaches updatePortraitList,
 * which builds the card pager in initViewPager. Ads are handled by code in getAdByCode, weather
 * comes from the application's location, and medication reminders come from
 * getMedicineUsageNotice. EventBus events (registered in onCreate, unregistered in onDestroy) and
 * LiveDataBus keys start refetches and the popup advert.
 */
package com.renbevan.tcjk.ui.main.fragment

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.format.DateUtils
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.amap.api.location.AMapLocation
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.example.photopicker.view.GridVHSpacingItemDecoration
import com.jakewharton.rxbinding2.view.RxView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.renbevan.basemodule.basedata.UserInfoHelper
import com.renbevan.basemodule.ext.getDp2Px
import com.renbevan.basemodule.glide.Glide
import com.renbevan.basemodule.utils.ScreenUtil
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.customizeview.ForbiddenScrollViewPager
import com.renbevan.customizeview.RoundShadowLayout
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.SchedulerUtils
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.FamilyItem
import com.renbevan.provider.data.healthy.response.AdJumpBean
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.DailyNoticeRes
import com.renbevan.provider.data.healthy.response.HealthInquiryRecordRes
import com.renbevan.provider.data.healthy.response.LastRecordRes
import com.renbevan.provider.data.healthy.response.MainItemRes
import com.renbevan.provider.data.healthy.response.MainPageUserInfo
import com.renbevan.provider.data.healthy.response.MainRecommodRes
import com.renbevan.provider.data.healthy.response.RecommodCircleRes
import com.renbevan.provider.data.healthy.response.RecommodContentRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.event.UpdataIdEvent
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.OverlayTransformer
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.FamilyNameChangedEvent
import com.renbevan.tcjk.eventbus.JoinFamilyEvent
import com.renbevan.tcjk.eventbus.UpdataFamilyEvent
import com.renbevan.tcjk.eventbus.UpdataInfoEvent
import com.renbevan.tcjk.eventbus.UpdateUserInfoEvent
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.authentication.RealNameAuthenticationActivity
import com.renbevan.tcjk.ui.call.event.EventCall
import com.renbevan.tcjk.ui.dialog.ForbidenUserVideoDialog
import com.renbevan.tcjk.ui.dialog.MembershipDurationDialog
import com.renbevan.tcjk.ui.dialog.SpinnerCheckedPopupWindow
import com.renbevan.tcjk.ui.family.activity.MyFamilyActivity
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.renbevan.tcjk.ui.main.adapter.FirstMenuAdapter
import com.renbevan.tcjk.ui.main.adapter.NoScrollViewPager
import com.renbevan.tcjk.ui.main.adapter.OverlayPageAdapter
import com.renbevan.tcjk.ui.main.adapter.RecommendCirclesAdapter
import com.renbevan.tcjk.ui.main.adapter.RecommendHeadlinesAdapter
import com.renbevan.tcjk.ui.main.dialog.HomeAdvertiseDialog
import com.renbevan.tcjk.ui.main.presenter.IMainPageView
import com.renbevan.tcjk.ui.main.presenter.MainPagePresenter
import com.renbevan.tcjk.ui.medicineUsage.activity.DailyNoticeActivity
import com.renbevan.tcjk.util.BannerUtils
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.ScreenUtils
import com.renbevan.tcjk.util.glide.BannerImageLoader
import com.renbevan.tcjk.widget.SpacesItemDecorationHorizontal
import com.renbevan.tcjk.widget.TextBannerView
import com.renbevan.tcjk.widget.banner.Banner
import com.renbevan.toast.ToastUtils
import com.trello.rxlifecycle2.android.FragmentEvent
import com.umeng.analytics.MobclickAgent

import interfaces.heweather.com.interfacesmodule.bean.Code
import interfaces.heweather.com.interfacesmodule.bean.air.now.AirNow
import interfaces.heweather.com.interfacesmodule.bean.weather.now.Now
import interfaces.heweather.com.interfacesmodule.view.HeWeather

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer

import java.util.Locale
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

import pl.droidsonroids.gif.GifImageView

class MainPageFragment : BaseMvpFragment<MainPagePresenter>(),
    IMainPageView {
    /**
     * The family whose members and name are shown. It is set by updateFamilyList or by a pick in
     * the family popup. initViewPager and showFamilyList dereference it with !!, so both must run
     * only after a family list has arrived.
     */
    private var currentFamilyItem: FamilyItem? = null
    private val imagesList = ArrayList<ImageView>()
    /**
     * The dialog is built lazily on first use and then reused, so onErrorMessage only changes its
     * activity and content before each show.
     */
    private val mMembershipDialog by lazy {
        MembershipDurationDialog()
    }
    private val mForbidenDialog by lazy {
        ForbidenUserVideoDialog()
    }
    // 首页的快捷服务
    private val firstMenuDatas = ArrayList<MainItemRes>()
    /**
     * The adapter is bound to the list instance itself, so later changes to firstMenuDatas show up
     * once the adapter is notified.
     */
    var firstMenuAdapter = FirstMenuAdapter(firstMenuDatas)
    // 更多服务
    private val secondMenuDatas = ArrayList<MainItemRes>()
    // 首页的推荐圈子
    private val recommodCircles = ArrayList<RecommodCircleRes>()
    var recommodCirclesAdapter = RecommendCirclesAdapter(recommodCircles)
    // 首页的推荐资讯
    private val recommodContents = ArrayList<RecommodContentRes>()
    /**
     * Null until initView creates it with the activity, which is why updataRecommendImGroupContent
     * notifies it through a safe call.
     */
    var recommodContentsAdapter: RecommendHeadlinesAdapter? = null
    //是否移动
    var isMove = false
    // 按下监听位置
    var mPosX:Float = 0f
    // 上一手势移动位置
    var mCurPosX:Float = 0f
    /**
     * Kept in a field so the next initViewPager call can remove it before it adds a new one.
     * Without that, listeners from old adapters would pile up on the same pager.
     */
    private var onPageChangeListener: ViewPager.OnPageChangeListener?=null
    /**
     * 默认隐藏状态的广告位按钮的位置
     */
    var mAdvertiseX = -1f

    override fun setContentLayout() = R.layout.fragment_home

    /**
     * Sets up click handlers and RecyclerViews only. Data for these views arrives later through
     * the presenter callbacks, which fill the same backing lists the adapters were given here.
     */
    override fun initView() {
        view?.findViewById<TextView>(R.id.tv_moreCircle)?.singleClick {
            // The tap switches MainActivity's pager to page 1 without animation and calls
            // joinCicle. If the host is not a MainActivity, the safe cast skips both steps, but
            // KEY_JUMP_CIRCLE is still posted with true.
            val mainActivity = activity as? MainActivity
            mainActivity?.apply {
                val viewPager = findViewById<ForbiddenScrollViewPager?>(R.id.my_pager)
                viewPager?.setCurrentItem(1, false)
                joinCicle()
            }
            LiveDataBus.get()
                .with(LiveDataBus.KEY_JUMP_CIRCLE)
                .value = true
        }
        // Pull-to-refresh reloads families, weather, the advertising_tckk_05 banner, main config,
        // recommendations and medicine notices. The spinner is stopped in updateFamilyList, so it
        // ends when the family list comes back.
        view?.findViewById<SmartRefreshLayout>(R.id.srl)?.setOnRefreshListener {
            fetchAllFamilyLists()
            updateWeather()
            BannerUtils.getData(
                "advertising_tckk_05",
                requireView().findViewById<Banner>(R.id.banner_guide),
                requireView().findViewById<RoundShadowLayout>(R.id.rsl_bannerHome),
                requireActivity()
            )
            mPresenter.getMainConfig()
            mPresenter.recommendImGroupContent()
            // Unlike fetchAllFamilyLists, this uses a hard cast with no null check, so it needs
            // the fragment to be attached to a context.
            val application = context?.applicationContext as HealthApplication
            mPresenter
                .getMedicineUsageNotice(application.mUserInfoRes.userId)
        }

        view?.findViewById<ImageView>(R.id.scan_qrcode)?.setOnClickListener { }
        view?.findViewById<ImageView>(R.id.add_family_membership)?.singleClick {
            MobclickAgent.onEvent(
                context,
                "homepage_my_family_count"
            )
            currentFamilyItem?.let {
                MyFamilyActivity.show(requireActivity(), it)
            }
        }

        // Shows the weekday followed by the month and day in full-width parentheses, both taken
        // from the current time.
        view?.findViewById<TextView>(R.id.current_date)?.text =
            TimeUtil.dateToWeek(System.currentTimeMillis()) +
                    "（${TimeUtil.StampToChineseDateContain(System.currentTimeMillis(), "M月d日")}）"
        updateWeather()

        view?.findViewById<LinearLayout>(R.id.layout_health_record)?.singleClick {
            startActivity<DailyNoticeActivity>()
        }

        //首页小功能九宫格
        view?.findViewById<RecyclerView>(R.id.first_menu)?.let {
            // Two-column grid with 10 dp gaps both across and down; the final false argument is
            // passed to GridVHSpacingItemDecoration as given.
            it.layoutManager = GridLayoutManager(context, 2)
            it.addItemDecoration(GridVHSpacingItemDecoration(2, ScreenUtil.dp2px(requireContext(), 10F),
                ScreenUtil.dp2px(requireContext(), 10F), false))

            it.adapter = firstMenuAdapter
        }

        //推荐圈子
        view?.findViewById<RecyclerView>(R.id.recommend_circles)?.let {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // Horizontal strip of recommended circles with dp_15 spacing between items.
            it.addItemDecoration(SpacesItemDecorationHorizontal(
                resources.getDp2Px(R.dimen.dp_15)))
            it.adapter = recommodCirclesAdapter
        }

        //推荐资讯
        view?.findViewById<RecyclerView>(R.id.recommend_headlines)?.let {
            it.layoutManager = LinearLayoutManager(context)
            val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            // The !! fails at once if the divider drawable resource cannot be loaded.
            divider.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.bg_main_content_devider)!!)
            view?.findViewById<RecyclerView>(R.id.recommend_headlines)!!.addItemDecoration(divider)
            recommodContentsAdapter = RecommendHeadlinesAdapter(requireActivity(), recommodContents)
            it.adapter = recommodContentsAdapter
        }
    }

    /**
     * Code 10001 opens real-name authentication. Code 10002 shows the video-ban dialog with
     * errorMessage placed into its text. Any other code is ignored here.
     */
    override fun onErrorMessage(code: Int, errorMessage: String) {
        when (code) {
            10001 -> {
                startActivity(Intent(activity, RealNameAuthenticationActivity::class.java))
            }
            10002 -> {
                mForbidenDialog.mactivity = activity as BaseActivity
                mForbidenDialog.content = "因涉及${errorMessage}，已被暂停使用视频咨询，如有疑问请联系"
                mForbidenDialog.showDialog(childFragmentManager, "forbidenDialog")
            }
        }
    }

    /**
     * 获取分类下的广告图片
     */
    override fun getAdByCode(res: List<AdvertiseRes>) {
        // A null or empty list returns before any view is touched, so an empty answer leaves
        // earlier ad visibility as it was. Otherwise the code of the first entry picks the ad
        // slot.
        if(res.isNullOrEmpty()){
            return
        }
        when (res[0]?.code) {
            "advertising_tckk_02"->{
                if (res!!.size > 0) {
                    // Only the first entry is used: its image is loaded into the picture ad and
                    // the slot is made visible. The close button bound in onViewCreated hides it
                    // again.
                    requireView().findViewById<RelativeLayout>(R.id.ll_advertisePic).visibility = View.VISIBLE
                    Glide.with(requireActivity()).load(res[0]?.img)
                        .into(requireView().findViewById<GifImageView>(R.id.iv_advertisePic))
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.ll_advertisePic).visibility = View.GONE
                }
                //广告点击事件
                requireView().findViewById<GifImageView>(R.id.iv_advertisePic).singleClick {
                    // The jump address is parsed as JSON into AdJumpBean when the user taps, not
                    // in advance, and BannerUtils.jumpTo then handles navigation.
                    var advertizeJumpBean = GsonUtils.fromJson(res?.get(0)?.jumpAddress, AdJumpBean::class.java)
                    BannerUtils.jumpTo(
                        advertizeJumpBean,
                        requireActivity()
                    )
                }
            }
            "advertising_tckk_03"->{
                if (res!!.size > 0) {
                    //给广告位设置监听的时候要初始化位置
                    requireView().findViewById<GifImageView>(R.id.iv_advertise).singleClick {
                        // If the floating button has been moved off its recorded start x, it is
                        // animated back to translationX 0 before the dialog opens.
                        if (requireView().findViewById<GifImageView>(R.id.iv_advertise).x != mAdvertiseX) {
                            requireView().findViewById<GifImageView>(R.id.iv_advertise).animate().translationX(0f)
                        }
                        // The dialog gets the first entry's image and jump address, with empty
                        // strings in place of nulls, and is shown on the parent fragment manager
                        // through !!.
                        HomeAdvertiseDialog.newInstance(res[0]?.img?: "", res[0]?.jumpAddress?: "", {}).show(fragmentManager!!, "active_rule")
                    }
                    //广告位显示出来
                    requireView().findViewById<GifImageView>(R.id.iv_advertise).visibility = View.VISIBLE
                    Glide.with(requireActivity()).load(res?.get(0)?.img)
                        .into(requireView().findViewById<GifImageView>(R.id.iv_advertise))
                } else {
                    requireView().findViewById<GifImageView>(R.id.iv_advertise).visibility = View.GONE
                }
            }
            "advertising_tckk_04"->{
                //展示弹窗的时候就刷新时间，不管弹没弹出来
                SPUtils.getInstance().put("current_time", System.currentTimeMillis())
                //弹窗过后更新是否首次登录
                SPUtils.getInstance().put("is_first_join", false)
                if (res!!.size > 0) {
                    HomeAdvertiseDialog.newInstance(res[0]?.img?: "", res[0]?.jumpAddress?: "" , {}).show(fragmentManager!!, "active_rule")
                }
            }
            "advertising_tckk_05"->{
                if (res!!.size == 0) {
                    requireView().findViewById<RoundShadowLayout>(R.id.rsl_bannerHome).setVisibility(View.GONE)
                } else {
                    requireView().findViewById<RoundShadowLayout>(R.id.rsl_bannerHome).setVisibility(View.VISIBLE)
                    // images and imageEntities are filled in the same order, so the banner
                    // position passed to the click listener picks the matching AdvertiseRes. A
                    // null img becomes an empty string so the two lists stay the same length.
                    var images = ArrayList<String>()
                    val imageEntities = ArrayList<AdvertiseRes>()
                    for (advertizimentRes in res ?: arrayListOf()) {
                        images.add(advertizimentRes.img?:"")
                        imageEntities.add(advertizimentRes)
                    }
                    // Pages turn every 2000 ms. Images and the listener must be set before
                    // start(), which begins the rotation.
                    requireView().findViewById<Banner>(R.id.banner_guide).setDelayTime(2000)
                    requireView().findViewById<Banner>(R.id.banner_guide).setImages(images)
                    requireView().findViewById<Banner>(R.id.banner_guide).setOnBannerListener {
                        // Entries with a null jump address do nothing when tapped.
                        if (imageEntities[it].jumpAddress != null) {
                            var advertizeJumpBean =
                                GsonUtils.fromJson(imageEntities[it].jumpAddress, AdJumpBean::class.java)
                            BannerUtils.jumpTo(advertizeJumpBean, requireContext())
                        }
                    }
                    requireView().findViewById<Banner>(R.id.banner_guide).start()
                }
            }
        }
    }

    /**
     * Changes the cached family name and the header label right away, without asking the server
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: FamilyNameChangedEvent) {
        currentFamilyItem?.familyName = myEvent.message
        setFamilyName(myEvent.message)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UpdataInfoEvent) {
        val application = context?.applicationContext as HealthApplication
        mPresenter.fetchFamilyList(application.mUserInfoRes.id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UpdateUserInfoEvent) {
        val application = context?.applicationContext as HealthApplication
        mPresenter.fetchFamilyList(application.mUserInfoRes.id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UpdataFamilyEvent) {
        val application = context?.applicationContext as HealthApplication
        mPresenter.fetchFamilyList(application.mUserInfoRes.id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UpdataIdEvent) {
        // The event's id is turned into a Long and handled the same way as a presenter callback.
        updateFamilyRelationId(event.id.toLong())
    }

    /**
     * Stores the new id as a string in the shared user info and saves it through UserInfoHelper,
     * then refetches families under that id. Later fetches keyed by mUserInfoRes.id therefore use
     * it too.
     */
    override fun updateFamilyRelationId(l: Long) {
        val pInfo = context?.applicationContext as HealthApplication
        pInfo.mUserInfoRes.id = l.toString()
        UserInfoHelper.updateUserInfo(pInfo.mUserInfoRes,requireContext())
        mPresenter.fetchFamilyList(l.toString())
    }

    /**
     * 首页家庭成员信息
     */
    override fun updatePortraitList(
        mainPageInfoLists: ArrayList<MainPageUserInfo>,
        familyId: String
    ) {
        // Only members with isHide == 0 become cards. If every member is hidden, the pager and
        // indicator keep what they showed before.
        if (mainPageInfoLists.any { it.isHide == 0 }) {
            var mainExceptIds = ArrayList<MainPageUserInfo>()
            mainExceptIds.addAll(mainPageInfoLists.filter { it.isHide == 0 })
            initViewPager(mainExceptIds)
            // Old dots are removed first so a repeat call does not add a second row of indicators.
            requireView().findViewById<LinearLayout>(R.id.ll_indicator).removeAllViews()
            val filter = mainPageInfoLists.filter { it.isHide == 0 }
            filter.forEach {
                val view = ImageView(activity)
                // The first dot starts as checked, which matches the setCurrentItem(0) call in
                // initViewPager.
                if (filter.size == 1 || filter.indexOf(it) == 0) {
                    view.setBackgroundResource(R.drawable.indicator_checked)
                } else {
                    view.setBackgroundResource(R.drawable.indicator_no_checked)
                }
                if (filter.size > 1) {
                    requireView().findViewById<NoScrollViewPager>(R.id.viewPager).setNoScroll(false)
                } else {
                    requireView().findViewById<NoScrollViewPager>(R.id.viewPager).setNoScroll(false)
                }
                imagesList.add(view)
                requireView().findViewById<LinearLayout>(R.id.ll_indicator).addView(view)
                // 设置小圆点左右之间的间隔  不设置边距默认是挨着的
                val lp = view.layoutParams as LinearLayout.LayoutParams
                val leftMargin = requireActivity().resources.getDimension(R.dimen.dp_5).toInt()
                lp.width = requireActivity().resources.getDimension(R.dimen.dp_5).toInt()
                lp.height = requireActivity().resources.getDimension(R.dimen.dp_5).toInt()
                lp.setMargins(0, 0, leftMargin, 0)
                view.layoutParams = lp
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(joinFamilyEvent: JoinFamilyEvent) {
        val application = context?.applicationContext as HealthApplication
        mPresenter.fetchFamilyList(application.mUserInfoRes.id)
    }

    /**
     * Names longer than 7 characters are cut to their first 7 and given "...". For example, a
     * 9-character name shows 7 characters plus the ellipsis, while a 7-character name shows in
     * full.
     */
    fun setFamilyName(name: String) {
        if (name.length > 7) {
            val newName = name.substring(0, 7)
            view?.findViewById<TextView>(R.id.add_family)?.text = "$newName..."
        } else {
            view?.findViewById<TextView>(R.id.add_family)?.text = name
        }
    }

    override fun updateFamilyList(familyItems: ArrayList<FamilyItem>) {
        // The refresh spinner is stopped first, so it ends even when the list is empty and the
        // method returns early with a toast.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
        if (familyItems.size < 1) {
            ToastUtils.show("获取家庭列表数据异常")
            return
        }
        // Uses the first family marked default. If none is marked, it toasts and falls back to the
        // first family in the list.
        currentFamilyItem = if (familyItems.any { it.isDefault == true }) {
            familyItems.filter { it.isDefault == true }[0]
        } else {
            ToastUtils.show("您还未设置默认家庭")
            familyItems[0]
        }

        var application = context?.applicationContext as HealthApplication
        currentFamilyItem?.let {
            // The chosen family's id and medicine chest id are written into the shared user info
            // and saved, so other screens that read mUserInfoRes see the same family.
            application.mUserInfoRes.familyId = it.familyId
            application.mUserInfoRes.medicineBoxId = it.medicineChestId
            UserInfoHelper.updateUserInfo(application.mUserInfoRes,requireContext())
            setFamilyName(it.familyName ?: "未设置家庭名字")
            // This request leads to updatePortraitList. Because currentFamilyItem is already set
            // by then, initViewPager's !! holds.
            mPresenter.fetchMainPageUserInfo((requireActivity().application as HealthApplication).mUserInfoRes.id, it.familyId?:"")
            // The arrow and the family switcher (clicks throttled to one per second) appear only
            // when there is more than one family to choose from.
            if(familyItems.size>1){
                requireView().findViewById<ImageView>(R.id.arrow).visibility = View.VISIBLE
                RxView.clicks(requireView().findViewById<TextView>(R.id.add_family))
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe { showFamilyList(familyItems) }
            } else {
                requireView().findViewById<ImageView>(R.id.arrow).visibility = View.GONE
            }
        }

        // With more than one family, the member button is bound again to open MyFamilyActivity
        // with the current item. With a single family, the add_family click listener is cleared,
        // so the name no longer opens the popup.
        if (currentFamilyItem != null) {
            if(familyItems.size>1){
                requireView().findViewById<ImageView>(R.id.add_family_membership)!!.singleClick {
                    MobclickAgent.onEvent(
                        context,
                        "homepage_my_family_count"
                    )
                    currentFamilyItem?.let {
                        MyFamilyActivity.show(requireActivity(), it)
                    }
                }
                requireView().findViewById<ImageView>(R.id.arrow).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ImageView>(R.id.arrow).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.add_family)!!.setOnClickListener(null)
            }
        }
    }

    /**
     * Skips the fetch when the fragment has no context, for example while it is detached.
     */
    private fun fetchAllFamilyLists() {
        context?.applicationContext?.let {
            val application = it as HealthApplication
            mPresenter.fetchFamilyList(application.mUserInfoRes.id)
        }
    }

    /**
     * Applies the banner's style, image loader and indicator position once, before getAdByCode
     * sets images on it.
     */
    private fun initBanner() {
        val banner = requireView().findViewById<Banner>(R.id.banner_guide)
        //设置banner样式
        banner.setBannerStyle(1)
        //设置图片加载器
        banner.setImageLoader(BannerImageLoader())
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6)
    }

    /**
     * 设置viewpager的预加载页数和切换动画
     */
    private fun initViewPagerView() {
        // Keeps up to five pages on each side of the current one alive, so the overlay transformer
        // has neighbouring cards to draw.
        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit = 5
        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).setPageTransformer(true, OverlayTransformer(requireContext()))
    }

    private fun initViewPager(mMainPageList:ArrayList<MainPageUserInfo>) {
        // Builds new MainPageUserInfo objects from the listed fields for the adapter instead of
        // handing it the caller's entries.
        val userInfoList = ArrayList<MainPageUserInfo>().apply {
            for (entity in mMainPageList) {
                this.add(MainPageUserInfo(entity.birthday,entity.familyRelationId,entity.fraction,
                    entity.fractionOld,entity.height,entity.isGuardian,entity.nickName,entity.realName,
                    entity.sex,entity.weight,entity.isHide,entity.isRemind))
            }
        }
        if (onPageChangeListener != null) {
            requireView().findViewById<NoScrollViewPager>(R.id.viewPager).removeOnPageChangeListener(onPageChangeListener!!)
        }
        val indicatorAdapter = OverlayPageAdapter(
            requireActivity(),
            userInfoList,
            true,
            currentFamilyItem!!,
            { position ->
                requireView().findViewById<NoScrollViewPager>(R.id.viewPager).currentItem = position
            }
        )
        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).adapter = indicatorAdapter
        onPageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) { }
            // Marks the dot at the selected position as checked and clears all the others, then
            // passes the position to the adapter.
            override fun onPageSelected(position: Int) {
                val childCount: Int = requireView().findViewById<LinearLayout>(R.id.ll_indicator).childCount
                for (i in 0 until childCount) {
                    if (i == position) {
                        requireView().findViewById<LinearLayout>(R.id.ll_indicator).getChildAt(i).setBackgroundResource(
                            R.drawable.indicator_checked
                        )
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.ll_indicator).getChildAt(i).setBackgroundResource(
                            R.drawable.indicator_no_checked
                        )
                    }
                    indicatorAdapter.setCurrentItem(position)
                }
            }
        }
        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).addOnPageChangeListener(onPageChangeListener!!)
        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).setCurrentItem(0)
        // Touches on the frame around the pager are read as taps or drags. A drag of 10 px or more
        // is forwarded to the pager as a swipe. A tap near the left edge goes back one card, and
        // other taps go forward one card, within the adapter's range.
        requireView().findViewById<FrameLayout>(R.id.fl_viewpager).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when(event.action){
                    MotionEvent.ACTION_DOWN-> {// 手指按住
                        mPosX = event.x
                        isMove = false
                        // ACTION_DOWN is always forwarded so the pager sees the start of any
                        // gesture that turns out to be a swipe.
                        return requireView().findViewById<NoScrollViewPager>(R.id.viewPager).dispatchTouchEvent(event)
                    }
                    // leftPosLimit is the gap on each side of a centred card that is dp_155 wide.
                    // For example, with a 1080 px screen and a 400 px card, leftPosLimit =
                    // (1080 - 400) / 2 = 340, so rightPosLimit = 1080 - 340 - 400 = 340.
                    MotionEvent.ACTION_UP -> {//手指离开
                        mCurPosX = event.x
                        val width = ScreenUtils.getScreen_w(requireContext())
                        val moveSize = requireContext().resources.getDimensionPixelSize(R.dimen.dp_155)
                        val leftPosLimit: Int = (width - moveSize)/2
                        val rightPosLimit: Int = width - leftPosLimit - requireContext().resources.getDimensionPixelSize(R.dimen.dp_155)
                        if(isMove){
                            // After a drag, ACTION_UP goes to the pager so it can finish or settle
                            // the swipe itself instead of being handled as a tap.
                            return requireView().findViewById<NoScrollViewPager>(R.id.viewPager).dispatchTouchEvent(event);
                        }
                        // With the example limits, a release at x = 200 moves back one card unless
                        // the first card is showing. A release at x = 700 takes the else branch
                        // and moves forward unless the last card is showing.
                        if (mCurPosX > 0 && mCurPosX<leftPosLimit) {
                            if (requireView().findViewById<NoScrollViewPager>(R.id.viewPager).currentItem != 0) {
                                requireView().findViewById<NoScrollViewPager>(R.id.viewPager).currentItem =
                                    requireView().findViewById<NoScrollViewPager>(R.id.viewPager).currentItem-1
                            }
                        } else {
                            if (rightPosLimit > 0 && mCurPosX<width) {
                                if (requireView().findViewById<NoScrollViewPager>(R.id.viewPager).currentItem !=
                                    indicatorAdapter.count - 1) {
                                    requireView().findViewById<NoScrollViewPager>(R.id.viewPager).currentItem =
                                        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).currentItem+1
                                }
                            }
                        }
                    }
                    MotionEvent.ACTION_MOVE->{//手指移动
                        mCurPosX = event.x
                        // Movement under 10 px is still treated as a tap and is not forwarded.
                        // Such events fall through to return true, which consumes them.
                        if (Math.abs(mCurPosX - mPosX) >= 10) {
                            isMove = true
                            return requireView().findViewById<NoScrollViewPager>(R.id.viewPager).dispatchTouchEvent(event)
                        }
                    }
                }
                return true
            }
        })
    }

    /**
     * Field a fills the circles list and field b fills the headlines list. Each section is hidden
     * when its list ends up empty, and a null field counts as empty.
     */
    override fun updataRecommendImGroupContent(res: MainRecommodRes) {
        recommodCircles.clear()
        res.a?.let { recommodCircles.addAll(it) }
        recommodCirclesAdapter.notifyDataSetChanged()
        if(!recommodCircles.isNullOrEmpty())
            view?.findViewById<LinearLayout>(R.id.ll_recommod_circles)?.visibility = View.VISIBLE
        else view?.findViewById<LinearLayout>(R.id.ll_recommod_circles)?.visibility = View.GONE
        recommodContents.clear()
        res.b?.let { recommodContents.addAll(it) }
        recommodContentsAdapter?.notifyDataSetChanged()
        if(!recommodContents.isNullOrEmpty())
            view?.findViewById<LinearLayout>(R.id.ll_recommend_headlines)?.visibility = View.VISIBLE
        else view?.findViewById<LinearLayout>(R.id.ll_recommend_headlines)?.visibility = View.GONE
    }

    /**
     * 获取用药提醒
     *
     * @param data 用药提醒数据
     */
    override fun getMedicineUsageNotice(data: ArrayList<DailyNoticeRes>) {
        // Three cases. With no reminders, a fixed hint is shown in neutral colours. With one, it
        // is shown as static text. With several, they rotate in the TextBannerView.
        if (data.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.no_alert).visibility = View.VISIBLE
            requireView().findViewById<TextBannerView>(R.id.tv_consult_result).visibility = View.GONE
            // The change listener is replaced with a no-op, so a listener left over from an
            // earlier multi-reminder answer cannot recolour the header once the banner is hidden.
            requireView().findViewById<TextBannerView>(R.id.tv_consult_result)
                .setItemChangeListener(object : TextBannerView.ITextBannerItemChangeListener{
                    override fun onItemChange(v: TextView, position: Int) {

                    }

                })
            requireView().findViewById<CheckBox>(R.id.tv_consult_head).isChecked = false
            requireView().findViewById<ImageView>(R.id.tv_consult_end).setImageResource(R.mipmap.icon_right_green)
            requireView().findViewById<TextView>(R.id.no_alert).setTextColor(AppCompatResources.getColorStateList(requireContext(),
                R.color.black333))
            requireView().findViewById<TextView>(R.id.no_alert).text = "当前无提醒，注意保持身体健康哦！"
            requireView().findViewById<LinearLayout>(R.id.layout_health_record).setBackgroundColor(
                Color.parseColor("#1A0BCAC2")
            )
            return
        }
        if (data.size == 1) {
            requireView().findViewById<TextView>(R.id.no_alert).visibility = View.VISIBLE
            requireView().findViewById<TextBannerView>(R.id.tv_consult_result).visibility = View.GONE
            val sb = StringBuffer()
            // Takes the text from the first space up to the last colon, keeping the leading space.
            // If the time part reads 08:30:00, this gives " 08:30". Each medication is then
            // appended as "/name(times units)".
            sb.append(data[0].reminderTime?.substring(data[0].reminderTime!!.indexOf(" "), data[0].reminderTime!!.lastIndexOf(":")) + " " + "需服用")
            data[0].medications?.forEach {
                sb.append("/")
                sb.append(it.medicationName)
                sb.append("(")
                sb.append(it.usageTimes)
                sb.append(it.units)
                sb.append(")")
            }
            requireView().findViewById<TextView>(R.id.no_alert).text = sb.toString()
            requireView().findViewById<TextBannerView>(R.id.tv_consult_result).setItemChangeListener(object : TextBannerView.ITextBannerItemChangeListener{
                override fun onItemChange(v: TextView, position: Int) {
                }
            })
            // If DateUtils.isEffectiveDate accepts the reminder time, the checkbox is checked and
            // the block turns orange. Otherwise it uses the same green and black style as the
            // no-reminder case.
            if (com.renbevan.tcjk.util.DateUtils.isEffectiveDate(data?.get(0)?.reminderTime)) {
                requireView().findViewById<CheckBox>(R.id.tv_consult_head).isChecked = true
                requireView().findViewById<ImageView>(R.id.tv_consult_end).setImageResource(R.mipmap.ic_right_orange)
                requireView().findViewById<TextView>(R.id.no_alert).setTextColor(AppCompatResources.getColorStateList(requireContext(),
                    R.color.color_ffa763))
                requireView().findViewById<LinearLayout>(R.id.layout_health_record).setBackgroundColor(
                    Color.parseColor("#1AFFA763")
                )
            } else {
                requireView().findViewById<CheckBox>(R.id.tv_consult_head).isChecked = false
                requireView().findViewById<ImageView>(R.id.tv_consult_end).setImageResource(R.mipmap.icon_right_green)
                requireView().findViewById<TextView>(R.id.no_alert).setTextColor(AppCompatResources.getColorStateList(requireContext(),
                    R.color.black333))
                requireView().findViewById<LinearLayout>(R.id.layout_health_record).setBackgroundColor(
                    Color.parseColor("#1A0BCAC2")
                )
            }
            return
        }
        // Several reminders: each becomes a KeyWord whose alert flag comes from isEffectiveDate. A
        // reminder with an empty time is still added, with no word text and the default alert.
        requireView().findViewById<TextView>(R.id.no_alert).visibility = View.GONE
        requireView().findViewById<TextBannerView>(R.id.tv_consult_result).visibility = View.VISIBLE
        val list: ArrayList<TextBannerView.KeyWord> = ArrayList()
        data.forEach {
            val word = TextBannerView.KeyWord()
            if (!it.reminderTime.isNullOrEmpty()) {
                word.alert = com.renbevan.tcjk.util.DateUtils.isEffectiveDate(it.reminderTime)
                val sb = StringBuffer()
                it.medications?.forEach {
                    sb.append("/")
                    sb.append(it.medicationName)
                    sb.append("(")
                    sb.append(it.usageTimes)
                    sb.append(it.units)
                    sb.append(")")
                }
                // sb already starts with a "/" before each medication, so this joins as time, a
                // space, 需服用, then /name(times units) for each drug.
                word.word = it.reminderTime?.substring(it.reminderTime!!.indexOf(" "), it.reminderTime!!.lastIndexOf(":")) + " " + "需服用" + sb
            }
            list.add(word)
        }
        requireView().findViewById<TextBannerView>(R.id.tv_consult_result).setKeyWordDatas(list)
        //跳转到更多提醒页面
        requireView().findViewById<TextBannerView>(R.id.tv_consult_result).setItemOnClickListener(object : TextBannerView.ITextBannerItemClickListener{
            override fun onItemClick(v: String?, position: Int) {
                startActivity(Intent(activity, DailyNoticeActivity::class.java))
            }
        })
        //跳转更多提醒page改变时变色
        requireView().findViewById<TextBannerView>(R.id.tv_consult_result).setItemChangeListener(object : TextBannerView.ITextBannerItemChangeListener{
            override fun onItemChange(v: TextView, position: Int) {
                // The alert flag of the item now showing decides the text colour, the checkbox
                // state and the arrow icon, so the header follows the banner as it rotates.
                if (requireView().findViewById<TextBannerView>(R.id.tv_consult_result).mKeyWordDatas[position].alert) {
                    v.setTextColor(Color.parseColor("#ffffa763"))
                    requireView().findViewById<CheckBox>(R.id.tv_consult_head).isChecked = true
                    requireView().findViewById<ImageView>(R.id.tv_consult_end).setImageResource(R.mipmap.ic_right_orange)
                } else {
                    v.setTextColor(requireContext().getColor(R.color.black333))
                    requireView().findViewById<CheckBox>(R.id.tv_consult_head).isChecked = false
                    requireView().findViewById<ImageView>(R.id.tv_consult_end).setImageResource(R.mipmap.icon_right_green)
                }
            }

        })
    }

    /**
     * Stops the text banner's animation before the view is torn down. onResume starts it again.
     */
    override fun onDestroyView() {
        requireView().findViewById<TextBannerView>(R.id.tv_consult_result).stopViewAnimator()
        super.onDestroyView()
    }

    override fun getLastRecord(res: LastRecordRes?) {
    }

    override fun getInquiryRecord(res: DataListRes<HealthInquiryRecordRes>) {
    }

    override fun onDataNull() {
    }

    /**
     * Opens a popup of families with the current one marked. The arrow rotates 0 to 180 degrees on
     * opening and back when the popup closes.
     */
    fun showFamilyList(familyItems: ArrayList<FamilyItem>) {
        SpinnerCheckedPopupWindow(
            requireActivity(),
            familyItems as List<FamilyItem>,
            currentFamilyItem!!.familyId ?: "",
            object : SpinnerCheckedPopupWindow.PopupItemClickListener {
                override fun onClick(item: FamilyItem) {
                    // A pick updates the label and currentFamilyItem right away, then asks the
                    // presenter to make it the default family for this userId.
                    setFamilyName(item.familyName ?: "未设置家庭名字")
                    currentFamilyItem = item
                    mPresenter.changeDefaultFamily(
                        item.familyId ?: "",
                        (requireContext().applicationContext as HealthApplication).mUserInfoRes.userId
                    )
                }
            }
        ).apply {
            setOnDismissListener {
                startAnimator(requireView().findViewById(R.id.arrow), false)
            }
            startAnimator(requireView().findViewById(R.id.arrow), true)
            showPopupWindowBottom(requireView().findViewById(R.id.add_family))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallEvent(event: EventCall) {//挂断和取消会走这里
        if (event.event == "hungup") {//挂断
        } else if (event.event == "cancle") {//取消
        }
    }

    /**
     * Needs a location fix saved on HealthApplication. The city from that fix is shown and is used
     * to query both the current weather and the air quality.
     */
    private fun updateWeather() {
        val application = requireActivity().application as HealthApplication
        // Weather is only fetched when a location fix exists. The current-weather query runs only
        // when its errorCode is LOCATION_SUCCESS.
        if (application.aMapLocation != null) {
            if (application.aMapLocation.errorCode == AMapLocation.LOCATION_SUCCESS) {
                view?.findViewById<TextView>(R.id.tv_city)?.text = application.aMapLocation.city
                // Wraps HeWeather's callback in an Observable so the result is delivered on the
                // main thread. The subscription is disposed when the fragment's view is destroyed,
                // so the requireView calls in the consumer run only while the view exists.
                Observable.create(ObservableOnSubscribe<Now> { emitter ->
                    HeWeather.getWeatherNow(application, application.aMapLocation.city,
                        object : HeWeather.OnResultWeatherNowBeanListener {
                            override fun onError(e: Throwable) {
                            }

                            override fun onSuccess(now: Now) {
                                emitter.onNext(now)
                            }
                        })
                })
                    .compose(SchedulerUtils.io2Main())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribe(object :Consumer<Now>{
                        override fun accept(now: Now?) {
                            if (now != null) {
                                // The status is compared to Code.OK.code without regard to case,
                                // and the views are changed only when they match.
                                if (Code.OK.code.toUpperCase(Locale.getDefault()) == now.status.toUpperCase(
                                        Locale.getDefault()
                                    )) {
                                    // The temperature is written, and its tvDes label shown, only
                                    // when tmp is non-empty. An empty tmp makes the label
                                    // INVISIBLE, so it keeps its layout space.
                                    if (now.now.tmp != "") {
                                        requireView().findViewById<TextView>(R.id.tvDes).visibility = View.VISIBLE
                                        requireView().findViewById<TextView>(R.id.temperature).text = now.now.tmp
                                    } else {
                                        requireView().findViewById<TextView>(R.id.tvDes).visibility = View.INVISIBLE
                                    }
                                    if (now.now.cond_txt.isNullOrEmpty()) {
                                        requireView().findViewById<TextView>(R.id.tvCond).text = ""
                                        requireView().findViewById<TextView>(R.id.tvCond).visibility = View.GONE
                                    } else {
                                        requireView().findViewById<TextView>(R.id.tvCond).text = now.now.cond_txt
                                        requireView().findViewById<TextView>(R.id.tvCond).visibility = View.VISIBLE
                                    }
                                }
                            }
                        }
                    })
            }
            // The air-quality query runs whenever a location object exists, whether or not its
            // errorCode is LOCATION_SUCCESS.
            Observable.create(ObservableOnSubscribe<AirNow> { emitter ->
                HeWeather.getAirNow(application, application.aMapLocation.city,
                    object : HeWeather.OnResultAirNowBeansListener {
                        override fun onError(e: Throwable) {
                        }

                        override fun onSuccess(airNow: AirNow) {
                            emitter.onNext(airNow)
                        }
                    })
            })
                .compose(SchedulerUtils.io2Main())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(object :Consumer<AirNow>{
                    override fun accept(now: AirNow?) {
                        requireView().findViewById<TextView>(R.id.air_quality).text = "空气" + now?.air_now_city?.qlty
                        requireView().findViewById<TextView>(R.id.air_quality_value).text = now?.air_now_city?.aqi
                    }
                })
        }
    }

    /***
     * 开启属性动画
     * @param rotationFlag true为顺时针180以及恢复状态,false为逆时针180以及恢复状态
     */
    fun startAnimator(v: View, rotationFlag: Boolean) {
        // true rotates from 0 to 180 degrees and false from 180 back to 0, each over 300 ms at
        // constant speed.
        ObjectAnimator.ofFloat(
            v,
            "rotation",
            if (rotationFlag) 0f else 180f,
            if (rotationFlag) 180f else 0f
        ).apply {
            interpolator = LinearInterpolator()
            duration = 300
            start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created in onCreate, before any view callback, because initView and
        // onViewCreated use mPresenter straight away.
        initPresenter()
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers keep receiving
        // events even while the view is destroyed and recreated.
        EventBus.getDefault().register(this)
    }

    private fun initPresenter() {
        mPresenter = MainPagePresenter(this)
        mPresenter.setMRootView(this)
    }

    override fun onResume() {
        super.onResume()
        // A global flag asks for one reload of recommendations, and it is cleared after the
        // request is sent.
        if (GlobalHelper.needUpdataMainRecommod) {
            mPresenter.recommendImGroupContent()
            GlobalHelper.needUpdataMainRecommod = false
        }
        view?.findViewById<TextBannerView>(R.id.tv_consult_result)?.startViewAnimator()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The pager and banner are configured before any request is sent, so callbacks that reach them
     * find them ready. fetchAllFamilyLists starts the family chain.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewPagerView()
        initBanner()
        fetchAllFamilyLists()
        var observer = object : androidx.lifecycle.Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                // The popup advert is requested when this userId logs in for the first time (the
                // preference key is missing, so the default true applies), and the key is then set
                // to false. After that, it is requested when the last popup time is not today, or
                // when it is today and is_first_join is still true.
                var currentTime = SPUtils.getInstance().getLong("current_time", 0L)
                if (SPUtils.getInstance().getBoolean(
                        "user_login_userid_" + (requireActivity().application as HealthApplication).mUserInfoRes.userId,
                        true
                    )
                ) {
                    SPUtils.getInstance().put(
                        "user_login_userid_" + (requireActivity().application as HealthApplication).mUserInfoRes.userId,
                        false
                    )
                    mPresenter.getAdByCode("advertising_tckk_04")
                } else {
                    //是否是同一天
                    if (DateUtils.isToday(currentTime)) {
                        //是同一天还需要判断是否是首次登录，是则弹出弹窗，否则不弹窗
                        if (SPUtils.getInstance().getBoolean("is_first_join")) {
                            mPresenter.getAdByCode("advertising_tckk_04")
                        }
                    } else {
                        mPresenter.getAdByCode("advertising_tckk_04")
                    }
                }
            }

        }
        // observe(this) ties the observer to the fragment's lifecycle, so it is removed when the
        // fragment is destroyed and not when only the view is.
        LiveDataBus.get()
            .with(LiveDataBus.KEY_ADVERTISE_ACTIVITY_SHOW, Boolean::class.java)
            .observe(this as LifecycleOwner, observer)
        // The picture advert and the floating advert are requested once per view creation.
        // Pull-to-refresh does not request them again.
        mPresenter.getAdByCode("advertising_tckk_02")
        mPresenter.getAdByCode("advertising_tckk_03")
        BannerUtils.getData(
            "advertising_tckk_05",
            requireView().findViewById<Banner>(R.id.banner_guide),
            requireView().findViewById<RoundShadowLayout>(R.id.rsl_bannerHome),
            requireActivity()
        )
        mPresenter.getMainConfig()
        mPresenter.recommendImGroupContent()
        val application = context?.applicationContext as HealthApplication
        mPresenter
            .getMedicineUsageNotice(application.mUserInfoRes.userId)

        LiveDataBus.get()
            .with(LiveDataBus.KEY_QUIT_FAMILY, Boolean::class.java)
            .observe(this, androidx.lifecycle.Observer {
                val application = context?.applicationContext as HealthApplication
                mPresenter.fetchFamilyList(application.mUserInfoRes.id)
            })

        // Stores the floating button's x as the baseline for the advertising_tckk_03 click
        // handler. It is read here, during onViewCreated, which may be before the first layout
        // pass.
        mAdvertiseX = requireView().findViewById<GifImageView>(R.id.iv_advertise).x

        // Closing the picture advert only hides it for this view. A later advertising_tckk_02
        // answer makes it visible again.
        requireView().findViewById<ImageView>(R.id.iv_advertisePicClose).singleClick {
            requireView().findViewById<RelativeLayout>(R.id.ll_advertisePic).visibility = View.GONE
        }
    }
}
