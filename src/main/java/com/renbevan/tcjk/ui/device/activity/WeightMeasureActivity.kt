/*
 * Runs one Bluetooth body-fat scale measurement, shows the live weight and body-composition
 * results, and saves the weight to a chosen user's health record; for adults it saves height as
 * well. initView starts the measurement with a callback. When the scale reports state 3, a user is
 * chosen from the intent flag, from a one-member family list, or through a dialog. The presenter
 * then calls back getUserInfo and then getHealthData, which fills the save request and sends
 * height, age, gender and weight back to the scale. The save button posts the request, and
 * addDataSuccess broadcasts the result and closes. The volatile isMeassureEnd flag lets only the
 * first of the state-3 path or the failure path take effect.
 */
package com.renbevan.tcjk.ui.device.activity

import android.bluetooth.le.ScanResult
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.example.photopicker.util.UserProfileUtils
import com.renbevan.customizeview.FilletButton
import com.renbevan.hardware.ble.bean.BodyfatBean
import com.renbevan.hardware.smart.DeviceModel
import com.renbevan.hardware.smart.SmartDeviceManager
import com.renbevan.hardware.smart.api.ISmartDevice
import com.renbevan.hardware.smart.callback.BodyfatMeasureCallback
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.AddHealthDataBaseReq
import com.renbevan.provider.data.healthy.request.AddHeightWeightReq
import com.renbevan.provider.data.healthy.request.RegisterReq
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem
import com.renbevan.provider.data.healthy.response.HealthDataRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.callback.BluetoothStateCallback
import com.renbevan.tcjk.eventbus.NewRecordInfoEvent
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.helper.SmartDeviceHelper
import com.renbevan.tcjk.ui.device.dialog.HealthExplainDialog
import com.renbevan.tcjk.ui.device.dialog.SelectSaveMemberDialog
import com.renbevan.tcjk.ui.device.presenter.DeviceRecordPresenter
import com.renbevan.tcjk.ui.device.view.IDeviceRecordView
import com.renbevan.tcjk.ui.healthfile.HealthFileConstant
import com.renbevan.tcjk.util.BirthdayUtil
import com.renbevan.tcjk.util.DateUtils
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.toast.ToastUtils
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import org.greenrobot.eventbus.EventBus

/**
 * The presenter reports back through the IDeviceRecordView overrides below: updataUserList,
 * getUserInfo, getHealthData, addDataSuccess and recordSuccess.
 */
@InitPresenter(values = [DeviceRecordPresenter::class])
class WeightMeasureActivity: BaseMvpActivity<DeviceRecordPresenter>(), IDeviceRecordView {
    /**
     * Read from the intent before super.onCreate runs; the measurement starts only when
     * DeviceModel recognises this result.
     */
    private var scanResult: ScanResult? = null
    private var smartDevice:ISmartDevice? = null
    private val TAG = this.javaClass.simpleName
    /**
     * The last weight the scale reported; it stays 0 until onWeight fires, and onDisConnected uses
     * that to tell a failed session from a finished one.
     */
    private var weight = 0f
    /**
     * When true, state 3 saves for the health-file user id instead of asking the family list.
     */
    private var isFromHealthArchives = false
    override fun setContentLayoutId(): Int {
        return R.layout.activity_weight_measure
    }

