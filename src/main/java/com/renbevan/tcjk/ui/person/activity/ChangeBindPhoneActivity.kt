/*
 * Runs a two-step phone rebinding flow inside one container. VerifyPhoneFragment checks the
 * current number, then bindNewPhone swaps in BindNewPhoneFragment under the tag "bind_phone".
 * Whether that tag is attached decides what back does: from the verify step it closes the screen,
 * and from the bind step it returns to verification. Callers start it through newInstance, which
 * supplies the PersonDetailInfoRes extra, and successUpdate reports RESULT_OK back to them.
 */
package com.renbevan.tcjk.ui.person.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.jakewharton.rxbinding2.view.RxView
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.response.PersonDetailInfoRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.person.fragment.BindNewPhoneFragment
import com.renbevan.tcjk.ui.person.fragment.VerifyPhoneFragment
import kotlinx.android.synthetic.main.activity_bind_phone.*
import java.util.concurrent.TimeUnit

/**
 * 更换绑定手机号（先校验原手机号，再绑定新手机号）
 */
class ChangeBindPhoneActivity : BaseActivity() {

    /**
     * Read from the intent in onCreate; initSendCaptcha needs both it and its tel to be non-null,
     * otherwise the !! operators throw.
     */
    private var personDetailInfoRes: PersonDetailInfoRes? = null

    companion object {
        private const val USER_INFO_KEY = "userInfo_key"
        /**
         * Starts the screen for a result with request code 4096; the caller receives RESULT_OK
         * from successUpdate.
         */
        fun newInstance(activity: Activity, personDetailInfoRes: PersonDetailInfoRes) {
            val intent = Intent(activity, ChangeBindPhoneActivity::class.java)
            intent.putExtra(USER_INFO_KEY, personDetailInfoRes)
            activity.startActivityForResult(intent, 4096)
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_bind_phone
    }

    fun successUpdate() {
        // Returns the launching intent itself as the result data, so the caller gets back the same
        // extras it sent.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onStart() {
        super.onStart()
        // Subscribed on every onStart; throttleFirst keeps only the first tap in each one-second
        // window, and the branch mirrors the back key handling in onKeyDown.
        RxView.clicks(iv_back)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    if (isChangePasswordFragment()) {
                        this@ChangeBindPhoneActivity.finish()
                    }else {
                        initSendCaptcha()
                    }
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent
        if (intent != null) {
            val serializable = intent.extras
            if (serializable != null) {
                personDetailInfoRes = serializable.getSerializable(USER_INFO_KEY) as PersonDetailInfoRes
            }
        }
        // Always shows the verify step on create, replacing whatever fragment the container
        // restored.
        initSendCaptcha()
    }

    /**
     * 初始化绑定新手机号的Fragment
     */
    fun bindNewPhone(){
        val intent = intent
        if (intent != null) {
            val serializable = intent.extras
            if (serializable != null) {
                // Reads the extra again rather than the field; the cast throws if extras exist
                // without this key.
                val user = serializable.getSerializable(USER_INFO_KEY) as PersonDetailInfoRes
                supportFragmentManager.beginTransaction()
                        .replace(R.id.content
                                , BindNewPhoneFragment.newInstance(user.userId)
                                , "bind_phone")
                        .commit()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isChangePasswordFragment()) {
                finish()
            }else {
                initSendCaptcha()
            }
            // Returning true consumes the back key, so the default finish does not run when only
            // the step changes.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun initSendCaptcha() {

        val fragment = VerifyPhoneFragment.newInstance(personDetailInfoRes!!.tel!!)
        supportFragmentManager.beginTransaction()
                .replace(R.id.content, fragment, "send_captcha")
                .commit()
    }

    private fun isChangePasswordFragment(): Boolean {
        val fragment =
                supportFragmentManager.findFragmentByTag("bind_phone")

        // True when no bind-phone step is attached, which means the verify step is on screen.
        return fragment == null || !fragment.isAdded
    }
}
