/*
 * Shows a blood-sugar reading passed in through an Intent and lets the user pick a measurement
 * period. Saving asks the presenter for the family's members, and the answer arrives in
 * updataUserList. With exactly one member the reading is saved for that member at once. Otherwise
 * a dialog offers a filtered set of members and saves for the one chosen. Before each presenter
 * addBloodSugar call, assignment fills the shared request with member data, and the success
 * callbacks close the screen.
 */
package com.renbevan.tcjk.ui.device.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.renbevan.basemodule.ext.dip2px
import com.renbevan.basemodule.widgets.GridItemDecoration
import com.renbevan.hardware.ble.bean.BloodSugarBean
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
import com.renbevan.tcjk.util.BirthdayUtil
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.toast.ToastUtils

import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.activity_blood_sugar_history.*

import org.greenrobot.eventbus.EventBus

@InitPresenter(values =[DeviceRecordPresenter::class])
class BloodSugarHistoryActivity : BaseMvpActivity<DeviceRecordPresenter>(), IDeviceRecordView {

    /**
     * Stays null when the Intent has no "data" extra, and then neither save path sends anything.
     */
    private var mBloodSugarBean: BloodSugarBean? = null
    /**
     * One request object is reused, so each save overwrites the fields set by the previous one.
     */
    private var mAddBloodSugarReq = AddBloodSugarReq()
    /**
     * Sent as dataType; the period adapter's click callback replaces it with the clicked position,
     * and it is 1 until a click happens.
     */
    private var mMeasurePeriod = 1

    companion object{
        fun start(context: Context, bloodSugarBean: BloodSugarBean) {
            val intent = Intent(context, BloodSugarHistoryActivity::class.java)
            // The key "data" must match the one read in onCreate.
            intent.putExtra("data", bloodSugarBean)
            context.startActivity(intent)
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_blood_sugar_history
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        mBloodSugarBean = intent.getParcelableExtra("data")
        super.onCreate(savedInstanceState)
        initView()
    }

    fun initView(){
        mBloodSugarBean?.let {
            tv_blood_sugar.text = it.bloodSugar
        }
        val itemStringList = resources.getStringArray(R.array.blood_sugar_periods2)
        val adapter = BloodSugarPeriodOfTimeAdapter(this, itemStringList, 0){ position ->
            mMeasurePeriod = position
        }
        rl_time_interval.adapter = adapter
        rl_time_interval.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val divider = GridItemDecoration.Builder(this).size(dip2px(15f))
            .color(R.color.transparent).isExistHead(false).showHeadDivider(false).showLastDivider(false).build()
        rl_time_interval.addItemDecoration(divider)
        btn_cancle.singleClick{
            finish()
        }
        btn_save.singleClick{
            // No data is saved here; the member list comes back through updataUserList, which does
            // the saving.
            mPresenter.fetchAllFamilyMember(this, GlobalHelper.getUserInfo().familyId, GlobalHelper.getUserInfo().userId)
        }
    }

    override fun addDataSuccess() {
        // Notifies LiveDataBus observers of the add-record key before the toast and finish.
        LiveDataBus.get().with(LiveDataBus.KEY_ADD_RECORD_SUCCESS).value = "8"
        ToastUtils.show("数据保存成功")
        finish()
    }

    override fun recordSuccess(){
        ToastUtils.show("数据保存成功")
        EventBus.getDefault().post(NewRecordInfoEvent())
        finish()
    }

    override fun updataUserList(list: ArrayList<FamilyMemberShipItem>) {
        // With a single member there is no choice to make, so the dialog is skipped and the method
        // returns early.
        if(list.size == 1){
            mBloodSugarBean?.let {
                val item = RegisterReq()
                item.sex = list[0].sex
                item.birthday = list[0].birthDay
                item.userId = list[0].userId
                assignment(arrayOf(mAddBloodSugarReq), item)
                mAddBloodSugarReq.sugar = it.bloodSugar
                mAddBloodSugarReq.dataType = mMeasurePeriod
                mPresenter.addBloodSugar(mAddBloodSugarReq)
            }
            return
        }
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        // Members shown: guardian-reminded members aged 7 or older, plus the current user
        val newlist: ArrayList<FamilyMemberShipItem> = arrayListOf()
        // The current user is always kept whatever their flag or age. Because of short-circuiting,
        // a birthday is parsed only for reminded members when the user is a guardian, and a
        // birthday not in yyyy-MM-dd makes parse throw.
        newlist.addAll(list.filter { (it.isRemind == true && GlobalHelper.getUserInfo().isGuardian && BirthdayUtil.getAgeByBirth(sdf.parse(it.birthDay)) >= 7) || it.userId == GlobalHelper.getUserInfo().userId })
        val selectDialog = SelectSaveMemberDialog(newlist, false){ userId ->
            for(item in list){
                // Searches the full list, not the filtered one, and compares the member's userId
                // converted to Long with the id the dialog returns.
                if(item.userId.toLong() == userId){
                    mBloodSugarBean?.let {
                        val info = RegisterReq()
                        it.let {
                            info.sex = item.sex
                            info.birthday = item.birthDay
                            info.userId = item.userId
                            this.assignment(arrayOf(mAddBloodSugarReq), info)
                            mAddBloodSugarReq.sugar = it.bloodSugar
                            mAddBloodSugarReq.dataType = mMeasurePeriod
                            mPresenter.addBloodSugar(mAddBloodSugarReq)
                        }
                    }
                }
            }
        }
        selectDialog.show(supportFragmentManager, null)
    }

    /**
     * Skips null entries and does nothing when userInfo is null. Otherwise it maps age to
     * rangeType: 0–6 gives 1, 7–17 gives 2, over 17 gives 3, and anything else gives 0. For
     * example, a member aged 12 gets age 12 and rangeType 2.
     */
    fun <T: AddHealthDataBaseReq> assignment(req: Array<T?>, userInfo: RegisterReq?) {
        for (r in req) {
            if(r != null && userInfo != null) {
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                // A birthday that does not match yyyy-MM-dd makes parse throw, and no field is
                // written.
                val birthday = sdf.parse(userInfo.birthday)
                val age = BirthdayUtil.getAgeByBirth(birthday)
                val temp:String = when {
                    7 <= age && 17 >= age -> "2"
                    0 <= age && 6 >= age -> "1"
                    age > 17 -> "3"
                    else -> "0"
                }
                r.age = age
                // Comes from the reading's date, so it is null when the bean is null.
                r.collectDay = mBloodSugarBean?.date
                r.rangeType = temp.toInt()
                r.sex = userInfo.sex
                r.userId = userInfo.userId
            }
        }
    }
}
