/*
 * Shows search results for one word on two ViewPager pages, each a LiveStreamClassifyFragment
 * built with the same word and the value 1 or 2. The type extra picks the opening page. Tab
 * clicks, page swipes and withPageChanged keep the tab colours and underline indicators in step
 * with the current page. The dismiss button finishes with RESULT_OK so the caller can reset its
 * search box.
 */
package com.renbevan.tcjk.ui.liveStreaming.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.liveStreaming.fragment.LiveStreamClassifyFragment
import com.renbevan.tcjk.util.UsualFragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_live_stream_search_result.*

class LiveStreamSearchResultActivity : BaseActivity() {
    companion object{
        private const val KEY_TYPE = "KEY_TYPE"
        private const val KEY_SEARCH_WORD = "KEY_SEARCH_WORD"

        /**
         * The screen is started for a result so the caller receives RESULT_OK from the dismiss
         * button; a null searchWord is passed on as null to both fragments.
         */
        fun show(activity: Activity, type: Int, searchWord: String?, requestCode: Int){
            val intent = Intent(activity, LiveStreamSearchResultActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            intent.putExtra(KEY_SEARCH_WORD, searchWord)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun setContentLayoutId() = R.layout.activity_live_stream_search_result

    private var searchWord: String? = null
	
	private var type = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

	    type = intent.getIntExtra(KEY_TYPE, 1)

        searchWord = intent.getStringExtra(KEY_SEARCH_WORD)

        initViews()
    }

    private fun initViews() {
        et_search_key.text = searchWord

        val fragmentList = ArrayList<Fragment>()
	    // Page index p holds the fragment made with p + 1, matching the type values that choose
	    // the opening page below.
	    fragmentList.add(LiveStreamClassifyFragment.newInstance(1, searchWord))
	    fragmentList.add(LiveStreamClassifyFragment.newInstance(2, searchWord))

        val adapter = UsualFragmentPagerAdapter(supportFragmentManager, fragmentList)
        myViewPager.adapter = adapter

        // Only onPageSelected does work; tab clicks and the initial type choice reach
        // withPageChanged through it whenever they change the page.
        myViewPager.addOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                withPageChanged(position)
            }

        })

	    // A type of 1 opens page 0; any other value, including 2, opens page 1.
	    if(type == 1){
		    myViewPager.currentItem = 0
	    }else{
		    myViewPager.currentItem = 1
	    }

	    ll_underway.singleClick{
		    myViewPager.currentItem = 0
	    }

	    ll_finished.singleClick{
		    myViewPager.currentItem = 1
	    }

        iv_dismiss.singleClick{
            // RESULT_OK tells LiveStreamSearchActivity to clear and refocus its input; leaving
            // with back instead returns RESULT_CANCELED.
            setResult(RESULT_OK)

	        finish()
        }
    }

    // Position 0 highlights the underway tab and its indicator, and 1 highlights the finished
    // ones; any other position leaves the header unchanged.
    private fun withPageChanged(position: Int) {
        when(position){
            0 -> {
                tv_underway.setTextColor(AppCompatResources.getColorStateList(this, R.color.color0BC4BE))
                tv_finished.setTextColor(AppCompatResources.getColorStateList(this, R.color.black333))

                indicator_underway.visibility = View.VISIBLE
                indicator_finished.visibility = View.GONE
            }

            1 -> {
                tv_underway.setTextColor(AppCompatResources.getColorStateList(this, R.color.black333))
                tv_finished.setTextColor(AppCompatResources.getColorStateList(this, R.color.color0BC4BE))

                indicator_underway.visibility = View.GONE
                indicator_finished.visibility = View.VISIBLE
            }
        }
    }
}
