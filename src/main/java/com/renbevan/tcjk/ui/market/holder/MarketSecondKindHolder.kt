/*
 * Shows second-level categories as a tab strip over a ViewPager whose pages are nested goods
 * lists, one ChildRecyclerView per category. The pager listener forwards scroll events to the
 * MagicIndicator and records the current page's view, which getCurrentChildRecyclerView returns to
 * callers. Tab titles come from a CommonNavigatorAdapter that reads mSecondKindList. The pager
 * adapter is given viewList and mSecondKindList directly. bindData rebuilds both lists in place,
 * notifies both adapters and then restores the previous page index.
 */
package com.renbevan.tcjk.ui.market.holder

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.renbevan.customizeview.custom.CommonNavigator
import com.renbevan.customizeview.custom.MagicIndicator
import com.renbevan.customizeview.custom.abs.CommonNavigatorAdapter
import com.renbevan.customizeview.custom.abs.IPagerIndicator
import com.renbevan.customizeview.custom.abs.IPagerTitleView
import com.renbevan.customizeview.custom.titles.SimplePagerTitleView
import com.renbevan.provider.data.healthy.response.MarketFirstTypeRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.market.activity.MarketFirstPageActivity
import com.renbevan.tcjk.ui.market.activity.SecondKindGoodsActivity
import com.renbevan.tcjk.ui.market.adapter.MarketSecondKindPagerAdapter
import com.renbevan.tcjk.ui.market.bean.MarketSecondKindBean
import com.renbevan.tcjk.widget.nestedrecycleview.ChildRecyclerView
import com.renbevan.tcjk.widget.nestedrecycleview.MarketGoodsView

class MarketSecondKindHolder(itemView: View, context: Context) : RecyclerView.ViewHolder(itemView) {

    private val mTabLayout: MagicIndicator
    private val mViewPager: ViewPager
    /**
     * Stays null until a page is selected or bindData runs, and it also stays null when there are
     * no pages.
     */
    private var mCurrentRecyclerView: ChildRecyclerView? = null
    //二级分类列表
    private var mSecondKindList:ArrayList<MarketFirstTypeRes> = ArrayList<MarketFirstTypeRes>()
    //二级分类viewlist
    val viewList = ArrayList<ChildRecyclerView>()
    private val mCommonNavigatorAdapter: CommonNavigatorAdapter
    private var mMarketSecondKindPagerAdapter: MarketSecondKindPagerAdapter? = null

    init {
        mTabLayout = itemView.findViewById(R.id.tabs)
        mViewPager = itemView.findViewById(com.necer.R.id.viewPager)
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                mTabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                // This is skipped while viewList is empty, which is the case until bindData adds
                // views.
                if (!viewList.isEmpty()) {
                    mCurrentRecyclerView = viewList[position]
                    Log.e("TAG", "选择页面$position")
                }
                mTabLayout.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                mTabLayout.onPageScrollStateChanged(state)
            }
        })

        // Only the SecondKindGoodsActivity screen gives the tab strip a white background.
        if (context is SecondKindGoodsActivity){
            mTabLayout.setBackgroundColor(Color.WHITE)

        }

        mCommonNavigatorAdapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return mSecondKindList.size
            }

            override fun getTitleView(context: Context, i: Int): IPagerTitleView? {
                val simplePagerTitleView = SimplePagerTitleView(context)
                // Which name the title uses depends on the host Activity. MarketFirstPageActivity
                // shows firstTypeName, SecondKindGoodsActivity shows secondTypeName, and any other
                // context leaves the title unset.
                when(context){
                    is MarketFirstPageActivity ->simplePagerTitleView?.text = mSecondKindList.get(i).firstTypeName
                    is SecondKindGoodsActivity ->simplePagerTitleView?.text = mSecondKindList.get(i).secondTypeName
                }
                simplePagerTitleView.setmSelectedBackgroud(R.drawable.btn_common_enable)
                simplePagerTitleView.setmNormalBackground(R.color.transparent)
                simplePagerTitleView.normalColor = context.resources.getColor(R.color.color_42)
                simplePagerTitleView.selectedColor = Color.WHITE
                // Tapping tab i moves the pager to page i, and the page listener then updates the
                // indicator.
                simplePagerTitleView.setOnClickListener { mViewPager.setCurrentItem(i) }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }
        }
        val commonNavigator = CommonNavigator(context)
        // 设置距离容器左侧一般位置的比例
        commonNavigator.setScrollPivotX(0.35f)
        // mSecondKindList is still empty here, so this notify reports zero tabs until bindData
        // fills the list.
        mCommonNavigatorAdapter.notifyDataSetChanged()

        // 设置自定义的navigator
        commonNavigator.adapter = mCommonNavigatorAdapter
        mTabLayout.navigator = commonNavigator


        // The pager adapter receives both lists directly, so the in-place changes made in bindData
        // reach it when it is notified.
        mMarketSecondKindPagerAdapter = MarketSecondKindPagerAdapter(viewList,mSecondKindList)
        mViewPager.adapter = mMarketSecondKindPagerAdapter

    }

    fun getCurrentChildRecyclerView(): ChildRecyclerView? {
        return mCurrentRecyclerView
    }

    fun bindData(obj:Any){
        val bean = obj as? MarketSecondKindBean
        // An object that is not a MarketSecondKindBean, or a bean with null data, leaves the views
        // and tabs as they were.
        if (bean != null && bean.data != null){
            viewList.clear()

            bean.data?.forEach {
                val marketSecondKindView = MarketGoodsView(itemView.context,it)
                viewList.add(marketSecondKindView)
            }

            // the list may be empty or shorter than the current page
            mCurrentRecyclerView = viewList.getOrNull(mViewPager.currentItem)
            // The page index is saved before the adapters are notified and set again afterwards.
            // For example, if page 2 is showing and five new categories arrive, page 2 stays
            // selected, and mCurrentRecyclerView already points at that page's new view.
            var currentItem = mViewPager.currentItem

            mSecondKindList.clear()
            mSecondKindList.addAll(bean.data!!)

            mCommonNavigatorAdapter.notifyDataSetChanged()
            mMarketSecondKindPagerAdapter?.notifyDataSetChanged()
            mViewPager.setCurrentItem(currentItem)
        }
    }



}
