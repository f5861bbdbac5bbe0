/*
 * Shows an about-us screen with HTML text whose links can be tapped, a fixed version label, a
 * titled toolbar and a check-update button that goes to an AboutUsPresenter. onCreate builds the
 * views first and creates the presenter afterwards. The button's listener reads mPresenter only
 * when it is tapped, and by then initPresenter has set it.
 */
package com.renbevan.tcjk.ui.picture

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.flyco.roundview.RoundTextView
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.response.AboutUsRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.person.presenter.AboutUsPresenter
import com.renbevan.tcjk.ui.person.presenter.IAboutUsView

class PicturePreviewActivity : BaseMvpActivity<AboutUsPresenter>(), IAboutUsView {

    override fun setContentLayoutId(): Int {
        return R.layout.activity_company
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initPresenter()
    }

    private fun initView() {
        val tvAboutContent = findViewById<TextView>(R.id.tv_about_content)
        tvAboutContent.text = Html.fromHtml(getString(R.string.about_us_text))
        // Without LinkMovementMethod, the links parsed from the HTML string would show on screen
        // but not respond to taps.
        tvAboutContent.movementMethod = LinkMovementMethod.getInstance()

        val tvAppVersion = findViewById<TextView>(R.id.tv_app_version)
        tvAppVersion.text = "1.0.0"

        findViewById<RoundTextView>(R.id.tv_check_update).setOnClickListener {
            mPresenter.checkUpdate()
        }
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.about_us)
        val toolBar = findViewById<Toolbar>(R.id.toolbar)
        initToolbar(toolBar)

    }

    private fun initPresenter() {
        mPresenter = AboutUsPresenter(this)
    }


}
