/*
 * Edits a circle's introduction and returns the edited text. The text arrives and leaves under the
 * KEY_INTRODUCTION extra. A counter shows the current length out of 200 and updates after every
 * edit. Each edit also re-checks whether the complete button should be enabled. Callers start the
 * editor through show() and read the text in their onActivityResult.
 */
package com.renbevan.tcjk.ui.circle.activity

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

class CircleIntroductionEditActivity : BaseActivity() {

    override fun setContentLayoutId(): Int {
        return R.layout.activity_circle_introduction_edit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // If the old introduction is null or empty, the field and counter keep their layout
        // defaults.
        val oldIntroduction = intent.getStringExtra(KEY_INTRODUCTION)
        if (!oldIntroduction.isNullOrEmpty()) {
            findViewById<AppCompatEditText>(R.id.introduction_edit).setText(oldIntroduction)
            // For example, "hello" shows "5/200".
            findViewById<AppCompatTextView>(R.id.indicator).text = "${oldIntroduction.length}/200"
        }

        // The listener is attached after the setText above, so prefilled text does not trigger it
        // and the button keeps its layout state until the first edit.
        findViewById<AppCompatEditText>(R.id.introduction_edit).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val str = s.toString()
                findViewById<AppCompatTextView>(R.id.indicator).text = "${str.length}/200"
                updateBtnStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
        })

        // Returns the field's current text with RESULT_OK under the same key the caller used, then
        // closes.
        findViewById<AppCompatButton>(R.id.btn_complete).singleClick {
            val introduction = findViewById<AppCompatEditText>(R.id.introduction_edit).text.toString()
            val intent = Intent().apply {
                putExtra(KEY_INTRODUCTION,introduction)
            }
            setResult(Activity.RESULT_OK,intent)
            finish()
        }
    }

    private fun updateBtnStatus() {
        val introduction = findViewById<AppCompatEditText>(R.id.introduction_edit).text.toString()
        // Enabled whenever the field has at least one character; spaces count.
        findViewById<AppCompatButton>(R.id.btn_complete).isEnabled = introduction.isNotEmpty()
    }

    companion object {
        const val KEY_INTRODUCTION = "KEY_INTRODUCTION"
        /**
         * Passing a null oldIntroduction opens an empty editor.
         */
        fun show(activity: Activity, requestCode: Int, oldIntroduction: String?) {
            val intent = Intent(activity, CircleIntroductionEditActivity::class.java)
            intent.putExtra(KEY_INTRODUCTION, oldIntroduction)
            activity.startActivityForResult(intent, requestCode)
        }


    }
}
