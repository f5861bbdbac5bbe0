/*
 * Shows a sickness detail screen opened with a sickness id and name passed as intent extras. On
 * creation it builds its presenter and asks it for related content for that id. The presenter
 * calls back into getRecommendForDisease, which builds a ViewPager. The pager always has a detail
 * page and adds a related page, plus the tab bar that switches between the two, only when the
 * response holds group or live entries. Page changes and tab clicks are kept in step, so the
 * selected tab's text colour and indicator follow the current page.
 */
package com.renbevan.tcjk.ui.main.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.SicknessRelatedRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.main.fragment.RelatedSicknessFragment
import com.renbevan.tcjk.ui.main.fragment.SicknessDetailFragment
import com.renbevan.tcjk.ui.main.presenter.SicknessDetailActivityPresenter
import com.renbevan.tcjk.ui.main.view.ISicknessDetailView
import com.renbevan.tcjk.util.UsualFragmentPagerAdapter

class SicknessDetailActivity : BaseMvpActivity<SicknessDetailActivityPresenter>(), ISicknessDetailView {
    /**
     * Error reports from the view interface are handed to the base activity's own onError
     * handling.
     */
    override fun onError(errorMessage: String) = super<BaseMvpActivity>.onError(errorMessage)


    companion object {
        // Either value may be null; a null id means the opened screen never requests data or fills
        // its pager.
        fun show(context: Context, sicknessId: String?, sicknessName: String?) {
            val intent = Intent(context, SicknessDetailActivity::class.java)
            intent.putExtra(KEY_SICKNESS_ID, sicknessId)
            intent.putExtra(KEY_SICKNESS_NAME, sicknessName)
            context.startActivity(intent)
        }

        const val KEY_SICKNESS_ID = "KEY_SICKNESS_ID"
        const val KEY_SICKNESS_NAME = "KEY_SICKNESS_NAME"
    }

    /**
     * Kept as a field because both the presenter request and each fragment created in initPager
     * use it.
     */
    private var sicknessId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sicknessId = intent.getStringExtra(KEY_SICKNESS_ID)
        // The presenter must be created and given its lifecycle provider and view before
        // initViews, which calls it straight away.
        mPresenter = SicknessDetailActivityPresenter(this)
        mPresenter.setLifecycleProvider(this)
        mPresenter.setMRootView(this)
        initViews()
    }

    private fun initViews() {
        val sicknessName = intent.getStringExtra(KEY_SICKNESS_NAME)
        if (sicknessName != null) {
            findViewById<AppCompatTextView>(R.id.tv_title).text = sicknessName
        }
        if (sicknessId != null) {
            // The !! is needed because sicknessId is a mutable property, which Kotlin cannot
            // smart-cast after the null check.
            mPresenter.getRecommendForDisease(sicknessId!!)
        }
    }

    /**
     * Index 0 highlights the underway tab and hides the finished indicator; index 1 does the
     * reverse; any other index changes nothing.
     */
    private fun withPageChanged(currentIndex: Int) {
        when(currentIndex) {
            0 -> {
                findViewById<AppCompatTextView>(R.id.tv_underway).setTextColor(AppCompatResources.getColorStateList(this, R.color.color0BC4BE))
                findViewById<AppCompatTextView>(R.id.tv_finished).setTextColor(AppCompatResources.getColorStateList(this, R.color.black333))
                findViewById<View>(R.id.indicator_underway).visibility = View.VISIBLE
                findViewById<View>(R.id.indicator_finished).visibility = View.GONE
            }
            1 -> {
                findViewById<AppCompatTextView>(R.id.tv_underway).setTextColor(AppCompatResources.getColorStateList(this, R.color.black333))
                findViewById<AppCompatTextView>(R.id.tv_finished).setTextColor(AppCompatResources.getColorStateList(this, R.color.color0BC4BE))
                findViewById<View>(R.id.indicator_underway).visibility = View.GONE
                findViewById<View>(R.id.indicator_finished).visibility = View.VISIBLE
            }
        }
    }

    override fun getRecommendForDisease(data: SicknessRelatedRes) {
        // One non-empty list is enough for the two-page layout; for example, an empty
        // groupInfoVOList with one live entry still shows the related tab.
        if (!data.groupInfoVOList.isNullOrEmpty() || !data.liveDTOList.isNullOrEmpty()) {
            initPager(true, data)
        } else {
            initPager(false)
        }
    }

    /**
     * When type is false, data is ignored and only the detail page is created, with the tab bar
     * hidden.
     */
    private fun initPager(type: Boolean, data: SicknessRelatedRes? = null) {
        var list = ArrayList<Fragment>()
        list.add(SicknessDetailFragment.newInstance(sicknessId))
        if (type) {
            list.add(RelatedSicknessFragment.newInstance(sicknessId, data))
            findViewById<LinearLayout>(R.id.ll_tab).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_tab).visibility = View.GONE
        }

        findViewById<ViewPager>(R.id.myViewPager).adapter = UsualFragmentPagerAdapter(supportFragmentManager, list)
        // Only onPageSelected matters here, so the tab styling follows swipes as well as tab
        // clicks.
        findViewById<ViewPager>(R.id.myViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                withPageChanged(position)
            }
        })
        // Setting currentItem fires onPageSelected, which restyles the tabs, so the click handlers
        // need not call withPageChanged themselves.
        findViewById<LinearLayout>(R.id.ll_underway).singleClick {
            findViewById<ViewPager>(R.id.myViewPager).currentItem = 0
        }
        findViewById<LinearLayout>(R.id.ll_finished).singleClick {
            findViewById<ViewPager>(R.id.myViewPager).currentItem = 1
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_sickness_detail
    }
}
