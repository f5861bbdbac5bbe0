/*
 * Hosts a screen with a nickname field and a submit control, backed by an UpdateUserInfoPresenter
 * that onCreate creates and gives this activity as its view. Callers open it through newInstance,
 * which passes a Long id and waits for a result.
 */
package com.renbevan.tcjk.ui.person.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.person.presenter.IUpdateUserInfoView
import com.renbevan.tcjk.ui.person.presenter.UpdateUserInfoPresenter
import kotlinx.android.synthetic.main.actvity_consumer_service.*

class ConsumerServiceActivity : BaseMvpActivity<UpdateUserInfoPresenter>(), IUpdateUserInfoView {
    private var userId: Long? = null
    companion object {
        const val USERINFO_KEY = "userInfo_key"

        fun newInstance(activity: Activity, userInfo: Long) {
            val intent = Intent(activity, ConsumerServiceActivity::class.java)
            intent.putExtra(USERINFO_KEY, userInfo)
            // The request code works out to 4096, so the caller's onActivityResult must check for
            // that value to pick up this screen's result.
            activity.startActivityForResult(intent, 1024 * 4)
        }
    }

    override fun setContentLayoutId() = R.layout.actvity_consumer_service

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created right after super.onCreate, and setMRootView then points it
        // back at this activity, which serves as its view.
        mPresenter = UpdateUserInfoPresenter(this)
        mPresenter.setMRootView(this)
        intent?.let {
            it.extras?.getLong(USERINFO_KEY)
        }
    }

    private fun setUserId(longId: Long) {
        userId = longId
    }

    // Submit is enabled and the dismiss icon shown only when the nickname holds at least one
    // character; an empty field hides the icon and disables submit.
    private fun updateButtonStatus() {
        if (et_nickname.text.toString().isNotEmpty()){
            iv_dismiss.visibility = View.VISIBLE
            submit.isEnabled = true
        }else{
            iv_dismiss.visibility = View.GONE
            submit.isEnabled = false
        }
    }

    override fun successUpdate() {}

}
