/*
 * Edits a live-stream introduction and returns it to the caller as an activity result under
 * KEY_INTRODUCTION. show starts the screen for a result and passes the old text in. initViews adds
 * the text watcher before filling in that old text, so setText already updates the character
 * counter and the complete button. Tapping complete sends back RESULT_OK with the current text and
 * closes the screen.
 */
package com.renbevan.tcjk.ui.liveStreaming.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import kotlinx.android.synthetic.main.activity_live_streaming_introduction_edit.*

/**
 * 直播介绍编辑
 */
class LiveStreamingIntroductionEditActivity : BaseActivity() {

    companion object {
        const val KEY_INTRODUCTION = "KEY_INTRODUCTION"
        fun show(activity: Activity, requestCode: Int, oldIntroduction: String?) {
            val intent = Intent(activity, LiveStreamingIntroductionEditActivity::class.java)
            intent.putExtra(KEY_INTRODUCTION, oldIntroduction)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    private fun initViews() {

        // Registered before setText on purpose, so prefilled text also updates the counter and the
        // button state.
        introduction_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                // Counts characters, so for example 35 characters shows 35/200.
                indicator.text = "${text.length}/200"
                updateBtnStatus()
            }

        })

        val str = intent.getStringExtra(KEY_INTRODUCTION)
        // A null or empty extra leaves the field as the layout defines it.
        if (str != null && str.isNotEmpty()) {
            introduction_edit.setText(str)
        }

        btn_complete.singleClick {
            // The text is returned exactly as typed, without trimming.
            val introduction = introduction_edit.text.toString()
            val intent = Intent().apply {
                putExtra(KEY_INTRODUCTION, introduction)
            }
            setResult(Activity.RESULT_OK,intent)
            finish()
        }
    }

    private fun updateBtnStatus() {
        // Any non-empty text, including only spaces, enables the button.
        val isValid = introduction_edit.text.toString().isNotEmpty()
        btn_complete.isEnabled = isValid
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_live_streaming_introduction_edit
    }

}
