/*
 * Builds a tabbed list of door-care orders. The fragment adapter receives the five status titles
 * and creates a page for each, and the SlidingTabLayout is bound to the ViewPager so tabs and
 * swipes stay in step. The adapter must be set before setViewPager, since the tab strip reads its
 * titles and count from it.
 */
package com.renbevan.tcjk.ui.doorcare.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.doorcare.adapter.DoorCareOrdersFragmentAdapter
import com.renbevan.tcjk.ui.doorcare.presenter.DoorCareOrderPresenter
import com.renbevan.tcjk.ui.doorcare.presenter.IDoorCareOrderView

/**
 * 上门护理订单: one page per order status; page i lists the orders of status i ("0" is all).
 */
@InitPresenter(values = [DoorCareOrderPresenter::class])
class DoorCareOrdersActivity : BaseMvpActivity<DoorCareOrderPresenter>(), IDoorCareOrderView {

    private val mStatusTitles = arrayListOf("全部", "待付款", "待服务", "服务中", "已完成")

    override fun setContentLayoutId(): Int = R.layout.activity_door_care_orders

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.header_title).text = "上门护理订单"
        val viewPager = findViewById<ViewPager>(R.id.vp_orders)
        viewPager.adapter = DoorCareOrdersFragmentAdapter(supportFragmentManager, mStatusTitles)
        // Keeps every status page alive, so switching tabs does not reload them.
        viewPager.offscreenPageLimit = mStatusTitles.size - 1
        val tabTitle = findViewById<SlidingTabLayout>(R.id.tab_title)
        // Forces left-to-right, so the tab order matches the page order even under a right-to-left
        // locale.
        tabTitle.layoutDirection = View.LAYOUT_DIRECTION_LTR
        tabTitle.setViewPager(viewPager)
    }
}
