/*
 * show puts the type and the query into the intent, and onCreate hands them to the fragment, which
 * searches and lists. The fragment is added only on a fresh start, because after recreation the
 * fragment manager restores it.
 */
package com.renbevan.tcjk.ui.main.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.main.fragment.WikiSearchResultFragment

/**
 * Shows the wiki search results of one query: the result list of WikiSearchResultFragment for the
 * wiki type searched (1 = sickness, 2 = medicine).
 */
class WikiSearchResultActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, WikiSearchResultFragment.newInstance(
                    intent.getIntExtra(KEY_WIKI_TYPE, 2), intent.getStringExtra(KEY_SEARCH_CONTENT)))
                .commit()
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_wiki_search_result
    }

    companion object {
        private const val KEY_WIKI_TYPE = "KEY_WIKI_TYPE"
        private const val KEY_SEARCH_CONTENT = "KEY_SEARCH_CONTENT"

        fun show(context: Context, wikiType: Int, searchContent: String) {
            val intent = Intent(context, WikiSearchResultActivity::class.java)
            intent.putExtra(KEY_WIKI_TYPE, wikiType)
            intent.putExtra(KEY_SEARCH_CONTENT, searchContent)
            context.startActivity(intent)
        }
    }
}
