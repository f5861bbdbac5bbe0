/*
 * Edits anchor introduction text as a result screen: show passes the previous text under
 * KEY_INTRODUCTION, a text watcher updates the counter and the complete button's enabled state,
 * and the button returns the current text with RESULT_OK under that same key before finishing.
 */
package com.renbevan.tcjk.ui.liveStreaming.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

class AnchorIntroductionActivity : BaseActivity() {

    override fun setContentLayoutId(): Int = R.layout.activity_anchor_introduction

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initViews()
    }


    private fun initViews(){
        // Attached before the prefill, so the setText below also triggers it and initialises
        // counter and button from the old introduction.
        findViewById<AppCompatEditText>(R.id.introduction_edit).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

                val text = s.toString()
                // A 12-character text shows 12/200; the limit is shown, not enforced here.
                findViewById<AppCompatTextView>(R.id.indicator).text = "${text.length}/200"
                updateBtnStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // getStringExtra may return null; isNullOrEmpty covers that, leaving the field as laid
        // out.
        intent.getStringExtra(KEY_INTRODUCTION).apply {
            if(!isNullOrEmpty()){
                findViewById<AppCompatEditText>(R.id.introduction_edit).setText(this)
            }

        }

        findViewById<AppCompatButton>(R.id.btn_complete).apply {
            singleClick {
                val introductionStr = this@AnchorIntroductionActivity.findViewById<AppCompatEditText>(R.id.introduction_edit).text.toString()

                // setResult and finish are the activity's methods; this inside apply is the result
                // Intent.
                Intent().apply {
                    putExtra(KEY_INTRODUCTION, introductionStr)
                    setResult(Activity.RESULT_OK, this)
                    finish()
                }
            }
        }

    }

    private fun updateBtnStatus(){
        val introductionStr = findViewById<AppCompatEditText>(R.id.introduction_edit).text.toString()
        findViewById<AppCompatButton>(R.id.btn_complete).apply {
            // Completion is allowed only while the field is non-empty.
            isEnabled = introductionStr.isNotEmpty()
        }
    }


    companion object {
        const val KEY_INTRODUCTION = "KEY_INTRODUCTION"
        /**
         * requestCode is handed back in onActivityResult so the caller can tell this result apart
         * from others.
         */
        fun show(activity: Activity, requestCode: Int, oldIntroduction: String?){
            Intent(activity, AnchorIntroductionActivity::class.java).apply {
                putExtra(KEY_INTRODUCTION, oldIntroduction)
                activity.startActivityForResult(this,requestCode)
            }
        }
    }
}
