/*
 * Shows a confirmation screen after paying for a family member's order; its only behaviour is a
 * back control that closes the screen.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.os.Bundle
import android.widget.TextView
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.response.PersonDetailInfoRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.person.presenter.MainActivityPresenter
import com.renbevan.tcjk.ui.person.presenter.MainView

class PaidSuccessForFamilyMemberActivity: BaseMvpActivity<MainActivityPresenter>(), MainView {
    override fun setContentLayoutId(): Int {
        return R.layout.activity_with_holding_success
    }

    override fun keepStatusBarHeight() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.back).setOnClickListener {
            finish()
        }
    }

    /**
     * Required by MainView; receiving user info changes nothing on this screen.
     */
    override fun fetchUserInfo(personDetailInfoRes: PersonDetailInfoRes) {

    }
}
