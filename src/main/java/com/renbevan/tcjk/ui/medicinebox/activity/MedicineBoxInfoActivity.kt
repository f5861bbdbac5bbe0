/*
 * Shows a medicine box's details. Serial number, MAC address and start date come from the
 * presenter through getChestInfo. Contact, name and a province/city/area address come from a
 * ChestInfoRes passed in the intent under "data", or posted later on the LiveDataBus box-info key.
 * Both sources overwrite mChestInfoRes, which the edit button forwards to
 * ActiveMedicineBoxActivity.
 */
package com.renbevan.tcjk.ui.medicinebox.activity

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.Observer
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.response.ChestInfoRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.ui.medicinebox.presenter.IMedicineBoxView
import com.renbevan.tcjk.ui.medicinebox.presenter.MedicineBoxPresenter
import com.renbevan.tcjk.util.LiveDataBus
import kotlinx.android.synthetic.main.activity_medicine_box_info.*
import java.io.Serializable

/**
 * 药箱信息
 */
@InitPresenter(MedicineBoxPresenter::class)
class MedicineBoxInfoActivity : BaseMvpActivity<MedicineBoxPresenter>(), IMedicineBoxView {

    /**
     * Latest box record from the intent or the bus; stays null until one arrives, and a null bus
     * post resets it to null.
     */
    var mChestInfoRes:ChestInfoRes?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()

    }

    /**
     * Presenter callback; a null field is shown as empty text rather than left unchanged.
     */
    override fun getChestInfo(res: ChestInfoRes) {
        tv_seriseNum.text = res.sn ?:""
        tv_mac.text = res.macAddr ?:""
        tv_startDate.text = res.createTime ?:""

    }

    private fun initView(){
        header_title.text = "药箱信息"
        // The observer is tied to this activity's lifecycle. Each post replaces mChestInfoRes and
        // redraws the contact fields; the address line is redrawn only when AreaHelper has city
        // data.
        LiveDataBus.get().with(LiveDataBus.KEY_BOX_INFO_CHANGE_NOTIFI, ChestInfoRes::class.java)
            .observe(this, object : Observer<ChestInfoRes?> {
                override fun onChanged(res: ChestInfoRes?) {
                    mChestInfoRes = res
                    mChestInfoRes?.let {
                        // 地址处理
                        AreaHelper.getCityBean()?.let { cityBean ->
                            var proviceStr = ""
                            var cityStr = ""
                            var areaStr = ""
                            // One pass over the city map, matching each of the three ids against
                            // every key on its own. An unmatched id leaves its part empty, so a
                            // found province and area with an unknown city gives "P  A" with two
                            // spaces.
                            for (entry in cityBean.data){
                                if(entry.key==it.provinceId){
                                    proviceStr = entry.value.name
                                }
                                if(entry.key==it.cityId){
                                    cityStr = entry.value.name
                                }
                                if(entry.key==it.areaId){
                                    areaStr = entry.value.name
                                }

                            }
                            tv_address.text = "$proviceStr $cityStr $areaStr"
                        }
                        tv_contact.text = it.contactName
                        tv_phone.text = it.contactPhone
                        tv_boxName.text = it.medicineCabinetName
                        tv_addressDetail.text = it.contactAddress
                    }


                }
            })
        right_title.text = "修改"
        // The edit button is shown only when the caller passes "isGuardian" as true; a missing
        // extra counts as false.
        if(intent.getBooleanExtra("isGuardian",false)){
            right_title.visibility = View.VISIBLE
        }else{
            right_title.visibility = View.GONE
        }
        right_title.setTextColor(resources.getColor(R.color.black333))
        right_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        right_title.singleClick {
            // Nothing opens while neither the intent nor the bus has supplied mChestInfoRes.
            val chestInfoRes = mChestInfoRes ?: return@singleClick
            startActivity(Intent(this,ActiveMedicineBoxActivity::class.java).apply {
                putExtra("data",chestInfoRes as Serializable)
                // The "sn" extra is copied from this activity's "medicine_id" extra, not from the
                // record's own sn field.
                putExtra("sn",this@MedicineBoxInfoActivity.intent.getStringExtra("medicine_id"))
            })
        }
        (intent.getSerializableExtra("data") as? ChestInfoRes)?.let {
            mChestInfoRes = it
            // Requests the serial, MAC and date for this box, sending an empty string when sn is
            // null.
            mPresenter.getChestInfo(it.sn?:"")
            // 地址处理
            AreaHelper.getCityBean()?.let {
                var proviceStr = ""
                var cityStr = ""
                var areaStr = ""
                for (entry in it.data){
                    // The mChestInfoRes it reads here was assigned from this same intent record
                    // just above.
                    if(entry.key==mChestInfoRes!!.provinceId){
                        proviceStr = entry.value.name
                    }
                    if(entry.key==mChestInfoRes!!.cityId){
                        cityStr = entry.value.name
                    }
                    if(entry.key==mChestInfoRes!!.areaId){
                        areaStr = entry.value.name
                    }

                }
                tv_address.text = "$proviceStr $cityStr $areaStr"
            }
            tv_contact.text = it.contactName
            tv_phone.text = it.contactPhone
            tv_boxName.text = it.medicineCabinetName
            tv_addressDetail.text = it.contactAddress


        }
    }

    /**
     * Layout supplying every view referenced through the synthetic imports.
     */
    override fun setContentLayoutId(): Int {
        return R.layout.activity_medicine_box_info
    }
}
