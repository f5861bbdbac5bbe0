/*
 * Shows a calendar of one selected health index (height, weight, BMI, head size, sleep, blood
 * pressure, heart rate, blood sugar or blood oxygen) for one user, shows the record of the chosen
 * day and lets a new record be added. The intent supplies the index type and the user fields. Each
 * calendar change stores the chosen day, and when the month title changes it asks the presenter
 * for records. Records that come back through getIndexDataList mark the calendar, and dealData
 * shows the chosen day's record and stamps the pending add request with the user fields and the
 * day. A HealthDataSelectBean arriving on LiveDataBus fills that request and submits it, and
 * addDataSuccess clears the cached records and reloads them.
 */
package com.renbevan.tcjk.ui.healthfile.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.necer.calendar.BaseCalendar
import com.necer.calendar.heathfile.Miui10HealthCalendar
import com.necer.listener.OnCalendarChangedListener
import com.renbevan.customizeview.dialog.DatePickerDialog
import com.renbevan.customizeview.wheelview.entity.DateEntity
import com.renbevan.easemob.emoji.EaseSmileUtils
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.data.HealthDataSelectBean
import com.renbevan.provider.data.healthy.data.MonthPeriod
import com.renbevan.provider.data.healthy.request.AddBloodPressureReq
import com.renbevan.provider.data.healthy.request.AddBloodSugarReq
import com.renbevan.provider.data.healthy.request.AddHeadSizeReq
import com.renbevan.provider.data.healthy.request.AddHealthDataBaseReq
import com.renbevan.provider.data.healthy.request.AddHeartRateReq
import com.renbevan.provider.data.healthy.request.AddHeightWeightReq
import com.renbevan.provider.data.healthy.request.AddOxyReq
import com.renbevan.provider.data.healthy.request.AddSleepReq
import com.renbevan.provider.data.healthy.request.HealthFileTempReq
import com.renbevan.provider.data.healthy.response.HealthBloodPressureRes
import com.renbevan.provider.data.healthy.response.HealthBloodSugarRes
import com.renbevan.provider.data.healthy.response.HealthHeadSizeRes
import com.renbevan.provider.data.healthy.response.HealthHeartRateRes
import com.renbevan.provider.data.healthy.response.HealthHeightAndWeightRes
import com.renbevan.provider.data.healthy.response.HealthIndexBaseRes
import com.renbevan.provider.data.healthy.response.HealthIndexDetailRes
import com.renbevan.provider.data.healthy.response.HealthOxyRes
import com.renbevan.provider.data.healthy.response.HealthSleepRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.healthfile.dialog.HealthDataCommenDialog
import com.renbevan.tcjk.ui.healthfile.dialog.HealthDataSleepDialog
import com.renbevan.tcjk.ui.healthfile.presenter.HealthAddDataPresenter
import com.renbevan.tcjk.ui.healthfile.presenter.IHealthAddDataView
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.StringUtils
import com.renbevan.tcjk.util.webtxtview.HtmlSpanner
import com.renbevan.toast.ToastUtils
import org.joda.time.LocalDate
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 添加健康档案数据
 */

@InitPresenter(values = [HealthAddDataPresenter::class])
class AddHealthDataActivity :BaseMvpActivity<HealthAddDataPresenter>(),IHealthAddDataView {


    /**
     * Last day picked on the calendar; it is the start selection of the year-month picker, which
     * falls back to today while this is still null.
     */
    var mCrruentViewDate: DateEntity? = null

    override fun setContentLayoutId(): Int {
        return R.layout.activity_add_health_data
    }

