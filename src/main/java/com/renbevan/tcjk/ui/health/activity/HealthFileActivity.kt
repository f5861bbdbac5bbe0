/*
 * Shows one user's health file: a collapsing header with avatar and name, metric tiles (BMI, blood
 * pressure, blood sugar, steps, menstrual period), profile rows and a paged list of health
 * records. onCreate sets up insets and the banner, then initViewOnClickListener reads the user id
 * and permission flags from the intent extras, asks HealthFilePresenter for the health data, the
 * case count and the first record page, and wires the tiles to detail screens. The presenter
 * answers through the IHealthFileView overrides, which fill the views and keep healthRecordList
 * and pageNum in step with the adapter. EventBus events on the main thread trigger refetches, so
 * registration in onCreate is paired with unregistration in onDestroy. Detail screens open only
 * when the viewer is the user or both isGuard and isRemind are set.
 */
package com.renbevan.tcjk.ui.health.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.example.photopicker.util.UserProfileUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.renbevan.basemodule.StatusBarUtil
import com.renbevan.basemodule.basedata.UserMonthPeriod
import com.renbevan.basemodule.basedata.UserMonthPeriodHelper
import com.renbevan.basemodule.ext.CommonExt
import com.renbevan.basemodule.utils.HtmlParser
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.customizeview.CircularProgressView
import com.renbevan.customizeview.dialog.DatePickerDialog
import com.renbevan.customizeview.wheelview.entity.DateEntity
import com.renbevan.easemob.view.EaseChatRowVoicePlayer
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.data.MonthPeriod
import com.renbevan.provider.data.healthy.request.EditUserProfile
import com.renbevan.provider.data.healthy.request.HealthFileTempReq
import com.renbevan.provider.data.healthy.response.CaseCountRes
import com.renbevan.provider.data.healthy.response.HealthFileDataRes
import com.renbevan.provider.data.healthy.response.HealthRecordItem
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.MonthPeriodEvent
import com.renbevan.tcjk.eventbus.NewRecordInfoEvent
import com.renbevan.tcjk.eventbus.UpdataInfoEvent
import com.renbevan.tcjk.ext.loadAliHeadPortrait
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.consult.activity.InquiryRecordListActivity
import com.renbevan.tcjk.ui.dialog.HealthHintDialog
import com.renbevan.tcjk.ui.doorcare.activity.DoorCareOrdersActivity
import com.renbevan.tcjk.ui.expert.activity.ExpertOrderListActivity
import com.renbevan.tcjk.ui.health.adapter.HealthDataRecordAdapter
import com.renbevan.tcjk.ui.health.fragment.TextRecordActivity
import com.renbevan.tcjk.ui.health.presenter.HealthFilePresenter
import com.renbevan.tcjk.ui.health.presenter.IHealthFileView
import com.renbevan.tcjk.ui.medicineUsage.activity.MedicineUsagePlanActivity
import com.renbevan.tcjk.ui.person.activity.PersonalDetailActivity
import com.renbevan.tcjk.util.BannerUtils
import com.renbevan.tcjk.util.StringUtils
import com.renbevan.tcjk.util.glide.BannerImageLoader
import com.renbevan.toast.ToastUtils
import com.umeng.analytics.MobclickAgent
import com.renbevan.tcjk.widget.banner.Banner
import com.renbevan.tcjk.widget.banner.BannerConfig
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 健康档案
 *
 */
class HealthFileActivity : BaseMvpActivity<HealthFilePresenter>(), IHealthFileView {
    // 月经周期

    private var fetchMonthPeroid: Boolean = false

    /**
     * 用户id
     */
    internal var userId: Long = 0

    /**
     * 健康记录
     */
    private var healthDataRecordAdapter: HealthDataRecordAdapter? = null

    /**
     * Page number for the next record request: it starts at 1, updateHealthRecordList raises it
     * while more records remain, and the event handlers reset it to 1 before reloading.
     */
    private var pageNum = 1
    /**
     * The same list instance is handed to HealthDataRecordAdapter, so every change here must be
     * followed by a notify call on the adapter; page 1 replaces its contents, later pages append
     * to it.
     */
    internal var healthRecordList: ArrayList<HealthRecordItem> = arrayListOf()

    /**
     * 是否有看该用户健康档案权限
     */
    private var isGuard = false
    /**
     * Only checked together with isGuard: the detail screens require both, while isGuard alone
     * decides whether the record section is shown.
     */
    private var isRemind = false
    /**
     * Last response from updateHealthData; it stays null until the first response, so
     * clickToPerson, weightClick and the health index click read it with null-safe access.
     */
    internal var healthFileDataRes: HealthFileDataRes? = null

    private var totalSize = 0
    /**
     * Read from the extras with default 0 and passed as a string to PersonalDetailActivity.
     */
    private var familyRelationId: Long = 0

