/*
 * Sets up two tabbed pages of MedicineUsageRemindFragment and asks the presenter, which onCreate
 * wires by hand, for the number of waiting messages. That number comes back in
 * getMedicineMessageCount and drives the badge.
 */
package com.renbevan.tcjk.ui.medicineUsage.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicineUsage.fragment.MedicineUsageRemindFragment
import com.renbevan.tcjk.ui.medicineUsage.presenter.MedicineUsageRemindActivityPresenter
import com.renbevan.tcjk.ui.medicineUsage.view.MedicineUsageRemindActivityView
import com.renbevan.tcjk.util.UsualFragmentPagerAdapter

/**
 * 用药提醒 from the home notices: the user's own reminders and those of the family, with the
 * number of medicine messages waiting.
 */
class MedicineUsageRemindActivity : BaseMvpActivity<MedicineUsageRemindActivityPresenter>(), MedicineUsageRemindActivityView {

    override fun setContentLayoutId(): Int = R.layout.activity_medicine_usage_remind

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = MedicineUsageRemindActivityPresenter(this)
        mPresenter.lifecycleProvider = this
        mPresenter.mRootView = this
        findViewById<TextView>(R.id.header_title).text = "用药提醒"

        // Page order: 1 the user's own reminders, 2 the family's.
        val fragments = arrayListOf<Fragment>(MedicineUsageRemindFragment.newInstance(1), MedicineUsageRemindFragment.newInstance(2))
        // Titles pair with the fragments by index, so the two lists must keep the same order.
        val titles = arrayListOf("我的提醒", "家人提醒")
        val viewPager = findViewById<ViewPager>(R.id.myViewPager)
        viewPager.adapter = UsualFragmentPagerAdapter(supportFragmentManager, fragments, titles)
        val tabTitle = findViewById<SlidingTabLayout>(R.id.tab_title)
        // Fixed to left to right, so the tabs keep this order under a right-to-left locale.
        tabTitle.layoutDirection = View.LAYOUT_DIRECTION_LTR
        // The tab bar builds its tabs from the pager's adapter, so it is attached after the
        // adapter is set.
        tabTitle.setViewPager(viewPager)

        // The count is fetched once per creation, for the signed-in user.
        mPresenter.getMedicineMessageCount((application as HealthApplication).mUserInfoRes.userId)
    }

    override fun getMedicineMessageCount(count: Int) {
        findViewById<TextView>(R.id.tv_count).apply {
            // A zero count hides the badge; the text is set either way.
            text = count.toString()
            visibility = if (count > 0) View.VISIBLE else View.GONE
        }
    }
}
