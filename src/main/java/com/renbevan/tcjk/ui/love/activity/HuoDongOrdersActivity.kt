/*
 * Shows two order lists in a swipeable pager with a pair of tab headers above it. onCreate logs an
 * analytics event carrying the user id, sets the title and calls initView. initView builds one
 * HuoDongOrderFragment per page, each told its side through the "type" argument, and wires swipes
 * and header taps to the pager. A tap only changes currentItem; the pager then reports the page,
 * and withPageChanged recolours the labels and swaps the indicators.
 */
package com.renbevan.tcjk.ui.love.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.mvplibrary.presenter.BasePresenter
import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.love.adapter.TabPagerAdapter
import com.renbevan.tcjk.ui.love.fragment.HuoDongOrderFragment
import com.umeng.analytics.MobclickAgent

/**
 * 活动订单
 */
class HuoDongOrdersActivity : BaseMvpActivity<BasePresenter<BaseView>>() {
  /**
   * Values for the fragments' "type" argument: the page 0 fragment gets SENDER and the page 1
   * fragment gets RECEIVER.
   */
  companion object {
    val SENDER = 1 //sender
    val RECEIVER = 2 //receiver
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // 运营统计
    val map = HashMap<String, String>()
    map["userId"] = (application as BaseApplication).mUserInfoRes.userId
    MobclickAgent.onEvent(this, UmengEvent.offerlove_activeOrderPage_count,map)
    findViewById<TextView>(R.id.header_title).text = "口罩订单"
    initView()
  }

  private fun initView() {
    // Titles match fragmentList by index, so the first title goes with the SENDER fragment.
    val titleList = arrayOf("购买订单", "受赠订单")
    val fragmentList = mutableListOf<Fragment>()
    fragmentList.add(HuoDongOrderFragment().apply {
      arguments = Bundle().apply {
        putInt("type", SENDER)
      }
    })
    fragmentList.add(HuoDongOrderFragment().apply {
      arguments = Bundle().apply {
        putInt("type", RECEIVER)
      }
    })
    findViewById<ViewPager>(R.id.viewPager)
        .adapter = TabPagerAdapter(supportFragmentManager, fragmentList, titleList)
    // A limit of 2 covers both pages, so neither fragment is torn down while the other is shown.
    findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 2
    findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageScrollStateChanged(state: Int) {}
      override fun onPageScrolled(
          position: Int,
          positionOffset: Float,
          positionOffsetPixels: Int
      ) {
      }
      // Fires only when the selected page changes, after a swipe or after a header tap sets
      // currentItem, so the header look at launch comes from the layout.
      override fun onPageSelected(position: Int) {
        withPageChanged(position)
      }
    })

    findViewById<LinearLayout>(R.id.ll_underway).singleClick {
      // Setting the page already shown reports no new selection, so the header stays as it is.
      findViewById<ViewPager>(R.id.viewPager).currentItem = 0
    }
    findViewById<LinearLayout>(R.id.ll_finished).singleClick {
      findViewById<ViewPager>(R.id.viewPager).currentItem = 1
    }
  }

  /**
   * Page 0 highlights the underway label and page 1 the finished label; the other label goes back
   * to black333 and its indicator to GONE, so one indicator is visible. Other positions change
   * nothing.
   */
  private fun withPageChanged(position: Int) {
    when (position) {
      0 -> {
        findViewById<AppCompatTextView>(R.id.tv_underway)
            .setTextColor(AppCompatResources.getColorStateList(this, R.color.color0BC4BE))
        findViewById<AppCompatTextView>(R.id.tv_finished)
            .setTextColor(AppCompatResources.getColorStateList(this, R.color.black333))

        findViewById<View>(R.id.indicator_underway).visibility = View.VISIBLE
        findViewById<View>(R.id.indicator_finished).visibility = View.GONE
      }
      1 -> {
        findViewById<AppCompatTextView>(R.id.tv_underway)
            .setTextColor(AppCompatResources.getColorStateList(this, R.color.black333))
        findViewById<AppCompatTextView>(R.id.tv_finished)
            .setTextColor(AppCompatResources.getColorStateList(this, R.color.color0BC4BE))

        findViewById<View>(R.id.indicator_underway).visibility = View.GONE
        findViewById<View>(R.id.indicator_finished).visibility = View.VISIBLE
      }
      else -> {
      }
    }
  }

  override fun setContentLayoutId(): Int {
    return R.layout.activity_huo_dong_orders
  }
}
