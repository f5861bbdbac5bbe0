/*
 * Lists prescription orders in five status tabs, each a PrescriptionOrdersFragment in a ViewPager
 * linked to a SmartTabLayout, with a toggle between my orders and family orders. Two fields hold
 * shared state: mCurrPosition follows the selected page, and mCurrType holds the chosen type. The
 * page-change listener and both toggle buttons call refresh(mCurrType) on the fragment at the
 * current position, so the visible list reloads for the latest page and type.
 */
package com.renbevan.tcjk.ui.prescription.activity

import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.YfCreateOrderReq
import com.renbevan.provider.data.healthy.response.DefaultAddressRes
import com.renbevan.provider.data.healthy.response.PrescriptionProductRes
import com.renbevan.provider.data.healthy.response.PrscriptionDetailRes
import com.renbevan.provider.data.healthy.response.YfCheckRes
import com.renbevan.provider.data.healthy.response.YfCreatOrderRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.prescription.adapter.PrescriptionOrdersFragmentAdapter
import com.renbevan.tcjk.ui.prescription.fragment.PrescriptionOrdersFragment
import com.renbevan.tcjk.ui.prescription.presenter.IPrescriptionView
import com.renbevan.tcjk.ui.prescription.presenter.PrescriptionPresenter

@InitPresenter(values = [PrescriptionPresenter::class])
class MyPrescriptionOrdersActivity : BaseMvpActivity<PrescriptionPresenter>(), IPrescriptionView {

    override fun setContentLayoutId(): Int {
        return R.layout.activity_my_prescription_orders
    }

    override fun initActivityView() {
        // Starts with my orders selected, which matches the default mCurrType of "1".
        findViewById<TextView>(R.id.tv_myOrders).isSelected = true
        // View.setLayoutDirection exists from API 17 on, so older devices go through ViewCompat
        // instead.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            findViewById<SmartTabLayout>(R.id.tab_title).layoutDirection = View.LAYOUT_DIRECTION_LTR
        } else {
            ViewCompat.setLayoutDirection(
                findViewById(R.id.tab_title),
                ViewCompat.LAYOUT_DIRECTION_LTR
            )
        }

        // The tab labels are all, awaiting payment, awaiting shipment, awaiting receipt and
        // completed. The list is filled before the lazy adapter is first read below, so the
        // adapter is built with all five titles.
        mTypeDataList.add("全部")
        mTypeDataList.add("待付款")
        mTypeDataList.add("待发货")
        mTypeDataList.add("待收货")
        mTypeDataList.add("已完成")

        findViewById<ViewPager>(R.id.vp_prescriptionOrders).adapter =
            mPrescriptionOrdersFragmentAdapter
        // Size minus one gives 4 for five tabs, which keeps every page retained instead of
        // destroyed when the user swipes away from it.
        findViewById<ViewPager>(R.id.vp_prescriptionOrders).offscreenPageLimit = mTypeDataList.size - 1
        // The tab strip builds its tabs from the pager's adapter, so this call must come after the
        // adapter is assigned.
        findViewById<SmartTabLayout>(R.id.tab_title).setViewPager(
            findViewById<ViewPager>(
                R.id.vp_prescriptionOrders
            )
        )
        findViewById<ViewPager>(R.id.vp_prescriptionOrders).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {

                // Saving the position lets the toggle buttons refresh the page now in view. The
                // nullable cast accepts an empty slot, and then nothing is refreshed.
                mCurrPosition = position
                (mPrescriptionOrdersFragmentAdapter.mFragments[position] as PrescriptionOrdersFragment?)?.refresh(
                    mCurrType
                )
            }
        })


        findViewById<TextView>(R.id.tv_myOrders).singleClick {

            findViewById<TextView>(R.id.tv_myOrders).isSelected = true
            findViewById<TextView>(R.id.tv_familyOrders).isSelected = false

            // Only the visible page reloads here; the other pages pick up the new type when they
            // are next selected.
            mCurrType = "1"

            (mPrescriptionOrdersFragmentAdapter.mFragments[mCurrPosition] as PrescriptionOrdersFragment?)?.refresh(
                mCurrType
            )

        }

        findViewById<TextView>(R.id.tv_familyOrders).singleClick {

            findViewById<TextView>(R.id.tv_myOrders).isSelected = false
            findViewById<TextView>(R.id.tv_familyOrders).isSelected = true

            // "2" selects family orders, and the two isSelected calls keep exactly one toggle
            // highlighted.
            mCurrType = "2"

            (mPrescriptionOrdersFragmentAdapter.mFragments[mCurrPosition] as PrescriptionOrdersFragment?)?.refresh(
                mCurrType
            )

        }
    }

    var mCurrPosition = 0
    var mCurrType = "1"
    private var mTypeDataList: ArrayList<String> = ArrayList()
    private val mPrescriptionOrdersFragmentAdapter: PrescriptionOrdersFragmentAdapter by lazy {
        PrescriptionOrdersFragmentAdapter(supportFragmentManager, mTypeDataList)
    }


}
