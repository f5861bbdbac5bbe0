/*
 * Shows the user's orders in two swipeable tabs: medicine-box orders and mall orders. A header
 * action opens invoice selection, and a filter bar opens a popup of filter options. The text of
 * the picked option is posted on LiveDataBus under KEY_FILTER_ORDER, which lets listeners of that
 * key react without this screen referring to them.
 */
package com.renbevan.tcjk.ui.market.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.renbevan.mvplibrary.presenter.BasePresenter
import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.OrderFilterPopupWindow
import com.renbevan.tcjk.ui.market.adapter.TabViewPagerAdapter
import com.renbevan.tcjk.ui.market.bean.FilterBean
import com.renbevan.tcjk.ui.market.fragment.MallOrderFragment
import com.renbevan.tcjk.ui.market.fragment.MedicineOrderFragment
import com.renbevan.tcjk.util.LiveDataBus

class OrderListActivity : BaseMvpActivity<BasePresenter<BaseView>>() {

    override fun setContentLayoutId(): Int {
        return R.layout.activity_order_list
    }

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.header_title).text = "我的订单"
        findViewById<TextView>(R.id.right_title).text = "开具发票"
        findViewById<TextView>(R.id.right_title).singleClick{
            startActivity(Intent(this, MarketInvoiceSelectActivity::class.java))
        }

        findViewById<TextView>(R.id.right_title).setTextColor(Color.parseColor("#4C4C4C"))
        // Titles and fragments below are paired by index, so both lists must keep the same order
        // and length.
        val tabTitle = arrayOf("药箱订单","商城订单")
        var tabLayout =  findViewById<SlidingTabLayout>(R.id.tabLayout)
        var viewPager = findViewById<ViewPager>(R.id.viewPager)
        val tabList = listOf<Fragment>(MedicineOrderFragment(),MallOrderFragment())
        viewPager.adapter = TabViewPagerAdapter(supportFragmentManager,tabList,tabTitle)
        // With two pages, a limit of 2 keeps both order fragments alive while switching tabs.
        viewPager.offscreenPageLimit = 2
        // set Tab data
        tabLayout.setViewPager(viewPager)
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener{
            override fun onTabSelect(position: Int) {
                // Tapping a tab moves the pager to the matching page.
                viewPager.currentItem = position

            }
            override fun onTabReselect(position: Int) {

            }
        })

        //筛选点击
        val filterLL = findViewById<LinearLayout>(R.id.ll_filter)
        filterLL.singleClick {
             // Each tap builds a fresh option list from the order_filter_txt string array, one
             // FilterBean per entry with an empty second field.
             var dataList = ArrayList<FilterBean>()
             resources?.getStringArray(R.array.order_filter_txt)?.forEach {
                 dataList.add(FilterBean(it,""))
             }

            // The popup is created anew on every tap, so isShowing is false here each time and the
            // show branch always runs.
            val popup=OrderFilterPopupWindow(this,dataList)
            if (!popup.isShowing) {
                val location= IntArray(2)
                findViewById<LinearLayout>(R.id.ll_filter).getLocationOnScreen(location)
                // Places the popup at the screen's left edge, 10 px below the filter bar; e.g. bar
                // top at y=300 and height 120 puts the popup top at y=430.
                popup.showAtLocation(findViewById<LinearLayout>(R.id.ll_filter), Gravity.TOP or Gravity.LEFT,0,location[1]+findViewById<LinearLayout>(R.id.ll_filter).height+10)
            }

            popup.setOnPopupClickListener(object : OrderFilterPopupWindow.OnPopupClickListener {
                override fun onItemClick(position: Int, txt: String) {
                    // The selected text is broadcast, not applied here; the list fragments must
                    // observe this key for it to take effect.
                    LiveDataBus.get().with(LiveDataBus.KEY_FILTER_ORDER).value = txt
                }
            })
        }

    }

}
