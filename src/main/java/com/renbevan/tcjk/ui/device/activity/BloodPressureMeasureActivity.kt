/*
 * Runs a blood pressure measurement on a scanned BLE device, shows progress and the final reading,
 * and saves that reading as a blood pressure record and then a heart rate record. onCreate reads
 * the scan result and any earlier history passed as JSON, and initView registers a measure
 * callback. That callback fills mBloodPressureBean and collects history readings. Saving uses
 * either the user info fetched in initData or a family member chosen through the presenter.
 * Presenter callbacks chain the blood pressure save into the heart rate save and then finish. The
 * cancel and success paths post the collected history as JSON on LiveDataBus before finishing.
 */
package com.renbevan.tcjk.ui.device.activity

import android.annotation.SuppressLint
import android.bluetooth.le.ScanResult
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renbevan.basemodule.ext.getXmlDimension
import com.renbevan.hardware.ble.bean.BloodPressureBean
import com.renbevan.hardware.ble.bean.BloodPressureProcess
import com.renbevan.hardware.ble.bean.DeviceInfo
import com.renbevan.hardware.smart.DeviceModel
import com.renbevan.hardware.smart.SmartDeviceManager
import com.renbevan.hardware.smart.api.ISmartDevice
import com.renbevan.hardware.smart.callback.BloodPressureMeasureCallback
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.request.AddBloodPressureReq
import com.renbevan.provider.data.healthy.request.AddHealthDataBaseReq
import com.renbevan.provider.data.healthy.request.AddHeartRateReq
import com.renbevan.provider.data.healthy.request.RegisterReq
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.NewRecordInfoEvent
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.device.dialog.SelectSaveMemberDialog
import com.renbevan.tcjk.ui.device.presenter.DeviceRecordPresenter
import com.renbevan.tcjk.ui.device.view.IDeviceRecordView
import com.renbevan.tcjk.ui.healthfile.HealthFileConstant
import com.renbevan.tcjk.util.BirthdayUtil
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.toast.ToastUtils
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.activity_blood_pressure_measure.*
import org.greenrobot.eventbus.EventBus

@InitPresenter(values = [DeviceRecordPresenter::class])
class BloodPressureMeasureActivity : BaseMvpActivity<DeviceRecordPresenter>(), IDeviceRecordView {
    override fun setContentLayoutId(): Int = R.layout.activity_blood_pressure_measure

    /**
     * Latest live (non-history) reading. It stays null until onResult delivers one, and while it
     * is null both save paths do nothing.
     */
    private var mBloodPressureBean: BloodPressureBean? = null

    private var mUserInfo: RegisterReq? = null

    private var scanResult: ScanResult? = null

    private var shouldHistory = false

    private var isFromHealthArchives = false

    private var smartDevice: ISmartDevice? = null

    /**
     * Makes sure showMeassureFail opens the failure screen once, even if onFailure and
     * onDisConnected both fire.
     */
    @Volatile
    var isMeassureEnd = false

    /**
     * Reused across saves: assignment fills the shared user and age fields, then the caller sets
     * the pressure values.
     */
    private var mAddBloodPressureReq = AddBloodPressureReq()

    /**
     * heartRate is set after the blood pressure request is sent and is read only when
     * addBloodPressureDataSuccess sends this request.
     */
    private var mAddHeartRateReq = AddHeartRateReq()

    private val TAG: String = javaClass.simpleName

    /**
     * Holds the intent's history, sorted by date, with later device history readings appended
     * unsorted. It is sent back as JSON on cancel or successful save.
     */
    private val bloodPressureHistory = ArrayList<BloodPressureBean>()

