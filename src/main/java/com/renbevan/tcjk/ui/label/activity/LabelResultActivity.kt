/*
 * Shows two pages for one label, circles at position 0 and content at 1, with two text tabs kept
 * in step with the pager both ways. Tapping a tab moves the pager, and every page change recolors
 * the tabs through selectTab. The label and the starting tab arrive as extras from show.
 */
package com.renbevan.tcjk.ui.label.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.label.fragment.LabelCircleFragment
import com.renbevan.tcjk.ui.label.fragment.LabelContentFragment
import com.renbevan.tcjk.ui.label.presenter.LabelResultPresenter
import com.renbevan.tcjk.ui.label.view.ILabelResultView
import kotlinx.android.synthetic.main.activity_label_result.*

/**
 * 标签结果：带此标签的圈子（0）与内容（1）两页，tab 为进入时显示的一页
 */
@InitPresenter(values = [LabelResultPresenter::class])
class LabelResultActivity : BaseMvpActivity<LabelResultPresenter>(), ILabelResultView {

    companion object {
        private const val KEY_LABEL = "KEY_LABEL"
        private const val KEY_TAB = "KEY_TAB"

        fun show(context: Context, label: String?, tab: Int) {
            val intent = Intent(context, LabelResultActivity::class.java)
            intent.putExtra(KEY_LABEL, label)
            intent.putExtra(KEY_TAB, tab)
            // From a non-Activity context, startActivity needs a new task.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    // Lazy, so the synthetic views are first read in onCreate, after super.onCreate has set the
    // layout.
    private val tabs: List<TextView> by lazy { listOf(tv_tab_circle, tv_tab_content) }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_label_result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing label gives an empty one, so the title reads just "#".
        val label = intent.getStringExtra(KEY_LABEL) ?: ""
        header_title.text = "#$label"
        view_pager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return if (position == 0) LabelCircleFragment.newInstance(label) else LabelContentFragment.newInstance(label)
            }

            override fun getCount(): Int = 2
        }
        view_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        })
        tabs.forEachIndexed { index, tab ->
            tab.singleClick { view_pager.currentItem = index }
        }
        // Out-of-range values are clamped: 5 opens content and -1 opens circles.
        val tab = intent.getIntExtra(KEY_TAB, 0).coerceIn(0, 1)
        view_pager.currentItem = tab
        // Called directly, because setting the pager to the page it is already on, page 0 at
        // start, fires no onPageSelected.
        selectTab(tab)
    }

    // The selected tab gets the highlight color and the other gets grey; tab i matches page i.
    private fun selectTab(position: Int) {
        tabs.forEachIndexed { index, tab ->
            tab.setTextColor(if (index == position) Color.parseColor("#0BC4BE") else Color.parseColor("#666666"))
        }
    }
}
