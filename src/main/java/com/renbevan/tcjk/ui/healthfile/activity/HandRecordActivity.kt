/*
 * Provides a screen where the user enters one health measurement, of the kind given by the
 * KEY_TYPE extra, for the person described by a HealthFileTempReq extra. navigation() starts the
 * screen with both extras. initActivityView reads them and wires the period picker, the date
 * dialog and the save button. initActivityDatas either builds hour and minute wheels for sleep, or
 * asks the presenter for index details; getHealthResultDetail then sets up the rulers. Picking a
 * date stamps the shared fields into the request object for the current type through setReq and
 * assignment. Saving copies the displayed values into that request and hands it to the presenter;
 * addDataSuccess broadcasts the type on LiveDataBus and closes the screen.
 */
package com.renbevan.tcjk.ui.healthfile.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.blankj.utilcode.util.GsonUtils
import com.renbevan.basemodule.ext.getXmlDimension
import com.renbevan.customizeview.dialog.DatePickerDialog2
import com.renbevan.customizeview.wheelview.entity.DateEntity
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.AddBloodPressureReq
import com.renbevan.provider.data.healthy.request.AddBloodSugarReq
import com.renbevan.provider.data.healthy.request.AddHeadSizeReq
import com.renbevan.provider.data.healthy.request.AddHealthDataBaseReq
import com.renbevan.provider.data.healthy.request.AddHeartRateReq
import com.renbevan.provider.data.healthy.request.AddHeightWeightReq
import com.renbevan.provider.data.healthy.request.AddOxyReq
import com.renbevan.provider.data.healthy.request.AddSleepReq
import com.renbevan.provider.data.healthy.request.HealthFileTempReq
import com.renbevan.provider.data.healthy.response.HealthBloodPressureLimitRes
import com.renbevan.provider.data.healthy.response.HealthBloodSugarLimitRes
import com.renbevan.provider.data.healthy.response.HealthIndexBaseRes
import com.renbevan.provider.data.healthy.response.HealthIndexDetailRes
import com.renbevan.provider.data.healthy.response.HealthLimitRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.healthfile.presenter.HealthAddDataPresenter
import com.renbevan.tcjk.ui.healthfile.presenter.IHealthAddDataView
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.StringUtils
import com.renbevan.tcjk.widget.wheelview.ArrayWheelAdapter
import com.renbevan.tcjk.widget.wheelview.OnWheelChangedListener2
import com.renbevan.tcjk.widget.wheelview.WheelView2
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_hand_record.*
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 功能介绍：手动记录界面
 */
@InitPresenter(values = [HealthAddDataPresenter::class])
class HandRecordActivity : BaseMvpActivity<HealthAddDataPresenter>(), IHealthAddDataView {

    /**
     * Kept in a field so the selection callback can dismiss the same dialog instance, and only
     * once the chosen date passes the birthday check.
     */
    var mDateDialog: DatePickerDialog2? = null
    /**
     * Read from the intent in initActivityView, which is the only assignment in this class. It
     * supplies age, sex, range type and user id to every request, and when it is null
     * initActivityDatas does no setup at all.
     */
    var mHealthFileTempReq: HealthFileTempReq? = null

