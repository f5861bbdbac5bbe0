/*
 * Lets the user edit a live-stream title and hands it back to the caller as an activity result.
 * show starts the screen for a result, passing the old title under KEY_TITLE. A text watcher keeps
 * a length counter and the complete button's enabled state in sync with the field, and the button
 * returns the typed text under the same key before finishing.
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

class LiveStreamingTileEditActivity : BaseActivity() {

    companion object {
        const val KEY_TITLE = "KEY_TITLE"
        /**
         * The caller gets the edited title back in onActivityResult under this requestCode; a null
         * oldTitle leaves the field unfilled.
         */
        fun show(activity: Activity, requestCode: Int,oldTitle:String?) {
            val intent = Intent(activity, LiveStreamingTileEditActivity::class.java)
            intent.putExtra(KEY_TITLE, oldTitle)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    private fun initViews(){
        findViewById<AppCompatEditText>(R.id.title_edit).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Typing seven characters, for example, shows "7/20".
                findViewById<AppCompatTextView>(R.id.indicator).text = "${s.toString().length}/20"
                updateBtnStatus()
            }
        })

        // The watcher is attached before this prefill, so setText triggers afterTextChanged and
        // the counter and button reflect the old title at once.
        intent.getStringExtra(KEY_TITLE)?.apply {
            if(isNotEmpty()){
                findViewById<AppCompatEditText>(R.id.title_edit).setText(this)
            }
        }

        findViewById<AppCompatButton>(R.id.btn_complete).singleClick {
            val title = findViewById<AppCompatEditText>(R.id.title_edit).text.toString()
            val intent = Intent().apply {
                putExtra(KEY_TITLE,title)
            }
            setResult(RESULT_OK,intent)
            finish()
        }
    }

    private fun updateBtnStatus(){
        val title = findViewById<AppCompatEditText>(R.id.title_edit).text.toString()
        // An empty field disables the button, so the button cannot return an empty title.
        findViewById<AppCompatButton>(R.id.btn_complete).isEnabled = title.isNotEmpty()
    }

    override fun setContentLayoutId()= R.layout.activity_live_streaming_tile_edit

}
