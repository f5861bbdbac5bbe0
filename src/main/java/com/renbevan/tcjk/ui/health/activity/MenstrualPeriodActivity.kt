/*
 * Shows one user's menstrual records on a month calendar, lets the user mark the chosen day as a
 * period start or end with a switch, and records pain and blood-volume levels for that day, with
 * an ad banner above. updateMonthPeriod receives records for userId, removes duplicates into list
 * and redraws. Each calendar change sets tempLocaleDate, then changeMenstrualState derives
 * changeTime and menstrualState, and then clickEvent paints the panels from them. Each button or
 * switch tap builds a MonthPeriod for changeTime and passes it to the presenter, and
 * saveMonthPeroid fetches again. Cycle and period lengths come from local storage, a first-run
 * dialog or the settings screen's result.
 */
package com.renbevan.tcjk.ui.health.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import cn.bingoogolapple.bgabanner.BGABanner
import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.Glide
import com.necer.calendar.BaseCalendar
import com.necer.listener.OnCalendarChangedListener
import com.renbevan.basemodule.basedata.UserMonthPeriod
import com.renbevan.basemodule.basedata.UserMonthPeriodHelper
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.data.MonthPeriod
import com.renbevan.provider.data.healthy.response.AdJumpBean
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.AdvertizimentRes
import com.renbevan.provider.data.healthy.response.NetworkImg
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.MonthPeriodEvent
import com.renbevan.tcjk.ui.dialog.MonthDialog
import com.renbevan.tcjk.ui.health.menstrual.Menstrual
import com.renbevan.tcjk.ui.health.presenter.IUpdateRecordView
import com.renbevan.tcjk.ui.health.presenter.MenstrualPeriodPresenter
import com.renbevan.tcjk.util.BannerUtils
import com.renbevan.tcjk.util.glide.BannerImageLoader
import com.renbevan.tcjk.widget.banner.Banner
import kotlinx.android.synthetic.main.activity_menstrual_period.*
import org.greenrobot.eventbus.EventBus
import org.joda.time.LocalDate

/**
 * Serves as the presenter's view through IUpdateRecordView and as a BGABanner item adapter. The
 * fields below are shared by the calendar listener, the button handlers and the presenter
 * callbacks, so each of them reads what the others last wrote.
 */
