/*
 * Pairs three tab labels with the three pages of a ViewPager. A page change recolours the tabs,
 * and a tab tap changes the page, so both paths end in selectTab. The starting page comes from the
 * intent and is clamped to the tab range.
 */
package com.renbevan.tcjk.ui.content.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.content.adapter.MyContentPagerAdapter
import kotlinx.android.synthetic.main.activity_content.*

/**
 * 我的内容：我的内容、最近浏览、我的收藏三页，type 为进入时显示的一页（0、1、2）
 */
class ContentActivity : BaseActivity() {

    companion object {
        private const val KEY_TYPE = "KEY_TYPE"

        fun show(activity: Activity, type: Int) {
            val intent = Intent(activity, ContentActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            activity.startActivity(intent)
        }
    }

    // The lookup is lazy, so the synthetic views are read on first use, after onCreate has set up
    // the layout.
    private val tabs: List<TextView> by lazy { listOf(tv_my_content, tv_last_watch, tv_collect) }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_content
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        header_title.text = "我的内容"
        view_pager.adapter = MyContentPagerAdapter(this, supportFragmentManager)
        // A limit of 2 keeps all three pages alive, so switching tabs does not recreate them.
        view_pager.offscreenPageLimit = 2
        view_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        })
        // A tap only sets currentItem, and the page listener then does the recolouring.
        tabs.forEachIndexed { index, tab ->
            tab.singleClick { view_pager.currentItem = index }
        }
        // Out-of-range types are clamped: 5 becomes 2, and -1 becomes 0.
        val type = intent.getIntExtra(KEY_TYPE, 0).coerceIn(0, tabs.size - 1)
        view_pager.currentItem = type
        // Called directly because onPageSelected does not fire when the item is already 0, which
        // is the case for type 0.
        selectTab(type)
    }

    // The tab at position gets #0BC4BE, and all the others get #666666.
    private fun selectTab(position: Int) {
        tabs.forEachIndexed { index, tab ->
            tab.setTextColor(if (index == position) Color.parseColor("#0BC4BE") else Color.parseColor("#666666"))
        }
    }
}
