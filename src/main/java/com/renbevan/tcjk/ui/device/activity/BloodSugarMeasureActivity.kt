/*
 * Runs a blood sugar measurement on a recognised BLE device, shows the countdown and the result,
 * then saves that result for a user through the presenter. onCreate reads the intent extras.
 * initView wires up the period picker, the device callback and the buttons. The user is resolved
 * in one of two ways: the archive path uses the profile that getUserInfo stored earlier, and the
 * other path fetches family members and continues in updataUserList. Both paths fill the shared
 * request through assignment. History readings are gathered along the way and published as JSON
 * when the screen closes through cancel or a successful save.
 */
package com.renbevan.tcjk.ui.device.activity

import android.bluetooth.le.ScanResult
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.basemodule.widgets.GridItemDecoration
import com.renbevan.hardware.ble.bean.BloodSugarBean
import com.renbevan.hardware.ble.bean.DeviceInfo
import com.renbevan.hardware.smart.DeviceModel
import com.renbevan.hardware.smart.SmartDeviceManager
import com.renbevan.hardware.smart.api.ISmartDevice
import com.renbevan.hardware.smart.callback.BloodSugarMeasureCallback
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.request.AddBloodSugarReq
import com.renbevan.provider.data.healthy.request.AddHealthDataBaseReq
import com.renbevan.provider.data.healthy.request.RegisterReq
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.NewRecordInfoEvent
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.device.dialog.SelectSaveMemberDialog
import com.renbevan.tcjk.ui.device.presenter.DeviceRecordPresenter
import com.renbevan.tcjk.ui.device.view.IDeviceRecordView
import com.renbevan.tcjk.ui.health.adapter.BloodSugarPeriodOfTimeAdapter
import com.renbevan.tcjk.ui.healthfile.HealthFileConstant
import com.renbevan.tcjk.util.BirthdayUtil
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.toast.ToastUtils

import java.text.SimpleDateFormat
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_blood_sugar_measure.*

import org.greenrobot.eventbus.EventBus

@InitPresenter(values = [DeviceRecordPresenter::class])
class BloodSugarMeasureActivity : BaseMvpActivity<DeviceRecordPresenter>(), IDeviceRecordView {
    private val TAG = this.javaClass.simpleName

    /**
     * Period index sent as dataType; the adapter callback overwrites it with the tapped position.
     */
    private var mMeasurePeriod: Int = 1

    private var smartDevice: ISmartDevice? = null
    private var scanResult: ScanResult? = null

    /**
     * Set only inside showMeassureFail so the failure screen opens at most once, even when
     * onFailure and onDisConnected both fire.
     */
    @Volatile
    var isMeassureEnd = false
    /**
     * Readings the device flags as history; serialized with Gson and posted under
     * "key_bloodsugar_history" on cancel or save success, giving "[]" when none arrived.
     */
    private val bloodSugarHistory = ArrayList<BloodSugarBean>()

    /**
     * One request object reused by every save path, so each save overwrites the fields of the
     * previous one.
     */
    private var mAddBloodSugarReq: AddBloodSugarReq = AddBloodSugarReq()

    /** 当前血糖测量结果 */
    private var mBloodSugarBean: BloodSugarBean? = null

    private var shouldHistory = false
    /**
     * Chooses the save path in the save button handler: the stored profile when true, the family
     * member lookup when false.
     */
    private var isFromHealthArchives = false

