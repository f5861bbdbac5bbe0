/*
 * Lets the user set a daily frequency, an amount and a reminder time for each dose of one
 * medicine, then passes them to DrinkDrugsActivity. initView reads the MedicineInfo and the other
 * extras from the intent and fills the labels. It also seeds target with a single 12:00 slot,
 * which mTimeAdapter shows in a three-column grid. Picking a frequency in pvOptions replaces
 * target with a preset from NoticeTime, and picking a value in pvOption sets medicines. Tapping a
 * slot opens TimeSelectDialog, and the new time is kept only if it stays at least 30 minutes from
 * the neighbouring slots. On submit, the chosen values are written back into medicineInfo, and
 * target is turned into "HH:mm:00" strings in medicationTimeList for the next screen.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.renbevan.basemodule.glide.Glide
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.response.MedicineInfo
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.dialog.TimeSelectDialog
import com.renbevan.tcjk.ui.medicine.NoticeTime
import com.renbevan.tcjk.ui.medicine.TimeEntity
import com.renbevan.tcjk.ui.medicine.adapter.MedicineDosageAdapter
import com.renbevan.tcjk.ui.person.presenter.PersonalDetailPresenter

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.activity_medicine_dosage_layout.*
import org.jetbrains.anko.intentFor

/**
 * Acts as the click listener for the back button, ll, both counters and submit, and routes them
 * through onClick.
 */
class MedicineDosageActivity : BaseMvpActivity<PersonalDetailPresenter>(), View.OnClickListener {

    /**
     * Read from the "type" extra with 0 as the default, and sent on unchanged in the submit
     * intent.
     */
    var type = 0
    var medicineInfo: MedicineInfo? = null
    /**
     * Frequency choices loaded from the drink_medicine_times array resource in initView and given
     * to pvOptions each time tvDayFrequency is tapped.
     */
    var list: List<Int>? = null
    /**
     * Picker for tvDayFrequency, built by initCustomOptionPicker.
     */
    var pvOptions: OptionsPickerView<Int>? = null
    /**
     * Picker for tvDayGrain, built by initDrugsPicker with mDrugsList as its items.
     */
    var pvOption: OptionsPickerView<Int>? = null
    /**
     * Value chosen in pvOption or read from usageTimes; written to usageTimes on submit, and 1 if
     * neither sets it.
     */
    var medicines = 1
    /**
     * Loop counter used to fill mDrugsList; it is left at 99 after initView.
     */
    var count = 1
    var mDrugsList: ArrayList<Int> = ArrayList()
    var barCode: String? = ""
    var medicineId: String? = ""
    /**
     * One dialog instance is reused for every slot; its listener is replaced on each tap, so it
     * always edits the slot tapped last.
     */
    private val dialog by lazy { TimeSelectDialog() }
    /**
     * Shown when an edited time is less than 30 minutes from a neighbouring slot; its click
     * callback does nothing.
     */
    private val mWarnDialog: HealthBaseDialog by lazy {
        HealthBaseDialog.newInstance(
            null,
            "两次服药的时间间隔必须>=30分钟",
            false
        ) {

        }
    }
    /**
     * Daily frequency from pvOptions or from usageDays; written to usageDays on submit.
     */
    var medicine = 1
    override fun setContentLayoutId(): Int = R.layout.activity_medicine_dosage_layout

    private val mTimeAdapter: MedicineDosageAdapter by lazy { MedicineDosageAdapter(R.layout.item_medicine_time) }

    /**
     * Reminder slots in display order. Presets and edits change this list and then push it to
     * mTimeAdapter with replaceData, while the neighbour checks read mTimeAdapter.data, so the two
     * must be kept in step.
     */
    var target = mutableListOf<TimeEntity>()

