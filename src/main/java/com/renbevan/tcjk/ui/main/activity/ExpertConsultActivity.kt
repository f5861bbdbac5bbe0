/*
 * Shows the expert consultation screen by inflating activity_expert_consult in onCreate; it holds
 * no state and reads no extras.
 */
package com.renbevan.tcjk.ui.main.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.renbevan.tcjk.R

class ExpertConsultActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_expert_consult)
    }
}
