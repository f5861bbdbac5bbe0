/*
 * Shows the medicine-registration success layout and closes the screen when the confirm view is
 * tapped, returning to the activity beneath it.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.os.Bundle
import android.widget.TextView
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.tcjk.R

class UserMedicineRegisterSuccessActivity : BaseActivity() {
    override fun setContentLayoutId(): Int  = R.layout.activity_medicine_register_success
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<TextView>(R.id.confirm).setOnClickListener { finish() }
    }
}
