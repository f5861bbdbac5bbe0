/*
 * Shows the phone number from the "user_tel" extra, requests a captcha for it as soon as the
 * screen opens, and lets the user ask again or submit the typed code with the "user_id" extra to
 * bind the family member. Three view callbacks update the screen. sendCaptchaSuccess runs a
 * 60-second countdown on the resend button and disables it meanwhile. cancelSendCaptcha turns the
 * button back on. successRemind shows a toast, opens the bind success screen and closes this one.
 */
package com.renbevan.tcjk.ui.family.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.jakewharton.rxbinding2.view.RxView
import com.renbevan.basemodule.ext.getTrimText
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.SchedulerUtils
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.family.presenter.AddFamilyMemberPresenter
import com.renbevan.tcjk.ui.family.presenter.IAddFamilyMemberView
import com.renbevan.toast.ToastUtils
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.Flowable

import java.util.concurrent.TimeUnit

/**
 * 功能描述：被人邀请后输入验证码
 */
@InitPresenter(values = [AddFamilyMemberPresenter::class])
class FamilyInputCodeActivity : BaseMvpActivity<AddFamilyMemberPresenter>(), IAddFamilyMemberView {

    /**
     * Set to true on every countdown tick and back to false when the countdown completes or the
     * send is cancelled.
     */
    var isSendCaptchaIng = false

    override fun setContentLayoutId(): Int = R.layout.activity_family_input_code

    @SuppressLint("SetTextI18n", "CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<TextView>(R.id.tv_tip).text = "已发送验证码到 " + intent.getStringExtra("user_tel")
        // A missing phone extra is sent as an empty string, so a request goes out even without a
        // number.
        mPresenter.sendCaptcha(intent.getStringExtra("user_tel") ?: "")

        // throttleFirst keeps only the first tap in each one-second window, so a double tap sends
        // one request.
        RxView.clicks(findViewById(R.id.tv_send)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            mPresenter.sendCaptcha(intent.getStringExtra("user_tel") ?: "")
        }

        findViewById<TextView>(R.id.tv_bind).singleClick {
            // The code is trimmed before it is sent, and user_id is passed as read, even when the
            // extra is absent.
            mPresenter.addUserBySms(intent.getStringExtra("user_id"), intent.getStringExtra("user_tel") ?: "", findViewById<AppCompatEditText>(R.id.et_code).getTrimText())
        }

        ZGEvent.track(this, ZGEvent.family_bind_send_event)
    }

    companion object {

        /**
         * @param activity who to start
         * @param userId 家庭成员Id
         * @param tel 家庭成员手机号
         */
        fun show(activity: Activity, tel: String = "", userId: String) {
            activity.startActivity(
                Intent(activity, FamilyInputCodeActivity::class.java).putExtra(
                    "user_id", userId
                ).putExtra("user_tel", tel)
            )
        }
    }

    override fun successRemind() {
        // The custom toast layout is set before show, so this message uses it.
        ToastUtils.setView(R.layout.toast_password_change)
        ToastUtils.show("发送成功，请提醒家人尽快加入")

        FamilyBindSuccessActivity.show(this)
        finish()
    }

    override fun cancelSendCaptcha() {
        isSendCaptchaIng = false
        findViewById<TextView>(R.id.tv_send).isEnabled = true
    }

    override fun sendCaptchaSuccess() {
        // intervalRange emits 0 to 59, the first at once and then one per second. The label
        // therefore counts from 60 down to 1. bindUntilEvent stops the ticks when the activity is
        // destroyed, so no view is touched after that.
        Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .compose(SchedulerUtils.io2Main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnNext {
                    isSendCaptchaIng = true
                    findViewById<TextView>(R.id.tv_send).isEnabled = false
                    findViewById<TextView>(R.id.tv_send).text = getString(
                        R.string.send_captcha_count_time,
                        (60 - it).toString()
                    )
                }
                .doOnComplete {
                    // Completion follows straight after tick 59, so "1" is replaced at once by the
                    // normal send label and the button is enabled again.
                    isSendCaptchaIng = false
                    findViewById<TextView>(R.id.tv_send).isEnabled = true
                    findViewById<TextView>(R.id.tv_send).text = getString(R.string.app_send_captcha)
                }.subscribe()
    }
}
