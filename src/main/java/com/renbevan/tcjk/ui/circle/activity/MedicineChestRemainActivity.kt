/*
 * Screen for leaving a timed message for a medicine box: the user types text, picks a remind time
 * in a popup and taps the header's done button. The default time is three hours from now, stored
 * in selectDate and selectTime by initTime; the picker listeners then overwrite these fields. On
 * done, the presenter's medicineRemind receives a request whose remind time joins the two strings.
 * The success callback then sends the text as a chat message to the box's IM user, posts a refresh
 * event and closes. Callers start it through show, which packs the target user into the intent
 * extras that onCreate reads.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.renbevan.basemodule.basedata.IMUserInfo
import com.renbevan.basemodule.basedata.UserInfoCopy
import com.renbevan.basemodule.ext.contentIsEmpty
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.customizeview.wheel.widget.DatePicker
import com.renbevan.customizeview.wheel.widget.TimePicker
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.request.AddMedicineRemainReq
import com.renbevan.provider.getTrimText
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.MessageUpdateEvent
import com.renbevan.tcjk.ui.circle.presenter.IRemainRecordView
import com.renbevan.tcjk.ui.circle.presenter.MedicineChestPresenter
import com.renbevan.tcjk.widget.SimpleTextWatcher
import com.renbevan.toast.ToastUtils
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

class MedicineChestRemainActivity : BaseMvpActivity<MedicineChestPresenter>(), IRemainRecordView {

    /**
     * Implements the IRemainRecordView callback. It reads the message field again at callback
     * time, so the chat message carries whatever the field holds then.
     */
    override fun addMedicineChestMsgSuccess(userInfoCopy: UserInfoCopy) {
        var emMsg = EMMessage.createTxtSendMessage(findViewById<EditText>(R.id.remain_msg).getTrimText(), userInfoCopy.imUserId).apply {
            setAttribute("msgType", "leave")
            // playTime is the send moment in milliseconds, not the chosen remind time.
            setAttribute("playTime", System.currentTimeMillis())
        }
        EMClient.getInstance().chatManager().sendMessage(emMsg)
        EventBus.getDefault().post(MessageUpdateEvent())
        ToastUtils.show("已成功向药箱留言")
        finish()
    }

    /**
     * The current* fields are filled when the picker opens and serve only as the lower bound for
     * the OK check; the select* fields follow the pickers.
     */
    var currentDay: Int = 0
    var currentHour: Int = 0
    var currentMinute: Int = 0
    var selectDay = 0
    var selectMinute = 0
    var selectHour = 0
    /**
     * The empty defaults are replaced by initTime during onCreate, before any click can read them.
     */
    var selectDate = ""
    var selectTime = ""

    /**
     * 日期选择的监听方法，当选择的值发生变化的时候触发
     */
    internal var dp_onchanghelistener: DatePicker.OnChangeListener = object : DatePicker.OnChangeListener {

        // Month and day are used as plain ints, so March 5 becomes "2021-3-5" with no zero
        // padding.
        override fun onChange(year: Int, month: Int, day: Int, days: Int) {
            selectDay = day
            selectDate = "$year-$month-$day"
        }
    }

    /**
     * 时间选择的监听方法，当选择的值发生变化的时候触发
     */
    internal var tp_onchanghelistener: TimePicker.OnChangeListener = object : TimePicker.OnChangeListener {

        override fun onChange(hour: Int, minute: Int) {
            // Only the minute is padded: hour 9, minute 5 gives "9:05:00".
            selectTime = "${hour.toString()}:${if (minute < 10) "0$minute" else minute.toString()}:00"
            selectHour = hour
            selectMinute = minute
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_medicine_chest_remain
    }

    /**
     * Adding 10,800,000 ms gives three hours ahead, and integer division drops milliseconds:
     * 1,000,123,456 becomes 1,000,123,000. The split expects a "date time" string; without a
     * space, index 1 would throw.
     */
    fun initTime() {
        //  第一部分 处理时间逻辑
        //  1.取当前时间戳并加上3小时
        var curTimeStamp = System.currentTimeMillis() + 3 * 3600 * 1000
        //  2.去掉时间戳中的毫秒部分
        curTimeStamp = curTimeStamp / 1000 * 1000
        //  3.执行时间戳转时间的方法 "2021-11-11 11:11:11"
        var curTime = TimeUtil.timestampToTime(curTimeStamp)
        //  4.这里是类似于字符串的split的方法
        var timeArray = curTime.split(" ")
        //  5.这是我们创建的全局变量
        selectDate = timeArray[0]
        selectTime = timeArray[1]
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Presenter and view link are set before any click handler exists, so results reach this
        // activity.
        this.mPresenter = MedicineChestPresenter(this)
        mPresenter.mRootView = this
        findViewById<TextView>(R.id.header_title).text = getString(R.string.medicinechest_remain)
        val rightT = findViewById<TextView>(R.id.right_title)
        rightT.text = getString(R.string.accomplish)
        findViewById<TextView>(R.id.right_title).setTextColor(Color.parseColor("#333333"))

        //  初始化默认的时间;
        initTime()

        intent?.let {
            // With no extras, the done button gets no click handler at all.
            it.extras?.let { extras ->
                val userInfoCopy = extras.getSerializable(KEY_GROUP_ID) as UserInfoCopy
                rightT.singleClick {
                    var userId = (application as HealthApplication).mUserInfoRes.userId
                    var remainMsg = findViewById<EditText>(R.id.remain_msg).getTrimText()
                    var medicineBoxId = userInfoCopy.medicineboxId
                    // Drops the last two characters of imUserId ("abc12" gives "abc"); an id
                    // shorter than two characters makes substring throw.
                    var familyMemberId = userInfoCopy.imUserId.substring(0, userInfoCopy.imUserId.length - 2)
                    // Uses whatever selectDate and selectTime hold now: the initTime default, or
                    // the last picker values even if the popup was cancelled.
                    var remindTime = "${selectDate} ${selectTime}"
                    mPresenter.medicineRemind(userInfoCopy, AddMedicineRemainReq(userId, remainMsg, medicineBoxId, familyMemberId, remindTime))
                }
            }
        }
        //  Tips:这里是初始化要显示的时间
        var timeView = findViewById<TextView>(R.id.time)
        // Created once in onCreate, so "current" means the moment the screen opened, not the
        // moment of each click.
        val cal = Calendar.getInstance()
        timeView.singleClick() {
            //  初始化弹出框执行的开始
            //day 是下面在使用，所以必须要初始化才可以
            currentDay = cal.get(Calendar.DAY_OF_MONTH)
            // Each opening resets day, hour and minute to the current values so untouched pickers
            // pass the check; selectDate and selectTime keep earlier values.
            selectDay = currentDay
            currentMinute = cal.get(Calendar.MINUTE)
            selectMinute = currentMinute
            currentHour = cal.get(Calendar.HOUR_OF_DAY)
            selectHour = currentHour
            val view = View.inflate(this, R.layout.dialog_select_time, null)
            //  显示年月的控件
            val dp_test = view.findViewById<View>(R.id.dp_test) as DatePicker
            //  显示时分的控件
            val tp_test = view.findViewById<View>(R.id.tp_test) as TimePicker
            //  确定按钮
            val tv_ok = view.findViewById<View>(R.id.tv_ok) as TextView
            //  取消按钮
            val tv_cancel = view.findViewById<View>(com.renbevan.easemob.R.id.tv_cancel) as TextView
            // Both listeners write the activity fields shared with the done button.
            dp_test.setOnChangeListener(dp_onchanghelistener)
            tp_test.setOnChangeListener(tp_onchanghelistener)
            //  实例化弹出框
            val pw = PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            //  显示弹出框
            pw.showAtLocation(findViewById<LinearLayout>(R.id.content), 0, 0, Gravity.END)
            //  确定按钮的点击事件
            tv_ok.setOnClickListener {
                // Only the day of month is compared. Another day is accepted outright; on the same
                // day, with current 14:30, 14:20 is refused and 14:30 or 15:00 accepted.
                if (selectDay == currentDay) {
                    if (selectHour < currentHour) {
                        ToastUtils.show("不能选择过去的时间\n        请重新选择")
                    } else if (selectHour == currentHour) {
                        if (selectMinute < currentMinute) {
                            ToastUtils.show("不能选择过去的时间\n        请重新选择")
                        } else {
                            var timeView = findViewById<TextView>(R.id.time)
                            // Re-parses the joined date and time into a timestamp, then formats it
                            // for the label; the popup only closes on an accepted time.
                            timeView.text = "${TimeUtil.StampToChineseRemainTime(TimeUtil.dateToTimestamp("${selectDate} ${selectTime}"))}"
                            //  Tips:关闭窗口的
                            pw.dismiss()
                        }
                    } else {
                        var timeView = findViewById<TextView>(R.id.time)
                        timeView.text = "${TimeUtil.StampToChineseRemainTime(TimeUtil.dateToTimestamp("${selectDate} ${selectTime}"))}"
                        //  Tips:关闭窗口的
                        pw.dismiss()
                    }
                } else {
                    var timeView = findViewById<TextView>(R.id.time)
                    timeView.text = "${TimeUtil.StampToChineseRemainTime(TimeUtil.dateToTimestamp("${selectDate} ${selectTime}"))}"
                    //  Tips:关闭窗口的
                    pw.dismiss()
                }

            }
            //  取消按钮的点击事件
            tv_cancel.setOnClickListener {
                //  关闭弹出框
                pw.dismiss()
            }
        }
        // Computed separately from initTime and without millisecond truncation, but both use the
        // same three-hour offset, so the label matches the default request time.
        var curTimeMillis = System.currentTimeMillis()
        curTimeMillis += 3 * 3600 * 1000
        timeView.text = "${TimeUtil.StampToChineseRemainTime(curTimeMillis)}"
        // Every text change re-evaluates whether the done button is enabled.
        findViewById<EditText>(R.id.remain_msg).addTextChangedListener(SimpleTextWatcher {
            this.updateBottonStatus()
        })
        // tv_time shows the present moment, not the remind time.
        findViewById<TextView>(R.id.tv_time).text = "${TimeUtil.tripTimeToString(System.currentTimeMillis())}"
    }

    private fun updateBottonStatus() {
        // The done button is enabled only while contentIsEmpty reports text in the message field.
        findViewById<TextView>(R.id.right_title).isEnabled = !findViewById<EditText>(R.id.remain_msg).contentIsEmpty()
    }

    companion object {

        /**
         * Despite its name, this key carries a serializable UserInfoCopy, which onCreate casts
         * back.
         */
        const val KEY_GROUP_ID = "group_id"

        fun show(
            activity: Activity,
            imUserInfo: IMUserInfo?

        ) {
            // A null imUserInfo starts nothing.
            imUserInfo?.let { it ->
                val intent = Intent(activity, MedicineChestRemainActivity::class.java)
                // Copies six IMUserInfo fields into a UserInfoCopy so the target travels in the
                // intent.
                intent.putExtra(
                    KEY_GROUP_ID,
                    UserInfoCopy(
                        imUserInfo.imUserId,
                        imUserInfo.medicineboxId,
                        imUserInfo.nickName,
                        imUserInfo.userPortrait,
                        imUserInfo.isFamilyMember,
                        imUserInfo.isMyFriend
                    )
                )
                activity.startActivity(intent)
            }
        }


    }

}
