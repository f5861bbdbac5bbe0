/*
 * Shows the help and feedback screen: it sets the toolbar and title, renders the hotline string as
 * HTML with tappable links, wires six help rows to the shared web screen and sends the complaint
 * entry to the feedback screen. All wiring happens once, in initView, right after super.onCreate.
 * Each view is looked up by id, so every id used must exist in the layout from setContentLayoutId,
 * or the call made on the missing view throws.
 */
package com.renbevan.tcjk.ui.person.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.web.CommonWebActivity

/**
 * 描　　述：帮助与反馈<br></br>
 */
class HelpAndFeedbackActivity : BaseActivity() {

    override fun setContentLayoutId() = R.layout.activity_help_andfeedback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        //大标题
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToolbar(toolbar)
        findViewById<TextView>(R.id.tv_title).text = "帮助与反馈"
        //客服热线
        val tvCustomerHotline = findViewById<TextView>(R.id.tv_customer_hotline)
        // Html.fromHtml turns the markup in the string resource into styled text. Without the
        // LinkMovementMethod set on the next line, any links in it would show but would not
        // respond to taps.
        tvCustomerHotline.text = Html.fromHtml(getString(R.string.customer_service_hotline))
        tvCustomerHotline.movementMethod = LinkMovementMethod.getInstance()

        // The six rows below all pass the same arguments to CommonWebActivity.startWebActivity, so
        // which row was tapped is not passed on to the web screen.
        findViewById<RelativeLayout>(R.id.ll_mb_connect_step).setOnClickListener {
            CommonWebActivity.startWebActivity(this, 0, "", "")
        }

        findViewById<RelativeLayout>(R.id.ll_pb_connect_step).setOnClickListener {
            CommonWebActivity.startWebActivity(this, 0, "", "")
        }

        findViewById<RelativeLayout>(R.id.ll_plan_step).setOnClickListener {
            CommonWebActivity.startWebActivity(this, 0, "", "")
        }

        findViewById<RelativeLayout>(R.id.ll_mb_unconnected).setOnClickListener {
            CommonWebActivity.startWebActivity(this, 0, "", "")
        }

        findViewById<RelativeLayout>(R.id.ll_pb_unconnected).setOnClickListener {
            CommonWebActivity.startWebActivity(this, 0, "", "")
        }

        findViewById<RelativeLayout>(R.id.ll_mb_prescribe_medicine).setOnClickListener {
            CommonWebActivity.startWebActivity(this, 0, "", "")
        }

        // Only the complaint entry opens a native screen instead of the web screen.
        findViewById<TextView>(R.id.tv_complaint_feedback).setOnClickListener {
            startActivity(Intent(this, FeedBackActivity::class.java))
        }
    }
}
