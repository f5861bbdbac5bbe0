/*
 * Edits a circle title and hands it back to the caller. The show helper starts this screen for a
 * result, passing the old title under KEY_TITLE. initViews prefills the field and keeps a length
 * counter and the complete button's enabled state in step with the text. On complete, the screen
 * returns the text under the same key with RESULT_OK and finishes.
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

class CircleTileEditActivity : BaseActivity() {
    companion object {
        const val KEY_TITLE = "KEY_TITLE"
        fun show(activity: Activity, requestCode:Int, oldTitle: String?) {
            val intent = Intent(activity, CircleTileEditActivity::class.java)
            intent.putExtra(KEY_TITLE, oldTitle)
            activity.startActivityForResult(intent, requestCode)
        }
    }
    override fun setContentLayoutId(): Int {
        return R.layout.activity_circle_tile_edit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        findViewById<AppCompatEditText>(R.id.title_edit).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Runs after every edit, including the setText prefill below, so the counter and
            // button state are both refreshed; for example "hello" shows 5/13.
            override fun afterTextChanged(s: Editable?) {
                val str = s.toString()
                findViewById<AppCompatTextView>(R.id.indicator).text = "${str.length}/13"
                updateBtnStatus()
            }

        })
        val title = intent.getStringExtra(KEY_TITLE)
        // The watcher is attached first so that this prefill triggers it; a null or empty title
        // leaves the field untouched.
        if (!title.isNullOrEmpty()){
            findViewById<AppCompatEditText>(R.id.title_edit).setText(title)
        }

        findViewById<AppCompatButton>(R.id.btn_complete).singleClick {
            // The text is returned exactly as typed, with no trimming.
            val newTitle = findViewById<AppCompatEditText>(R.id.title_edit).text.toString()
            val intent = Intent()
            intent.putExtra(KEY_TITLE,newTitle)
            setResult(Activity.RESULT_OK,intent)
            finish()
        }
    }

    private fun updateBtnStatus() {
        val editText = this@CircleTileEditActivity
            .findViewById<AppCompatEditText>(R.id.title_edit)
        val str = editText.text.toString()
        // Any non-empty text, even spaces only, enables the button.
        this@CircleTileEditActivity.findViewById<AppCompatButton>(R.id.btn_complete).isEnabled = str.isNotEmpty()
    }
}