    override fun onCreate(savedInstanceState: Bundle?) {

        this.scanResult = intent.getParcelableExtra("scanResult")
        this.shouldHistory = intent.getBooleanExtra("shouldHistory", false)
        this.isFromHealthArchives = intent.getBooleanExtra("isFromHealthArchives", false)

        val historyStr = intent.getStringExtra("historys")
        if (historyStr != null) {
            val type: Type = object : TypeToken<List<BloodPressureBean>>() {}.type
            // orEmpty covers Gson returning null, for example for a JSON "null" string. A
            // malformed string makes fromJson throw here.
            bloodPressureHistory.addAll(Gson().fromJson<List<BloodPressureBean>?>(historyStr, type).orEmpty().sortedBy { it.date })
        }

        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    private fun initData() {
        // Runs only when KEY_USER_ID is set. The answer arrives in getUserInfo, and until then the
        // archive save path passes a null userInfo, so assignment leaves the user fields unset.
        HealthFileConstant.KEY_USER_ID?.let { mPresenter.getUserInfo(it) }
    }

    @SuppressLint("ResourceType")
    fun initView() {
        btn_cancle.singleClick {
            LiveDataBus.get().with("key_bloodpressure_history").value = Gson().toJson(bloodPressureHistory)
            finish()
        }
        btn_save.singleClick {
            // Coming from health archives, the reading is saved for the fetched user directly.
            // Otherwise the family list decides whose record it is.
            if (isFromHealthArchives) {
                mBloodPressureBean?.also {
                    assignment(mAddBloodPressureReq, mAddHeartRateReq, userInfo = mUserInfo)
                    mAddBloodPressureReq.systolicPressure = it.high
                    mAddBloodPressureReq.diastolicPressure = it.low
                    mAddBloodPressureReq.dataType = 1
                    mPresenter.addBloodPressure(mAddBloodPressureReq)
                    // Set after addBloodPressure is issued. It is picked up later when
                    // addBloodPressureDataSuccess calls addHeartRate.
                    mAddHeartRateReq.heartRate = it.heart
                }
            } else {
                // The member list comes back through updataUserList.
                mPresenter.fetchAllFamilyMember(this, GlobalHelper.userInfo.familyId, GlobalHelper.userInfo.userId)
            }

        }

        // Measurement starts only when the scan result maps to a known DeviceModel. Otherwise no
        // callback is registered and the screen keeps its initial state.
        if (null != scanResult && DeviceModel.getDeviceModel(scanResult!!) != null) {
            smartDevice = SmartDeviceManager.getSmartDevice()
            smartDevice?.measure(object : BloodPressureMeasureCallback {
                override fun onProcess(process: BloodPressureProcess?) {
                    process?.also {
                        tv_blood_pressure.text = it.bloodPressure
                        // Progress updates arrive repeatedly, so the animation is started only
                        // once instead of restarting on each value.
                        if (!lav_progress.isAnimating) {
                            lav_progress.playAnimation()
                        }
                    }
                }

                override fun onResult(result: BloodPressureBean?) {
                    result?.also {
                        // History readings from the device are only collected for returning. They
                        // never replace the shown result.
                        if (it.isHistory) {
                            bloodPressureHistory.add(it)
                        } else {
                            mBloodPressureBean = it

                            tv_title.text = "血压测量成功"
                            tv_blood_pressure.setTextSize(TypedValue.COMPLEX_UNIT_SP, resources.getXmlDimension(R.dimen.sp_30));
                            tv_blood_pressure_unit.setTextSize(TypedValue.COMPLEX_UNIT_SP, resources.getXmlDimension(R.dimen.sp_16));

                            ll_heart_rate.visibility = View.VISIBLE
                            ll_buttons.visibility = View.VISIBLE

                            btn_save.visibility = View.VISIBLE

                            tv_blood_pressure.text = "${it.high}/${it.low}"
                            tv_heart_rate.text = it.heart.toString()

                            lav_progress.cancelAnimation()
                            // After cancelling, the progress is pinned at full to show the
                            // measurement has completed.
                            lav_progress.progress = 1.0f
                            ll_bg_progress.setBackgroundResource(R.drawable.bg_measure)
                        }
                    }

                }

                override fun onFailure() {
                    showMeassureFail()
                }

                override fun onDisConnected() {
                    // A disconnect after a live result counts as the normal end. Only a disconnect
                    // before any result is reported as failure.
                    if (mBloodPressureBean == null) {
                        showMeassureFail()
                    }
                }

                override fun onDeviceInfo(deviceInfo: DeviceInfo?) {

                }
            })
        }
    }

    private fun showMeassureFail() {
        if (isMeassureEnd) {
            return
        }
        isMeassureEnd = true
        MeasureFailureActivity.start(this, "测量失败")
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the device on every exit, including the failure and cancel paths.
        SmartDeviceManager.destorySmartDevice()
    }

    override fun addBloodPressureDataSuccess() {
        // Second step of the save chain: the heart rate request carries the same user, age and
        // date fields that assignment set.
        mPresenter.addHeartRate(mAddHeartRateReq)
    }

    override fun addDataSuccess() {
        LiveDataBus.get().with(LiveDataBus.KEY_ADD_RECORD_SUCCESS).value = "7"
        ToastUtils.show("数据保存成功")
        // The history is published before finish, so observers get it along with the save result.
        LiveDataBus.get().with("key_bloodpressure_history").value = Gson().toJson(bloodPressureHistory)
        finish()
    }

    override fun recordSuccess() {
        ToastUtils.show("数据保存成功")
        EventBus.getDefault().post(NewRecordInfoEvent())
        // Same history publish as the cancel and addDataSuccess paths, so every successful exit
        // returns the history.
        LiveDataBus.get().with("key_bloodpressure_history").value = Gson().toJson(bloodPressureHistory)
        finish()
    }

    @SuppressLint("SimpleDateFormat")
    override fun updataUserList(list: ArrayList<FamilyMemberShipItem>) {
        // With exactly one member there is nothing to choose, so the reading is saved for that
        // member without a dialog.
        if (list.size == 1) {
            mBloodPressureBean?.let {
                val registerReq = RegisterReq().also { req ->
                    req.sex = list[0].sex
                    req.birthday = list[0].birthDay
                    req.userId = list[0].userId
                }
                assignment(mAddBloodPressureReq, mAddHeartRateReq, userInfo = registerReq)
                mAddBloodPressureReq.systolicPressure = it.high
                mAddBloodPressureReq.diastolicPressure = it.low
                mAddBloodPressureReq.dataType = 1
                mPresenter.addBloodPressure(mAddBloodPressureReq)
                mAddHeartRateReq.heartRate = it.heart
            }
            return
        }

        // Keeps the caller's own entry. When the caller is a guardian, it also keeps members
        // flagged isRemind who are 7 or older, so a reminded 6-year-old is dropped. parse throws
        // if a checked birthday is not in yyyy-MM-dd form.
        val memberList: ArrayList<FamilyMemberShipItem> = ArrayList(list.filter {
            if (it.isRemind && GlobalHelper.userInfo.isGuardian) {
                val fmt = SimpleDateFormat("yyyy-MM-dd")
                val date: Date = fmt.parse(it.birthDay)
                if (BirthdayUtil.getAgeByBirth(date) >= 7) {
                    return@filter true
                }
            }
            it.userId == GlobalHelper.userInfo.userId
        })

        // The dialog returns the chosen id, which is matched against the full list by
        // userId.toLong(). Each matching entry starts its own save chain.
        SelectSaveMemberDialog(memberList) { id ->
            list.forEach {
                if (it.userId.toLong() == id) {
                    mBloodPressureBean?.let { bean ->
                        val registerReq = RegisterReq().also { req ->
                            req.sex = it.sex
                            req.birthday = it.birthDay
                            req.userId = it.userId
                        }
                        assignment(mAddBloodPressureReq, mAddHeartRateReq, userInfo = registerReq)
                        mAddBloodPressureReq.systolicPressure = bean.high
                        mAddBloodPressureReq.diastolicPressure = bean.low
                        mAddBloodPressureReq.dataType = 1
                        mPresenter.addBloodPressure(mAddBloodPressureReq)
                        mAddHeartRateReq.heartRate = bean.heart
                    }
                }
            }
        }.show(supportFragmentManager, null)
    }

    override fun getUserInfo(res: RegisterReq) {
        // Only stored here. It is used when the archive path saves.
        mUserInfo = res
    }

    /**
     * Skips null requests and does nothing at all when userInfo is null. For each request, it
     * derives age and rangeType from the birthday and copies the reading's date, sex and userId.
     * Example: age 12 gives rangeType 2, age 18 gives 3, and a negative age from a future birthday
     * gives 0.
     */
    fun <T : AddHealthDataBaseReq> assignment(vararg req: T?, userInfo: RegisterReq?) {
        req.forEach {
            if (it == null) return@forEach

            if (null == userInfo) return@forEach
            val fmt = SimpleDateFormat("yyyy-MM-dd")
            // Throws if the birthday is not in yyyy-MM-dd form, and then no request is updated or
            // sent.
            val date: Date = fmt.parse(userInfo.birthday)
            val age: Int = BirthdayUtil.getAgeByBirth(date)
            // Age range type: 1 for 0-6, 2 for 7-17, 3 for 18 and over, otherwise 0
            var ageType = "0"
            if (7 <= age && 17 >= age) {
                ageType = "2"
            } else if (0 <= age && 6 >= age) {
                ageType = "1"
            } else if (18 <= age) {
                ageType = "3"
            }
            it.age = age
            // Takes the date of the current live reading, or null if there is none.
            it.collectDay = mBloodPressureBean?.date
            it.rangeType = ageType.toInt()
            it.sex = userInfo.sex
            it.userId = userInfo.userId
        }
    }
}
