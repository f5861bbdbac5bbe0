/*
 * Offers the two legal pages, each as a tappable entry that starts its own activity through Anko's
 * startActivity. The SettingPresenter named in the annotation is not called from this screen.
 */
package com.renbevan.tcjk.ui.setting.activity

import android.widget.TextView
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.privacy.PrivacyProtocolActivity
import com.renbevan.tcjk.ui.privacy.UserProtocolActivity
import com.renbevan.tcjk.ui.setting.presenter.ISettingView
import com.renbevan.tcjk.ui.setting.presenter.SettingPresenter
import org.jetbrains.anko.startActivity

/**
 * 法律声明: the user agreement and the privacy policy.
 */
@InitPresenter(values = [SettingPresenter::class])
class ServiceAgreeActivity : BaseMvpActivity<SettingPresenter>(), ISettingView {

    override fun setContentLayoutId(): Int = R.layout.activity_service_agree

    override fun initActivityView() {
        findViewById<TextView>(R.id.header_title).text = "法律声明"
        // Each page opens on top of this screen, so going back from it returns here.
        findViewById<TextView>(R.id.tv_user_protocol).singleClick { startActivity<UserProtocolActivity>() }
        findViewById<TextView>(R.id.tv_privacy_protocol).singleClick { startActivity<PrivacyProtocolActivity>() }
    }
}