    /**
     * initView runs after super.onCreate because it looks up views in the layout given by
     * setContentLayoutId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        this.scanResult = intent.getParcelableExtra("scanResult")
        this.isFromHealthArchives = intent.getBooleanExtra("isFromHealthArchives",false)
        super.onCreate(savedInstanceState)
        initView()
    }
    fun initView() {
        SmartDeviceHelper.registerBluetoothStateCallback(object : BluetoothStateCallback {
            override fun onChange(state: Int) {
                // A Bluetooth state of 0 is treated as a failed measurement and leaves the screen.
                if (state == 0) {
                    showMeassureFail()
                }
            }

        })
        // Starts the progress animation only if it is not already running, so it does not restart.
        if (!findViewById<LottieAnimationView>(R.id.lav_progress).isAnimating) {
            findViewById<LottieAnimationView>(R.id.lav_progress).playAnimation()
        }
        // If scanResult is null or its model is unknown, no callback is registered and the screen
        // stays in progress with only the cancel button working.
        if (scanResult?.let { DeviceModel.getDeviceModel(it) } != null) {
            smartDevice = SmartDeviceManager.getSmartDevice()
            smartDevice?.measure(object : BodyfatMeasureCallback {
                // State 1 means weighing, 2 means measuring composition, 3 means the weight is
                // done so the user lookup starts, and 4 means composition failed so only weight
                // and BMI are shown.
                override fun onState(state: Int) {
                    if (state == 1) {
                        findViewById<TextView>(R.id.tv_title).setText("体重测量中...")
                    } else if (state == 2) {
                        findViewById<TextView>(R.id.tv_title).setText("身体成分测量中...")
                    } else if (state == 3) {
                        // State 3 is acted on only once, and setting the flag also makes any later
                        // showMeassureFail call return without leaving the screen.
                        if (isMeassureEnd == true) {
                            return
                        }
                        isMeassureEnd = true
                        if(isFromHealthArchives){
                            // Falls back to the logged-in user id when the health-file id is null;
                            // toLong throws if either id is not numeric.
                            saveUserId = HealthFileConstant.KEY_USER_ID?.toLong() ?: GlobalHelper.getUserId()!!.toLong()
                            mPresenter.getUserInfo(saveUserId.toString())
                        }else{
                            // The member list comes back through updataUserList.
                            mPresenter.fetchAllFamilyMember(this@WeightMeasureActivity, GlobalHelper.getUserInfo().familyId, GlobalHelper.getUserInfo().userId)
                        }



                    } else if (state == 4) {
                        // Same finish-up as onBodyfat, but the body-fat, muscle and bone values
                        // are left unfilled.
                        findViewById<TextView>(R.id.tv_title).setText("身体成分测量失败")
                        findViewById<LinearLayout>(R.id.ll_buttons).visibility = View.VISIBLE
                        findViewById<FilletButton>(R.id.btn_save).visibility = View.VISIBLE
                        findViewById<LottieAnimationView>(R.id.lav_progress).cancelAnimation()
                        findViewById<LottieAnimationView>(R.id.lav_progress).progress = 1F
                        findViewById<LinearLayout>(R.id.ll_bg_progress).setBackgroundResource(R.drawable.bg_measure)
                        findViewById<LinearLayout>(R.id.ll_bmi).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_water).visibility = View.VISIBLE
                        // BMI is only computed once getHealthData has stored a non-empty height;
                        // otherwise it stays 0 and the BMI and obesity texts are left unchanged.
                        var bmi = 0F
                        healthFileDataRes?.let {
                            var height = it.height
                            if (!TextUtils.isEmpty(height)) {
                                bmi = UserProfileUtils.getBMI(weight, height!!.toFloat())
                            }
                        }
                        if (bmi != 0F) {
                            // DecimalFormat(".0") keeps one decimal, so 22.86 becomes "22.9".
                            findViewById<TextView>(R.id.tv_bmi).setText(DecimalFormat(".0").format(bmi!!))
                            findViewById<TextView>(R.id.tv_obesity).setText(getBodyfatType(bmi))
                        }
                    }
                }
                // The parameter shadows the field, so the qualified assignment is what stores it;
                // the unit string is ignored.
                override fun onWeight(weight: Float, unit: String) {
                    findViewById<TextView>(R.id.tv_weight).setText(weight.toString())
                    this@WeightMeasureActivity.weight = weight
                }
                // Full success: the same layout is revealed as in state 4, plus the four
                // composition values.
                override fun onBodyfat(bodyfat: BodyfatBean) {
                    findViewById<TextView>(R.id.tv_title).setText("测量成功")
                    findViewById<LinearLayout>(R.id.ll_buttons).visibility = View.VISIBLE
                    findViewById<FilletButton>(R.id.btn_save).visibility = View.VISIBLE
                    findViewById<LottieAnimationView>(R.id.lav_progress).cancelAnimation()
                    findViewById<LottieAnimationView>(R.id.lav_progress).progress = 1F
                    findViewById<LinearLayout>(R.id.ll_bg_progress).setBackgroundResource(R.drawable.bg_measure)
                    findViewById<LinearLayout>(R.id.ll_bmi).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_water).visibility = View.VISIBLE
                    var bmi = 0F
                    healthFileDataRes?.let {
                        var height = it.height
                        if (!TextUtils.isEmpty(height)) {
                            bmi = UserProfileUtils.getBMI(weight, height!!.toFloat())
                        }
                    }
                    if (bmi != 0F) {
                        findViewById<TextView>(R.id.tv_bmi).setText(String.format("%.1f",bmi!!))
                        findViewById<TextView>(R.id.tv_obesity).setText(getBodyfatType(bmi))
                    }
                    // Two decimals, so 21.456 is shown as "21.46".
                    findViewById<TextView>(R.id.tv_body_fat).setText(String.format("%.2f",bodyfat.bodyfat))
                    findViewById<TextView>(R.id.tv_muscle).setText(String.format("%.2f",bodyfat.muscle))
                    findViewById<TextView>(R.id.tv_water).setText(String.format("%.2f",bodyfat.water))
                    findViewById<TextView>(R.id.tv_bone_mass).setText(String.format("%.2f",bodyfat.bonemass))
                }

                override fun onFailure() {
                    showMeassureFail()
                }

                // A disconnect counts as failure only if no weight arrived yet.
                override fun onDisConnected() {
                    if (weight == 0F) {
                        showMeassureFail()
                    }
                }
            })
        }
        findViewById<TextView>(R.id.btn_cancle).singleClick {
            finish()
        }
        // Saving needs the health data from getHealthData; without it nothing is sent.
        findViewById<FilletButton>(R.id.btn_save).singleClick {
            if (healthFileDataRes == null) {
                ToastUtils.show("保存失败")
                return@singleClick
            }
            // rangeType is set by assignment. Adults (3) save height and weight as dataType 3;
            // other groups save weight only as dataType 2.
            if(mAddHeightWeightReq.rangeType != 3){
                mAddHeightWeightReq.weight = weight.toString()
                mAddHeightWeightReq.dataType = 2
            }else{
                // An adult with no stored height gets a toast and the screen closes without
                // saving.
                if(healthFileDataRes?.height.isNullOrEmpty()){
                    ToastUtils.show("保存失败，请先完善身高信息")
                    finish()
                    return@singleClick
                }
                mAddHeightWeightReq.height = healthFileDataRes!!.height.toString()
                mAddHeightWeightReq.weight = weight.toString()
                mAddHeightWeightReq.dataType = 3

            }
            mPresenter.addHeightAndWeight(mAddHeightWeightReq)
        }
        // Each result area opens the same explanation dialog with its own title and text
        // resources.
        findViewById<RelativeLayout>(R.id.ll_bmi_area).singleClick {
            val title = getString(R.string.bmi_title)
            val content = getString(R.string.bmi_desc)
            showDetailDialog(title, content)
        }
        findViewById<RelativeLayout>(R.id.ll_bodyfat_area).singleClick {
            val title = getString(R.string.bodyfat_title)
            val content = getString(R.string.bodyfat_desc)
            showDetailDialog(title, content)
        }
        findViewById<RelativeLayout>(R.id.ll_muscle_area).singleClick {
            val title = getString(R.string.muscle_title)
            val content = getString(R.string.muscle_desc)
            showDetailDialog(title, content)
        }
        findViewById<RelativeLayout>(R.id.ll_water_area).singleClick {
            val title = getString(R.string.water_title)
            val content = getString(R.string.water_desc)
            showDetailDialog(title, content)
        }
        findViewById<RelativeLayout>(R.id.ll_bonemass_area).singleClick {
            val title = getString(R.string.bonemass_title)
            val content = getString(R.string.bonemass_desc)
            showDetailDialog(title, content)
        }
        findViewById<RelativeLayout>(R.id.ll_obesity_area).singleClick {
            val title = getString(R.string.obesity_title)
            val content = getString(R.string.obesity_desc)
            showDetailDialog(title, content)
        }
    }

    /**
     * Shared by the device callbacks and showMeassureFail so that only the first
     * end-of-measurement path runs.
     */
    @Volatile
    var isMeassureEnd = false

