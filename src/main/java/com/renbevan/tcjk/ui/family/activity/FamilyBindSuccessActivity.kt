/*
 * Shows a fixed confirmation after a family binding. show starts it with no extras, and its single
 * button only closes the screen.
 */
package com.renbevan.tcjk.ui.family.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import com.renbevan.mvplibrary.presenter.BasePresenter
import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

class FamilyBindSuccessActivity : BaseMvpActivity<BasePresenter<BaseView>>() {
    companion object {
        fun show(activity: Activity) {
            activity.startActivity(Intent(activity, FamilyBindSuccessActivity::class.java))
        }
    }

    override fun setContentLayoutId() = R.layout.activity_family_bind_success

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The button just finishes this activity; nothing is passed back to the caller.
        findViewById<AppCompatTextView>(R.id.tv_finish).singleClick {
            finish()
        }
    }
}
