/*
 * Hands a ViewPager ready-made ChildRecyclerView pages: the pager adds and removes the same view
 * objects each time, and getItemPosition makes it rebind every page whenever the holder reports a
 * change.
 */
package com.renbevan.tcjk.ui.market.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.renbevan.provider.data.healthy.response.MarketFirstTypeRes
import com.renbevan.tcjk.widget.nestedrecycleview.ChildRecyclerView

/**
 * One page per second-level category: page i is viewList[i]. The lists are shared with the
 * holder, which fills them in place and then calls notifyDataSetChanged; the titles are drawn
 * by the holder's tab bar from secondKindList.
 */
class MarketSecondKindPagerAdapter(
    private val viewList: ArrayList<ChildRecyclerView>,
    secondKindList: ArrayList<MarketFirstTypeRes>
) : PagerAdapter() {

    override fun getCount(): Int = viewList.size

    /**
     * instantiateItem returns the page view itself, so the key object and the view are the same
     * object.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = viewList[position]
        // A page view rebuilt by bindData may still sit in the pager; it can have one parent only.
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The view stays in viewList and is added again when its page comes back.
        container.removeView(obj as View)
    }

    /**
     * Pages are rebuilt on every data change, so the pager must not keep the old ones.
     */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE
}
