/*
 * Shows the text of one consultation result on a plain screen. start() passes the text as the
 * "content" extra, and onCreate reads it before base setup. initView then fills in the title, back
 * button and text view, and a tracking event is recorded.
 */
package com.renbevan.tcjk.ui.consult.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.tcjk.R

/**
 * 描述    问诊 结果 详情
 */
class ConsultDetailActivity : BaseActivity() {

    companion object {
        fun start(context: Context, content: String?) {
            context.startActivity(Intent(context, ConsultDetailActivity::class.java).apply {
                putExtra("content", content)
            })
        }
    }

    private var content = ""
    override fun setContentLayoutId(): Int = R.layout.activity_consult_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing extra becomes an empty string, so the text view is never given null.
        content = intent.getStringExtra("content") ?: ""
        super.onCreate(savedInstanceState)
        initView()
        ZGEvent.track(this, ZGEvent.department_details_event)
    }

    fun initView() {
        findViewById<TextView>(R.id.header_title).text = "结果详情"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tex_content).text = content
    }

}
