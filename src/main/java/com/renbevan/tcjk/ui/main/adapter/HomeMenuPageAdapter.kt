/*
 * Splits a flat list of second-level menu items into pages of ten and shows each page in a
 * ViewPager as a five-column grid. SecondMenuPageAdapter binds the cells. The pages are built once
 * in init from the list given to the constructor. Each page view is added to the container and
 * also returned as the page's key, which isViewFromObject and destroyItem depend on.
 */
package com.renbevan.tcjk.ui.main.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.renbevan.provider.data.healthy.response.MainItemRes
import com.renbevan.tcjk.R

class HomeMenuPageAdapter(private val activity: Activity, private var secondMenuDatas:ArrayList<MainItemRes>, private var updateData :Boolean) : PagerAdapter() {
    private val mInflater : LayoutInflater
    private var displaySecondMenuDatas : ArrayList<ArrayList<MainItemRes>> = ArrayList()
    init {
        mInflater=LayoutInflater.from(activity)
    }
    init {
        // This is ceiling division. For example, 23 items give 2 full pages plus 1 partial page,
        // sized 10, 10 and 3. An empty list gives 0 pages, so getCount is 0.
        var pageSize: Int = secondMenuDatas.size / 10
        if (secondMenuDatas.size % 10 > 0) {
            pageSize++
        }

        //数据切割，不足一页，补齐一页。多余一页，切齐
        if (pageSize >= 1) {
            for (i in 0 until pageSize) {
                displaySecondMenuDatas.add(ArrayList<MainItemRes>())
            }
        }
        for (i in 0 until secondMenuDatas.size) {
            // Integer division picks the page. For example, index 23 goes to page 2.
            displaySecondMenuDatas.get(i / 10).add(secondMenuDatas.get(i))
        }
        if (updateData) {
            updateData=false
            notifyDataSetChanged()
        }
    }

    override fun getCount(): Int {
        return displaySecondMenuDatas.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context = container.context
        // The page is inflated without a parent and is only attached by addView below.
        val root = mInflater.inflate(R.layout.layout_second_menu_page, null)
        val recyclerView = root.findViewById<RecyclerView>(R.id.second_menu_page)
        // With five columns, a full page of ten items fills two rows.
        recyclerView.layoutManager=GridLayoutManager(context, 5);

        var list = displaySecondMenuDatas.get(position)
        var adapter: SecondMenuPageAdapter = SecondMenuPageAdapter(list)
        recyclerView.adapter = adapter

        container.addView(root)
        // The root view itself is the key, so isViewFromObject compares by identity and
        // destroyItem can cast it back to a View.
        return root
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View?)
    }


    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view === o
    }
}
