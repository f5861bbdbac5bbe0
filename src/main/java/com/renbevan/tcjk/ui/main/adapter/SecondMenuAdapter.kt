/*
 * Splits a flat list of menu items into pages of eight and serves each page to a ViewPager as a
 * four-column grid. The init blocks build displaySecondMenuDatas once, so getCount and
 * instantiateItem both read the same fixed paging. Each page view is inflated, given a
 * SecondMenuPageAdapter over its own slice, added to the container and returned as its own key.
 * isViewFromObject then matches that key by identity, and destroyItem removes it.
 */
package com.renbevan.tcjk.ui.main.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.example.photopicker.view.GridSpacingItemDecoration
import com.renbevan.basemodule.utils.ScreenUtil
import com.renbevan.provider.data.healthy.response.MainItemRes
import com.renbevan.tcjk.R

@Deprecated("这个Adapter已经废弃", ReplaceWith("HomeMenuPageAdapter"))
class SecondMenuAdapter(private val activity: Activity, private var secondMenuDatas: ArrayList<MainItemRes>, private var updateData: Boolean) : PagerAdapter() {

    /**
     * Built once from the activity and reused to inflate every page.
     */
    private val mInflater: LayoutInflater

    init {
        mInflater = LayoutInflater.from(activity)
    }

    private var displaySecondMenuDatas: ArrayList<ArrayList<MainItemRes>> = ArrayList<ArrayList<MainItemRes>>()

    init {
        // 每页 8 个菜单项
        val pagerSize = if (secondMenuDatas.size % 8 > 0) secondMenuDatas.size / 8 + 1 else secondMenuDatas.size / 8
        // pagerSize is the ceiling of size / 8: 17 items give 2 with remainder 1, so 3 pages,
        // while 16 give exactly 2. An empty list gives 0 pages, so no page list is created and
        // getCount returns 0.
        if (pagerSize >= 1) {
            for (i in 0 until pagerSize) {
                displaySecondMenuDatas.add(ArrayList<MainItemRes>())
            }
        }
        for (index in 0 until secondMenuDatas.size) {
            // index / 8 picks the page, so item 9 goes to page 1 (the second), and items keep
            // their original order within and across pages.
            displaySecondMenuDatas.get(index / 8).add(secondMenuDatas.get(index))
        }
        if (updateData) {
            updateData = false
            notifyDataSetChanged()
        }
    }

    override fun getCount(): Int {
        return displaySecondMenuDatas.size
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        // The key returned by instantiateItem is the page view itself, so identity comparison is
        // enough.
        return view === o
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var context = container.context
        val view = mInflater.inflate(R.layout.layout_second_menu_page, null)
        val secondMenuPage = view.findViewById<RecyclerView>(R.id.second_menu_page)
        secondMenuPage.layoutManager = GridLayoutManager(context, 4)
        // The 12dp gap is converted to pixels for the four-column spacing decoration.
        secondMenuPage.addItemDecoration(GridSpacingItemDecoration(4, ScreenUtil.dp2px(context!!, 12f), false));
        val pageDatas = displaySecondMenuDatas.get(position)
        // Each page gets its own adapter over only its slice of at most eight items.
        secondMenuPage.adapter = SecondMenuPageAdapter(pageDatas)
        //添加到容器并且return出去
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        //这个方法用来销毁view对象，是从viewPager这个容器中移除即可
        container.removeView(`object` as View)

    }
}
