/*
 * Shows a success screen after a medicine entry, where a single confirm button closes the screen
 * and, for some entry types, opens MainActivity.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.os.Bundle
import android.view.View
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.response.MedicineInfo
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.renbevan.tcjk.ui.person.presenter.PersonalDetailPresenter
import kotlinx.android.synthetic.main.activity_drink_drugs_warn_success_layout.*
import org.jetbrains.anko.startActivity

class DrinkDrugWarnSuccessActivity : BaseMvpActivity<PersonalDetailPresenter>() , View.OnClickListener {

    /**
     * Read from the intent in initView; only type changes what the button does.
     */
    var medicineInfo: MedicineInfo? = null
    var medicineId: String? = ""
    var type: Int = 0

    override fun setContentLayoutId(): Int {
        return R.layout.activity_drink_drugs_warn_success_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
    }

    /**
     * Also sets the button text in code, replacing whatever text the layout holds.
     */
    private fun initView() {
        type = intent.getIntExtra("type", 0)
        medicineId = intent.getStringExtra("medicineId")
        medicineInfo = intent.getSerializableExtra("medicineInfo") as MedicineInfo?
        tvDrugIntoBox.text = "确认"
    }

    private fun initListener() {
        tvDrugIntoBox.setOnClickListener(this)
    }


    override fun onClick(v: View) {
        when (v.id) {

            //成功录入药箱
            R.id.tvDrugIntoBox -> {
                // Type 1 or 3 finishes this screen and opens MainActivity, and type 2 only
                // finishes it. Any other type, including the default 0, makes the click do
                // nothing.
                when (type) {
                    1, 3 -> {
                        finish()
                        startActivity<MainActivity>()
                    }
                    2 -> finish()
                }
            }

        }
    }
}
