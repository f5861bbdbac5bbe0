/*
 * Provides a search entry screen for a wiki type passed in the launching intent. It focuses the
 * search field and raises the soft keyboard as soon as the screen is created. Each text change
 * moves the cursor to the end and re-evaluates whether the search button is enabled and how it is
 * coloured. A click opens the result screen with the wiki type and the trimmed query.
 */
package com.renbevan.tcjk.ui.main.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

class WikiSearchActivity : BaseActivity() {
    companion object {
        const val KEY_WIKI_TYPE = "KEY_WIKI_TYPE"

        fun show(context: Context, wikiType: Int) {
            val intent = Intent(context, WikiSearchActivity::class.java)
            intent.putExtra(KEY_WIKI_TYPE, wikiType)
            context.startActivity(intent)
        }
    }

    /**
     * Defaults to 1, which is also used when the intent carries no type extra.
     */
    private var wikiType = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wikiType = intent.getIntExtra(KEY_WIKI_TYPE, 1)
        initViews()
    }

    private fun initViews() {
        findViewById<AppCompatTextView>(R.id.btn_search).singleClick {
            WikiSearchResultActivity.show(this, wikiType, findViewById<AppCompatEditText>(R.id.edit_search).text.toString().trim())
        }
        // The field is made focusable in touch mode and given focus before showSoftInput, so the
        // keyboard attaches to it.
        findViewById<AppCompatEditText>(R.id.edit_search).isFocusable = true
        findViewById<AppCompatEditText>(R.id.edit_search).isFocusableInTouchMode = true
        findViewById<AppCompatEditText>(R.id.edit_search).requestFocus()
        showSoftInput()
        findViewById<AppCompatEditText>(R.id.edit_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Forces the cursor to the end of the text after every edit.
                findViewById<AppCompatEditText>(R.id.edit_search).setSelection(s.toString().length)
                updateSearchButtonState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun updateSearchButtonState() {
        val content = findViewById<AppCompatEditText>(R.id.edit_search).text.toString().trim()
        // After trimming, any remaining non-space character enables the button; for example "   "
        // trims to "" and disables it, while " a b " becomes "ab" and enables it.
        val ableClick = content.filterNot { it == ' ' }.isNotEmpty()
        findViewById<AppCompatTextView>(R.id.btn_search).isEnabled = ableClick

        // The colour is chosen from the enabled state just set: dark text when enabled, grey when
        // disabled.
        if (findViewById<AppCompatTextView>(R.id.btn_search).isEnabled) {
            findViewById<AppCompatTextView>(R.id.btn_search).setTextColor(AppCompatResources.getColorStateList(this, R.color.black333))
        } else {
            findViewById<AppCompatTextView>(R.id.btn_search).setTextColor(AppCompatResources.getColorStateList(this, R.color.colorC9C9C9))
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_wiki_search
    }
}
