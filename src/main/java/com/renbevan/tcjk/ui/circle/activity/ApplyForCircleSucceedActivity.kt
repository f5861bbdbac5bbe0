/*
 * Shows the screen for a successful circle application, where both buttons close the screen. The
 * home button also posts true to the circle-change channel of LiveDataBus before closing.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.LiveDataBus

class ApplyForCircleSucceedActivity : BaseActivity() {
    override fun setContentLayoutId(): Int = R.layout.activity_apply_for_circle_succed

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    private fun initViews(){
        findViewById<AppCompatImageView>(R.id.iv_back).singleClick {
            finish()
        }

        findViewById<AppCompatTextView>(R.id.btn_home).singleClick {
            // LiveData's value setter runs inside the click handler, so observers of this key get
            // true before the screen finishes.
            LiveDataBus.get().with(LiveDataBus.KEY_CIRCLE_MODIFI_NOTI).value = true
            finish()
        }
    }
}
