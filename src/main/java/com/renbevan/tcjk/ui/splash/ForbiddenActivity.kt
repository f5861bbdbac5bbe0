/*
 * Keeps a forbidden account on one screen. navigation starts it in a fresh, cleared task so no
 * earlier screen stays beneath it. The exit button clears the stored authorization and ends every
 * activity of the app through finishAffinity.
 */
package com.renbevan.tcjk.ui.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.renbevan.basemodule.basedata.TokenHelper
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

/**
 * Shown when the version check says this account is forbidden: it only tells so, and its button
 * signs out and closes the app.
 */
class ForbiddenActivity : BaseActivity() {

    companion object {
        fun navigation(context: Context) {
            val intent = Intent(context, ForbiddenActivity::class.java)
            // NEW_TASK lets a context that is not an activity start it; CLEAR_TASK removes
            // whatever the task already held.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }

    override fun setContentLayoutId(): Int = R.layout.activity_forbidden

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.tv_forbidden_exit).singleClick {
            // The authorization is cleared before the activities close, so the next start does not
            // find the old token.
            TokenHelper.clearAuthorization(this)
            finishAffinity()
        }
    }

    override fun onBackPressed() {
        // The screen stays until the user leaves through its button.
    }
}