    private var mPerValue: Float = 0.1F //尺相邻刻度间距
    private var mPerValue2: Float = 0.1F //尺相邻刻度间距
    /**
     * Current value of ruler1. Ruler changes update it and tv_value1, and the save button later
     * reads that text rather than this field.
     */
    private var mValue: Float = 60F //尺上的值
    /**
     * These defaults only stand until getHealthResultDetail or a limit parser replaces them with
     * bounds for the chosen type.
     */
    private var mMinValue: Int = 0 //尺子最小值
    private var mMaxValue: Int = 100 //尺子最大值
    private var mValue2: Float = 60F //尺上的值
    private var mMinValue2: Int = 0 //尺子最小值
    private var mMaxValue2: Int = 100 //尺子最大值
    /**
     * Holds one of the TYPE_* codes. If the extra is missing it stays empty, so no when branch
     * matches and nothing is configured or saved.
     */
    private var mType = "" //不同的指标类型
    /**
     * Raw JSON taken from rule3Exp of the detail response; setCommenLimit, setBloodPressureLimit
     * and setBloodSugarLimit each parse it into their own shape.
     */
    private var mLimitRule = ""
    /**
     * Compared against the age bands 0..6 and 7..17 to choose start values and bounds; it becomes
     * 0 when the extra has no age.
     */
    private var mAge : Int? =  0
    /**
     * When true the value text keeps its decimal, so 8F shows as "8.0"; when false it is
     * truncated, so 160F shows as "160".
     */
    private var mIsFloat : Boolean = true
    private var mIsFloat2 : Boolean = true
    /**
     * Only setBloodSugarLimit reads this, and nothing in this class changes it from 1, so that
     * method uses the "before" list.
     */
    private var mIndexDataType: Int = 1//指标的数据类别：1空腹2餐后

    companion object {
        private const val KEY_TYPE = "KEY_TYPE"
        const val TYPE_CHILD_HEIGHT = "1" //身高
        const val TYPE_CHILD_WEIGHT = "2" //体重
        const val TYPE_HEIGHT_WEIGHT = "3" //身高体重
        const val TYPE_HEAD_CIRCUMFERENCE = "4" //头围
        const val TYPE_SLEEP_DURATION = "5" //睡眠时长
        const val TYPE_BLOOD_PRESSURE = "6" //血压
        const val TYPE_HEART_RATE = "7" //心率
        const val TYPE_BLOOD_SUGER = "8" //血糖
        const val TYPE_BLOOD_OXYGEN = "9" //血氧
        const val KEY_USER_DATA = "KEY_USER_DATA"

        /**
         * The type code travels as KEY_TYPE and the person data as KEY_USER_DATA; a null data
         * value makes the opened screen skip its setup.
         */
        fun navigation(context: Context, type: String, data: HealthFileTempReq?) {
            Intent(context, HandRecordActivity::class.java)
                .apply {
                    putExtra(KEY_TYPE, type)
                    putExtra(KEY_USER_DATA, data)
                    context.startActivity(this)
                }
        }
    }

    /**
     * Each request object lives as long as the screen: setReq stamps the common fields whenever a
     * date is picked, and the save handler adds the measured value just before sending.
     */
    private var mAddHeightWeightReq = AddHeightWeightReq()
    /**
     * Its dataType is filled from mTypeData by the period picker, and updateSaveBtnEnable needs it
     * to be non-null and non-zero before blood sugar can be saved.
     */
    var mAddBloodSugarReq = AddBloodSugarReq()
    private var mAddBloodPressureReq = AddBloodPressureReq()
    private var mAddSleepReq = AddSleepReq()
    private var mAddOxyReq = AddOxyReq()
    private var mAddHeartRateReq = AddHeartRateReq()
    private var mAddHeadSizeReq = AddHeadSizeReq()
    /**
     * The chosen date in the form that was parsed with yyyy-MM-dd; assignment copies it into
     * collectDay, and it stays empty until a date is picked.
     */
    var mSelectedTime = ""
    /**
     * The hour and minute labels are joined for the request, for example "8小时" and "0分钟" give
     * "8小时0分钟"; mSelectHourValue holds the same hour as a number for the range check.
     */
    var mSelectHour = "8小时" //选择的睡眠时间
    var mSelectHourValue = 8
    var mSelectMinute = "0分钟" //选择的睡眠时间

    override fun setContentLayoutId(): Int {
        return R.layout.activity_hand_record
    }

