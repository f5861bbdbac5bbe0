/*
 * Shows the health recommendation screen by inflating activity_health_recommod in onCreate; it
 * holds no state and reads no extras.
 */
package com.renbevan.tcjk.ui.main.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.renbevan.tcjk.R

class HealthRecommodActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_health_recommod)
    }
}
