/*
 * Shows one blood-pressure reading passed in through the intent and saves it, with its heart rate,
 * to a family member. Pressing save fetches the family's members. With exactly one member, the
 * save goes straight to that member; with more, a dialog lets the user pick one. Both request
 * objects get the chosen member's age band, sex, id and the reading's date. The blood-pressure
 * request is sent first, and the heart-rate request is only sent from the presenter's success
 * callback, so the two saves run one after the other.
 */
package com.renbevan.tcjk.ui.device.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.renbevan.hardware.ble.bean.BloodPressureBean
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.AddBloodPressureReq
import com.renbevan.provider.data.healthy.request.AddHealthDataBaseReq
import com.renbevan.provider.data.healthy.request.AddHeartRateReq
import com.renbevan.provider.data.healthy.request.RegisterReq
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.NewRecordInfoEvent
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.device.dialog.SelectSaveMemberDialog
import com.renbevan.tcjk.ui.device.presenter.DeviceRecordPresenter
import com.renbevan.tcjk.ui.device.view.IDeviceRecordView
import com.renbevan.tcjk.util.BirthdayUtil
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.toast.ToastUtils
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.activity_blood_pressure_history.*
import org.greenrobot.eventbus.EventBus

@InitPresenter(DeviceRecordPresenter::class)
class BloodPressureHistoryActivity : BaseMvpActivity<DeviceRecordPresenter>(), IDeviceRecordView {
    private var mBloodPressureBean: BloodPressureBean? = null
    private var mAddBloodPressureReq = AddBloodPressureReq()
    private var mAddHeartRateReq = AddHeartRateReq()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extra can be absent, leaving the bean null; initView then leaves both text fields
        // unset and updataUserList returns without saving.
        mBloodPressureBean = intent.getParcelableExtra("data")
        super.onCreate(savedInstanceState)
        initView()
    }

    fun initView() {
        val bloodPreesureBean = mBloodPressureBean
        if (bloodPreesureBean != null) {
            // For example, high 120 and low 80 display as "120/80".
            tv_blood_pressure.text = "${bloodPreesureBean.high}/${bloodPreesureBean.low}"
            tv_heart_rate.text = "${bloodPreesureBean.heart}"
        }

        btn_cancle.singleClick {
            finish()
        }

        btn_save.singleClick {
            mPresenter.fetchAllFamilyMember(this@BloodPressureHistoryActivity, GlobalHelper.userInfo.familyId, GlobalHelper.userInfo.userId)
        }
    }

    override fun addBloodPressureDataSuccess() {
        // Second step of the save. heartRate is assigned in updataUserList just after
        // addBloodPressure is called, so this relies on the callback arriving after that
        // assignment.
        mPresenter.addHeartRate(mAddHeartRateReq)
    }

    override fun addDataSuccess() {
        ToastUtils.show("数据保存成功")
        // Two values are posted one after another on the same key, so observers of that key see
        // "6" and then "7".
        LiveDataBus.get().with(LiveDataBus.KEY_ADD_RECORD_SUCCESS).value = "6"
        LiveDataBus.get().with(LiveDataBus.KEY_ADD_RECORD_SUCCESS).value = "7"
        finish()
    }

    override fun recordSuccess() {
        ToastUtils.show("数据保存成功")
        EventBus.getDefault().post(NewRecordInfoEvent())
        finish()
    }

    override fun updataUserList(list: ArrayList<FamilyMemberShipItem>) {
        // With a single member there is no choice to make, so the reading is saved to that member
        // directly.
        if (list.size == 1) {
            val bloodPressureItem = mBloodPressureBean ?: return
            val userIngo = RegisterReq().also {
                it.sex = list[0].sex
                it.birthday = list[0].birthDay
                it.userId = list[0].userId
            }
            assignment(arrayOf(mAddBloodPressureReq, mAddHeartRateReq), userIngo)
            mAddBloodPressureReq.systolicPressure = bloodPressureItem.high
            mAddBloodPressureReq.diastolicPressure = bloodPressureItem.low
            mAddBloodPressureReq.dataType = 1
            mPresenter.addBloodPressure(mAddBloodPressureReq)
            mAddHeartRateReq.heartRate = bloodPressureItem.heart
        } else {
            val format = SimpleDateFormat("yyyy-MM-dd")
            val tList = ArrayList<FamilyMemberShipItem>()
            list.forEach {
                // Only two kinds of member are offered. The first is a member with isRemind set,
                // aged 7 or over, when the current user is a guardian. The second is the current
                // user. A reminded 5-year-old is left out even for a guardian, because 5 is below
                // 7.
                if (it.isRemind && GlobalHelper.userInfo.isGuardian && BirthdayUtil.getAgeByBirth(format.parse(it.birthDay)) >= 7) {
                    tList.add(it)
                } else if (it.userId == GlobalHelper.userInfo.userId) {
                    tList.add(it)
                }
            }
            val dialog = SelectSaveMemberDialog(tList) {
                list.forEach { familyMember ->
                    if (familyMember.userId.toLong() == it) {
                        // This returns from the dialog callback only, so a null bean just skips
                        // the save.
                        val bloodPressureItem = mBloodPressureBean ?: return@SelectSaveMemberDialog
                        val userIngo = RegisterReq().also {
                            it.sex = familyMember.sex
                            it.birthday = familyMember.birthDay
                            it.userId = familyMember.userId
                        }
                        assignment(arrayOf(mAddBloodPressureReq, mAddHeartRateReq), userIngo)
                        mAddBloodPressureReq.systolicPressure = bloodPressureItem.high
                        mAddBloodPressureReq.diastolicPressure = bloodPressureItem.low
                        mAddBloodPressureReq.dataType = 1
                        mPresenter.addBloodPressure(mAddBloodPressureReq)
                        mAddHeartRateReq.heartRate = bloodPressureItem.heart
                    }
                }
            }
            dialog.show(supportFragmentManager, null)
        }
    }

    /**
     * Stamps each non-null request with the member's age, age band, sex and userId, and with the
     * reading's date as collectDay. Nothing is changed when userInfo is null.
     */
    fun <T : AddHealthDataBaseReq> assignment(req: Array<T?>, userInfo: RegisterReq?) {
        req.forEach {
            if (it != null && userInfo != null) {
                // 小于等于6 表示在6岁以内
                val format = SimpleDateFormat("yyyy-MM-dd")
                // The birthday must be in yyyy-MM-dd form; any other text makes parse throw a
                // ParseException.
                val d1 = format.parse(userInfo.birthday)
                val year = BirthdayUtil.getAgeByBirth(d1)
                var selectType = "0"
                // Bands are 0–6 → 1, 7–17 → 2 and over 17 → 3; a negative age keeps 0. For
                // example, age 12 falls in 7..17 and gives rangeType 2.
                when {
                    year in 7..17 -> {
                        selectType = "2"
                    }
                    year in 0..6 -> {
                        selectType = "1"
                    }
                    year > 17 -> {
                        selectType = "3"
                    }
                }
                it.age = year
                it.collectDay = mBloodPressureBean?.date
                it.rangeType = selectType.toInt()
                it.sex = userInfo.sex
                it.userId = userInfo.userId
            }
        }
    }

    companion object {
        fun start(context: Context, bloodPressureBean: BloodPressureBean) {
            val intent = Intent(context, BloodPressureHistoryActivity::class.java)
            // Stored under "data", the same key onCreate reads back.
            intent.putExtra("data", bloodPressureBean)
            context.startActivity(intent)
        }
    }

    override fun setContentLayoutId(): Int = R.layout.activity_blood_pressure_history
}
