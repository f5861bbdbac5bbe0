/*
 * Confirmation screen shown after a medicine has been registered. On creation it posts true to the
 * LiveDataBus KEY_INPUT_MEDICINE channel, so observers of that key learn that a medicine was
 * entered. "Continue input" chooses the next screen from the intent's "type" extra. "Back" opens
 * MedicineManageActivity.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.response.MedicineInfo
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.LiveDataBus
import org.jetbrains.anko.startActivity

class RegistrationSuccessActivity : BaseActivity(), View.OnClickListener {

    var type: Int? = 0
    var medicineId = ""
    override fun setContentLayoutId(): Int {
        return R.layout.activity_reserve_drug_registration_success
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()

        // Posting happens once per creation, before the listeners are attached.
        LiveDataBus.get().with(LiveDataBus.KEY_INPUT_MEDICINE).value = true

        initListener()
    }

    private fun initListener() {
        findViewById<TextView>(R.id.back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_continueInput).setOnClickListener(this)
    }

    var medicineInfo: MedicineInfo? = null

    private fun initView() {

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_continueInput -> {

                // Type "2" opens the scanner. Any other value, including a missing extra, opens
                // the search screen. The "" prefix turns the user's medicine box id into a String.
                if (intent.getStringExtra("type") == "1") {
                    SearchMedicineActivity.show(
                        this,
                        "" + (application as HealthApplication).mUserInfoRes.medicineBoxId
                    )
                } else if (intent.getStringExtra("type") == "2") {
                    // ScanCodeActivity starts only inside the callback, that is, after camera
                    // permission is granted.
                    requestPermission(Manifest.permission.CAMERA) {
                        startActivity(Intent(this, ScanCodeActivity::class.java))
                    }
                } else {
                    SearchMedicineActivity.show(
                        this,
                        "" + (application as HealthApplication).mUserInfoRes.medicineBoxId
                    )
                }

            }

            R.id.back -> {
                // Opens the management screen without finishing this one, so this screen stays on
                // the back stack.
                startActivity<MedicineManageActivity>()
            }
        }
    }

}
