/*
 * Shows the service projects of one door-care record passed in through the intent, and checks a
 * tapped project before opening the appointment screen. A tap stores the chosen project and asks
 * the presenter for the record's detail. The detail callback runs the availability check, and the
 * check callback either opens the appointment screen or handles the returned code. The adapter and
 * both callbacks share mServiceList and mSelectService. initView must create the list before
 * initData fills it.
 */
package com.renbevan.tcjk.ui.doorcare.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.AdvertizimentRes2
import com.renbevan.provider.data.healthy.response.DoorCareEvalutionsRes
import com.renbevan.provider.data.healthy.response.DoorCareProjectRes
import com.renbevan.provider.data.healthy.response.DoorCareProjectTypeRes
import com.renbevan.provider.data.healthy.response.GetDoorCarDetailRes
import com.renbevan.provider.data.healthy.response.GetDoorCareCheckRes
import com.renbevan.provider.data.healthy.response.GetDoorCareTimeRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.doorcare.adapter.DoorCareMoreServiceAdapter
import com.renbevan.tcjk.ui.doorcare.presenter.DoorCareHomePresenter
import com.renbevan.tcjk.ui.doorcare.presenter.IDoorCareHomeView
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.toast.ToastUtils

import java.io.Serializable

@InitPresenter(DoorCareHomePresenter::class)
class DoorCareMoreServiceActivity: BaseMvpActivity<DoorCareHomePresenter>(), IDoorCareHomeView {

    /**
     * The lambda gets the tapped row's index. The project is stored before the request so that
     * both later callbacks can read it.
     */
    private val mServiceAdapter by lazy {
        DoorCareMoreServiceAdapter(R.layout.item_service_list, mServiceList){
            mSelectService = mServiceList[it]
            mPresenter.getDoorCareMedicalDetail(mGetDoorCarDetailRes.medicalCommodityId)
        }
    }

    private var mSelectService: GetDoorCarDetailRes.Projects? = null
    lateinit var mServiceList :ArrayList<GetDoorCarDetailRes.Projects>
    lateinit var mGetDoorCarDetailRes: GetDoorCarDetailRes

    override fun setContentLayoutId(): Int = R.layout.activity_door_care_more_service

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.header_title).text = "更多服务"
        initView()
        initData()
    }

    private fun initData(){
        // Fails with an exception if the extra is missing, because the cast is to a non-null type.
        mGetDoorCarDetailRes = intent.getSerializableExtra("doorCareInfo") as GetDoorCarDetailRes
        mServiceList.addAll(mGetDoorCarDetailRes.projects)
        mServiceAdapter.notifyDataSetChanged()
    }

    private fun initView(){
        // Must run before the lazy adapter is first used in the next lines, because the adapter is
        // built with this list reference.
        mServiceList = arrayListOf()
        findViewById<RecyclerView>(R.id.rv_moreService).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_moreService).adapter = mServiceAdapter
    }

    override fun getMedicalDetailOtherCode() {
        finish()
        startActivity(Intent(this, DoorCareListActivity::class.java))
    }

    override fun getDoorCareMedicalDetail(res: GetDoorCarDetailRes) {
        // An empty project list means the record has nothing left to book. The update flag lets
        // observers of that bus key refresh, and the user goes back to the list.
        if(res.projects == null || res.projects.size == 0){
            LiveDataBus.get().with(LiveDataBus.KEY_DOOR_CARE_SERVICE_UPDATE).value = true
            ToastUtils.show("项目已全部下架")
            finish()
            startActivity(Intent(this, DoorCareListActivity::class.java))
            return
        }
        // The fresh response is only checked for emptiness. The check uses the record passed in,
        // with an empty string when medicalId is null.
        mPresenter.getDoorCareMedicalDetailCheck( mGetDoorCarDetailRes.medicalId?:"",mSelectService?.projectId)
    }

    override fun getDoorCareMedicalDetailCheck(res: GetDoorCareCheckRes) {
        // A null code means the check passed.
        if(res.code == null){
            val intent = Intent(this, DoorCareAppointmentActivity::class.java)
            intent.putExtra("doorCareInfo" ,mGetDoorCarDetailRes as Serializable)
            intent.putExtra("project" ,mSelectService as Serializable)
            startActivity(intent)
            return
        }

        when(res.code){
            "1" -> {
                ToastUtils.show(res.message)
            }
            "2" -> {
                LiveDataBus.get().with(LiveDataBus.KEY_DOOR_CARE_SERVICE_UPDATE).value = true
                ToastUtils.show(res.message)
                // If the last project is gone, the screen closes rather than showing an empty
                // list. Otherwise the selected project is removed by equality and the list is
                // redrawn. Codes "1" and "3" only show the message, and any other code does
                // nothing.
                if (mServiceList.size == 1){
                    finish()
                    return
                }
                mServiceList.remove(mSelectService)
                mServiceAdapter.notifyDataSetChanged()
            }
            "3" -> {
                ToastUtils.show(res.message)
            }
        }
    }
}