    /**
     * Sent as "medicineTimeList". getTime appends to it, and submit clears it and rebuilds it from
     * target, so only the current slots are sent.
     */
    var medicationTimeList = arrayListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        header_title.text =  getString(R.string.medicine_instructions)
        // initView runs before the listeners and pickers because it attaches mTimeAdapter and
        // loads list and mDrugsList, which the click handlers read.
        initView()
        initListener()
        initCustomOptionPicker()
        initDrugsPicker()
    }


    private fun initDrugsPicker() {
        pvOption = OptionsPickerBuilder(this,
            object : OnOptionsSelectListener {
                @SuppressLint("SetTextI18n")
                override fun onOptionsSelect(
                    options1: Int,
                    options2: Int,
                    options3: Int,
                    v: View?
                ) {
                    // Guards against an empty item list; options1 is an index into mDrugsList, so
                    // index 0 gives 1.
                    if (mDrugsList.size > 0) {
                        val day = mDrugsList[options1]
                        tvDayGrain.text = "$day"
                        medicines = day
                    }

                }
            })
            .setTitleText("")
            .setDividerColor(resources.getColor(R.color.grayEEE))
            .setSubmitColor(resources.getColor(R.color.black333))
            .setCancelColor(resources.getColor(R.color.black333))
            .setBgColor(resources.getColor(R.color.white))
            .setTextColorCenter(resources.getColor(R.color.bottom_select_color))
            .setContentTextSize(20)//设置选项文字大小
            .build()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // Null when the extra is missing; the later reads use safe calls, so the labels then take
        // their fallback values.
        medicineInfo = intent.getSerializableExtra("medicineInfo") as MedicineInfo?
        barCode = intent.getStringExtra("medicineBarCode")
        type = intent.getIntExtra("type", 0)
        medicineId = intent.getStringExtra("medicineId")
        // Records "12:00:00" for the default slot seeded below.
        getTime(TimeEntity(12,0,0))
        // A stored usageDays or usageTimes above 0 is shown and kept in medicine and medicines
        // for the submit. One of 0 or less leaves the layout's label as it is, while a null value
        // shows "1"; the field then keeps its default of 1 until a picker changes it.
        if (medicineInfo?.usageDays != null) {
            if (medicineInfo?.usageDays!! > 0) {
                tvDayFrequency.text = "${medicineInfo?.usageDays!!}"
                medicine = medicineInfo?.usageDays!!
            }
        } else {
            tvDayFrequency.text = "1"
        }
        if (medicineInfo?.usageTimes != null) {
            if (medicineInfo?.usageTimes!! > 0) {
                tvDayGrain.text = "${medicineInfo?.usageTimes!!}"
                medicines = medicineInfo?.usageTimes!!
            }
        } else {
            tvDayGrain.text = "1"
        }
        // Falls back to 粒 as the unit when units is null or blank.
        tvUnit.text = if (medicineInfo?.units != null && !medicineInfo?.units?.isBlank()!!)"每天/${medicineInfo?.units}" else "每天/粒"
        if (medicineInfo?.url != null) Glide.with(this).load(medicineInfo?.url).placeholder(R.mipmap.ic_placeholder)
            .into(ivMedicine)
        // Prefers medicineName and uses name when it is null.
        tvMedicineName.text =
            if (medicineInfo != null && medicineInfo?.medicineName != null) medicineInfo?.medicineName else medicineInfo?.name

        list = resources.getIntArray(R.array.drink_medicine_times).toList()
        // Dosage choices 1..99
        while (true) {
            mDrugsList.add(count)
            if (count >= 99) break
            count++
        }

        // Starts the grid with one slot at 12:00, matching the entry added by getTime above.
        target.add(TimeEntity(12, 0, 0))
        rvDrinkingDrugsTime.layoutManager = GridLayoutManager(this, 3)
        rvDrinkingDrugsTime.adapter = mTimeAdapter
        mTimeAdapter.replaceData(target)

    }

    private fun initListener() {
        iv_back.setOnClickListener(this)
        ll.setOnClickListener(this)
        tvDayFrequency.setOnClickListener(this)
        tvDayGrain.setOnClickListener(this)
        submit.setOnClickListener(this)
        // Prefills the dialog with the tapped slot's time, zero-padded, so hour 9 becomes "09".
        mTimeAdapter.setOnItemClickListener { _, view, position ->
            dialog.hours = DecimalFormat("00").format(mTimeAdapter.data[position].hour)
            dialog.minute = DecimalFormat("00").format(mTimeAdapter.data[position].minute)
            dialog.setOnClickListener(object : TimeSelectDialog.OnClickListener {
                override fun onClick(hours: String, minute: String) {
                    // With a single slot there is no neighbour to check, so any time is accepted
                    // in the else branch. Otherwise the time must be at least 30 minutes after the
                    // previous slot and before the next one. For slots 08:00, 12:00 and 18:00,
                    // setting the middle one to 08:20 fails and shows mWarnDialog, leaving the
                    // slot unchanged.
                    if (mTimeAdapter.data.size > 1 ) {
                        // The first slot is compared only with the second.
                        if ( position == 0 ) {
                             if (compareTime(TimeEntity(hours.toInt(), minute.toInt(), 0), mTimeAdapter.data[1])){
                                // Updates the tapped cell at once, then stores the new values in
                                // target and refreshes the adapter so the list and the grid agree.
                                view.findViewById<TextView>(R.id.tvTime).text = "$hours:$minute"
                                target[position].hour= hours.toInt()
                                target[position].minute= minute.toInt()
                                mTimeAdapter.replaceData(target)
                            }else{
                                 if (!isFinishing) {
                                     mWarnDialog.showDialog(supportFragmentManager, "warn")
                                 }
                            }
                        }else if (position == mTimeAdapter.data.size - 1){
                             if (compareTime(mTimeAdapter.data[mTimeAdapter.data.size-2], TimeEntity(hours.toInt(), minute.toInt(), 0))){
                                 view.findViewById<TextView>(R.id.tvTime).text = "$hours:$minute"
                                 target[position].hour= hours.toInt()
                                 target[position].minute= minute.toInt()
                                 mTimeAdapter.replaceData(target)
                             }else{
                                 if (!isFinishing) {
                                     mWarnDialog.showDialog(supportFragmentManager, "warn")
                                 }
                             }
                        }else{
                             // A middle slot must pass the check against both neighbours.
                             if ( compareTime(mTimeAdapter.data[position - 1], TimeEntity(hours.toInt(), minute.toInt(), 0))&&compareTime(TimeEntity(hours.toInt(), minute.toInt(), 0), mTimeAdapter.data[position + 1])){
                                 view.findViewById<TextView>(R.id.tvTime).text = "$hours:$minute"
                                 target[position].hour= hours.toInt()
                                 target[position].minute= minute.toInt()
                                 mTimeAdapter.replaceData(target)
                             }else{
                                 if (!isFinishing) {
                                     mWarnDialog.showDialog(supportFragmentManager, "warn")
                                 }
                             }
                        }

                    }else{
                        view.findViewById<TextView>(R.id.tvTime).text = "$hours:$minute"
                        target[position].hour= hours.toInt()
                        target[position].minute= minute.toInt()
                        mTimeAdapter.replaceData(target)
                    }

                }
            })
            // Skips showing the dialog while the activity is finishing.
            if (!isFinishing) {
                dialog.showDialog(supportFragmentManager, "TimeSelectDialog")
            }
        }
    }

    /**
     * 自定义选择器
     */
    private fun initCustomOptionPicker() { //条件选择器初始化
        pvOptions = OptionsPickerBuilder(this,
            object : OnOptionsSelectListener {
                override fun onOptionsSelect(
                    options1: Int,
                    options2: Int,
                    options3: Int,
                    v: View?
                ) {
                    // options1 is an index into list, so the stored value, not the position,
                    // becomes the frequency.
                    if (list!!.size > 0) {
                        val day = list!![options1]
                        tvDayFrequency.text = "$day"
                        medicine = day
                       // Any frequency choice replaces all slots with a preset, which drops
                       // earlier edits.
                       target.clear()
                        // Only values 1 to 9 have a preset. Each branch copies its NoticeTime
                        // entries into new TimeEntity objects, so later edits to target leave the
                        // presets unchanged.
                        when (list!![options1]) {
                            1 -> {
                                NoticeTime.ONE.forEach {
                                    target.add(TimeEntity(it.hour,it.minute,it.second))
                                    getTime(it)
                                }
                                mTimeAdapter.replaceData(target)
                            }
                            2 -> {
                                NoticeTime.TWO.forEach {
                                    target.add(TimeEntity(it.hour,it.minute,it.second))
                                    getTime(it)
                                }
                                mTimeAdapter.replaceData(target)
                            }
                            3 -> {
                                NoticeTime.THREE.forEach {
                                    target.add(TimeEntity(it.hour,it.minute,it.second))
                                    getTime(it)
                                }
                                mTimeAdapter.replaceData(target)
                            }
                            4 -> {
                                NoticeTime.FOUR.forEach {
                                    target.add(TimeEntity(it.hour,it.minute,it.second))
                                    getTime(it)
                                }
                                mTimeAdapter.replaceData(target)
                            }
                            5 -> {
                                NoticeTime.FIVE.forEach {
                                    target.add(TimeEntity(it.hour,it.minute,it.second))
                                    getTime(it)
                                }
                                mTimeAdapter.replaceData(target)
                            }
                            6 -> {
                                NoticeTime.SIX.forEach {
                                    target.add(TimeEntity(it.hour,it.minute,it.second))
                                    getTime(it)
                                }
                                mTimeAdapter.replaceData(target)
                            }
                            7 -> {
                                NoticeTime.SEVEN.forEach {
                                    target.add(TimeEntity(it.hour,it.minute,it.second))
                                    getTime(it)
                                }
                                mTimeAdapter.replaceData(target)
                            }
                            8 -> {
                                NoticeTime.EIGHT.forEach {
                                    target.add(TimeEntity(it.hour,it.minute,it.second))
                                    getTime(it)
                                }
                                mTimeAdapter.replaceData(target)
                            }
                            9 -> {
                                NoticeTime.NINE.forEach {
                                    target.add(TimeEntity(it.hour,it.minute,it.second))
                                    getTime(it)
                                }
                                mTimeAdapter.replaceData(target)
                            }
                        }
                    }

                }
            })
            .setTitleText("")
            .setDividerColor(resources.getColor(R.color.grayEEE))
            .setSubmitColor(resources.getColor(R.color.black333))
            .setCancelColor(resources.getColor(R.color.black333))
            .setBgColor(resources.getColor(R.color.white))
            .setTextColorCenter(resources.getColor(R.color.bottom_select_color))
            .setContentTextSize(20)//设置选项文字大小
            .build()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.tvDayFrequency -> {
                // The items are set again before each show, so the picker always uses the current
                // list.
                if (pvOptions != null) pvOptions?.setPicker(list!!)
                if (pvOptions != null) pvOptions?.show()
            }
            R.id.tvDayGrain -> {
                if (pvOption != null) pvOption?.setPicker(mDrugsList)
                if (pvOption != null) pvOption?.show()
            }
            R.id.submit -> {
                // Writes the chosen values into medicineInfo; when it is null, the next screen
                // gets null for "medicineInfo".
                if (medicineInfo != null) medicineInfo?.usageDays = medicine
                if (medicineInfo != null) medicineInfo?.usageTimes = medicines
                // Clearing first drops the entries added earlier by initView and the presets, so
                // each slot is sent exactly once.
                medicationTimeList.clear()
                target.forEach { getTime(it) }
                startActivity(
                    intentFor<DrinkDrugsActivity>(
                        "type" to type,
                        "medicineInfo" to medicineInfo,
                        "medicineTimeList" to medicationTimeList,
                        "medicineId" to medicineId
                    )
                )
            }
        }
    }

    /**
     * Adds one "HH:mm:00" entry to medicationTimeList. For example, hour 7 and minute 5 become
     * "07:05:00".
     */
    fun getTime(time: TimeEntity) {
        val result = "${DecimalFormat("00").format(time.hour)}:${DecimalFormat("00").format(time.minute)}:00"
        medicationTimeList.add(result)
    }


    /**
     * Returns true when behind is at least 30 minutes after front, comparing minutes since
     * midnight and ignoring seconds. For 08:00 and 08:30, 510 - 480 = 30 passes, while 08:29 gives
     * 29 and fails. Times are not wrapped past midnight, so 23:50 followed by 00:10 gives 10 -
     * 1430 and fails.
     */
    fun compareTime(front: TimeEntity, behind: TimeEntity): Boolean {
        val time = front.hour * 60 + front.minute
        val time2 = behind.hour * 60 + behind.minute
        return time2 - time >= 30
    }
}
