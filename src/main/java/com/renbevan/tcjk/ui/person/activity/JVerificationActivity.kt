/*
 * Starts one-tap login with the verification SDK as soon as the activity is created, using the
 * full-screen portrait UI config. If the SDK is not initialised or verification is unavailable, it
 * returns early without setting any content view.
 */
package com.renbevan.tcjk.ui.person.activity

import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.VerifyListener

import com.renbevan.tcjk.util.JVerifyUIConfigUtil

class JVerificationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val init = JVerificationInterface.isInitSuccess()
        val enable = JVerificationInterface.checkVerifyEnable(this)
        if (!init || !enable) {
            return
        }
        // The custom UI must be applied before loginAuth, so that the authorization page opened by
        // loginAuth uses it.
        JVerificationInterface.setCustomUIWithConfig(JVerifyUIConfigUtil.getFullScreenPortraitConfig())
        JVerificationInterface.loginAuth(this, VerifyListener { code, token, operator ->
            Log.e("data","onResult: code=$code,operator=$operator")
        })
    }
}