    /**
     * Filled by the getUserInfo callback after initData; while still null, assignment skips every
     * request and leaves its user fields unset.
     */
    private var mUserInfo: RegisterReq? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read first, so scanResult is already set when initView decides whether to
        // start measuring.
        scanResult = intent.getParcelableExtra("scanResult")
        shouldHistory = intent.getBooleanExtra("shouldHistory", false)
        isFromHealthArchives = intent.getBooleanExtra("isFromHealthArchives", false)
        super.onCreate(savedInstanceState)
        initView()
        initData();
    }

    private fun initData() {
        // Requests the profile only when a user id exists; otherwise mUserInfo stays null.
        HealthFileConstant.KEY_USER_ID?.let {
            mPresenter.getUserInfo(it)
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_blood_sugar_measure
    }

    fun initView() {
        val bloodsugarPeriods2 = resources.getStringArray(R.array.blood_sugar_periods2)

        // Shows the period labels from resources; the lambda receives the clicked index and stores
        // it in mMeasurePeriod.
        val adapter =
            BloodSugarPeriodOfTimeAdapter(this, bloodsugarPeriods2, 0, { position ->
                mMeasurePeriod = position
            })
        rl_time_interval.setAdapter(adapter)
        rl_time_interval.setLayoutManager(
            LinearLayoutManager(
                this, LinearLayoutManager.HORIZONTAL, false
            )
        );
        val deviver =
            GridItemDecoration.Builder(this).size(dip2px(15f)).color(R.color.transparent)
                .isExistHead(false).showHeadDivider(false).showLastDivider(false).build()
        rl_time_interval.addItemDecoration(deviver)

        scanResult?.let {
            // Measurement starts only when a scan result was passed and DeviceModel recognises it;
            // otherwise no callback is registered and the screen never shows a result.
            if (null != DeviceModel.getDeviceModel(it)) {
                smartDevice = SmartDeviceManager.getSmartDevice()
                smartDevice?.let {
                    it.measure(object : BloodSugarMeasureCallback {
                        override fun onCountdown(second: Int) {
                            tv_blood_sugar.text = second.toString()
                            // Each tick writes the remaining seconds into the value view, but the
                            // animation starts only once, so later ticks don't restart it.
                            if (!lav_progress.isAnimating) {
                                lav_progress.playAnimation()
                            }
                        }

                        override fun onResult(bean: BloodSugarBean?) {
                            bean ?: return
                            // History readings only go into the list; a live reading becomes
                            // mBloodSugarBean and reveals the period picker and the buttons, and a
                            // later live reading replaces it.
                            if (bean.isHistory) {
                                bloodSugarHistory.add(bean)
                            } else {
                                mBloodSugarBean = bean

                                tv_title.text = "血糖测量成功"

                                rl_time_interval.visibility = View.VISIBLE
                                ll_buttons.visibility = View.VISIBLE
                                btn_save.visibility = View.VISIBLE

                                tv_blood_sugar.text = bean.bloodSugar
                                tv_blood_sugar_unit.text = "mmol/L"

                                // Stops the spinner and pins progress to 1 so the ring shows as
                                // complete.
                                lav_progress.cancelAnimation()
                                lav_progress.progress = 1f

                                ll_bg_progress.setBackgroundResource(R.drawable.bg_measure)
                            }
                        }

                        override fun onFailure() {
                            showMeassureFail()
                        }

                        override fun onDisConnected() {
                            // A disconnect counts as a failure only before any live reading
                            // arrived; after a result it is ignored so the user can still save.
                            if (mBloodSugarBean == null) {
                                showMeassureFail()
                            }
                        }

                        override fun onDeviceInfo(info: DeviceInfo?) {

                        }
                    })
                }
            }
        }



        btn_cancle.singleClick(){
            // Publishes the collected history before closing, so listeners receive it even when
            // nothing is saved.
            LiveDataBus.get().with("key_bloodsugar_history")
                .setValue(Gson().toJson(bloodSugarHistory));
            finish()
        }

        btn_save.singleClick() {
            // With no live reading, mBloodSugarBean is null and the archive path sends nothing.
            if (isFromHealthArchives) {
                mBloodSugarBean?.run {
                    assignment(arrayOf(mAddBloodSugarReq), mUserInfo);
                    mAddBloodSugarReq.sugar = this.bloodSugar
                    mAddBloodSugarReq.dataType = mMeasurePeriod
                    mPresenter.addBloodSugar(mAddBloodSugarReq)
                }
            } else {
                // Saving continues asynchronously in updataUserList once the presenter returns the
                // family members.
                mPresenter.fetchAllFamilyMember(this, GlobalHelper.getUserInfo().familyId, GlobalHelper.getUserInfo().userId)
            }
        }
    }

    private fun showMeassureFail() {

        // Later failure signals return here without opening a second failure screen.
        if (isMeassureEnd) {
            return
        }
        isMeassureEnd = true
        MeasureFailureActivity.start(this@BloodSugarMeasureActivity, "测量失败")
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the device on every exit, whether through cancel, save, failure or the system.
        SmartDeviceManager.destorySmartDevice()
    }


    override fun addDataSuccess() {
        // Differs from recordSuccess only by this extra empty-string post under
        // KEY_ADD_RECORD_SUCCESS.
        LiveDataBus.get().with(LiveDataBus.KEY_ADD_RECORD_SUCCESS).value = ""
        ToastUtils.show("数据保存成功")
        EventBus.getDefault().post(NewRecordInfoEvent())
        LiveDataBus.get().with("key_bloodsugar_history")
            .setValue(Gson().toJson(bloodSugarHistory));
        finish()
    }

    override fun recordSuccess() {
        ToastUtils.show("数据保存成功")
        EventBus.getDefault().post(NewRecordInfoEvent())
        LiveDataBus.get().with("key_bloodsugar_history")
            .setValue(Gson().toJson(bloodSugarHistory));
        finish()
    }

    override fun updataUserList(list: ArrayList<FamilyMemberShipItem>) {
        //先选择数据 再选择用户
        if (list.size == 1) {
            // A single member is saved directly, without a dialog, using that member's sex,
            // birthday and id.
            mBloodSugarBean?.let {
                val user = RegisterReq()
                user.sex = list.get(0).sex
                user.birthday = list.get(0).birthDay
                user.userId = list.get(0).userId.toString()
                assignment(arrayOf(mAddBloodSugarReq), user);
                mAddBloodSugarReq.sugar = it.bloodSugar
                mAddBloodSugarReq.dataType = mMeasurePeriod
                mPresenter.addBloodSugar(mAddBloodSugarReq)
            }
        } else {

            var childData = ArrayList<FamilyMemberShipItem>()
            var format = SimpleDateFormat("yyyy-MM-dd");
            list?.let {
                for (index in list) {
                    // A member is offered only if flagged for reminders, the logged-in user is a
                    // guardian and the member is at least 7; for example, a flagged 10-year-old is
                    // listed and a 5-year-old is not.
                    var isAdultNeedRemind: Boolean = index.isRemind
                            && GlobalHelper.getUserInfo().isGuardian
                            && BirthdayUtil.getAgeByBirth(format.parse(index.birthDay)) >= 7
                    // The logged-in user is always offered, whatever the age.
                    var isCurrentUser: Boolean =
                        index.userId == GlobalHelper.getUserInfo().userId
                    var canBeSelected: Boolean = isAdultNeedRemind || isCurrentUser
                    if (canBeSelected) {
                        childData.add(index)
                    }
                }
                // 弹出框，选择用户
                var userSelDialog = SelectSaveMemberDialog(childData) {
                    // The dialog returns the chosen id as a Long, which is matched against the
                    // full list rather than the filtered childData.
                    for (child in list) {
                        if (child.userId.toLong() == it) {
                            mBloodSugarBean?.let {
                                val user = RegisterReq()
                                user.sex = child.sex
                                user.birthday = child.birthDay
                                user.userId = child.userId.toString()
                                assignment(arrayOf(mAddBloodSugarReq), user);
                                mAddBloodSugarReq.sugar = it.bloodSugar
                                mAddBloodSugarReq.dataType = mMeasurePeriod
                                mPresenter.addBloodSugar(mAddBloodSugarReq)
                            }

                        }
                    }
                }
                userSelDialog.show(supportFragmentManager, null)
            }
        }

    }

    override fun getUserInfo(res: RegisterReq) {
        // Stores the profile used by the archive save path.
        mUserInfo = res
    }


    /**
     * Fills age, age band, collection day, sex and user id on each request, with the age computed
     * from a yyyy-MM-dd birthday.
     */
    fun <T : AddHealthDataBaseReq> assignment(req: Array<T>, userInfo: RegisterReq?) {
        for (index in req) {
            index ?: continue
            userInfo ?: continue
            var rangeType = "0"
            var format = SimpleDateFormat("yyyy-MM-dd");
            var date = format.parse(userInfo.birthday)
            var age = BirthdayUtil.getAgeByBirth(date)
            // Bands: 0–6 gives 1, 7–17 gives 2, above 17 gives 3, and a negative age falls through
            // to 0; for example, an age of 12 gives rangeType 2.
            rangeType = if (age in 7..17) {
                "2"
            } else if (age in 0..6) {
                "1"
            } else if (age > 17) {
                "3"
            } else {
                "0"
            }
            index.age = age
            // The collection day comes from the current live reading, so it is null when no result
            // has arrived.
            index.collectDay = mBloodSugarBean?.date
            index.rangeType = rangeType.toInt()
            index.sex = userInfo.sex
            index.userId = userInfo.userId
        }


    }
}