    override fun initActivityView() {
        header_title.text = "手动记录"
        // Saving stays off until updateSaveBtnEnable sees a chosen date, and for blood sugar also
        // a period.
        tv_addRecord.isEnabled = false
        mHealthFileTempReq = intent.getParcelableExtra(KEY_USER_DATA)
        mType = intent.getStringExtra(KEY_TYPE) ?: ""
        // A non-numeric age string makes toInt throw here; a missing age falls back to "0".
        mAge = (mHealthFileTempReq?.crruentSelectAge ?: "0").toInt()
        //选择测量时段
        tv_type.singleClick {
            // mTypeData keeps insertion order, so the option index the picker returns maps back to
            // the same key through this list.
            val list = mTypeData.keys.toCollection(ArrayList())
            val builder = OptionsPickerBuilder(
                this@HandRecordActivity,
                OnOptionsSelectListener { options1, options2, options3, v ->
                    val selectKey = list[options1]
                    tv_type.text = selectKey
                    tv_type.setTextColor(
                        AppCompatResources.getColorStateList(
                            this@HandRecordActivity,
                            R.color.color_666666
                        )
                    )
                    // Stores 1 for fasting or 2 for after a meal, then re-checks whether saving
                    // can be enabled.
                    mAddBloodSugarReq.dataType = mTypeData[selectKey]
                    updateSaveBtnEnable()
                }
            )
                .setSubmitColor(Color.parseColor("#0BC4BE"))
                .setCancelColor(Color.parseColor("#999999"))
                .setSubCalSize(resources.getXmlDimension(R.dimen.sp_15).toInt())
            val build = builder.build<String>()
            build.setTitleText("选择测量时间")
            build.setPicker(list)
            build.show()
        }
        rl_selectDate.singleClick {
            // The selectable range runs from 1900-01-01 to today, and the dialog opens on today.
            val todayDate = DateEntity.today()
            val lastDate = DateEntity(1900, 1, 1)
            mDateDialog = DatePickerDialog2.newInstance(
                lastDate, todayDate, todayDate, "选择测量日期",
                object : DatePickerDialog2.OnClickListener {
                    override fun onItemSelected(year: Int?, month: Int?, day: Int?) {
                        val date = StringUtils.completeDateInfo(year, month, day)
                        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        val thatDay = sdf.parse(date)
                        // A date before the stored birthday is refused: the toast shows, the early
                        // return leaves the dialog open, and nothing is stored. If the birthday
                        // cannot be parsed, the exception is printed and the date is accepted.
                        mHealthFileTempReq?.run {
                            try {
                                val aBirthday = sdf.parse(crruentSelectBirthday)
                                if (aBirthday.after(thatDay)) {
                                    ToastUtils.show("选择日期不能在出生日期之前")
                                    return
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        mDateDialog?.dismiss()
                        val dotDate = StringUtils.completeDateInfoWithDot(year, month, day)
                        tv_date.text = dotDate
                        tv_date.setTextColor(
                            AppCompatResources.getColorStateList(
                                this@HandRecordActivity,
                                R.color.color_666666
                            )
                        )
                        // The date is stored first so that setReq copies it into collectDay on the
                        // request for the current type.
                        mSelectedTime = date
                        updateSaveBtnEnable()
                        setReq()
                    }

                    override fun onCancelClickListener() {
                    }
                }
            )
            mDateDialog?.show(
                supportFragmentManager,
                "DateDialog"
            )
        }
        // Values come from the displayed text, which the ruler listeners keep in step with the
        // rulers. The three height and weight types share one request and tell each other apart by
        // dataType 1, 2 or 3.
        tv_addRecord.singleClick {
            when (mType) {
                TYPE_CHILD_HEIGHT -> {
                    mAddHeightWeightReq.height = tv_value1.text.toString()
                    mAddHeightWeightReq.dataType = 1
                    mPresenter.addHeightAndWeight(mAddHeightWeightReq)
                }
                TYPE_CHILD_WEIGHT -> {
                    mAddHeightWeightReq.weight = tv_value1.text.toString()

                    mAddHeightWeightReq.dataType = 2

                    mPresenter.addHeightAndWeight(mAddHeightWeightReq)
                }
                TYPE_HEIGHT_WEIGHT -> {
                    mAddHeightWeightReq.height = tv_value1.text.toString()
                    mAddHeightWeightReq.weight = tv_value2.text.toString()

                    mAddHeightWeightReq.dataType = 3

                    mPresenter.addHeightAndWeight(mAddHeightWeightReq)
                }
                TYPE_HEAD_CIRCUMFERENCE -> {
                    mAddHeadSizeReq.headSize = tv_value1.text.toString()
                    mPresenter.addHeadSize(mAddHeadSizeReq)
                }
                TYPE_SLEEP_DURATION -> {
                    // Only the hour is checked, so the range is 2 to 20 hours inclusive:
                    // "20小时50分钟" is accepted, while "1小时50分钟" is refused.
                    if (mSelectHourValue < 2) {
                        ToastUtils.show("睡眠时间低于2小时，请重新选择")
                        return@singleClick
                    } else if (mSelectHourValue > 20) {
                        ToastUtils.show("睡眠时间超过20小时，请重新选择")
                        return@singleClick
                    } else {
                        mAddSleepReq.sleep = "$mSelectHour$mSelectMinute"

                        mPresenter.addSleepDuration(mAddSleepReq)
                    }
                }
                TYPE_BLOOD_PRESSURE -> {
                    // Both values are shown as integers because getHealthResultDetail clears the
                    // float flags for blood pressure, so toInt parses them. Equal values pass,
                    // since only systolic below diastolic (for example 80 over 90) is refused. A
                    // parse failure is printed and nothing is sent.
                    try {
                        val shousuo = tv_value1.text.toString().toInt()
                        val shuzhang = tv_value2.text.toString().toInt()
                        if (shousuo < shuzhang) {
                            ToastUtils.show("收缩压必须大于舒张压")
                            return@singleClick
                        }
                        mAddBloodPressureReq.systolicPressure = tv_value1.text.toString()
                        mAddBloodPressureReq.diastolicPressure = tv_value2.text.toString()
                        mAddBloodPressureReq.dataType = 1
                        mPresenter.addBloodPressure(mAddBloodPressureReq)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                TYPE_HEART_RATE -> {
                    mAddHeartRateReq.heartRate = tv_value1.text.toString()
                    mPresenter.addHeartRate(mAddHeartRateReq)
                }
                TYPE_BLOOD_SUGER -> {
                    mAddBloodSugarReq.sugar = tv_value1.text.toString()
                    mPresenter.addBloodSugar(mAddBloodSugarReq)
                }
                TYPE_BLOOD_OXYGEN -> {
                    mAddOxyReq.saO2 = tv_value1.text.toString()
                    mPresenter.addOxy(mAddOxyReq)
                }
            }
        }
    }

    /**
     * tv_date shows "请选择" until a date is picked; blood sugar also needs a period (dataType 1 or
     * 2) before saving is allowed.
     */
    fun updateSaveBtnEnable() {
        if (mType == TYPE_BLOOD_SUGER) {
            tv_addRecord.isEnabled =
                tv_date.text.toString() != "请选择" && mAddBloodSugarReq.dataType != null && mAddBloodSugarReq.dataType != 0
        } else {
            tv_addRecord.isEnabled = tv_date.text.toString() != "请选择"
        }
    }

    override fun addDataSuccess() {
        // The type code is posted under both bus keys so observers on either key learn which kind
        // of record was added, and then the screen closes.
        LiveDataBus.get().with(LiveDataBus.KEY_ADD_RECORD_SUCCESS).value = mType
        LiveDataBus.get().with(LiveDataBus.KEY_ADD_RECORD_SUCCESS2).value = mType
        ToastUtils.show("记录添加成功")
        finish()
    }

    override fun initActivityDatas() {
        // Returns early without the person data, leaving the rulers at their defaults and the
        // sleep wheels unbuilt.
        if (mHealthFileTempReq == null)
            return
        if (mType == TYPE_SLEEP_DURATION) {
            cv_ruler1.visibility = View.GONE
            cv_sleep.visibility = View.VISIBLE
            wv_hours.visibleItems = 3
            wv_hours.isCyclic = true
            wv_minute.visibleItems = 3
            wv_minute.isCyclic = true
            val hourlist = ArrayList<String>()
            val minuelist = ArrayList<String>()

            // The hour wheel holds 0 to 23 hours; the minute wheel holds 0 to 50 in steps of 10,
            // six entries in all.
            for (i in 0 until 24) {
                hourlist.add("$i" + "小时")
            }

            for (i in 0..50 step 10) {
                minuelist.add("$i" + "分钟")
            }

            var adapter = ArrayWheelAdapter<String>(hourlist.toTypedArray(), hourlist.size)
            wv_hours.adapter = adapter
            // The wheel starts on "8小时" to match the defaults in mSelectHour and mSelectHourValue,
            // so saving without scrolling sends "8小时0分钟".
            wv_hours.currentItem = hourlist.indexOf("8小时")
            wv_hours.addChangingListener(object : OnWheelChangedListener2 {
                override fun onChanged(wheel: WheelView2?, oldValue: Int, newValue: Int) {
                    mSelectHour = hourlist[newValue]
                    // Takes the number before "小时", so "12小时" yields 12 for the 2 to 20 check.
                    mSelectHourValue = hourlist[newValue].split("小时")[0].toInt()
                }
            })

            adapter = ArrayWheelAdapter(minuelist.toTypedArray(), hourlist.size)
            wv_minute.adapter = adapter
            wv_minute.currentItem = minuelist.indexOf("0分钟")
            wv_minute.addChangingListener(object : OnWheelChangedListener2 {
                override fun onChanged(wheel: WheelView2?, oldValue: Int, newValue: Int) {
                    mSelectMinute = minuelist[newValue]
                }
            })
        } else {
            // Null person fields are sent as empty strings; the answer comes back through
            // getHealthResultDetail.
            mPresenter.getHealthResultDetail(
                mType,
                mHealthFileTempReq?.crruentSelectUserId ?: "",
                mHealthFileTempReq?.crruentSelectAge ?: "",
                mHealthFileTempReq?.crruentSelectRangeType ?: "",
                mHealthFileTempReq?.crruentSelectSex ?: ""
            )
        }
        // This runs before any date is picked, so collectDay is still empty here; the date
        // callback calls setReq again later.
        setReq()
    }
    override fun getIndexDataList(res: ArrayList<out HealthIndexBaseRes>) {
        super.getIndexDataList(res)
    }
    /**
     * Each branch sets the labels, the start value, the step, the float flags and the bounds for
     * its type. The shared code below then writes the value texts and binds both rulers. Height
     * and weight use fixed age-band bounds rather than the rule JSON.
     */
    override fun getHealthResultDetail(res: HealthIndexDetailRes) {
        mLimitRule = res.rule3Exp ?: ""
        when (mType) {
            TYPE_CHILD_HEIGHT -> {
                tv_txt1.text = "身高 (cm)"
                mPerValue = 0.1F
                // Children aged 0 to 6 start the ruler at 40 cm, and everyone else at 120 cm.
                if (mAge in 0..6) {
                    mValue = 40F
                } else {
                    mValue = 120F
                }
                setCommenLimit()
            }
            TYPE_CHILD_WEIGHT -> {
                tv_txt1.text = "体重（kg）"
                mPerValue = 0.1F
                if (mAge in 0..6) {
                    mValue = 10F
                } else {
                    mValue = 40F
                }
                setCommenLimit()
            }
            TYPE_HEIGHT_WEIGHT -> {
                tv_txt1.text = "身高（cm）"
                tv_txt2.text = "体重（kg）"
                cv_ruler2.visibility = View.VISIBLE
                mPerValue = 0.1F
                mPerValue2 = 0.1F
                if (mAge in 0..6) {
                    mValue = 40F
                    mMinValue = 40
                    mMaxValue = 150
                } else if (mAge in 7..17) {
                        mValue = 120F
                        mMinValue = 40
                        mMaxValue = 200
                } else {
                    // For adults height moves in whole centimetres, for example a 30-year-old
                    // starts at 160 within 100 to 230. Weight keeps 0.1 steps and starts at 60
                    // within 25 to 150.
                    mPerValue = 1F
                    mIsFloat = false
                    mValue = 160F
                    mMinValue = 100
                    mMaxValue = 230
                }
                if (mAge in 0..6) {
                    mValue2 = 10F
                    mMinValue2 = 2
                    mMaxValue2 = 50
                } else if (mAge in 7..17) {
                    mValue2 = 40F
                    mMinValue2 = 15
                    mMaxValue2 = 100
                } else {
                    mValue2 = 60F
                    mMinValue2 = 25
                    mMaxValue2 = 150
                }
            }
            TYPE_HEAD_CIRCUMFERENCE -> {
                tv_txt1.text = "头围 (cm)"
                mValue = 50F
                setCommenLimit()
                mPerValue = 0.1F
            }
            TYPE_BLOOD_PRESSURE -> {
                tv_txt1.text = "收缩压 (mmHg)"
                tv_txt2.text = "舒张压 (mmHg)"
                cv_ruler2.visibility = View.VISIBLE
                mValue = 110F
                mValue2 = 90F
                setBloodPressureLimit()
                mPerValue = 1F
                mPerValue2 = 1F
                mIsFloat = false
                mIsFloat2 = false
            }
            TYPE_HEART_RATE -> {
                tv_txt1.text = "心率 (次/分)"
                mValue = 80F
                setCommenLimit()
                mPerValue = 1F
                mIsFloat = false
                mIsFloat2 = false
            }
            TYPE_BLOOD_SUGER -> {
                cv_selectType.visibility = View.VISIBLE
                tv_txt1.text = "血糖 (mmol/L)"
                mValue = 8F
                setBloodSugarLimit()
                mPerValue = 0.1F
                mPerValue2 = 0.1F
            }
            TYPE_BLOOD_OXYGEN -> {
                tv_txt1.text = "血氧饱和度 (%)"
                mValue = 75F
                setCommenLimit()
                mPerValue = 0.1F
            }
        }
        // Both texts are always written, even when ruler2 is hidden, so tv_value2 shows "60.0"
        // unless a branch changed mValue2.
        if (mIsFloat) {
            tv_value1.text = "$mValue"
        } else {
            tv_value1.text = "${mValue.toInt()}"
        }
        if (mIsFloat2) {
            tv_value2.text = "$mValue2"
        } else {
            tv_value2.text = "${mValue2.toInt()}"
        }

        ruler1.setValue(mValue, mMinValue, mMaxValue, mPerValue)
        // Each ruler move stores the new value and reformats it with the same float rule, so the
        // text the save button reads always follows the ruler.
        ruler1.setOnValueChangeListener {
            mValue = it
            if (mIsFloat) {
                tv_value1.text = "$mValue"
            } else {
                tv_value1.text = "${mValue.toInt()}"
            }
        }
        ruler2.setValue(mValue2, mMinValue2, mMaxValue2, mPerValue2)
        ruler2.setOnValueChangeListener {
            mValue2 = it
            if (mIsFloat2) {
                tv_value2.text = "$mValue2"
            } else {
                tv_value2.text = "${mValue2.toInt()}"
            }
        }
    }

    /**
     * The minimum is the first value of the first systolic band and the maximum is the last value
     * of the last band; diastolic works the same way. For example, bands with values [90,120] and
     * [120,180] give 90 to 180.
     */
    fun setBloodPressureLimit() {
        val data = GsonUtils.fromJson(mLimitRule, HealthBloodPressureLimitRes::class.java)
        mMinValue =
            (data.systolic?.get(0)?.valList?.get(0)?.toFloat() ?: 0F).toInt()
        mMaxValue =
            (data.systolic?.get(
                data.systolic!!.size - 1
            )?.valList?.get(
                data.systolic?.get(
                    data.systolic!!.size - 1
                )?.valList?.size!!.minus(1)
            )?.toFloat() ?: 0F).toInt()
        mMinValue2 =
            (data.diastolic?.get(0)?.valList?.get(0)?.toFloat() ?: 0F).toInt()
        mMaxValue2 =
            (data.diastolic?.get(
                data.diastolic!!.size - 1
            )?.valList?.get(
                data.diastolic?.get(
                    data.diastolic!!.size - 1
                )?.valList?.size!!.minus(1)
            )?.toInt() ?: 0)
    }

    /**
     * The fasting ("before") or post-meal ("after") band list is chosen by mIndexDataType, and its
     * bounds are taken the same way as for blood pressure. This method also updates tv_value1 and
     * ruler1 directly, and getHealthResultDetail binds ruler1 again afterwards.
     */
    fun setBloodSugarLimit() {
        val data = GsonUtils.fromJson(mLimitRule, HealthBloodSugarLimitRes::class.java)
        if (mIndexDataType == 1) {
            mMinValue = (data.before?.get(0)?.valList?.get(0)?.toInt() ?: 0)
            mMaxValue =
                (data.before?.get(data.before!!.size - 1)?.valList?.get(data.before?.get(data.before!!.size - 1)?.valList!!.size - 1)?.toInt()
                    ?: 0)
        } else {
            mMinValue = (data.after?.get(0)?.valList?.get(0)?.toInt() ?: 0)
            mMaxValue =
                (data.after?.get(data.after!!.size - 1)?.valList?.get(data.after?.get(data.after!!.size - 1)?.valList!!.size - 1)?.toInt()
                    ?: 0)
        }
        tv_value1.text = "$mValue"
        ruler1.setValue(mValue, mMinValue, mMaxValue, mPerValue)
    }

    fun setCommenLimit() {
        try {
            val data = GsonUtils.fromJson(mLimitRule, HealthLimitRes::class.java)
            mMinValue =
                (data.rule3Exp?.get(0)?.valList?.get(0)?.toDouble() ?: 0.0).toInt()
            mMaxValue =
                (data.rule3Exp?.get(data.rule3Exp!!.size - 1)?.valList?.get(
                    data.rule3Exp?.get(
                        data.rule3Exp!!.size - 1
                    )?.valList!!.size - 1
                )?.toDouble() ?: 0.0).toInt()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Picks the request object that belongs to mType and stamps the shared fields on it; the three
     * height and weight types all stamp the same object.
     */
    fun setReq() {
        when (mType) {
            TYPE_CHILD_HEIGHT -> {
                assignment(mAddHeightWeightReq)
            }
            TYPE_CHILD_WEIGHT -> {
                assignment(mAddHeightWeightReq)
            }
            TYPE_HEIGHT_WEIGHT -> {
                assignment(mAddHeightWeightReq)
            }
            TYPE_HEAD_CIRCUMFERENCE -> {
                assignment(mAddHeadSizeReq)
            }
            TYPE_SLEEP_DURATION -> {
                assignment(mAddSleepReq)
            }
            TYPE_BLOOD_PRESSURE -> {
                assignment(mAddBloodPressureReq)
            }
            TYPE_HEART_RATE -> {
                assignment(mAddHeartRateReq)
            }
            TYPE_BLOOD_SUGER -> {
                assignment(mAddBloodSugarReq)
            }
            TYPE_BLOOD_OXYGEN -> {
                assignment(mAddOxyReq)
            }
        }
    }

    /**
     * Each request gets the chosen date and the person's age, range type and sex parsed to Int,
     * plus the user id, or an empty string if there is none. A non-numeric field string makes
     * toInt throw.
     */
    fun <T : AddHealthDataBaseReq> assignment(vararg req: T) {
        req.forEach {
            it?.run {
                collectDay = mSelectedTime
                age = mHealthFileTempReq?.crruentSelectAge?.toInt()
                rangeType = mHealthFileTempReq?.crruentSelectRangeType?.toInt()
                sex = mHealthFileTempReq?.crruentSelectSex?.toInt()
                userId = mHealthFileTempReq?.crruentSelectUserId ?: ""
            }
        }
    }

    /**
     * Maps the period label to the dataType code, 空腹 to 1 and 餐后2小时 to 2; insertion order fixes
     * the order of the picker options.
     */
    val mTypeData: LinkedHashMap<String, Int> = linkedMapOf(
        "空腹" to 1,
        "餐后2小时" to 2
    )
}
