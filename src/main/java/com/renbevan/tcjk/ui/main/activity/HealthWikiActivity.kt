/*
 * Hosts a two-page ViewPager of HealthWikiFragment instances for wiki types 1 and 2, with two tab
 * labels and a search button. The type arrives as an intent extra and getPositionByType maps it to
 * the starting page. Every later page change runs through onPageSelected into withPageSelected,
 * which maps the page back to a type with getTypeByPosition and restyles the tabs.
 * selectedWikiType is the shared state that both picks the first page and is forwarded to
 * WikiSearchActivity. initViews looks up views right after super.onCreate, so it relies on the
 * layout from setContentLayoutId already being in place.
 */
package com.renbevan.tcjk.ui.main.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.main.fragment.HealthWikiFragment
import com.renbevan.tcjk.util.UsualFragmentPagerAdapter

class HealthWikiActivity : BaseActivity() {

    // 1 = sickness wiki, 2 = common medicine
    private var selectedWikiType: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra falls back to 1. An unknown value such as 5 is stored as is, but
        // getPositionByType still opens page 0 for it.
        selectedWikiType = intent.getIntExtra(KEY_WIKI_TYPE, 1)
        initViews()
    }

    private fun initViews() {
        val fragments =
            ArrayList<Fragment>()
        // The page order must match both mapping functions: index 0 holds type 1 and index 1 holds
        // type 2.
        fragments.add(HealthWikiFragment.newInstance(1))
        fragments.add(HealthWikiFragment.newInstance(2))

        val adapter =
            UsualFragmentPagerAdapter(supportFragmentManager, fragments)
        findViewById<ViewPager>(R.id.myViewPager).adapter = adapter
        // The listener is added before currentItem is set, so a start on page 1 fires
        // onPageSelected and styles the tabs. Selecting page 0 while it is already current fires
        // nothing.
        findViewById<ViewPager>(R.id.myViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                withPageSelected(position)
            }

        })
        findViewById<ViewPager>(R.id.myViewPager).currentItem = getPositionByType(selectedWikiType)
        // Tab taps only move the pager; the tab styling and selectedWikiType are then updated by
        // the page listener.
        findViewById<AppCompatTextView>(R.id.tv_sickness_wiki).singleClick {
            findViewById<ViewPager>(R.id.myViewPager).currentItem = 0
        }

        findViewById<AppCompatTextView>(R.id.tv_common_medicine).singleClick {
            findViewById<ViewPager>(R.id.myViewPager).currentItem = 1
        }

        // Passes the type of the page that is showing, because every swipe or tab tap updates
        // selectedWikiType first.
        findViewById<LinearLayout>(R.id.btn_search_layout).singleClick {
            WikiSearchActivity.show(this@HealthWikiActivity, selectedWikiType)
        }

    }

    /**
     * Keeps selectedWikiType in step with the visible page and swaps the emphasis between the
     * tabs. The selected tab gets 15dip bold text in color0BC4BE with its indicator visible; the
     * other gets 14dip regular text in color_666666 with its indicator gone.
     */
    private fun withPageSelected(position: Int) {
        selectedWikiType = getTypeByPosition(position)
        val tvSicknessWiki = findViewById<AppCompatTextView>(R.id.tv_sickness_wiki)
        val tvCommonMedicine = findViewById<AppCompatTextView>(R.id.tv_common_medicine)
        val indicatorSicknessWiki = findViewById<View>(R.id.indicator_sickness_wiki)
        val indicatorCommonMedicine = findViewById<View>(R.id.indicator_common_medicine)
        // Any position other than 0 or 1 updates selectedWikiType to 1 but leaves every style
        // untouched.
        when (position) {
            0 -> {
                tvSicknessWiki.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F)
                tvSicknessWiki.setTextColor(AppCompatResources.getColorStateList(this@HealthWikiActivity, R.color.color0BC4BE))
                tvSicknessWiki.typeface = Typeface.DEFAULT_BOLD
                tvCommonMedicine.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
                tvCommonMedicine.setTextColor(AppCompatResources.getColorStateList(this@HealthWikiActivity, R.color.color_666666))
                tvCommonMedicine.typeface = Typeface.DEFAULT
                indicatorSicknessWiki.visibility = View.VISIBLE
                indicatorCommonMedicine.visibility = View.GONE
            }

            1 -> {
                tvSicknessWiki.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
                tvSicknessWiki.setTextColor(AppCompatResources.getColorStateList(this@HealthWikiActivity, R.color.color_666666))
                tvSicknessWiki.typeface = Typeface.DEFAULT
                tvCommonMedicine.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F)
                tvCommonMedicine.setTextColor(AppCompatResources.getColorStateList(this@HealthWikiActivity, R.color.color0BC4BE))
                tvCommonMedicine.typeface = Typeface.DEFAULT_BOLD
                indicatorSicknessWiki.visibility = View.GONE
                indicatorCommonMedicine.visibility = View.VISIBLE
            }
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_health_wiki
    }

    /**
     * Unknown types open the first page. For example, type 2 gives page 1, and type 7 gives page
     * 0.
     */
    private fun getPositionByType(wikiType: Int): Int {
        return when (wikiType) {
            1 -> 0
            2 -> 1
            else -> 0
        }
    }

    /**
     * This is the inverse of getPositionByType for valid values, so type 2 maps to page 1 and back
     * to type 2. Unknown positions fall back to type 1.
     */
    private fun getTypeByPosition(position: Int): Int {
        return when (position) {
            0 -> 1
            1 -> 2
            else -> 1
        }
    }

    companion object {

        const val KEY_WIKI_TYPE = "KEY_WIKI_TYPE"

        /**
         * Callers should open the screen through this method so the extra key matches what
         * onCreate reads. Omitting the type opens page 0.
         */
        fun show(context: Context, selectedWikiType: Int = 1) {
            val intent = Intent(context, HealthWikiActivity::class.java)
            intent.putExtra(KEY_WIKI_TYPE, selectedWikiType)
            context.startActivity(intent)
        }
    }
}