    override fun keepStatusBarHeight(): Boolean = false

    override fun setContentLayoutId(): Int {
        return R.layout.activity_health_file
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // The presenter must exist before initViewOnClickListener runs, because that method calls
        // fetchHealthData and the other presenter requests right away.
        mPresenter = HealthFilePresenter(this)
        mPresenter.mRootView = this

        val statusBarHeight = StatusBarUtil.getStatusBarHeight(this@HealthFileActivity)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The status bar height becomes top padding, so the toolbar's content sits below the
        // status bar while its background extends under it.
        toolbar.setPadding(0, statusBarHeight, 0, 0)
        // Card top margin is the status bar height plus 60dp, so the card starts below the padded
        // toolbar; the cast requires the card's direct parent to be a CollapsingToolbarLayout,
        // otherwise it throws ClassCastException.
        val layout = findViewById<androidx.cardview.widget.CardView>(R.id.card_personal).layoutParams
        (layout as CollapsingToolbarLayout.LayoutParams).topMargin = statusBarHeight + CommonExt.dip2px(this, 60f)
        // This local RecyclerView shadows the healthRecordList field only inside onCreate; the
        // field itself is untouched.
        val healthRecordList = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.health_record_list)
        healthRecordList.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)
        initViewOnClickListener()

        initBanner()
        // initBanner has already set style, loader and indicator gravity on banner_guide before it
        // is passed here together with its container layout.
        BannerUtils.getData(
            "advertising_tckk_06",
            findViewById(R.id.banner_guide),
            findViewById(R.id.layout_banner_guide),
            this@HealthFileActivity
        )
    }

    /**
     * Takes a View and returns nothing, the signature of an XML onClick handler. This handler and
     * the three after it pass "isFromHealth" as the string "true" rather than a boolean, so
     * receivers must read it with getStringExtra.
     */
    fun clickToMedicinePlan(view: View) {
        val intent = Intent(this@HealthFileActivity, MedicineUsagePlanActivity::class.java)
        intent.putExtra("isFromHealth", "true")
        startActivity(intent)
    }

    fun clickToVideoAsk(view: View) {
        val intent = Intent(this@HealthFileActivity, InquiryRecordListActivity::class.java)
        intent.putExtra("isFromHealth", "true")
        startActivity(intent)
    }

    fun clickToDoorCare(view: View) {
        val intent = Intent(this@HealthFileActivity, DoorCareOrdersActivity::class.java)
        intent.putExtra("isFromHealth", "true")
        startActivity(intent)
    }
    fun clickToExpert(view: View){
        val intent = Intent(this@HealthFileActivity, ExpertOrderListActivity::class.java)
        intent.putExtra("isFromHealth", "true")
        startActivity(intent)
    }

    /**
     * Birthday comes from healthFileDataRes and is null when the health data has not arrived yet;
     * the family id and relation id are sent as strings.
     */
    fun clickToPerson(view: View) {
        PersonalDetailActivity.show(
            GlobalHelper.familyId.toString(),
            this@HealthFileActivity,
            familyRelationId.toString(), userId, isGuard, isRemind, healthFileDataRes?.birthday
        )
    }

    /**
     * Sets up the header scroll effect, reads the extras, starts the first fetches, wires click
     * handlers according to permission and attaches the record adapter.
     */
    private fun initViewOnClickListener() {
        val appbar = findViewById<com.google.android.material.appbar.AppBarLayout>(R.id.appbar)
        // verticalOffset is 0 when the app bar is fully expanded and grows negative as it
        // collapses; the three branches handle expanded, fully collapsed and in between.
        appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (verticalOffset == 0) {
                //第一种情况：初始化时，状态栏透明
                findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.TRANSPARENT)
                findViewById<TextView>(R.id.header_title).setTextColor(resources.getColor(R.color.white))
                Glide.with(this).load(R.drawable.ic_light_back).into(findViewById<ImageView>(R.id.iv_back))
                Glide.with(this).load(R.drawable.ic_add_health_file_white)
                    .into(findViewById<ImageView>(R.id.right_title))
                Glide.with(this).load(R.drawable.ic_mic_health_file_white)
                    .into(findViewById<ImageView>(R.id.voice_record))
            } else {
                // Fully collapsed once the absolute offset reaches totalScrollRange; from then on
                // the toolbar is opaque white with the dark icon set.
                if (Math.abs(verticalOffset) >= findViewById<com.google.android.material.appbar.AppBarLayout>(R.id.appbar).totalScrollRange) {
                    //第二种情况：收起的阶段，状态栏改变
                    findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.WHITE)
                    findViewById<TextView>(R.id.header_title).setTextColor(resources.getColor(R.color.color_63))
                    Glide.with(this).load(R.drawable.ic_dark_back).into(findViewById<ImageView>(R.id.iv_back))
                    Glide.with(this).load(R.drawable.ic_add_health_file_black)
                        .into(findViewById<ImageView>(R.id.right_title))
                    Glide.with(this).load(R.drawable.ic_mic_health_file_black)
                        .into(findViewById<ImageView>(R.id.voice_record))
                } else {
                    // Alpha grows linearly with scroll: with totalScrollRange 400 and offset -100,
                    // 255 * 0.25 = 63.75, truncated to 63, giving a mostly transparent white
                    // toolbar.
                    findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(
                        Color.argb(
                            (255 * (Math.abs(verticalOffset).toFloat() / findViewById<com.google.android.material.appbar.AppBarLayout>(
                                R.id.appbar
                            ).totalScrollRange)).toInt(),
                            255,
                            255,
                            255
                        )
                    )
                    findViewById<TextView>(R.id.header_title).setTextColor(resources.getColor(R.color.color_63))
                    Glide.with(this).load(R.drawable.ic_dark_back).into(findViewById<ImageView>(R.id.iv_back))
                    Glide.with(this).load(R.drawable.ic_add_health_file_black)
                        .into(findViewById<ImageView>(R.id.right_title))
                    Glide.with(this).load(R.drawable.ic_mic_health_file_black)
                        .into(findViewById<ImageView>(R.id.voice_record))
                }
            }
        })
        // Pull-to-refresh is turned off; this layout is used only for load-more paging, and the
        // event handlers do the reloading.
        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableRefresh(false)
        // With no extras nothing in this block runs: userId stays 0, no data is fetched and none
        // of the tile handlers below are attached.
        intent?.extras?.apply {
            userId = getLong(KEY_USER_ID, 0)
            isGuard = getBoolean(KEY_IS_GUARD, false)
            isRemind = getBoolean(KEY_IS_REMIND, false)
            familyRelationId = getLong(KEY_FAMILY_RELATION_ID, 0)
            // Health data and case count are always requested, even for viewers without
            // permission; only the record list request further down is gated.
            mPresenter.fetchHealthData(userId)
            mPresenter.getCaseCountByUserId(userId)
            // The record section, voice and add buttons are hidden unless the viewer is a guardian
            // or is viewing their own file; when GlobalHelper.userId is null the ids never match,
            // so only isGuard can show the section.
            if (!isGuard && userId != GlobalHelper.userId?.toLong()) {
                findViewById<CardView>(R.id.layout_health_record).visibility = View.GONE
                findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.smartRefreshLayout).visibility =
                    View.GONE
                findViewById<ImageView>(R.id.voice_record).visibility = View.GONE
                findViewById<ImageView>(R.id.right_title).visibility = View.GONE
                findViewById<TextView>(R.id.no_permission).visibility = View.VISIBLE
            } else {
                findViewById<CardView>(R.id.layout_health_record).visibility = View.VISIBLE
                findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.smartRefreshLayout).visibility =
                    View.VISIBLE
                findViewById<ImageView>(R.id.voice_record).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.right_title).visibility = View.VISIBLE
                findViewById<TextView>(R.id.no_permission).visibility = View.GONE
                findViewById<ImageView>(R.id.voice_record).singleClick(AudioRecordAction(this@HealthFileActivity))
                findViewById<ImageView>(R.id.right_title).singleClick {
                    MobclickAgent.onEvent(this@HealthFileActivity, "health_file_image_text_count")
                    TextRecordActivity.newInstance(this@HealthFileActivity, userId)
                }

                findViewById<LinearLayout>(R.id.ll_weight_value).singleClick {
                    weightValueClick()
                }

                findViewById<LinearLayout>(R.id.ll_blood_pressure).singleClick {
                    bloodPressureClick()
                }

                findViewById<LinearLayout>(R.id.ll_blood_sugar).singleClick {
                    bloodSugarClick()
                }
                findViewById<LinearLayout>(R.id.ll_today_step).singleClick {
                    stepClick()
                }
                findViewById<LinearLayout>(R.id.ll_menstrual).singleClick {
                    menstruationClick()
                }
                // The sex row gets SexLockedToastAction rather than an editor, unlike the
                // birthday, height and weight rows.
                findViewById<LinearLayout>(R.id.ll_sex).singleClick(SexLockedToastAction)

                // The birthday row calls sexClick, which is the method that opens the birth date
                // picker.
                findViewById<LinearLayout>(R.id.ll_birthday).singleClick {
                    sexClick()
                }
                findViewById<LinearLayout>(R.id.ll_weight).singleClick {
                    weightClick()
                }
                // The height row shares weightClick with the weight row, so both open the same
                // combined height and weight screen.
                findViewById<LinearLayout>(R.id.ll_height).singleClick {
                    weightClick()
                }
                findViewById<LinearLayout>(R.id.ll_case_history).singleClick {
                    caseHistoryClick()
                }


                // The first page of 10 records is requested only in this permitted branch;
                // otherwise the list stays empty.
                mPresenter.fetchHealthRecordList(userId, pageNum, 10)
            }
        }
        // Built after the extras are read; it gets its own MediaPlayer, the shared
        // healthRecordList and a delete listener bound to this activity.
        healthDataRecordAdapter = HealthDataRecordAdapter(
            this, MediaPlayer(), healthRecordList, DeleteRecordClickListener(this@HealthFileActivity)
        )
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.health_record_list).adapter =
            healthDataRecordAdapter

        // Each info icon opens a HealthHintDialog with a title and content string; the tags differ
        // per tile, so each dialog is tracked separately in the fragment manager.
        findViewById<AppCompatImageView>(R.id.iv_weight_value).setOnClickListener {
            HealthHintDialog.newInstance(getString(R.string.healthValue), getString(R.string.bmi_content))
                .show(supportFragmentManager, "weight_dialog")
        }
        // Requests pageNum, which updateHealthRecordList already advanced after the previous page,
        // so each load-more fetches the next page.
        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            mPresenter.fetchHealthRecordList(userId, pageNum, 10)
        }
        findViewById<AppCompatImageView>(R.id.iv_blood_pressure).setOnClickListener {
            HealthHintDialog.newInstance(getString(R.string.blood_pressure_value), getString(R.string.blood_pressure_content))
                .show(supportFragmentManager, "blood_pressure_dialog")
        }

        findViewById<AppCompatImageView>(R.id.iv_blood_sugar).setOnClickListener {
            HealthHintDialog.newInstance(getString(R.string.blood_sugar_value), getString(R.string.blood_sugar_content))
                .show(supportFragmentManager, "blood_sugar_dialog")
        }

        findViewById<AppCompatImageView>(R.id.iv_today_step).setOnClickListener {
            HealthHintDialog.newInstance(getString(R.string.step_value), getString(R.string.step_content)).show(
                supportFragmentManager,
                "step_dialog"
            )
        }

        findViewById<AppCompatImageView>(R.id.iv_menstrual_period).setOnClickListener {
            HealthHintDialog.newInstance(getString(R.string.month_week_value), getString(R.string.month_week))
                .show(supportFragmentManager, "menstrual_dialog")
        }


        // The two checks are independent: the guardian path passes false as the last argument and
        // the own-file path passes true; fraction is null if the health data has not arrived.
        findViewById<FrameLayout>(R.id.fl_health_index).singleClick {
            if (isGuard && isRemind)
                HealthScoreDetailActivity.show(
                    this,
                    userId, healthFileDataRes?.fraction, false
                )
            if (userId == GlobalHelper.userId?.toLong())
                HealthScoreDetailActivity.show(
                    this,
                    userId, healthFileDataRes?.fraction, true
                )

        }

        findViewById<LinearLayout>(R.id.ll_accomplish_agree).singleClick(ShowFilePerfectionAction(this@HealthFileActivity))

    }

    /**
     * && binds tighter than ||, so the gate is (isGuard && isRemind) || own file; the same gate
     * guards every tile handler below.
     */
    fun weightValueClick() {
        if (isGuard && isRemind || userId == GlobalHelper.userId?.toLong()) {
            MobclickAgent.onEvent(this@HealthFileActivity, "health_file_weight_value_count")
            WeightHeightValueActivity.newInstance(this, userId)
        }

    }

    fun bloodPressureClick() {
        if (isGuard && isRemind || userId == GlobalHelper.userId?.toLong()) {
            MobclickAgent.onEvent(this@HealthFileActivity, "health_file_blood_pressure_count")
            BloodPressureValueActivity.newInstance(this, userId)
        }
    }

    fun bloodSugarClick() {
        if (isGuard && isRemind || userId == GlobalHelper.userId?.toLong()) {
            MobclickAgent.onEvent(this@HealthFileActivity, "health_file_blood_glucose_count")
            BloodSugarValueActivity.newInstance(this, userId)

        }


    }

    private fun stepClick() {
        if (isGuard && isRemind || userId == GlobalHelper.userId?.toLong()) {
            MobclickAgent.onEvent(this@HealthFileActivity, "health_file_step_number_count")
            StepValueActivity.newInstance(this, userId)
        }

    }

    fun menstruationClick() {
        if (isGuard && isRemind || userId == GlobalHelper.userId?.toLong()) {
            MobclickAgent.onEvent(this@HealthFileActivity, "health_file_menstrual_period_count")
            MenstrualPeriodActivity.newInstance(this, userId)
        }
    }

    fun caseHistoryClick() {
        if (isGuard && isRemind || userId == GlobalHelper.userId?.toLong()) {
            // The selected user id is sent as a string in HealthFileTempReq together with isGuard,
            // and 0 is passed as the last argument.
            CaseHistoryActivity.show(this, HealthFileTempReq(crruentSelectUserId = userId.toString(), crruentIsGuardian = isGuard), 0)
        }

    }

    fun weightClick() {
        if (isGuard && isRemind || userId == GlobalHelper.userId?.toLong()) {
            MobclickAgent.onEvent(this@HealthFileActivity, "health_file_height_and_weight_count")
            // Once health data is loaded, the current height and weight are passed truncated to
            // Int (170.6 becomes 170); before that the screen opens without preset values.
            healthFileDataRes?.let {
                HealthFileRecordActivity.newInstance(
                    this@HealthFileActivity, userId, HealthFileRecordActivity.WEIGHT_HEIGHT,
                    it.height.toInt(), it.weight.toInt()
                )
            } ?: HealthFileRecordActivity.newInstance(this@HealthFileActivity, userId, HealthFileRecordActivity.WEIGHT_HEIGHT)
        }
    }

    /**
     * Opens a date picker for the birth date, limited to 1900-01-01 through today, with today
     * preselected.
     */
    fun sexClick() {
        if (isGuard && isRemind || userId == GlobalHelper.userId?.toLong()) {
            val currentDate = DateEntity.today()
            val dialog = DatePickerDialog.newInstance(DateEntity(1900, 1, 1), currentDate, currentDate,
                "选择出生日期", object : DatePickerDialog.OnClickListener {
                    override fun onItemSelected(year: Int?, month: Int?, day: Int?) {
                        // The completed date is parsed as yyyy-MM-dd, so
                        // StringUtils.completeDateInfo must return that form or
                        // SimpleDateFormat.parse throws ParseException; it is then shown as
                        // yy.MM.dd, for example 1985-03-07 becomes 85.03.07.
                        val date = StringUtils.completeDateInfo(year, month, day)
                        val dateFt =
                            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date)
                        val dateFt2 = SimpleDateFormat("yy.MM.dd", Locale.getDefault())
                        findViewById<TextView>(R.id.tv_birthday).text = dateFt2.format(dateFt.time)
                        // The view is updated before the server answers; only the birthday is sent
                        // and the remaining fields are null. On success the presenter calls
                        // successUpdate.
                        mPresenter.updatePersonInfo(
                            EditUserProfile(
                                userId.toString(),
                                StringUtils.completeDateInfo(year, month, day),
                                null, null, null, null, null, null
                            )
                        )
                    }

                    override fun onCancelClickListener() {
                    }
                })
            dialog.show(supportFragmentManager, "DateDialog")
        }
    }

    /**
     * This activity also subscribes to UpdataInfoEvent, so a successful profile edit leads
     * straight back into fetchHealthData and getCaseCountByUserId here.
     */
    override fun successUpdate() {
        EventBus.getDefault().post(UpdataInfoEvent())
    }

    companion object {
        /**
         * These keys are written by newInstance and read in initViewOnClickListener; both sides
         * must use the same constants.
         */
        private const val KEY_USER_ID = "user_id"
        private const val KEY_IS_GUARD = "is_guard"
        private const val KEY_IS_REMIND = "is_remind"
        private const val KEY_FAMILY_RELATION_ID = "family_relation_id"
        /**
         * 打开
         *
         * @param activity
         */
        fun newInstance(
            activity: Activity,
            isGuard: Boolean,
            isRemind: Boolean,
            userId: Long,
            familyRelationId: Long
        ) {
            // All four values are put as extras; a caller that starts this activity without them
            // gets the defaults of 0 and false.
            val intent = Intent(activity, HealthFileActivity::class.java)
            intent.putExtra(KEY_IS_GUARD, isGuard)
            intent.putExtra(KEY_IS_REMIND, isRemind)
            intent.putExtra(KEY_USER_ID, userId)
            intent.putExtra(KEY_FAMILY_RELATION_ID, familyRelationId)
            activity.startActivity(intent)
        }
    }

    /**
     * The voice player is a shared instance, so it is stopped here to keep record audio from
     * playing after the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        val player = EaseChatRowVoicePlayer.getInstance(this)
        if (player.isPlaying) {
            player.stop()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the subscription made in onCreate, so events are no longer delivered to this
        // destroyed activity.
        EventBus.getDefault().unregister(this)
        ToastUtils.setCustomView(this)
    }

    /**
     * A menstrual period change reloads only the record list, from page 1, which clears the list
     * when the response arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: MonthPeriodEvent) {
        pageNum = 1
        mPresenter.fetchHealthRecordList(userId, pageNum, 10)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: NewRecordInfoEvent) {
        mPresenter.fetchHealthData(userId)
        mPresenter.getCaseCountByUserId(userId)
        pageNum = 1
        mPresenter.fetchHealthRecordList(userId, pageNum, 10)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: UpdataInfoEvent) {
        mPresenter.fetchHealthData(userId)
        mPresenter.getCaseCountByUserId(userId)
    }

    private fun initBanner() {
        val banner = findViewById<Banner>(R.id.banner_guide)
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        banner.setImageLoader(BannerImageLoader())
        banner.setIndicatorGravity(BannerConfig.CENTER)
    }

    /**
     * Only the last entry is stored locally, with cycle defaulting to 28 and menstrual length to 7
     * when null; an empty list saves nothing.
     */
    override fun updateMonthPeriod(monthPeriodList: ArrayList<MonthPeriod>) {
        if (monthPeriodList.isNotEmpty()) UserMonthPeriodHelper.saveMonthPeriod(
            this,
            UserMonthPeriod(
                userId.toString(),
                monthPeriodList[monthPeriodList.size - 1].cycle ?: 28,
                monthPeriodList[monthPeriodList.size - 1].menstrual ?: 7
            )
        )
        val array = ArrayList<MonthPeriod>()
        // 按选择时间去重
        val trim =
            monthPeriodList.fold(ArrayList<MonthPeriod>()) { trim, item ->
                trim.filter { it.selectTime == item.selectTime }.apply {
                    // The fold keeps only the first item for each selectTime: entries with
                    // selectTime A, B, A reduce to the first A and B.
                    if (isEmpty()) trim.add(item)
                }

                trim

            }

        // Only statuses 1, 2 and 3 remain; any other status is dropped before sorting.
        array.addAll(trim.filter {
            it.status == 1 || it.status == 2 || it.status == 3
        })
        // After sorting, only status 1 entries write the text, so with several of them the last
        // one in sorted order wins; if none has status 1 the text is left unchanged.
        if (array.size > 1) array.sortWith(MonthPeriodComparator)
        if (array.size > 0) {
            array.forEach {
                when (it.status) {
                    1 -> {
                        // The day count is the latest cycle length minus the whole days elapsed
                        // since selectTime. A cycle of 28 with 30 days elapsed shows "-2天后来". A
                        // null cycle on the last list entry defaults to 28, as above.
                        val day: String = ((monthPeriodList[monthPeriodList.size - 1].cycle ?: 28)
                            .toLong() - (System.currentTimeMillis() - TimeUtil.dayToTimestamp(
                            it.selectTime!!
                        )) / (1000 * 60 * 60 * 24)).toString() + "天后来"
                        setTextViewValue(findViewById<AppCompatTextView>(R.id.tv_menstrual_period), day)
                    }
                }
            }
        } else {
            // No remaining entry with status 1, 2 or 3 shows the unknown text in orange.
            setTextViewValue(findViewById<AppCompatTextView>(R.id.tv_menstrual_period), "风险未知")
        }
        fetchMonthPeroid = true

    }

    /**
     * Fills the header, tiles and profile rows from one response and keeps it in healthFileDataRes
     * for the click handlers.
     */
    override fun updateHealthData(it: HealthFileDataRes) {
        healthFileDataRes = it
        findViewById<CircleImageView>(R.id.userProfile).loadAliHeadPortrait(it.headImgUrl)
        findViewById<AppCompatTextView>(R.id.user_name).text = it.nickName ?: it.realName
        //    上面是null 就用realname
        findViewById<TextView>(R.id.protect_day).text = HtmlParser.buildSpannedText(
            getString(
                R.string.user_use_time_hint,
                CommonExt.getSp2Px(
                    resources,
                    R.dimen.sp_12
                ),
                it.tcProtectDay
            )
        )
        // A fraction of 0 shows "- -" as text, while the progress ring is still set to 0.
        findViewById<TextView>(R.id.text_health_index).text =
            if (it.fraction == 0) "- -" else it.fraction.toString()
        findViewById<CircularProgressView>(R.id.progress_health_index).setProgress(it.fraction)
        // Counts are written only when above 0, so a zero count leaves whatever text the view
        // already holds.
        if (it.medicationCount > 0) findViewById<AppCompatTextView>(R.id.tv_medicine_usage_count).text = "${it.medicationCount}次"
        if (it.customerDoctorCount > 0) findViewById<AppCompatTextView>(R.id.tv_inquiry_count).text =
            "${it.customerDoctorCount}次"
        if (it.medicalCareCount > 0) findViewById<AppCompatTextView>(R.id.tv_visit_count).text = "${it.medicalCareCount}次"
        if (it.specialCareCount > 0) findViewById<AppCompatTextView>(R.id.tv_specialist_count).text =
            "${it.specialCareCount}次"

        // Only 1 and 2 map to a sex; any other value shows the unknown text.
        val sex = when (it.sex) {
            1 -> "男"
            2 -> "女"
            else -> "风险未知"
        }
        // 性别
        setTextViewValue(findViewById(R.id.tv_sex), sex)
        // The menstrual row is shown only for sex 2; a null expectedMenstruation shows a fixed
        // "28天后来".
        if (it.sex == 2) {
            // 月经 只有女人才有
            findViewById<LinearLayout>(R.id.ll_menstrual).visibility = View.VISIBLE
            if (it.expectedMenstruation == null) {
                setTextViewValue(findViewById<AppCompatTextView>(R.id.tv_menstrual_period), "28" + "天后来")
            } else {
                val menstruationNow = it.expectedMenstruation.toString() + "天后来"
                setTextViewValue(findViewById(R.id.tv_menstrual_period), menstruationNow)
            }

        } else findViewById<LinearLayout>(R.id.ll_menstrual).visibility = View.GONE

        // 生日
        val birthday = it.birthday?.let {
            // An empty or null birthday shows the unknown text; otherwise the day string goes
            // through dayToTimestamp and then StampToShortYear.
            if (it.isEmpty()) "风险未知" else TimeUtil.StampToShortYear(
                TimeUtil.dayToTimestamp(it)
            )
        } ?: "风险未知"
        setTextViewValue(findViewById(R.id.tv_birthday), birthday)

        // 身高
        setTextViewValue(findViewById(R.id.tv_height), if (it.height != 0.0f) it.height.toString() + "cm" else "风险未知")
        // 体重
        setTextViewValue(findViewById(R.id.tv_weight), if (it.weight != 0.0f) it.weight.toString() + "kg" else "风险未知")

        // 完成度
        findViewById<TextView>(R.id.accomplish_agree).text =
            getString(R.string.health_data_accomplish_degree, it.perfection) + "%"
        // A completion of 0 is drawn in the same orange used for unknown values.
        if (it.perfection == 0) {
            findViewById<TextView>(R.id.accomplish_agree).setTextColor(Color.parseColor("#FFA763"))
        } else findViewById<TextView>(R.id.accomplish_agree).setTextColor(Color.parseColor("#262626"))

        // bmi值
        setTextViewValue(
            findViewById<AppCompatTextView>(R.id.tv_weight_value),
            if (it.weight != 0.0f && it.height != 0.0f) UserProfileUtils.getBMIString(
                it.weight, it.height
            ) else "风险未知"
        )
        // The arrow thresholds apply to the computed BMI: above 22.9 shows the up arrow, below
        // 18.5 the down arrow, anything else none.
        val bmi = UserProfileUtils.getBMI(it.weight, it.height)
        addTextViewArrow(
            findViewById<AppCompatTextView>(R.id.title_weight_value),
            when {
                bmi > 22.9 -> 1
                bmi < 18.5 -> -1
                else -> 0
            }
        )
        //血压
        setTextViewValue(
            findViewById<AppCompatTextView>(R.id.tv_blood_pressure),
            if (it.shrink == null || it.relaxation == null) "风险未知" else getString(
                R.string.fraction,
                it.shrink,
                it.relaxation
            )
        )
        val shrink = it.shrink
        val relaxation = it.relaxation
        // Both values must be present to get an arrow; 150/85 gives up (not both under 140/90),
        // 120/80 gives none, 85/55 gives down, and 85/65 gives none because only one is low.
        addTextViewArrow(
            findViewById(R.id.title_blood_pressure),
            when {
                shrink != null && relaxation != null -> {
                    if (shrink < 140 && relaxation < 90) {
                        if (shrink < 90 && relaxation < 60) -1 else 0
                    } else {
                        1
                    }
                }
                else -> 0
            }
        )
        //血糖
        setTextViewValue(
            findViewById<AppCompatTextView>(R.id.tv_blood_sugar),
            if (it.bloodSugar == null) "风险未知" else "${it.bloodSugar}"
        )
        // Periods 1, 3 and 5 use an upper limit of 6.1 and all others 7.9, with 3.9 as the lower
        // limit for both; a reading of 7.0 is up under period 1 but level under period 2. A
        // missing reading or period clears the arrow.
        addTextViewArrow(
            findViewById<AppCompatTextView>(R.id.title_blood_sugar),
            when {
                (it.bloodSugar != null && it.period != null) -> when (it.period) {
                    1, 3, 5 -> {
                        when {
                            (it.bloodSugar!! > 6.1f) -> 1
                            (it.bloodSugar!! < 3.9f) -> -1
                            else -> 0
                        }
                    }
                    else -> {
                        when {
                            (it.bloodSugar!! > 7.9f) -> 1
                            ((it.bloodSugar ?: 0f) < 3.9f) -> -1
                            else -> 0
                        }
                    }
                }
                else -> 0
            }
        )

        // 病历数

        setTextViewValue(
            findViewById(R.id.tv_case_history),
            if (it.medicalRecordCount == 0) "风险未知" else "${it.medicalRecordCount}"
        )
        // 步数
        setTextViewValue(findViewById(R.id.tv_today_step), it.step?.toString() ?: "风险未知")

    }

    /**
     * 设置文字，"风险未知"显示为橙色
     */
    private fun setTextViewValue(
        view: TextView,
        value: String
    ) {
        // Matches the exact unknown string: only the color depends on it, orange for unknown and
        // dark grey otherwise, and the size is set to the same dimension in both branches.
        if (value == "风险未知") {
            view.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                CommonExt.getDp2Px(resources, R.dimen.sp_15).toFloat()
            )
            view.setTextColor(Color.parseColor("#FFA763"))
        } else {
            view.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                CommonExt.getDp2Px(resources, R.dimen.sp_15).toFloat()
            )
            view.setTextColor(Color.parseColor("#333333"))
        }
        view.text = value
    }

    /**
     * 在textView右边添加上升和下降的图片
     */
    private fun addTextViewArrow(view: TextView, type: Int) {
        // 1 adds the up arrow, -1 the down arrow and any other value removes drawables; bounds 0,
        // 2dp, 5dp, 12dp give an icon 5dp wide and 10dp tall shifted 2dp down, at the right of the
        // text.
        when (type) {
            1 -> {
                val drawable = resources.getDrawable(R.drawable.ic_health_index_up)
                drawable.setBounds(
                    0, CommonExt.getDp2Px(
                        resources,
                        R.dimen.dp_2
                    ), CommonExt.getDp2Px(resources, R.dimen.dp_5), CommonExt.getDp2Px(
                        resources,
                        R.dimen.dp_12
                    )
                )
                view.setCompoundDrawables(null, null, drawable, null)
                view.compoundDrawablePadding = CommonExt.getDp2Px(resources, R.dimen.dp_3)
            }
            -1 -> {
                val drawable = resources.getDrawable(R.drawable.ic_health_index_low)
                drawable.setBounds(
                    0,
                    CommonExt.getDp2Px(resources, R.dimen.dp_2),
                    CommonExt.getDp2Px(resources, R.dimen.dp_5),
                    CommonExt.getDp2Px(resources, R.dimen.dp_12)
                )
                view.setCompoundDrawables(null, null, drawable, null)
                view.compoundDrawablePadding = CommonExt.getDp2Px(resources, R.dimen.dp_3)
            }
            else -> {
                view.setCompoundDrawables(null, null, null, null)
            }
        }
    }

    override fun updateHealthRecordList(page: Int, it: DataListRes<HealthRecordItem>) {
        // An empty response only shows the empty hint; the list, pageNum and load-more state stay
        // as they were.
        if (it.totalNum == 0 || it.list.isNullOrEmpty()) {
            findViewById<TextView>(R.id.no_data_list).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.no_data_list).visibility = View.GONE

            // Page 1 replaces the list; with totalNum 25 and pages of 10, after page 3 the list
            // holds 25, so load-more is switched off.
            if (page == 1) healthRecordList.clear()
            healthRecordList.addAll(it.list ?: arrayListOf())
            // Paging continues while fewer items are held than totalNum, with load-more enabled
            // again. Otherwise load-more is turned off.
            if (healthRecordList.size < it.totalNum) {
                pageNum++
                findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(true)
            } else
                findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(
                false
            )
            // The argument is a delay in milliseconds before the load-more footer closes.
            findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore(
                1000
            )
            healthDataRecordAdapter?.notifyDataSetChanged()
        }

    }

    /**
     * position must be a valid index in healthRecordList, otherwise removeAt throws; the adapter
     * is notified only for that row.
     */
    override fun updataDeleteRecord(position: Int) {
        ToastUtils.setView(R.layout.layout_toast_show_success)
        ToastUtils.show("刪除成功")
        healthRecordList.removeAt(position)
        healthDataRecordAdapter?.notifyItemRemoved(position)
    }

    override fun getCaseCountByUserId(caseCountRes: CaseCountRes) {
        val casebistoryTip = findViewById<TextView>(R.id.case_history_tip)
        // The view may be missing from the layout, so the badge is updated only when found; it
        // shows when notReadCount is non-zero.
        if (casebistoryTip != null) {
            if (caseCountRes.notReadCount == 0) {
                casebistoryTip.visibility = View.GONE
            } else {
                casebistoryTip.visibility = View.VISIBLE
            }
        }
    }

}