    /**
     * The type codes are the strings "1" to "9"; the height and weight codes "1", "2" and "3" are
     * also the dataType numbers sent with height and weight queries and add requests.
     */
    companion object {
        private const val KEY_TYPE = "KEY_TYPE"
        const val KEY_USER_DATA="KEY_USER_DATA"

                            /**
                             * 身高
                             */
        const val TYPE_CHILD_HEIGHT = "1"

        /**
         * 体重
         */
        const val TYPE_CHILD_WEIGHT = "2"

        /**
         * 身高体重
         */
        const val TYPE_HEIGHT_WEIGHT = "3"


        /**
         * 头围
         */
        const val TYPE_HEAD_CIRCUMFERENCE = "4"

        /**
         * 睡眠时长
         */
        const val TYPE_SLEEP_DURATION = "5"

        /**
         * 血压
         */
        const val TYPE_BLOOD_PRESSURE = "6"

        /**
         * 心率
         */
        const val TYPE_HEART_RATE = "7"

        /**
         * 血糖
         */
        const val TYPE_BLOOD_SUGER = "8"

        /**
         * 血氧
         */
        const val TYPE_BLOOD_OXYGEN = "9"

        /**
         * Starts the screen for one index type; data is read back with getParcelableExtra, and a
         * null data gives an empty userId and skips the rule detail request in initActivityDatas.
         */
        fun navigation(context: Context, type: String,data: HealthFileTempReq?) {
            val i = Intent(context, AddHealthDataActivity::class.java)
            i.putExtra(KEY_TYPE, type)
            i.putExtra(KEY_USER_DATA, data)
            context.startActivity(i)
        }
    }

    private var mIsHaveData=false
    /**
     * Values of the record shown for the selected day, passed to HealthDataCommenDialog to fill
     * its inputs: height and weight, systolic and diastolic, or fasting and after-meal sugar;
     * single-value types only use the first. Both become null when the day has no record.
     */
    private var mSelectedValue1:String?=null
    private var mSelectedValue2:String?=null
    /**
     * One of the TYPE_ codes; an empty string (missing extra) matches no branch, so nothing is
     * fetched or submitted.
     */
    private var mType: String = ""
    /**
     * Calendar markers, one MonthPeriod per record received, rebuilt from scratch only in
     * addDataSuccess.
     */
    private var mRecordedList: ArrayList<MonthPeriod> = arrayListOf()
    /**
     * Records received so far, searched by collectDay in dealData; records of earlier months stay
     * here when the month changes, until addDataSuccess clears the set.
     */
    private var mIndexDataList: HashSet<HealthIndexBaseRes> = hashSetOf()

    /**
     * Selected user's id, age, range type and sex as strings; assignment turns the last three into
     * Int.
     */
    var mHealthFileTempReq: HealthFileTempReq? = null
    /**
     * Request objects live for the whole screen and are reused for every submission, so a field
     * set once keeps its value until overwritten; setReq refreshes the user fields and day before
     * each add.
     */
    private var mAddHeightWeightReq = AddHeightWeightReq()//身高 体重 身高体重新增请求

    private var mAddBloodSugarReq = AddBloodSugarReq()//血糖新增请求

    private var mAddBloodPressureReq = AddBloodPressureReq()//血压新增请求

    private var mAddSleepReq = AddSleepReq()//睡眠时长新增请求

    private var mAddOxyReq =AddOxyReq()//血氧新增请求

    private var mAddHeartRateReq =AddHeartRateReq()//心率新增请求

    private var mAddHeadSizeReq=AddHeadSizeReq()//头围新增请求

    /**
     * Day in yyyy-MM-dd form, written by the calendar listener; it must match a record's
     * collectDay exactly for dealData to find it.
     */
    private var mSelectedTime: String = ""//当前选择日期
    private var mCrruentTime: String = ""//当前日期

    /**
     * rule3Exp from the index detail response, handed to HealthDataCommenDialog; stays empty until
     * getHealthResultDetail runs.
     */
    private var mLimitRule:String=""//指标装换范围

    /**
     * The rule detail request is only sent if mHealthFileTempReq was already read from the intent;
     * null user fields are sent as empty strings.
     */
    override fun initActivityDatas() {
        val date = Date()
        val ft = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        mCrruentTime = ft.format(date)
        mHealthFileTempReq?.let {
            mPresenter.getHealthResultDetail(mType, it.crruentSelectUserId?:"",it.crruentSelectAge?:"",it.crruentSelectRangeType?:"",it.crruentSelectSex?:"")
        }
    }

