/*
 * Shows the home service screen by inflating activity_home_service in onCreate; it holds no state
 * and reads no extras.
 */
package com.renbevan.tcjk.ui.main.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.renbevan.tcjk.R

class HomeServiceActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_service)
    }
}
