/*
 * Shows a circle notice read-only, taken from the notice intent extra. Tapping the acknowledge
 * view stores the notice text under a per-user, per-conversation key and closes the screen.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.os.Bundle
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.presenter.CircleNoticePresenter

class CircleNoticeDetailActivity : BaseMvpActivity<CircleNoticePresenter>() {
    override fun setContentLayoutId(): Int {
        return R.layout.activity_circle_notice_layout
    }

    /**
     * Both fields are filled from intent extras in initView and become null when the matching
     * extra is absent.
     */
    var notice: String? = ""
    var imUserOrGroupId: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
    }

    private fun initView() {
        notice = intent.getStringExtra("notice")
        imUserOrGroupId = intent.getStringExtra("imUserOrGroupId")
        var title = findViewById<TextView>(R.id.header_title)
        title.text = "圈子公告"

        var tvContent = findViewById<TextView>(R.id.tvContent)
        tvContent.text = notice
        var tvKnown = findViewById<TextView>(R.id.tvKnown)

        tvKnown.singleClick {
            // The key combines the logged-in user id and the imUserOrGroupId extra, the same
            // is_read_notice_ pattern that the notice editor overwrites after an edit.
            SPUtils.getInstance().put("is_read_notice_${(BaseApplication.context as HealthApplication).mUserInfoRes.userId}_${imUserOrGroupId}", notice)
            finish()
        }
    }
}
