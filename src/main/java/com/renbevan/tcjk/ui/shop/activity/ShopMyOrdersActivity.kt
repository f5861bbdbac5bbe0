/*
 * Shows shop orders in five status tabs, each a ShopOrdersFragment page in a ViewPager linked to
 * the tab strip, plus two toggles that pick order type "1" or "2". The activity stores the
 * selected page index and the current type. Whenever either changes, it looks up the fragment at
 * that index in the adapter's mFragments and calls refresh with the current type.
 */
package com.renbevan.tcjk.ui.shop.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager
import com.renbevan.basemodule.common.ActivityManager
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.shop.adapter.ShopMyOrdersFragmentAdapter
import com.renbevan.tcjk.ui.shop.fragment.ShopOrdersFragment
import com.renbevan.tcjk.ui.shop.presenter.IShopOrderView
import com.renbevan.tcjk.ui.shop.presenter.ShopOrderPresenter
import kotlinx.android.synthetic.main.activity_shop_my_orders.*
import java.util.ArrayList

//我的订单和家庭订单界面
@InitPresenter(values = [ShopOrderPresenter::class])
class ShopMyOrdersActivity : BaseMvpActivity<ShopOrderPresenter>(),IShopOrderView {
    companion object {
        /** Opens my orders from the activity on top; the screen reads no starting tab, so [tab] selects none. */
        fun startActivity(tab: Int) {
            // If no activity is on top, the call returns without starting anything.
            val activity = ActivityManager.currentActivity() ?: return
            activity.startActivity(Intent(activity, ShopMyOrdersActivity::class.java))
        }
    }

    override fun setContentLayoutId(): Int =R.layout.activity_shop_my_orders
    /**
     * Passed to every refresh call; only the two toggles change it.
     */
    var currType:String ="1" //1我的订单 2家庭订单
    /**
     * Updated in onPageSelected so that a toggle refreshes the page on screen rather than page 0.
     */
    var currPosition =0 //当前选中的位置

    private var mShopMyOrdersFragmentAdapter: ShopMyOrdersFragmentAdapter? = null
    /**
     * Tab titles in order; the adapter is built from this list, so title n belongs to page n.
     */
    var mTypeDataList :ArrayList<String> =ArrayList<String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
        initData()
    }

    private fun initData() {

    }

    private fun initView() {
        tv_myOrders.isSelected =true
        mTypeDataList.add("全部")
        mTypeDataList.add("待付款")
        mTypeDataList.add("待发货")
        mTypeDataList.add("待收货")
        mTypeDataList.add("已完成")
        // Forces left-to-right tab order; the View method exists from API 17, so older versions go
        // through ViewCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            tab_title.setLayoutDirection(View.LAYOUT_DIRECTION_LTR)
        } else {
            ViewCompat.setLayoutDirection(tab_title, ViewCompat.LAYOUT_DIRECTION_LTR)
        }
        this.mShopMyOrdersFragmentAdapter = ShopMyOrdersFragmentAdapter(supportFragmentManager,mTypeDataList!!)
        this.vp_goods.adapter = this.mShopMyOrdersFragmentAdapter
        // Size minus one keeps every page in range: with 5 tabs the limit is 4, which covers all
        // other pages from any position.
        vp_goods.offscreenPageLimit = mTypeDataList!!.size-1
        tab_title.setViewPager(this.vp_goods)
        vp_goods.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Refreshing on selection means a page reached after a type switch loads the newly
            // chosen type.
            override fun onPageSelected(position: Int) {
                currPosition = position
                // If the stored entry is null, the cast yields null and refresh is skipped.
                var  shopOrdersFragment = mShopMyOrdersFragmentAdapter!!.mFragments.get(position) as ShopOrdersFragment?
                shopOrdersFragment?.refresh(currType)
            }

        })


        // Selects my orders, deselects family orders, sets type "1" and refreshes only the page at
        // currPosition; other pages pick up the type when selected.
        tv_myOrders.singleClick {
            tv_myOrders.isSelected =true
            tv_familyOrders.isSelected =false

                currType ="1"
            var  shopOrdersFragment = mShopMyOrdersFragmentAdapter!!.mFragments.get(currPosition) as ShopOrdersFragment?
            shopOrdersFragment?.refresh(currType)


        }

        // Mirrors the my orders toggle with type "2".
        tv_familyOrders.singleClick {
            tv_myOrders.isSelected =false
            tv_familyOrders.isSelected =true

                currType="2"
            var  shopOrdersFragment = mShopMyOrdersFragmentAdapter!!.mFragments.get(currPosition) as ShopOrdersFragment?
            shopOrdersFragment?.refresh(currType)


        }

    }
}
