/*
 * Confirms a finished step and leaves. initView reads type, medicineId and medicineInfo from the
 * intent and relabels the tvDrugIntoBox button. A click on that button finishes the screen. Types
 * 1 and 3 also open MainActivity, type 2 only closes, and any other type does nothing.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.response.MedicineInfo
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.renbevan.tcjk.ui.person.presenter.PersonalDetailPresenter

import org.jetbrains.anko.internals.AnkoInternals

class ChangeMedicineResultActivity : BaseMvpActivity<PersonalDetailPresenter>(), View.OnClickListener {

    // 1、3 确认后返回首页，2 仅关闭
    var type: Int = 0
    //药盒ID
    var medicineId: String? = ""
    //药盒信息
    var medicineInfo: MedicineInfo?= null

    override fun setContentLayoutId(): Int = R.layout.activity_drink_drugs_warn_success_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
    }

    private fun initView(){
        // Defaults to 0 when the extra is absent, and 0 matches no branch in onClick, so the
        // button then does nothing.
        type = intent.getIntExtra("type", 0)
        medicineId= intent.getStringExtra("medicineId")
        // The nullable cast gives null when the extra is absent; a value of any other type throws
        // ClassCastException.
        medicineInfo = intent.getSerializableExtra("medicineInfo") as MedicineInfo?
        findViewById<TextView>(R.id.tvDrugIntoBox).text = "确认"
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tvDrugIntoBox).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.tvDrugIntoBox -> {
                when(type){
                    1, 3 -> {
                        finish()
                        // finish only schedules this screen to close, so the start call after it
                        // still runs from this activity.
                        AnkoInternals.internalStartActivity(this, MainActivity::class.java, arrayOf())
                    }
                    2 -> finish()
                }
            }
        }
    }
}
