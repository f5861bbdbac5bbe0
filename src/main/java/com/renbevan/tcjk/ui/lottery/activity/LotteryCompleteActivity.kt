/*
 * Full-screen activity that shows how many lottery draws were earned, with one button to close it
 * and one to open the lottery web page. It is started through the companion's navigation method,
 * which passes the count as an intent extra that initView reads. onCreate sets the layout and
 * status bar styling before wiring the views.
 */
package com.renbevan.tcjk.ui.lottery.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.renbevan.basemodule.StatusBarUtil
import com.renbevan.provider.URLConstant
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.web.CommonWebActivity

class LotteryCompleteActivity: Activity() {
    companion object{

        private const val KEY_COUNT = "KEY_COUNT"

        fun navigation(context: Context, count: Int = 1){
            val intent = Intent(context, LotteryCompleteActivity::class.java)
            // NEW_TASK lets callers start this from a non-activity context, and CLEAR_TOP clears
            // any activities above an existing instance of it in the task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra(KEY_COUNT, count)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_lottery_task_complete)
        StatusBarUtil.setRootViewFitsSystemWindows(this, keepStatusBarHeight())
        StatusBarUtil.setTranslucentStatus(this)
        // If the dark status bar theme cannot be applied, the status bar falls back to a
        // semi-transparent black color.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, isDarkTheme())) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000)
        }
        initView()
    }

    override fun onBackPressed() {
        // Back press is ignored; the dialog closes only via its buttons
    }

    private fun initView(){
        // A missing extra defaults to 1, so navigation(context) with no count shows "抽奖次数+1".
        val count = intent?.getIntExtra(KEY_COUNT, 1)
        val tvLottery = findViewById<TextView>(R.id.tvLottery)
        tvLottery.text = "抽奖次数+$count"

        val ivClose = findViewById<ImageView>(R.id.ivClose)
        ivClose.setOnClickListener { finish() }

        val tvGoToLottery = findViewById<TextView>(R.id.tvGoToLottery)
        tvGoToLottery.setOnClickListener {
            // The activity finishes after opening the activities page, so it does not stay behind
            // the web screen.
            CommonWebActivity.startWeb(this, URLConstant.BASE_CONTENT_URL + "/activities")
            finish()
        }
    }

    /**
     * Returning true asks StatusBarUtil for a dark status bar theme in onCreate.
     */
    open fun isDarkTheme(): Boolean {
        return true
    }

    open fun keepStatusBarHeight(): Boolean {
        return true
    }
}
