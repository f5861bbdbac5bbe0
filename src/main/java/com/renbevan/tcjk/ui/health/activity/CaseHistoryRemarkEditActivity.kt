/*
 * Lets the user edit a single free-text remark and returns it to the activity that started it.
 * show launches it for a result, passing the old remark under KEY_REMARK. While the user types, a
 * counter shows the current length against 200. Pressing complete sends the field text back under
 * the same key with RESULT_OK and closes the screen.
 */
package com.renbevan.tcjk.ui.health.activity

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

class CaseHistoryRemarkEditActivity: BaseActivity() {

    companion object {

        /**
         * Same key for the incoming old remark and the returned new one.
         */
        const val KEY_REMARK = "KEY_REMARK"
        fun show(activity: Activity, requestCode: Int, oldRemark: String?) {
            val intent = Intent(activity, CaseHistoryRemarkEditActivity::class.java).putExtra(KEY_REMARK, oldRemark)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun setContentLayoutId(): Int = R.layout.activity_case_history_edit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initViews()
    }

    private fun initViews() {
        // The watcher is added before the old remark is loaded, so setText fires afterTextChanged
        // and the counter starts at the prefilled length, for example 12/200 for a 12-character
        // remark.
        findViewById<AppCompatEditText>(R.id.remark_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val filter = s.toString()
                findViewById<AppCompatTextView>(R.id.indicator).text = "${filter.length}/200"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        val oldRemark = intent.getStringExtra(KEY_REMARK)
        // A null or empty old remark leaves the field blank and the counter unset until the first
        // edit.
        if(oldRemark?.isNotEmpty() == true){
            findViewById<AppCompatEditText>(R.id.remark_edit).setText(oldRemark)
        }

        findViewById<AppCompatButton>(R.id.btn_complete).singleClick {
            // The text is returned as entered, so an empty field gives back an empty string rather
            // than null.
            val newString = findViewById<AppCompatEditText>(R.id.remark_edit).text.toString()
            val intent = Intent().apply { putExtra(KEY_REMARK, newString) }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