    /**
     * Leaves for the failure screen at most once.
     */
    private fun showMeassureFail() {
        if (isMeassureEnd == true) {
            return
        }
        isMeassureEnd = true
        MeasureFailureActivity.start(this,"测量失败")
        finish()
    }

    private fun showDetailDialog(title:String, message:String) {
        HealthExplainDialog(title, message).show(supportFragmentManager, "HealthExplainDialog")
    }

    /**
     * Releases the Bluetooth callback, tells the device to scan again, then discards it through
     * the manager.
     */
    override fun onDestroy() {
        super.onDestroy()
        SmartDeviceHelper.unregisterBluetoothStateCallback()
        smartDevice?.shouldStartScan()
        SmartDeviceManager.destorySmartDevice()
    }
    /**
     * Filled by assignment in getHealthData and by the save button before being sent.
     */
    private var mAddHeightWeightReq:AddHeightWeightReq = AddHeightWeightReq()
    /**
     * Publishes "3" or "2", matching the dataType the save button chose from rangeType.
     */
    override fun addDataSuccess() {
       if(mAddHeightWeightReq.rangeType == 3 ){
            LiveDataBus.get().with(LiveDataBus.KEY_ADD_RECORD_SUCCESS).value = "3"
       }else{
            LiveDataBus.get().with(LiveDataBus.KEY_ADD_RECORD_SUCCESS).value = "2"
       }

        ToastUtils.show("数据保存成功")
        EventBus.getDefault().post(NewRecordInfoEvent())
        finish()
    }

