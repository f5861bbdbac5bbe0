/*
 * Edits anchor experience text and returns it to the caller: show starts it for a result with the
 * old text, a watcher keeps a length counter and the complete button in step with the field, and
 * the button sends the text back under the same KEY_EXPERIENCE key.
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

class AnchorExperienceActivity : BaseActivity() {

    override fun setContentLayoutId(): Int = R.layout.activity_anchor_experience


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initViews()
    }


    private fun initViews(){


        // Registered before the prefill below, so setText also runs this watcher and the counter
        // and button reflect the passed-in text.
        findViewById<AppCompatEditText>(R.id.experience_edit).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

                val text = s.toString()
                // Counts String.length, so "abc" shows 3/200; the 200 is only displayed here, not
                // enforced.
                findViewById<AppCompatTextView>(R.id.indicator).text = "${text.length}/200"
                updateBtnStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Null or empty extras leave the field untouched.
        intent.getStringExtra(KEY_EXPERIENCE).apply {
            if(!isNullOrEmpty()){
                findViewById<AppCompatEditText>(R.id.experience_edit).setText(this)
            }

        }

        findViewById<AppCompatButton>(R.id.btn_complete).apply {
            singleClick {
                val experieceStr = this@AnchorExperienceActivity.findViewById<AppCompatEditText>(R.id.experience_edit).text.toString()

                // Inside apply, setResult and finish resolve to the activity, with this being the
                // result Intent.
                Intent().apply {
                    putExtra(KEY_EXPERIENCE, experieceStr)
                    setResult(Activity.RESULT_OK, this)
                    finish()
                }
            }
        }

    }

    private fun updateBtnStatus(){
        val experieceStr = findViewById<AppCompatEditText>(R.id.experience_edit).text.toString()
        findViewById<AppCompatButton>(R.id.btn_complete).apply {
            // Enabled exactly when the field holds at least one character.
            isEnabled = experieceStr.isNotEmpty()
        }
    }


    companion object {
        const val KEY_EXPERIENCE = "KEY_EXPERIENCE"
        fun show(activity: Activity, requestCode: Int, oldExperience: String?){
            Intent(activity, AnchorExperienceActivity::class.java).apply {
                putExtra(KEY_EXPERIENCE, oldExperience)
                activity.startActivityForResult(this,requestCode)
            }
        }
    }
}