class MenstrualPeriodActivity : BaseMvpActivity<MenstrualPeriodPresenter>(), IUpdateRecordView,
    BGABanner.Adapter<ImageView, NetworkImg> {
    override fun getAdByType(res: AdvertizimentRes) {
        super.getAdByType(res)
    }

    /**
     * Loads the model's url into the item view. itemView is asserted non-null, so a null view
     * throws a NullPointerException.
     */
    override fun fillBannerItem(banner: BGABanner?, itemView: ImageView?, model: NetworkImg?, position: Int) {
        Glide.with(this).load(model?.url).into(itemView!!)
    }

    /**
     * Builds two lists in step: one image URL per ad, with null images stored as "", and the ads
     * themselves. Because of this, index pos of a banner click points to the same ad as the image
     * that was shown. For three ads, dataList holds three URLs, and a tap on the second image
     * reads advertiseResList[1].
     */
    override fun getAdByCode(res: List<AdvertiseRes>) {
        val dataList = arrayListOf<String>()
        val advertiseResList = arrayListOf<AdvertiseRes>()
        for (data in res) {
            var img = data.img
            if (img == null) {
                img = ""
            }
            dataList.add(img)
            advertiseResList.add(data)
        }
        // Only the first ad's showTime sets the delay, in seconds, converted to milliseconds. An
        // empty list or a null showTime keeps the current delay.
        res.firstOrNull()?.showTime?.let { banner_guide.setDelayTime(it * 1000) }
        banner_guide.setImages(dataList)
        // A click on an ad whose jumpAddress is null does nothing. Otherwise the address is parsed
        // as AdJumpBean JSON and passed to BannerUtils.jumpTo.
        banner_guide.setOnBannerListener { pos ->
            if (advertiseResList[pos].jumpAddress != null) {
                val adJumpBean = GsonUtils.fromJson(advertiseResList[pos].jumpAddress, AdJumpBean::class.java)
                BannerUtils.jumpTo(adJumpBean, this)
            }
        }
        banner_guide.start()
    }


    companion object {

        /**
         * Extra key shared by newInstance, which writes the id, and onCreate, which reads it back
         * with getLong.
         */
        private const val KEY_USER_ID = "userId"

        /**
         * Starts this screen for userId with a plain startActivity call, so the caller receives no
         * result.
         */
        fun newInstance(activity: Activity, userId: Long) {
            val intent = Intent(activity, MenstrualPeriodActivity::class.java)
            intent.putExtra(KEY_USER_ID, userId)
            activity.startActivity(intent)
        }
    }

    /**
     * Holds the first-run dialog once showInitDialog has created it.
     */
    var monthDialog: MonthDialog? = null

    /**
     * Last day reported by the calendar. It stays null until the first callback, and until then
     * updateMonthPeriod falls back to today.
     */
    private var tempLocaleDate: LocalDate? = null
    var userId: Long = 0
    /**
     * Unfiltered copy of the latest fetch, in the order received, duplicates included.
     * onActivityResult reads its last element.
     */
    private var tempMonthPeroid = arrayListOf<MonthPeriod>()
    /**
     * Pain level for the next save: 1 for low, 2 for middle, 3 for weight. It starts at 2 until a
     * button or a stored record changes the highlight.
     */
    var dysmenorrheaState: Int? = 2
    /**
     * Blood volume for the next save: 1 for less, 2 for normal, 3 for more. It starts at 1.
     */
    var bloodValueState: Int? = 1

    var cycle = 28 //周期天数
    var menstrual = 7   //经期天数
    /**
     * Set by changeMenstrualState and read by clickEvent and the switch handler. It decides how
     * the panels look and which status a switch tap writes.
     */
    var menstrualState: Menstrual = Menstrual.PROGRESSING
    /**
     * Records from the last fetch, one per selectTime (the first one wins), holding only status 1,
     * 2 or 3. The calendar draws this list, and every lookup by changeTime searches it.
     */
    var list = arrayListOf<MonthPeriod>()
    /**
     * Selected day as a zero-padded yyyy-MM-dd string, written only by changeMenstrualState. It is
     * empty until the first calendar change or fetch.
     */
    private var changeTime: String = ""

    override fun setContentLayoutId(): Int {
        return R.layout.activity_menstrual_period
    }

    /**
     * Sets the style, the image loader and the indicator position on banner_guide. onCreate calls
     * this before BannerUtils.getData, so the loader is in place before any images are set.
     */
    private fun initBanner() {
        val banner = findViewById<Banner>(R.id.banner_guide)
        banner.setBannerStyle(1)
        banner.setImageLoader(BannerImageLoader())
        banner.setIndicatorGravity(6)
    }

    /**
     * When called, asks the presenter to fetch every record for userId again, so list and the
     * calendar are rebuilt through updateMonthPeriod. It also posts MonthPeriodEvent to the
     * default EventBus.
     */
    override fun saveMonthPeroid(monthPeriod: MonthPeriod) {
        mPresenter.fetchMonthPeriod(userId)
        EventBus.getDefault().post(MonthPeriodEvent())

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        header_title.text = resources.getString(R.string.menstrual_record)
        right_title.text = "经期设置"
        // Without extras, userId stays 0, and neither the stored lengths nor the setup dialog are
        // used, so the defaults of 28 and 7 stay in place.
        if (intent != null) {
            val bundle = this.intent.extras
            if (bundle != null) {
                userId = bundle.getLong(KEY_USER_ID)
                // Stored lengths for this user replace the defaults. When nothing is stored, the
                // dialog opens with 28 and 7, and the fields keep those values for now.
                var localMonthData = UserMonthPeriodHelper.fetchMonthPeriod(this, userId.toString())
                if (localMonthData == null) {
                    showInitDialog()
                } else {
                    cycle = localMonthData.peroid
                    menstrual = localMonthData.menutrual
                }
            }
        }
        // mPresenter must exist before any handler below runs, because every save and fetch goes
        // through it.
        mPresenter = MenstrualPeriodPresenter(this)
        mPresenter.setMRootView(this)
        mPresenter.fetchMonthPeriod(userId)
        initBanner()
        BannerUtils.getData("advertising_tckk_11", banner_guide, rsl_bannerMenstrual, this)
        // The calendar receives the same cycle and menstrual lengths that new records from the
        // switch and from saveMonthPeroid1 carry.
        miui10Calendar.setMonthPeroidCycle(cycle, menstrual)
        miui10Calendar.setOnCalendarChangedListener(object : OnCalendarChangedListener {
            // changeMenstrualState must run before clickEvent, because clickEvent reads the
            // changeTime and menstrualState that it sets. A null localDate throws at the
            // assertion. The header shows the year and month followed by their Chinese suffixes.
            override fun onCalendarChange(baseCalendar: BaseCalendar?, year: Int, month: Int, localDate: LocalDate?) {
                tempLocaleDate = localDate
                changeMenstrualState(localDate!!)
                clickEvent(localDate)
                date.text = year.toString() + "年" + month.toString() + "月"
            }
        })
        right_title.setTextColor(resources.getColor(R.color.color_69))
        // Opens the settings screen for this user. Results that carry its REQUEST_CODE are handled
        // in onActivityResult.
        right_title.singleClick {
            MenstrualPeriodSettingActivity.newInstance(this, userId)
        }
        // The three pain buttons act as one radio group. Each sets dysmenorrheaState (low 1,
        // middle 2, weight 3), turns itself green, greys the other two and saves the selected day
        // at once through saveMonthPeroid1.
        low.singleClick {
            dysmenorrheaState = 1
            low.setTextColor(resources.getColor(R.color.green0BC4BE))
            low.setBackgroundResource(R.drawable.green_board)
            middle.setTextColor(resources.getColor(R.color.color_69))
            middle.setBackgroundResource(R.drawable.grey_board)
            weight.setTextColor(resources.getColor(R.color.color_69))
            weight.setBackgroundResource(R.drawable.grey_board)
            saveMonthPeroid1()
        }
        middle.singleClick {
            dysmenorrheaState = 2
            middle.setTextColor(resources.getColor(R.color.green0BC4BE))
            middle.setBackgroundResource(R.drawable.green_board)
            low.setTextColor(resources.getColor(R.color.color_69))
            low.setBackgroundResource(R.drawable.grey_board)
            weight.setTextColor(resources.getColor(R.color.color_69))
            weight.setBackgroundResource(R.drawable.grey_board)
            saveMonthPeroid1()
        }
        weight.singleClick {
            dysmenorrheaState = 3
            weight.setTextColor(resources.getColor(R.color.green0BC4BE))
            weight.setBackgroundResource(R.drawable.green_board)
            middle.setTextColor(resources.getColor(R.color.color_69))
            middle.setBackgroundResource(R.drawable.grey_board)
            low.setTextColor(resources.getColor(R.color.color_69))
            low.setBackgroundResource(R.drawable.grey_board)
            saveMonthPeroid1()
        }
        // The blood-volume buttons follow the same pattern with bloodValueState: less 1, normal 2,
        // more 3. Each tap saves immediately, using whatever pain level is current.
        more.singleClick {
            bloodValueState = 3
            more.setTextColor(resources.getColor(R.color.green0BC4BE))
            more.setBackgroundResource(R.drawable.green_board)
            normal.setTextColor(resources.getColor(R.color.color_69))
            normal.setBackgroundResource(R.drawable.grey_board)
            less.setTextColor(resources.getColor(R.color.color_69))
            less.setBackgroundResource(R.drawable.grey_board)
            saveMonthPeroid1()
        }
        normal.singleClick {
            bloodValueState = 2
            normal.setTextColor(resources.getColor(R.color.green0BC4BE))
            normal.setBackgroundResource(R.drawable.green_board)
            more.setTextColor(resources.getColor(R.color.color_69))
            more.setBackgroundResource(R.drawable.grey_board)
            less.setTextColor(resources.getColor(R.color.color_69))
            less.setBackgroundResource(R.drawable.grey_board)
            saveMonthPeroid1()
        }
        less.singleClick {
            bloodValueState = 1
            less.setTextColor(resources.getColor(R.color.green0BC4BE))
            less.setBackgroundResource(R.drawable.green_board)
            more.setTextColor(resources.getColor(R.color.color_69))
            more.setBackgroundResource(R.drawable.grey_board)
            normal.setTextColor(resources.getColor(R.color.color_69))
            normal.setBackgroundResource(R.drawable.grey_board)
            saveMonthPeroid1()
        }
        // The status that gets written depends on menstrualState for the selected day. In any
        // state other than START or PROGRESSING, a tap saves nothing.
        switchView.singleClick {
            val isOpened = switchView.isOpened
            when (menstrualState) {
                // In START state, an existing record with status 1 or 3 is saved as status 4,
                // status 2 becomes 3, and a day with no record is saved as status 3. For example,
                // if the day holds status 2, a tap writes status 3 with the current lengths and
                // levels. updateMonthPeriod keeps only statuses 1 to 3, so a day saved as 4 drops
                // out of list after the next fetch.
                Menstrual.START -> {
                    if (list.any { it.selectTime == changeTime }) {
                        if (list.filter { it.selectTime == changeTime }[0].status == 1) {
                            mPresenter.saveMonthPeriod(
                                MonthPeriod(
                                    bloodValueState,
                                    cycle,
                                    dysmenorrheaState,
                                    userId,
                                    menstrual,
                                    changeTime,
                                    4
                                )
                            )
                        } else if (list.filter { it.selectTime == changeTime }[0].status == 3) {
                            mPresenter.saveMonthPeriod(
                                MonthPeriod(
                                    bloodValueState,
                                    cycle,
                                    dysmenorrheaState,
                                    userId,
                                    menstrual,
                                    changeTime,
                                    4
                                )
                            )
                        } else if (list.filter { it.selectTime == changeTime }[0].status == 2) {
                            mPresenter.saveMonthPeriod(
                                MonthPeriod(
                                    bloodValueState,
                                    cycle,
                                    dysmenorrheaState,
                                    userId,
                                    menstrual,
                                    changeTime,
                                    3
                                )
                            )
                        }
                    } else {
                        mPresenter.saveMonthPeriod(
                            MonthPeriod(
                                bloodValueState,
                                cycle,
                                dysmenorrheaState,
                                userId,
                                menstrual,
                                changeTime,
                                3
                            )
                        )
                    }
                }
                // In PROGRESSING state, the selected day is saved with status 1 whether or not a
                // record exists for it. The save uses the screen's current cycle and menstrual
                // lengths and its current pain and blood levels.
                Menstrual.PROGRESSING -> {
                    if (list.any { it.selectTime == changeTime }) {
                        mPresenter.saveMonthPeriod(
                            MonthPeriod(
                                bloodValueState,
                                cycle,
                                dysmenorrheaState,
                                userId,
                                menstrual,
                                changeTime,
                                1
                            )
                        )

                    } else {
                        mPresenter.saveMonthPeriod(
                            MonthPeriod(
                                bloodValueState,
                                cycle,
                                dysmenorrheaState,
                                userId,
                                menstrual,
                                changeTime,
                                1
                            )
                        )
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Stores the raw list, then keeps the first record for each selectTime and drops any status
     * outside 1 to 3. For example, records of day A with status 1, day A with status 2 and day B
     * with status 4 leave only the first day-A record. The screen is then redrawn for
     * tempLocaleDate, or for today if no day has been chosen. With an empty list, the day is
     * always reset to today.
     */
    override fun updateMonthPeriod(monthPeriods: ArrayList<MonthPeriod>) {
        tempMonthPeroid.clear()
        tempMonthPeroid.addAll(monthPeriods)
        var distinctKinds = arrayListOf<MonthPeriod>()
        monthPeriods.forEach {
            if (!distinctKinds.any { dis -> dis.selectTime == it.selectTime }) {
                distinctKinds.add(it)
            }
        }
        list.clear()
        list.addAll(distinctKinds.filter { it.status == 1 || it.status == 2 || it.status == 3 })
        if (list.size > 0) {
            if (tempLocaleDate == null) {
                tempLocaleDate = LocalDate.now()
            }
            changeMenstrualState(tempLocaleDate!!)
            clickEvent(tempLocaleDate!!)
            miui10Calendar.setMonthPeroid(list)
        } else {
            tempLocaleDate = LocalDate.now()
            changeMenstrualState(tempLocaleDate!!)
            clickEvent(tempLocaleDate!!)
            miui10Calendar.setMonthPeroid(list)
        }

    }

    /**
     * Only resets menstrualState. The panels are not redrawn here, so they change on the next
     * clickEvent.
     */
    override fun monthPeriodIsNull() {
        menstrualState = Menstrual.PROGRESSING
    }

    /**
     * Shows MonthDialog prefilled with the current cycle and menstrual values.
     * MenstrualInitDialogListener receives this activity.
     */
    private fun showInitDialog() {
        monthDialog = MonthDialog.newInstance(this.cycle, this.menstrual, MenstrualInitDialogListener(this))
        monthDialog?.show(
            this.supportFragmentManager,
            "monthDialog"
        )
    }


    /**
     * Saves the pain and blood levels for changeTime. If list already holds that day, its cycle,
     * menstrual length and status are kept and only the two levels change. Otherwise a new record
     * is written with status 2 and the screen's lengths. For example, on a status-1 day, tapping
     * more writes status 1 with blood 3.
     */
    private fun saveMonthPeroid1() {
        if (list.any { it.selectTime == changeTime }) {
            var data = list.filter { it.selectTime == changeTime }[0]
            mPresenter.saveMonthPeriod(
                MonthPeriod(
                    bloodValueState,
                    data.cycle,
                    dysmenorrheaState,
                    userId,
                    data.menstrual,
                    changeTime,
                    data.status
                )
            )
        } else {
            mPresenter.saveMonthPeriod(
                MonthPeriod(
                    bloodValueState,
                    cycle,
                    dysmenorrheaState,
                    userId,
                    menstrual,
                    changeTime,
                    2
                )
            )
        }
    }

    /**
     * 判断时间是否能使用
     */
    private fun isLocalDateUse(localDate: LocalDate): Boolean {
        // Builds today as yyyy-MM-dd and returns true when changeTime is today or earlier, by
        // subtracting the two TimeUtil.dayToTimestamp values. changeTime must already be set by
        // changeMenstrualState.
        val now = LocalDate.now()
        var day = StringBuffer(now.year.toString())
            .append("-")
            .append("%02d".format(now.monthOfYear))
            .append("-")
            .append("%02d".format(now.dayOfMonth)).toString()
        if (TimeUtil.dayToTimestamp(day) - TimeUtil.dayToTimestamp(changeTime) >= 0) {
            return true
        }
        return false
    }

    /**
     * mondth change  and click
     */
    private fun clickEvent(localDate: LocalDate) {
        // For a day no later than today, shows the hint row and fills the switch, the hint text
        // and the level buttons from list's record for changeTime. Later days hide the hint and
        // both level panels. isShow runs last because it reads the hint text and the switch state
        // set here.
        if (isLocalDateUse(localDate)) {
            ll_menstrual_hint.visibility = View.VISIBLE
            when (menstrualState) {
                Menstrual.START -> {
                    if (list.any { it.selectTime == changeTime }) {
                        var monthPeriod = list.filter { it.selectTime == changeTime }
                        // The switch is open for status 1 or 3 and closed for status 2.
                        switchView.isOpened = !(monthPeriod[0].status == 2)
                        // For a status-1 record, the switch is hidden unless the record is for
                        // today. The check compares selectTime with TimeUtil.timestampToDay of the
                        // current time.
                        if ((monthPeriod[0].status == 1) && (monthPeriod[0].selectTime != TimeUtil.timestampToDay(
                                System.currentTimeMillis()
                            ))
                        ) {
                            switchView.visibility = View.GONE


                        } else {
                            switchView.visibility = View.VISIBLE

                        }
                        // Highlights the stored pain level and then the stored blood level. A
                        // value outside 1 to 3 leaves that group of buttons as it was.
                        when (monthPeriod[0].dysmenorrhea) {
                            1 -> {
                                low.setTextColor(resources.getColor(R.color.green0BC4BE))
                                low.setBackgroundResource(R.drawable.green_board)
                                middle.setTextColor(resources.getColor(R.color.color_69))
                                middle.setBackgroundResource(R.drawable.grey_board)
                                weight.setTextColor(resources.getColor(R.color.color_69))
                                weight.setBackgroundResource(R.drawable.grey_board)
                            }
                            2 -> {
                                middle.setTextColor(resources.getColor(R.color.green0BC4BE))
                                middle.setBackgroundResource(R.drawable.green_board)
                                low.setTextColor(resources.getColor(R.color.color_69))
                                low.setBackgroundResource(R.drawable.grey_board)
                                weight.setTextColor(resources.getColor(R.color.color_69))
                                weight.setBackgroundResource(R.drawable.grey_board)
                            }
                            3 -> {
                                weight.setTextColor(resources.getColor(R.color.green0BC4BE))
                                weight.setBackgroundResource(R.drawable.green_board)
                                middle.setTextColor(resources.getColor(R.color.color_69))
                                middle.setBackgroundResource(R.drawable.grey_board)
                                low.setTextColor(resources.getColor(R.color.color_69))
                                low.setBackgroundResource(R.drawable.grey_board)
                            }
                        }
                        when (monthPeriod[0].bloodVolume) {
                            1 -> {
                                less.setTextColor(resources.getColor(R.color.green0BC4BE))
                                less.setBackgroundResource(R.drawable.green_board)
                                more.setTextColor(resources.getColor(R.color.color_69))
                                more.setBackgroundResource(R.drawable.grey_board)
                                normal.setTextColor(resources.getColor(R.color.color_69))
                                normal.setBackgroundResource(R.drawable.grey_board)
                            }
                            2 -> {
                                normal.setTextColor(resources.getColor(R.color.green0BC4BE))
                                normal.setBackgroundResource(R.drawable.green_board)
                                more.setTextColor(resources.getColor(R.color.color_69))
                                more.setBackgroundResource(R.drawable.grey_board)
                                less.setTextColor(resources.getColor(R.color.color_69))
                                less.setBackgroundResource(R.drawable.grey_board)
                            }
                            3 -> {
                                more.setTextColor(resources.getColor(R.color.green0BC4BE))
                                more.setBackgroundResource(R.drawable.green_board)
                                normal.setTextColor(resources.getColor(R.color.color_69))
                                normal.setBackgroundResource(R.drawable.grey_board)
                                less.setTextColor(resources.getColor(R.color.color_69))
                                less.setBackgroundResource(R.drawable.grey_board)
                            }
                        }
                        // Status 1 shows "经期开始", and statuses 2 and 3 show "经期结束". isShow relies
                        // on these exact strings.
                        when (monthPeriod[0].status) {
                            1 -> {
                                menstrual_hint.text = "经期开始"

                            }
                            2, 3 -> {
                                menstrual_hint.text = "经期结束"
                            }
                        }


                    } else {
                        // In START with no record for the day, the switch is closed and visible,
                        // the hint reads "经期结束", and every level button is grey. isShow then shows
                        // both panels.
                        switchView.isOpened = false
                        switchView.visibility = View.VISIBLE
                        menstrual_hint.text = "经期结束"
                        normal.setTextColor(resources.getColor(R.color.color_69))
                        normal.setBackgroundResource(R.drawable.grey_board)
                        more.setTextColor(resources.getColor(R.color.color_69))
                        more.setBackgroundResource(R.drawable.grey_board)
                        less.setTextColor(resources.getColor(R.color.color_69))
                        less.setBackgroundResource(R.drawable.grey_board)
                        middle.setTextColor(resources.getColor(R.color.color_69))
                        middle.setBackgroundResource(R.drawable.grey_board)
                        low.setTextColor(resources.getColor(R.color.color_69))
                        low.setBackgroundResource(R.drawable.grey_board)
                        weight.setTextColor(resources.getColor(R.color.color_69))
                        weight.setBackgroundResource(R.drawable.grey_board)
                    }

                }

                Menstrual.PROGRESSING -> {
                    if (list.any { it.selectTime == changeTime }) {
                        var monthPeriod = list.filter { it.selectTime == changeTime }
                        switchView.isOpened = !(monthPeriod[0].status == 2)
                        when (monthPeriod[0].dysmenorrhea) {
                            1 -> {
                                low.setTextColor(resources.getColor(R.color.green0BC4BE))
                                low.setBackgroundResource(R.drawable.green_board)
                                middle.setTextColor(resources.getColor(R.color.color_69))
                                middle.setBackgroundResource(R.drawable.grey_board)
                                weight.setTextColor(resources.getColor(R.color.color_69))
                                weight.setBackgroundResource(R.drawable.grey_board)
                            }
                            2 -> {
                                middle.setTextColor(resources.getColor(R.color.green0BC4BE))
                                middle.setBackgroundResource(R.drawable.green_board)
                                low.setTextColor(resources.getColor(R.color.color_69))
                                low.setBackgroundResource(R.drawable.grey_board)
                                weight.setTextColor(resources.getColor(R.color.color_69))
                                weight.setBackgroundResource(R.drawable.grey_board)
                            }
                            3 -> {
                                weight.setTextColor(resources.getColor(R.color.green0BC4BE))
                                weight.setBackgroundResource(R.drawable.green_board)
                                middle.setTextColor(resources.getColor(R.color.color_69))
                                middle.setBackgroundResource(R.drawable.grey_board)
                                low.setTextColor(resources.getColor(R.color.color_69))
                                low.setBackgroundResource(R.drawable.grey_board)
                            }
                        }
                        when (monthPeriod[0].bloodVolume) {
                            1 -> {
                                less.setTextColor(resources.getColor(R.color.green0BC4BE))
                                less.setBackgroundResource(R.drawable.green_board)
                                more.setTextColor(resources.getColor(R.color.color_69))
                                more.setBackgroundResource(R.drawable.grey_board)
                                normal.setTextColor(resources.getColor(R.color.color_69))
                                normal.setBackgroundResource(R.drawable.grey_board)
                            }
                            2 -> {
                                normal.setTextColor(resources.getColor(R.color.green0BC4BE))
                                normal.setBackgroundResource(R.drawable.green_board)
                                more.setTextColor(resources.getColor(R.color.color_69))
                                more.setBackgroundResource(R.drawable.grey_board)
                                less.setTextColor(resources.getColor(R.color.color_69))
                                less.setBackgroundResource(R.drawable.grey_board)
                            }
                            3 -> {
                                more.setTextColor(resources.getColor(R.color.green0BC4BE))
                                more.setBackgroundResource(R.drawable.green_board)
                                normal.setTextColor(resources.getColor(R.color.color_69))
                                normal.setBackgroundResource(R.drawable.grey_board)
                                less.setTextColor(resources.getColor(R.color.color_69))
                                less.setBackgroundResource(R.drawable.grey_board)
                            }
                        }
                        menstrual_hint.text = "经期开始"

                        switchView.isOpened = false
                        normal.setTextColor(resources.getColor(R.color.color_69))
                        normal.setBackgroundResource(R.drawable.grey_board)
                        more.setTextColor(resources.getColor(R.color.color_69))
                        more.setBackgroundResource(R.drawable.grey_board)
                        less.setTextColor(resources.getColor(R.color.color_69))
                        less.setBackgroundResource(R.drawable.grey_board)
                        middle.setTextColor(resources.getColor(R.color.color_69))
                        middle.setBackgroundResource(R.drawable.grey_board)
                        low.setTextColor(resources.getColor(R.color.color_69))
                        low.setBackgroundResource(R.drawable.grey_board)
                        weight.setTextColor(resources.getColor(R.color.color_69))
                        weight.setBackgroundResource(R.drawable.grey_board)


                    } else {
                        // In PROGRESSING with no record, the hint reads "经期开始", the switch is
                        // closed and visible, and every button is grey. isShow therefore hides
                        // both panels until the switch is opened.
                        menstrual_hint.text = "经期开始"
                        switchView.isOpened = false
                        switchView.visibility = View.VISIBLE
                        normal.setTextColor(resources.getColor(R.color.color_69))
                        normal.setBackgroundResource(R.drawable.grey_board)
                        more.setTextColor(resources.getColor(R.color.color_69))
                        more.setBackgroundResource(R.drawable.grey_board)
                        less.setTextColor(resources.getColor(R.color.color_69))
                        less.setBackgroundResource(R.drawable.grey_board)
                        middle.setTextColor(resources.getColor(R.color.color_69))
                        middle.setBackgroundResource(R.drawable.grey_board)
                        low.setTextColor(resources.getColor(R.color.color_69))
                        low.setBackgroundResource(R.drawable.grey_board)
                        weight.setTextColor(resources.getColor(R.color.color_69))
                        weight.setBackgroundResource(R.drawable.grey_board)
                    }

                }
                else -> {
                }
            }
            isShow()
        } else {
            // Days after today offer no switch, hint or level panels.
            ll_menstrual_hint.visibility = View.GONE
            blood_volume.visibility = View.GONE
            dysmenorrhea.visibility = View.GONE
        }
    }

    /**
     * Shows the blood and pain panels always for "经期结束", and for "经期开始" only while the switch is
     * open. Any other hint text leaves their visibility unchanged.
     */
    fun isShow() {
        if (menstrual_hint.text == "经期开始") {
            if (switchView.isOpened) {
                blood_volume.visibility = View.VISIBLE
                dysmenorrhea.visibility = View.VISIBLE
            } else {
                blood_volume.visibility = View.GONE
                dysmenorrhea.visibility = View.GONE
            }
        } else if (menstrual_hint.text == "经期结束") {
            blood_volume.visibility = View.VISIBLE
            dysmenorrhea.visibility = View.VISIBLE
        }

    }

    /**
     * Returns the first record in list order that has status 3 and a day after changeTime, or
     * null.
     */
    private fun lastMenstrualState(): MonthPeriod? {
        if (list.size > 0) {
            list.forEach {
                if (TimeUtil.dayToTimestamp(changeTime) - TimeUtil.dayToTimestamp(it.selectTime!!) < 0) {
                    if (it.status == 3) {
                        return it
                    }
                }
            }
        }
        return null
    }

    /**
     * Returns the first record in list order that has status 1 and a day after changeTime, or
     * null.
     */
    private fun lastMenstrualStart(): MonthPeriod? {
        if (list.size > 0) {
            list.forEach {
                if (TimeUtil.dayToTimestamp(changeTime) - TimeUtil.dayToTimestamp(it.selectTime!!) < 0) {
                    if (it.status == 1) {
                        return it
                    }
                }
            }
        }
        return null
    }


    /**
     * change status
     */
    private fun changeMenstrualState(changeIntoDate: LocalDate) {
        // Formats the day as zero-padded yyyy-MM-dd, so month 3 and day 7 become 03 and 07. This
        // lets it match the selectTime strings in list by plain equality.
        changeTime = StringBuffer()
            .append(changeIntoDate.year.toString())
            .append("-")
            .append(String.format("%02d", changeIntoDate.monthOfYear))
            .append("-")
            .append(String.format("%02d", changeIntoDate.dayOfMonth))
            .toString()
        println("menstrualState0" + changeTime)
        // Only records with status 1 or 3 take part in choosing the nearest record.
        var calendarData = list.filter { it.status == 1 || it.status == 3 }

        var compareResult: Long = 0
        var data: MonthPeriod? = null
        // Picks the record whose day is nearest to changeTime by absolute timestamp difference.
        // The comparison is strict, so on a tie the earlier record in list order wins. With no
        // status 1 or 3 records, the state is PROGRESSING.
        if (calendarData.isNotEmpty()) {
            compareResult =
                Math.abs((TimeUtil.dayToTimestamp(changeTime) - TimeUtil.dayToTimestamp(calendarData[0].selectTime!!)))
            data = calendarData[0]
            calendarData.forEach {
                if (compareResult > Math.abs((TimeUtil.dayToTimestamp(changeTime) - TimeUtil.dayToTimestamp(it.selectTime!!)))) {
                    compareResult = Math.abs((TimeUtil.dayToTimestamp(changeTime) - TimeUtil.dayToTimestamp(it.selectTime!!)))
                    data = it
                }
            }
            println("menstrualState status" + data!!.status + data!!.selectTime)
            // A day after a status-1 record, or before a status-3 record, gives START. A day after
            // a status-3 record, or before a status-1 record, gives PROGRESSING. The record's own
            // day gives START. For example, with status 1 three days earlier and status 3 five
            // days later, the status-1 record is nearest and the day comes after it, so the state
            // is START.
            if (TimeUtil.dayToTimestamp(changeTime) - TimeUtil.dayToTimestamp(data!!.selectTime!!) > 0) {
                if (data!!.status == 1) {
                    println("menstrualState1" + changeTime)
                    menstrualState = Menstrual.START
                } else if (data!!.status == 3) {
                    menstrualState = Menstrual.PROGRESSING
                }
            } else if (TimeUtil.dayToTimestamp(changeTime) - TimeUtil.dayToTimestamp(data!!.selectTime!!) < 0) {
                if (data!!.status == 1) {
                    menstrualState = Menstrual.PROGRESSING
                } else if (data!!.status == 3) {
                    println("menstrualState2" + changeTime)
                    menstrualState = Menstrual.START
                }
            } else {
                println("menstrualState3" + changeTime)
                menstrualState = Menstrual.START
            }
        } else {
            menstrualState = Menstrual.PROGRESSING
        }

        println("menstrualState" + menstrualState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result from MenstrualPeriodSettingActivity with RESULT_OK and data is handled. A
        // zero or missing "period" or "menstrual" extra discards the whole result.
        if (requestCode == MenstrualPeriodSettingActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            val cycle = data.getIntExtra("period", 0)
            val menstrual = data.getIntExtra("menstrual", 0)
            if (cycle != 0 && menstrual != 0) {
                this.cycle = cycle
                this.menstrual = menstrual
                // list is built from tempMonthPeroid, so a non-empty list means last() has an
                // element. That last raw record is saved again with the new lengths and its own
                // levels, day and status.
                if (list.size > 0) {
                    mPresenter.saveMonthPeriod(
                        MonthPeriod(
                            tempMonthPeroid.last().bloodVolume,
                            this.cycle,
                            tempMonthPeroid.last().dysmenorrhea,
                            userId,
                            this.menstrual,
                            tempMonthPeroid.last().selectTime,
                            tempMonthPeroid.last().status
                        )
                    )
                }
                // The new lengths are stored under userId, the same key onCreate reads, then
                // passed to the calendar and announced through MonthPeriodEvent.
                UserMonthPeriodHelper.saveMonthPeriod(
                    this, UserMonthPeriod(userId.toString(), this.cycle, this.menstrual)
                )
                miui10Calendar.setMonthPeroidCycle(this.cycle, this.menstrual)
                EventBus.getDefault().post(MonthPeriodEvent())
            }
        }
    }

    override fun recordSuccess() {

    }
}