    override fun recordSuccess() {
        ToastUtils.show("数据保存成功")
        EventBus.getDefault().post(NewRecordInfoEvent())
        finish()
    }
    /**
     * Set by the state-3 path, by a single family member, or by the dialog choice; it is used for
     * every later presenter call and request.
     */
    private var saveUserId = 0L
    /**
     * Works out the age group from the birthday, using a fixed fallback birthday when it is null.
     * For example, age 10 gives "2", age 4 gives "1" and age 30 gives "3"; then it asks for health
     * data.
     */
    override fun getUserInfo(it: RegisterReq) {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val userBirthday = sdf.parse(it?.birthday ?: "1993-09-28")
        val age = BirthdayUtil.getAgeByBirth(userBirthday)
        var rangeType = ""
        if (7 <= age && 17 >= age) { // 人群分类  [(7,17)] 儿童青少年  [(0,6] 婴幼儿  [(18,++]成人
            rangeType = "2"
        } else if (0 <= age && 6 >= age) {
            rangeType = "1"
        } else if (age > 17) {
            rangeType = "3"
        }
       mPresenter.getHealthData("$age", rangeType, saveUserId.toString())
    }
    private var healthFileDataRes: HealthDataRes? = null
    /**
     * Fills the save request with this user's sex and birthday, keeps the health data for BMI and
     * saving, and sends the scale a "calculateBodyfat" map. A missing height is sent as 0 and a
     * missing sex as 1.
     */
    override fun getHealthData(it: HealthDataRes) {
        assignment(arrayOf(mAddHeightWeightReq),RegisterReq().apply {
            sex = it.sex
            birthday = it.birthDay
            userId = saveUserId.toString()
        })
        healthFileDataRes = it
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val userBirthday = sdf.parse(it?.birthDay ?: "1993-09-28")
        val age = BirthdayUtil.getAgeByBirth(userBirthday)
        // Parameters the scale needs to compute body composition
        val map = hashMapOf<String, Any>(
            "type" to "calculateBodyfat",
            "height" to (it?.height?.toFloat() ?: 0F),
            "age" to (age),
            "gender" to (it?.sex ?: 1),
            "weight" to weight
        )
        smartDevice?.expand(map)
    }

    /**
     * With exactly one member it skips the dialog. Otherwise the dialog lists the current user,
     * plus members marked isRemind when the current user is a guardian.
     */
    override fun updataUserList(list: ArrayList<FamilyMemberShipItem>) {
        if (list.size == 1) {
            saveUserId = list[0].userId.toLong()
            mPresenter.getUserInfo(saveUserId.toString())
            return
        }
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val selectSaveMemberDialog = SelectSaveMemberDialog(ArrayList(list.filter {
            if (it.isRemind && GlobalHelper.getUserInfo().isGuardian == true) {true}
            else if (it.userId == GlobalHelper.getUserInfo().userId) true
            else false
        }),false){
            saveUserId = it
            mPresenter.getUserInfo(saveUserId.toString())
        }
        selectSaveMemberDialog.show(supportFragmentManager, null)
    }
    /**
     * Fills each request with age, age group, sex, user id and today's date with ":00" appended.
     * The group stays 0 when the age is negative; for example, age 18 gives rangeType 3.
     */
    @Throws(Exception::class)
    fun <T : AddHealthDataBaseReq> assignment(req:Array<T>,userInfo:RegisterReq?) {
        req.forEach {
            if(it != null && userInfo != null){
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                val userBirthday = sdf.parse(userInfo.birthday ?: "1993-09-28")
                val age = BirthdayUtil.getAgeByBirth(userBirthday)
                var rangeType = "0"
                if (7 <= age && 17 >= age) { // 人群分类  [(7,17)] 儿童青少年  [(0,6] 婴幼儿  [(18,++]成人
                    rangeType = "2"
                } else if (0 <= age && 6 >= age) {
                    rangeType = "1"
                } else if (age > 17) {
                    rangeType = "3"
                }
                it.age = age
                it.collectDay = "${DateUtils.getYearMonthDay(System.currentTimeMillis())}:00"
                it.rangeType = rangeType.toInt()
                it.sex = userInfo.sex
                it.userId = userInfo.userId
            }
        }
    }
    /**
     * Maps BMI to five labels at the cut-offs 18.5, 23, 25 and 28. For example, 24.2 lands in the
     * 23–25 band, and 28 or more, or NaN, falls to the last label.
     */
    private fun getBodyfatType(bmi: Float):String {
        return when {
            bmi?.let { it < 18.5f } == true -> {
                "偏瘦"
            }
            bmi?.let { it >= 18.5f && it < 23f } == true -> {
                "正常"
            }
            bmi?.let { it >= 23f && it < 25f } == true -> {
                "超重"
            }
            bmi?.let { it >= 25f && it < 28f } == true -> {
                "肥胖"
            }
            else -> {
                "重度肥胖"
            }
        }
    }
}