    /**
     * Sets the index label and asks the presenter for records of the given day string; the lists
     * that come back arrive through getIndexDataList. The "1", "2" and "3" arguments equal the
     * matching TYPE_ codes.
     */
    fun getRecordData(date:String){
        val nameView = findViewById<TextView>(R.id.tv_indexName)
       val userId= mHealthFileTempReq?.crruentSelectUserId?:""
        when (mType) {
            TYPE_HEIGHT_WEIGHT -> {//获取身高体重
                nameView.text="BMI"
                mPresenter.getHeightAndWeight(date, "3",userId)

            }
            TYPE_CHILD_WEIGHT -> {
                nameView.text="体重"
                mPresenter.getHeightAndWeight(date, "2",userId)



            }
            TYPE_CHILD_HEIGHT -> {
                nameView.text="身高"
                mPresenter.getHeightAndWeight(date, "1",userId)
            }

            TYPE_HEAD_CIRCUMFERENCE->{
                nameView.text="头围"
                mPresenter.getHeadSize(date, userId)
            }

            TYPE_SLEEP_DURATION->{
                nameView.text="睡眠时长"
                mPresenter.getSleepDuration(date, userId)
            }

            TYPE_BLOOD_PRESSURE->{
                nameView.text="血压"
                mPresenter.getBloodPressure(date, userId)
            }

            TYPE_HEART_RATE->{
                nameView.text="心率"
                mPresenter.getHeartRate(date, userId)
            }

            TYPE_BLOOD_SUGER->{
                nameView.text="血糖"
                mPresenter.getBloodSugar(date, userId)
            }

            TYPE_BLOOD_OXYGEN->{
                nameView.text="血氧"
                mPresenter.getOxy(date, userId)
            }

            else -> {
                nameView.text="未知指标"
            }
        }
    }

