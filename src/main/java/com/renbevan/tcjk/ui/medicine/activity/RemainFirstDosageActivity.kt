/*
 * Prompt screen asking whether to record a family member's first dosage. It is started through
 * navigation, which carries the family id. Confirm forwards that id to FirstDosageActivity and
 * closes the prompt. Cancel, or a tap on the surrounding container, only closes it.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import com.renbevan.basemodule.StatusBarUtil
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

class RemainFirstDosageActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remain_first_dosage)
        // With keepStatusBarHeight returning true, the root view keeps padding for the status bar.
        StatusBarUtil.setRootViewFitsSystemWindows(this, keepStatusBarHeight())
        StatusBarUtil.setTranslucentStatus(this)
        // If dark status bar icons cannot be applied, the fallback is a semi-transparent black
        // status bar color.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, isDarkTheme())) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000)
        }
        initView()
    }

    open fun keepStatusBarHeight(): Boolean {
        return true
    }

    open fun isDarkTheme(): Boolean {
        return true
    }

    private fun initView() {
        // singleClick wraps each handler, so the same click logic serves confirm, cancel and the
        // background container.
        findViewById<TextView>(R.id.confirm).singleClick {
            val intent = Intent(this, FirstDosageActivity::class.java)
            // Forwards the id under the same FAMILY_ID key. If the extra is missing, null is
            // passed on.
            intent.putExtra(FAMILY_ID, this@RemainFirstDosageActivity.intent.getStringExtra(FAMILY_ID))
            startActivity(intent)
            finish()
        }
        findViewById<TextView>(R.id.cancel).singleClick {
            finish()
        }
        // Tapping outside the buttons dismisses the prompt, like cancel.
        findViewById<RelativeLayout>(R.id.rl_container).singleClick {
            finish()
        }
    }

    companion object {

        private const val FAMILY_ID = "familyId"

        fun navigation(context: Context, familyId: String) {
            val intent = Intent(context, RemainFirstDosageActivity::class.java)
            // NEW_TASK lets a non-Activity context start this screen. CLEAR_TOP drops any
            // activities above an existing instance in the task.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(FAMILY_ID, familyId)
            context.startActivity(intent)
        }
    }
}
