/*
 * Shows the screen that follows a donation request, and the hardware back key is consumed, so the
 * user leaves through its buttons: one finishes this screen and the other opens MainActivity.
 */
package com.renbevan.tcjk.ui.love.activity

import android.os.Bundle
import android.view.KeyEvent
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.main.activity.MainActivity
import kotlinx.android.synthetic.main.activity_donate_request_success.*
import org.jetbrains.anko.startActivity

class DonateRequestSuccessActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    override fun setContentLayoutId() = R.layout.activity_donate_request_success

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true marks the back press as handled, so the default finish does not run; any
        // other key falls through to normal handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    private fun initViews() {
        btnBack.singleClick {
            finish()
        }
        btnHomePage.singleClick {
            startActivity<MainActivity>()
        }
    }
}