    /**
     * Reads the extras first, because the observer, the calendar listener and the click handlers
     * below all branch on mType.
     */
    override fun initActivityView() {
        mHealthFileTempReq = intent.getParcelableExtra(KEY_USER_DATA)
        mType = intent.getStringExtra(KEY_TYPE)?:""
        // Bound to this activity's lifecycle. Each bean becomes one add request for the current
        // type; the request already carries collectDay from the last setReq, so the record is
        // saved for the day selected on the calendar.
        LiveDataBus.get().with(LiveDataBus.KEY_ADD_HEALTH_DATA_NOTI, HealthDataSelectBean::class.java).observe(this, object :
                Observer<HealthDataSelectBean> {
            override fun onChanged(bean: HealthDataSelectBean) {
                when (mType) {
                    TYPE_HEIGHT_WEIGHT -> {
                        mAddHeightWeightReq.height=bean.value1
                        mAddHeightWeightReq.weight=bean.value2
                        mAddHeightWeightReq.dataType=3
                        mPresenter.addHeightAndWeight(mAddHeightWeightReq)
                    }
                    TYPE_CHILD_WEIGHT -> {
                        mAddHeightWeightReq.weight=bean.value1
                        mAddHeightWeightReq.dataType=2
                        mPresenter.addHeightAndWeight(mAddHeightWeightReq)
                    }
                    TYPE_CHILD_HEIGHT -> {
                        mAddHeightWeightReq.height=bean.value1
                        mAddHeightWeightReq.dataType=1
                        mPresenter.addHeightAndWeight(mAddHeightWeightReq)
                    }

                    TYPE_HEAD_CIRCUMFERENCE->{
                      mAddHeadSizeReq.headSize=bean.value1
                        mPresenter.addHeadSize(mAddHeadSizeReq)
                    }

                    TYPE_SLEEP_DURATION->{
                        // value1 is hours and value2 minutes, defaulting to 8 and 0 when null.
                        // Hours from 2 to 20 inclusive pass: 1 or 21 shows a toast and nothing is
                        // sent, while 20 hours 59 minutes is accepted and stored as "20小时59分钟",
                        // the form the sleep display splits on 小时 and 分钟.
                        val hour: Int = bean.value1?.toInt()?:8
                        val minute: Int = bean.value2?.toInt()?:0
                        if (hour<2){
                            ToastUtils.show("睡眠时间低于2小时，请重新选择")
                            return
                        }
                        if (hour>20){
                            ToastUtils.show("睡眠时间超过20小时，请重新选择")
                            return
                        }
                        mAddSleepReq.sleep="${hour}小时${minute}分钟"
                        mPresenter.addSleepDuration(mAddSleepReq)
                    }


                    // The raw strings go into the request first, then both are parsed; equal
                    // values pass and only systolic below diastolic is rejected, e.g. 120/80 is
                    // sent and 80/120 shows a toast. A null or non-numeric value throws inside the
                    // try, so the error is printed and nothing is sent.
                    TYPE_BLOOD_PRESSURE->{
                        mAddBloodPressureReq.systolicPressure=bean.value1
                        mAddBloodPressureReq.diastolicPressure=bean.value2
                        mAddBloodPressureReq.dataType=1
                        try {
                            val shou:Int=bean.value1?.toInt()!!
                            val shu:Int=bean.value2?.toInt()!!
                            if (shou<shu){
                                ToastUtils.show("收缩压必须大于舒张压")
                                return
                            }

                            mPresenter.addBloodPressure(mAddBloodPressureReq)

                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                    }

                    TYPE_HEART_RATE->{
                        mAddHeartRateReq.heartRate=bean.value1
                        mPresenter.addHeartRate(mAddHeartRateReq)
                    }

                    TYPE_BLOOD_SUGER->{
                        mAddBloodSugarReq.sugar=bean.value1
                        // Unlike the height and weight branches, the dataType here comes from the
                        // bean instead of being fixed.
                        mAddBloodSugarReq.dataType=bean.dataType
                        mPresenter.addBloodSugar(mAddBloodSugarReq)
                    }

                    TYPE_BLOOD_OXYGEN->{
                        mAddOxyReq.saO2=bean.value1
                        mPresenter.addOxy(mAddOxyReq)
                    }

                }
            }
        })



        val headerTitle = findViewById<TextView>(R.id.header_title)
        headerTitle.text = "历史记录"
        //设置每月的周期性
        findViewById<Miui10HealthCalendar>(R.id.healthCalendar).setMonthPeroidCycle()
        // Runs on every calendar change. With month 3 and day 5, day1 pads to "03" and "05" with
        // dots for display and day2 uses dashes for mSelectedTime.
        findViewById<Miui10HealthCalendar>(R.id.healthCalendar).setOnCalendarChangedListener(object : OnCalendarChangedListener {
            override fun onCalendarChange(baseCalendar: BaseCalendar?, year: Int, month: Int, localDate: LocalDate) {
                val calendarTitle = "$year" + "年" + "$month" + "月"
                val day1 = localDate.year.toString() + "." + String.format("%02d", localDate.monthOfYear) + "." + String.format("%02d", localDate.dayOfMonth)
                val day2 = localDate.year.toString() + "-" + String.format("%02d", localDate.monthOfYear) + "-" + String.format("%02d", localDate.dayOfMonth)
                val tvDate = findViewById<TextView>(R.id.tv_date)
                tvDate.text=day1
                mSelectedTime = day2
                mCrruentViewDate=DateEntity(localDate.year,localDate.monthOfYear,localDate.dayOfMonth)
                val tvCalendarDate = findViewById<TextView>(R.id.tv_calendarDate)
                // Records are fetched only when the year-month title differs from the text in
                // tv_calendarDate, so moving between days of one month reuses the loaded records;
                // the picker's onItemSelected also writes this view, and the check is plain text
                // equality.
                if (calendarTitle != tvCalendarDate.text) {
                    findViewById<TextView>(R.id.tv_calendarDate).text = calendarTitle
                    getRecordData(mSelectedTime)
                }
                // Runs even before a new month's records arrive, so the day shows what is loaded
                // so far; getIndexDataList runs it again once data comes.
                dealData()
            }

        })

        // Sleep uses its own dialog with no prefill; every other type gets the type, the user's
        // age, the range rule and the selected record's values.
        val tvAddRecord = findViewById<TextView>(R.id.tv_addRecord)
        tvAddRecord.singleClick {
            if (mType== TYPE_SLEEP_DURATION) {
               HealthDataSleepDialog.newInstance()
                        .show(supportFragmentManager, "CountDialog")
            } else {
                HealthDataCommenDialog.newInstance(mType, mHealthFileTempReq?.crruentSelectAge?:"", mLimitRule, value1 = mSelectedValue1, value2 = mSelectedValue2)
                    .show(supportFragmentManager, "CountDialog")
            }
        }



        val calendarDate = findViewById<TextView>(R.id.tv_calendarDate)
        // Picker ranges from the first day of 1900 to today, starting at the last viewed day.
        // Choosing writes the picked text into the title view and moves the calendar to that
        // month; a null year or month becomes 0.
        calendarDate.singleClick {
            val today = DateEntity.today()
            val begin = DateEntity(1900, 1, 1)
            val selectDay = mCrruentViewDate?: today
            DatePickerDialog.newInstance(begin, today, selectDay, "选择年月",object:
                    DatePickerDialog.OnClickListener{
                override fun onCancelClickListener() {

                }

                override fun onItemSelected(year: Int?, month: Int?, day: Int?) {
                    val time= StringUtils.completeDateInfoWithDot(year, month, day)
                   val date = findViewById<TextView>(R.id.tv_calendarDate)
                    date.text=time
                    findViewById<Miui10HealthCalendar>(R.id.healthCalendar).jumpMonth(year?:0,month?:0)
                }

            },false).show(supportFragmentManager, "DateDialog")

        }

    }

    /**
     * Linear scan over the loaded records; when several share the selected day, the last one met
     * in the set's iteration order wins. Shows it, or the empty state, then stamps the current
     * request.
     */
    fun dealData(){
        var selectedRecord: HealthIndexBaseRes? =null
        for (e in mIndexDataList) {
            if (e.collectDay==(mSelectedTime)){
                selectedRecord = e
            }
        }
        selectedShowOrHideView(selectedRecord)
        setReq()
    }

    /**
     * Picks the one request that the observer will submit for mType; an unknown type leaves every
     * request untouched.
     */
    private fun setReq(){
        when (mType) {
            TYPE_HEIGHT_WEIGHT -> {
                assignment(mAddHeightWeightReq)
            }
            TYPE_CHILD_WEIGHT -> {
                assignment(mAddHeightWeightReq)
            }
            TYPE_CHILD_HEIGHT -> {
                assignment(mAddHeightWeightReq)
            }
            TYPE_HEAD_CIRCUMFERENCE->{
                assignment(mAddHeadSizeReq)
            }
            TYPE_SLEEP_DURATION->{
                assignment(mAddSleepReq)
            }
            TYPE_BLOOD_PRESSURE->{
                assignment(mAddBloodPressureReq)
            }
            TYPE_HEART_RATE->{
                assignment(mAddHeartRateReq)
            }
            TYPE_BLOOD_SUGER->{
                assignment(mAddBloodSugarReq)
            }
            TYPE_BLOOD_OXYGEN->{
                assignment(mAddOxyReq)
            }

        }
    }

    /**
     * Posts the type on two bus keys, then clears both caches so old markers and records go away,
     * and refetches for the selected day; the new list reaches getIndexDataList, which marks the
     * calendar and shows the added record.
     */
    override fun addDataSuccess() {
        LiveDataBus.get().with(LiveDataBus.KEY_ADD_RECORD_SUCCESS).value=mType
        LiveDataBus.get().with(LiveDataBus.KEY_ADD_RECORD_SUCCESS2).value=mType
        ToastUtils.show("记录添加成功")
        mRecordedList.clear()
        mIndexDataList.clear()
        getRecordData(mSelectedTime)
    }

    /**
     * Appends to the caches rather than replacing them. A record counts as unusual whenever
     * indexResult is anything other than exactly "正常", null included.
     */
    override fun getIndexDataList(res: ArrayList<out HealthIndexBaseRes>) {
        mIndexDataList.addAll(res)
        for (e in res) {
            mRecordedList.add(MonthPeriod(selectTime = e.collectDay, isUnusual = e.indexResult!="正常"))
        }
        findViewById<Miui10HealthCalendar>(R.id.healthCalendar).setMonthPeroid(mRecordedList)
        dealData()
    }

    /**
     * bean is cast per type with as?; a cast that fails skips the type's branch, so only the
     * common visibility changes apply. The empty state hides the abnormal-status label, while a
     * found record lets each branch decide it from indexResult.
     */
    fun selectedShowOrHideView(bean:Any?){
        findViewById<Miui10HealthCalendar>(R.id.healthCalendar).setMonthPeroid(mRecordedList)
        if (bean==null){

            findViewById<RelativeLayout>(R.id.rl_add).visibility=View.GONE
            findViewById<TextView>(R.id.tv_status).visibility=View.GONE
            findViewById<TextView>(R.id.tv_date).visibility=View.GONE
            findViewById<TextView>(R.id.tv_indexvalue).visibility=View.GONE
            findViewById<TextView>(R.id.tv_unit).visibility=View.GONE
            findViewById<TextView>(R.id.tv_noData).visibility=View.VISIBLE
            mSelectedValue1=null
            mSelectedValue2=null

        }else{
            findViewById<RelativeLayout>(R.id.rl_add).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_date).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_indexvalue).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_unit).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_noData).visibility=View.GONE


            when (mType) {
                TYPE_HEIGHT_WEIGHT -> {
                    // Shows BMI as the value and height and weight inside the unit text.
                    val res=bean as? HealthHeightAndWeightRes
                    res?.let {
                        findViewById<TextView>(R.id.tv_indexvalue).text=it.bmi?:"--"
                        mSelectedValue1=it.height
                        mSelectedValue2=it.weight
                        findViewById<TextView>(R.id.tv_unit).text="(身高${it.height}cm,体重${it.weight}kg)"
                            if (it.indexResult!="正常"){
                                findViewById<TextView>(R.id.tv_status).visibility=View.VISIBLE

                            }else{
                                findViewById<TextView>(R.id.tv_status).visibility=View.GONE

                            }
                    }


                }
                TYPE_CHILD_WEIGHT -> {
                    val res=bean as? HealthHeightAndWeightRes
                    res?.let {
                        findViewById<TextView>(R.id.tv_indexvalue).text=it.weight?:"--"
                        mSelectedValue1=it.weight
                        findViewById<TextView>(R.id.tv_unit).text="kg"
                        if (it.indexResult!="正常"){
                            findViewById<TextView>(R.id.tv_status).visibility=View.VISIBLE
                        }else{
                            findViewById<TextView>(R.id.tv_status).visibility=View.GONE
                        }
                    }

                }
                TYPE_CHILD_HEIGHT -> {
                    val res=bean as? HealthHeightAndWeightRes
                    res?.let {
                        findViewById<TextView>(R.id.tv_indexvalue).text=it.height?:"--"
                        mSelectedValue1=it.height
                        findViewById<TextView>(R.id.tv_unit).text="cm"
                        if (it.indexResult!="正常"){
                            findViewById<TextView>(R.id.tv_status).visibility=View.VISIBLE
                        }else{
                            findViewById<TextView>(R.id.tv_status).visibility=View.GONE
                        }
                    }

                }

                TYPE_HEAD_CIRCUMFERENCE->{
                    val res=bean as? HealthHeadSizeRes
                    res?.let {
                        findViewById<TextView>(R.id.tv_indexvalue).text=it.headSize?:"--"
                        mSelectedValue1=it.headSize
                        findViewById<TextView>(R.id.tv_unit).text="cm"
                        if (it.indexResult!="正常"){
                            findViewById<TextView>(R.id.tv_status).visibility=View.VISIBLE
                        }else{
                            findViewById<TextView>(R.id.tv_status).visibility=View.GONE
                        }
                    }
                }

                TYPE_SLEEP_DURATION->{
                    val res=bean as? HealthSleepRes
                    res?.let {
                        // Each unit word is wrapped in a font tag so HtmlSpanner renders it in
                        // grey, e.g. "7小时30分钟" becomes 7, styled 小时, 30, styled 分钟. The selected
                        // values are not set here, since the sleep dialog takes none.
                        val msg=EaseSmileUtils.getSmiledText(this@AddHealthDataActivity,res.sleep).toString()
                            .replace("小时","<font size='30px' color='#94979F' > 小时 </font>")
                            .replace("分钟","<font size='30px' color='#94979F' > 分钟</font>")
                        findViewById<TextView>(R.id.tv_indexvalue).text= HtmlSpanner().fromHtml(msg)
                        findViewById<TextView>(R.id.tv_unit).text=""
                        if (it.indexResult!="正常"){
                            findViewById<TextView>(R.id.tv_status).visibility=View.VISIBLE
                        }else{
                            findViewById<TextView>(R.id.tv_status).visibility=View.GONE
                        }
                    }
                }


                TYPE_BLOOD_PRESSURE->{
                    val res=bean as? HealthBloodPressureRes
                    res?.let {
                        findViewById<TextView>(R.id.tv_indexvalue).text="${it.systolicPressure?:"--"}/${it.diastolicPressure?:"--"}"
                        mSelectedValue1=it.systolicPressure
                        mSelectedValue2=it.diastolicPressure
                        findViewById<TextView>(R.id.tv_unit).text="收缩压/舒张压(mmHg)"
                        if (it.indexResult!="正常"){
                            findViewById<TextView>(R.id.tv_status).visibility=View.VISIBLE
                        }else{
                            findViewById<TextView>(R.id.tv_status).visibility=View.GONE
                        }
                    }
                }

                TYPE_HEART_RATE->{
                    val res=bean as? HealthHeartRateRes
                    res?.let {
                        findViewById<TextView>(R.id.tv_indexvalue).text= it.heartRate?:"--"
                        mSelectedValue1=it.heartRate
                        findViewById<TextView>(R.id.tv_unit).text="次/分"
                        if (it.indexResult!="正常"){
                            findViewById<TextView>(R.id.tv_status).visibility=View.VISIBLE
                        }else{
                            findViewById<TextView>(R.id.tv_status).visibility=View.GONE
                        }
                    }
                }

                TYPE_BLOOD_SUGER->{
                    val res=bean as? HealthBloodSugarRes
                    res?.let {
                        // Shows the fasting value when present, otherwise the after-meal value;
                        // both are kept for the dialog's prefill.
                        if (!res.bsugar.isNullOrEmpty()){
                            findViewById<TextView>(R.id.tv_unit).text="空腹(mmol/L)"
                            findViewById<TextView>(R.id.tv_indexvalue).text=res.bsugar.toString()

                        }else{
                            findViewById<TextView>(R.id.tv_unit).text="餐后(mmol/L)"
                            findViewById<TextView>(R.id.tv_indexvalue).text=res.asugar.toString()
                        }
                        mSelectedValue1=res.bsugar
                        mSelectedValue2=res.asugar

                            if (it.indexResult!="正常"){
                                findViewById<TextView>(R.id.tv_status).visibility=View.VISIBLE

                            }else{
                                findViewById<TextView>(R.id.tv_status).visibility=View.GONE

                            }
                    }
                }

                TYPE_BLOOD_OXYGEN->{
                    val res=bean as? HealthOxyRes
                    res?.let {
                        findViewById<TextView>(R.id.tv_indexvalue).text=it.saO2?:"--"
                        mSelectedValue1=it.saO2
                        findViewById<TextView>(R.id.tv_unit).text="%"
                        if (it.indexResult!="正常"){
                            findViewById<TextView>(R.id.tv_status).visibility=View.VISIBLE
                        }else{
                            findViewById<TextView>(R.id.tv_status).visibility=View.GONE
                        }
                    }
                }

            }
        }
    }


    /**
     * A null rule is stored as an empty string.
     */
    override fun getHealthResultDetail(res: HealthIndexDetailRes) {
        mLimitRule=res.rule3Exp?:""
    }

    /**
     * Copies the selected user's fields and the selected day into each request. Age, range type
     * and sex are parsed with toInt, so a null field stays null and non-numeric text throws; a
     * missing user id is sent as an empty string.
     */
    fun <T : AddHealthDataBaseReq> assignment(vararg req:T){
        for (r in req) {
            r?.age=mHealthFileTempReq?.crruentSelectAge?.toInt()
            r?.collectDay=mSelectedTime
            r?.rangeType=mHealthFileTempReq?.crruentSelectRangeType?.toInt()
            r?.sex=mHealthFileTempReq?.crruentSelectSex?.toInt()
            r?.userId=mHealthFileTempReq?.crruentSelectUserId?:""
        }
    }
}
