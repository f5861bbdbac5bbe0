/*
 * Shows a bottom sheet where the user picks a day and an hour slot for a one-key medicine
 * supplement request for one chest, then sends that request through the host activity's presenter.
 * show() builds the dialog once. The date wheel and the time wheel each rewrite the shared mDate,
 * mStartStr and mEndStr fields, and from them the start and end times of the request object
 * mOneKeyReqInfo. The confirm button passes that object to oneKeySupplement. The context is cast
 * to MedicineManagementActivity in show() and showSuccessDialog(), so any other context type
 * throws there.
 */
package com.renbevan.tcjk.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.renbevan.provider.data.healthy.request.OneKeySupplementReqInfo
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicine.activity.MedicineManagementActivity
import com.renbevan.tcjk.widget.wheelview.ArrayWheelAdapter
import com.renbevan.tcjk.widget.wheelview.WheelView
import com.renbevan.toast.ToastUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.jvm.JvmStatic

/**
 * Holds the request object and the wheel state between calls, so repeated show() calls reuse the
 * same dialog and keep the last selection.
 */
class MedicineSelectDateDialog(
    var mContext: Context,
    var medicineChestId: String
) {

    private var mDialogView: View? = null
    private var mPickdialog: Dialog? = null
    private var mTimeList: Array<String>? = null
    private var timeWeel: WheelView? = null
    /**
     * The selected date text, such as "2024-05-02（周四）". The label at the end is always four
     * characters, which is why every use strips it with substring(0, length - 4).
     */
    private var mDate: String = ""
    private var mStartStr: String = ""
    private var mEndStr: String = ""
    private var mOneKeyReqInfo: OneKeySupplementReqInfo? = null

    fun show() {
        // The dialog is built only on the first call. Later calls skip this block and only show
        // the existing dialog.
        if (mDialogView == null || mPickdialog == null) {
            mOneKeyReqInfo = OneKeySupplementReqInfo().also {
                it.userId =
                    ((mContext as MedicineManagementActivity).application as HealthApplication).mUserInfoRes.userId.toLong()
                it.medicineChestNo = medicineChestId

                // The default selection is tomorrow from 09:00 to 10:00. This matches
                // wheel2.currentItem = 1, which is the second of the three dates.
                val calendar = Calendar.getInstance()
                calendar.add(Calendar.DATE, 1)
                mDate = SimpleDateFormat("yyyy-MM-dd").format(calendar.time)
                mDate += "（${dateToWeek(mDate)}）"
                it.startTime = mDate.substring(0, mDate.length - 4) + " 09:00:00"
                it.endTime = mDate.substring(0, mDate.length - 4) + " 10:00:00"
            }

            mDialogView =
                LayoutInflater.from(mContext).inflate(R.layout.popup_temp_choose, null)
            mPickdialog = Dialog(mContext, R.style.LoadingDialog)
            mPickdialog!!.setContentView(
                mDialogView!!, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
            )
            mPickdialog?.window?.apply {
                setGravity(Gravity.BOTTOM)
                setBackgroundDrawable(ColorDrawable(0))
                val wl = attributes
                wl.width = ViewGroup.LayoutParams.MATCH_PARENT
                wl.height = ViewGroup.LayoutParams.MATCH_PARENT
                mPickdialog?.window?.attributes = wl
                setWindowAnimations(R.style.AnimationBottomDialog)
            }
            // The cancel button and a tap on the rl_bg view both close the dialog without sending
            // anything.
            mDialogView!!.findViewById<TextView>(R.id.tv_cancel)
                .setOnClickListener { mPickdialog!!.dismiss() }
            mDialogView!!.findViewById<RelativeLayout>(R.id.rl_bg)
                .setOnClickListener { mPickdialog!!.dismiss() }
            mDialogView!!.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
                // Submission is blocked only when today is selected and no slot is left for it;
                // picking tomorrow or later resets the slot to 09:00–10:00, so it always
                // passes.
                if ((mStartStr == "" || mEndStr == "") && mDate.contains("今天")) {
                    ToastUtils.show("已超过服务时间，不可补药了哦")
                    return@setOnClickListener
                }
                mPickdialog!!.dismiss()
                (mContext as? MedicineManagementActivity)?.mPresenter?.oneKeySupplement(
                    mOneKeyReqInfo!!
                )

            }
            val layout = mDialogView!!.findViewById<LinearLayout>(R.id.lay_dateTemp)
            val layout2 = mDialogView!!.findViewById<LinearLayout>(R.id.vie_temp2)
            val wheel2 = WheelView(mContext)
            timeWeel = WheelView(mContext)
            wheel2.visibleItems = 3
            wheel2.isCyclic = false
            timeWeel!!.visibleItems = 3
            timeWeel!!.isCyclic = false
            val year1 = ArrayList<String>()
            val d = Date()
            SimpleDateFormat(" yyyy-MM-dd").format(d)
            // Builds three dates: today, labelled "（今天）", then tomorrow and the day after, each
            // labelled with its weekday.
            for (i in 0..2) {
                val calendar = Calendar.getInstance()
                calendar.add(Calendar.DATE, i)
                val date = SimpleDateFormat("yyyy-MM-dd").format(calendar.time)
                year1.add(date + if (i == 0) "（今天）" else "（${dateToWeek(date)}）")
            }
            val year: Array<String> = year1.toTypedArray()
            wheel2.adapter = ArrayWheelAdapter(
                year,
                year.size
            )
            wheel2.currentItem = 1
            // Picking a date rebuilds the time wheel. For today, it keeps only the slots that end
            // after the current hour. For any other day, it reloads the full R.array.time list.
            wheel2.addChangingListener { _, _, newValue ->
                mDate = year[newValue]
                if (mDate.contains("今天")) {
                    val list = ArrayList<String>()
                    val now = SimpleDateFormat("HH").format(Date())  //当前的小时
                    mTimeList?.forEach {
                        // The slot's end hour is compared with the current hour. At 14:xx, a slot
                        // "13:00~14:00" is dropped (14 is not greater than 14), while
                        // "14:00~15:00" is kept.
                        if (it.split("~")[1].split(":")[0].toInt() > now.toInt()
                        ) list.add(it)
                    }
                    mTimeList = list.toTypedArray()
                    timeWeel!!.adapter = ArrayWheelAdapter(mTimeList, mTimeList!!.size)
                    timeWeel!!.currentItem = 0
                    // If no slot is left for today, both strings become empty. The confirm check
                    // then refuses to submit.
                    mStartStr = mTimeList!!.firstOrNull()?.split("~")?.get(0) ?: ""
                    mEndStr = mTimeList!!.firstOrNull()?.split("~")?.get(1) ?: ""
                } else {
                    mTimeList = mContext.resources?.getStringArray(R.array.time)
                    timeWeel!!.adapter = ArrayWheelAdapter(mTimeList, mTimeList!!.size)
                    timeWeel!!.currentItem = 1
                    mStartStr = "09:00"
                    mEndStr = "10:00"
                }
                // Strips the four-character label, so "2024-05-02（周四）" with "09:00" becomes
                // "2024-05-02 09:00:00".
                mOneKeyReqInfo?.startTime = mDate.substring(0, mDate.length - 4) + " " + mStartStr + ":00"
                mOneKeyReqInfo?.endTime = mDate.substring(0, mDate.length - 4) + " " + mEndStr + ":00"
            }
            mTimeList = mContext.resources?.getStringArray(R.array.time)
            timeWeel!!.adapter = ArrayWheelAdapter(mTimeList, mTimeList!!.size)
            timeWeel!!.currentItem = 1
            // Each slot must have the form "HH:mm~HH:mm". The part before "~" becomes the start
            // time and the part after it becomes the end time.
            timeWeel!!.addChangingListener { _, _, newValue ->
                mStartStr = mTimeList!![newValue].split("~")[0]
                mEndStr = mTimeList!![newValue].split("~")[1]
                mOneKeyReqInfo?.startTime = mDate.substring(0, mDate.length - 4) + " " + mStartStr + ":00"
                mOneKeyReqInfo?.endTime = mDate.substring(0, mDate.length - 4) + " " + mEndStr + ":00"
            }
            layout.addView(wheel2)
            layout2.addView(timeWeel)
        }
        mPickdialog?.show()
    }

    /**
     * Returns the weekday name for a "yyyy-MM-dd" string. If parsing fails, the calendar keeps the
     * current time, so the result is today's weekday.
     */
    fun dateToWeek(datetime: String): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val weekdays = arrayOf(
            "周日",
            "周一",
            "周二",
            "周三",
            "周四",
            "周五",
            "周六"
        )
        val calendar = Calendar.getInstance()
        try {
            calendar.time = simpleDateFormat.parse(datetime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // 判断要计算的日期是星期几
        var w = calendar[Calendar.DAY_OF_WEEK] - 1
        // 第一天
        if (w < 0) {
            w = 0
        }
        return weekdays[w]
    }

    /**
     * Opens the success dialog on the activity's fragment manager. Its confirm button only
     * dismisses it.
     */
    fun showSuccessDialog() {
        MedicineReqSuccDialog.newInstance(object : MedicineReqSuccDialog.OnClickListener {
            override fun onConfirm(medicineReqSuccDialog: MedicineReqSuccDialog) {
                medicineReqSuccDialog.dismiss()

            }

        }).showDialog((mContext as MedicineManagementActivity).supportFragmentManager)
    }

    /**
     * The factory only calls the constructor. It adds no setup of its own.
     */
    companion object {
        @JvmStatic
        fun newInstance(context: Context, medicineChestId: String) =
            MedicineSelectDateDialog(context, medicineChestId)
    }
}
