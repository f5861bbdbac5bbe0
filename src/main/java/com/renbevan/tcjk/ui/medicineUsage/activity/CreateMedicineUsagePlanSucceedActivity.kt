/*
 * Confirmation screen shown after a plan is created: its only action opens MainActivity, and the
 * back key is swallowed.
 */
package com.renbevan.tcjk.ui.medicineUsage.activity

import android.os.Bundle
import android.view.KeyEvent
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.main.activity.MainActivity
import kotlinx.android.synthetic.main.activity_create_medicine_usage_plan_succeed.*
import org.jetbrains.anko.startActivity

class CreateMedicineUsagePlanSucceedActivity : BaseActivity() {
    override fun setContentLayoutId(): Int = R.layout.activity_create_medicine_usage_plan_succeed

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        btn_home.singleClick {
            startActivity<MainActivity>()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true marks the back key as handled, so the default back behaviour never
            // runs; every other key still goes to the superclass.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
