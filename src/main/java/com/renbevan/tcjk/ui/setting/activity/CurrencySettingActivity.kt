/*
 * Shows a settings screen with one switch, ivTuiJian. Its on/off state is kept per user in
 * SPUtils' default preferences under the key is_open_tui_jian_ plus the user id from
 * HealthApplication.mUserInfoRes. initView draws the stored state, and onClick flips it by writing
 * the new value and swapping the image. A missing key counts as on.
 */
package com.renbevan.tcjk.ui.setting.activity

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.setting.presenter.SettingPresenter
import kotlinx.android.synthetic.main.activity_currency_setting.*

/**
 * 通用设置界面
 */
class CurrencySettingActivity : BaseMvpActivity<SettingPresenter>(), View.OnClickListener {

    override fun setContentLayoutId(): Int {
        return R.layout.activity_currency_setting
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        val mCurrentUser = application as HealthApplication
        // Example: for user id 42 with nothing stored, the key is is_open_tui_jian_42, the read
        // returns the default true, and ic_switch_press is shown.
        if (SPUtils.getInstance().getBoolean("is_open_tui_jian_" + mCurrentUser.mUserInfoRes.userId, true)) {
            ivTuiJian.setImageResource(R.mipmap.ic_switch_press)
        } else {
            ivTuiJian.setImageResource(R.mipmap.ic_switch_defaults)
        }
        ivTuiJian.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivTuiJian -> {
                val mCurrentUser = application as HealthApplication
                // The value is read again on each click rather than cached, so each click flips
                // whatever value is stored at that moment.
                if (SPUtils.getInstance().getBoolean("is_open_tui_jian_" + mCurrentUser.mUserInfoRes.userId, true)) {
                    SPUtils.getInstance().put("is_open_tui_jian_" + mCurrentUser.mUserInfoRes.userId, false)
                    ivTuiJian.setImageResource(R.mipmap.ic_switch_defaults)
                } else {
                    SPUtils.getInstance().put("is_open_tui_jian_" + mCurrentUser.mUserInfoRes.userId, true)
                    ivTuiJian.setImageResource(R.mipmap.ic_switch_press)
                }
            }

        }
    }
}
