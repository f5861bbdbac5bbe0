/*
 * Shows one help answer whose parts all come from intent extras: title in the header, content
 * rendered from HTML text, and contentImgUrl loaded with Glide when present. The presenter is
 * declared through the annotation; initActivityView sets the header and then calls
 * getInternetMedicationPro once to fill the body.
 */
package com.renbevan.tcjk.ui.privacy

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.privacy.presenter.IProtocolView
import com.renbevan.tcjk.ui.privacy.presenter.ProtocolPresenter

/**
 * One help centre answer: its title, its text (simple HTML) and, when it has one, its picture.
 */
@InitPresenter(values = [ProtocolPresenter::class])
class HelpCentreProtacolActivity : BaseMvpActivity<ProtocolPresenter>(), IProtocolView {

    override fun setContentLayoutId(): Int = R.layout.activity_help_centre_protocol

    override fun initActivityView() {
        findViewById<TextView>(R.id.header_title).text = intent.getStringExtra("title") ?: "帮助中心"
        getInternetMedicationPro()
    }

    override fun getInternetMedicationPro() {
        // A missing content extra shows an empty text rather than failing.
        val content = intent.getStringExtra("content") ?: ""
        @Suppress("DEPRECATION")
        findViewById<TextView>(R.id.tv_content).text = Html.fromHtml(content)
        val imageUrl = intent.getStringExtra("contentImgUrl")
        val image = findViewById<ImageView>(R.id.iv_content)
        // A null address and an empty one both hide the image view, so no blank area is left below
        // the text.
        if (imageUrl.isNullOrEmpty()) {
            image.visibility = View.GONE
        } else {
            image.visibility = View.VISIBLE
            Glide.with(this).load(imageUrl).into(image)
        }
    }
}
