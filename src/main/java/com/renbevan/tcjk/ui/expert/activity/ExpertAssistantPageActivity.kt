/*
 * Shows a medical assistant's profile page. show() passes the id as an extra. onCreate sets up the
 * fading title bar, then asks ExpertHomePresenter for details, and the presenter reports back
 * through getAssistantInfo. The title bar starts fully transparent and becomes opaque as the page
 * scrolls by the bar's own height. getAssistantInfo fills views by id, maps the numeric title code
 * to a label, hides the statistics and evaluation sections, and masks the license code.
 */
package com.renbevan.tcjk.ui.expert.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.bumptech.glide.Glide
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.response.ExpertDetailRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.expert.presenter.ExpertHomePresenter
import com.renbevan.tcjk.ui.expert.presenter.IExpertHomeView

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.android.synthetic.main.activity_expert_page.*

import kotlin.math.abs

/**
 * 医助主页
 */
@InitPresenter(values = [ExpertHomePresenter::class])
class ExpertAssistantPageActivity : BaseMvpActivity<ExpertHomePresenter>(), IExpertHomeView {

    companion object {

        private const val KEY_ID = "doctorId"

        /**
         * doctorId may be null. The extra then reads back as null, and that null is passed to
         * assistantDetail.
         */
        fun show(activity: Activity, doctorId:String?){
            val intent = Intent(activity, ExpertAssistantPageActivity::class.java)
            intent.putExtra(KEY_ID, doctorId)
            activity.startActivity(intent)
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_expert_page
    }

    override fun keepStatusBarHeight(): Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView runs before initData, so the bar is transparent and the scroll listener is
        // attached before any data arrives.
        initView()
        initData()
    }

    private fun initData() {
        val assistantId = intent.getStringExtra(KEY_ID)

        mPresenter.assistantDetail(assistantId)

    }

    fun initView() {
        header_title.text = "医助主页"
        title_layout.alpha = 0f

        // Example: with a bar height of 120 px, scrollY 30 gives alpha 0.25, and any scrollY of
        // 120 or more gives 1. A zero height skips the division and goes straight to alpha 1.
        scroll_view.setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->

            val distance = abs(scrollY)
            if (distance < title_layout.height) {
                title_layout.alpha = (abs(scrollY) * 1f) / (title_layout.height)
            } else {
                title_layout.alpha = 1f
            }
        }

    }

    /**
     * Every field read uses a safe call, so a null assistant still runs through without throwing.
     */
    override fun getAssistantInfo(assistant: ExpertDetailRes?) {

        Glide.with(this)
            .load(assistant?.headImage)
            .error(R.mipmap.ic_male)
            .into(findViewById<CircleImageView>(R.id.ivCircle))

        findViewById<TextView>(R.id.tv_name).text = assistant?.name

        // A code outside 1 to 10, or a null assistant, leaves the title text empty.
        val title = when (assistant?.title) {
            1 -> "医士"
            2 -> "医师"
            3 -> "主治医师"
            4 -> "副主任医师"
            5 -> "主任医师"
            6 -> "护士"
            7 -> "护师"
            8 -> "主管护师"
            9 -> "副主任护师"
            10 -> "主任护师"
            else -> ""
        }
        findViewById<TextView>(R.id.tv_zhiChen).text = title
        findViewById<TextView>(R.id.tv_school).text = "${assistant?.mechanism}·${assistant?.department}"
        findViewById<TextView>(R.id.tv_goodAt).text = assistant?.field
        findViewById<TextView>(R.id.tv_jianJie).text = assistant?.introduction

        findViewById<LinearLayout>(R.id.statistics_ll).visibility = View.GONE
        findViewById<LinearLayout>(R.id.evalution_ll).visibility = View.GONE

        // The certificate line is set only for a non-empty code. Otherwise the view keeps its
        // layout text.
        if(!TextUtils.isEmpty(assistant?.licenseCode)){
            findViewById<TextView>(R.id.authentication_code).text = String.format("执业证书编号：%s", hiddenWithCode(assistant?.licenseCode))
        }
    }

    /**
     * 对编号进行脱敏，保留前四位和后两位
     */
    private fun hiddenWithCode(code: String?): String {
        if (code != null) {
            // Codes of up to 6 characters are returned unmasked. Longer codes always get exactly
            // six asterisks. For example, "ABCD12345XY" becomes "ABCD******XY", and a 7-character
            // "ABCDEFG" grows to "ABCD******FG".
            if (code.length < 7)
                return code
            val start = code.substring(0, 4)
            val end = code.substring(code.length - 2)
            return "$start******$end"
        }
        return ""
    }
}
