/*
 * Shows the outcome of a scan-code login, chosen by the integer type extra. Type 1 draws the
 * failure image and offers a rescan plus a separate back-to-home button. Type 2 draws the success
 * image and turns the main button into a return home. The same type decides, at click time, where
 * the main button goes, while the close and back-to-home buttons both end the screen.
 */
package com.renbevan.tcjk.ui.login.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.person.presenter.UserCentrePresenter
import com.renbevan.tcjk.ui.scanqrcode.AddMedicineBoxScanCodeActivity

import org.jetbrains.anko.startActivity

/**
 * 扫码登录结果
 * type 1 ：扫码失败， 2：扫码成功
 */
class ScanSuccessLoginActivity:BaseMvpActivity<UserCentrePresenter>() {

    var type:Int ?= 1

    override fun setContentLayoutId(): Int = R.layout.activity_scan_code_login_chest_result

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra falls back to 1, so a launch without a type shows the failure screen.
        type = intent.getIntExtra("type",1)

        initView()
    }


    private fun initView(){

        // Values other than 1 or 2 skip both branches, leaving the layout's own image and texts.
        if(type == 1){

            val ivMain = findViewById<ImageView>(R.id.iv_main)
            ivMain.setImageDrawable(resources.getDrawable(R.mipmap.bg_scan_login_fail))
            val mainHintMessage = findViewById<TextView>(R.id.main_hint_message)
            mainHintMessage.text = "扫码登录药箱失败"
            val subHintMessage = findViewById<TextView>(R.id.sub_hint_message)
            subHintMessage.text = "该账号可能已在其它设备登录或当前网络环境不佳"
            val tvNext = findViewById<TextView>(R.id.tv_next)
            tvNext.text = "重新扫码"
            val tvBackToHome = findViewById<TextView>(R.id.tv_backToHome)
            tvBackToHome.visibility = View.VISIBLE

        }else if(type == 2){

            val ivMain = findViewById<ImageView>(R.id.iv_main)
            ivMain.setImageDrawable(resources.getDrawable(R.mipmap.bg_scan_login_success))
            val mainHintMessage = findViewById<TextView>(R.id.main_hint_message)
            mainHintMessage.text = "登录成功"
            val subHintMessage = findViewById<TextView>(R.id.sub_hint_message)
            subHintMessage.text = "为了您的账号信息安全，使用完药箱请及时退出"
            val tvNext = findViewById<TextView>(R.id.tv_next)
            tvNext.text = "返回首页"
            val tvBackToHome = findViewById<TextView>(R.id.tv_backToHome)
            tvBackToHome.visibility = View.GONE

        }

        val rlClose = findViewById<RelativeLayout>(R.id.rl_close)
        rlClose.singleClick {
            finish()
        }

        val tvNext = findViewById<TextView>(R.id.tv_next)
        // This action reads the same type as the label set above; for a value other than 1 or 2,
        // the click does nothing.
        tvNext.singleClick {
            if(type == 1){
                startActivity<AddMedicineBoxScanCodeActivity>()
                finish()
            }else if(type == 2){
                jumpToMainActivity()
                finish()
            }
        }

        val tvBackToHome = findViewById<TextView>(R.id.tv_backToHome)
        // Goes home the same way as the success path of the main button, then closes this screen.
        tvBackToHome.singleClick {
            jumpToMainActivity()
            finish()
        }

    }


}
