/*
 * Splits a flat list of menu entries into pages of ten and shows each page in a view pager as a
 * five-column grid. The constructor builds all pages once. The pager then asks for the page count
 * and inflates, attaches and removes one page view per position.
 */
package com.renbevan.tcjk.ui.shop.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.example.photopicker.view.GridSpacingItemDecoration
import com.renbevan.basemodule.utils.ScreenUtil
import com.renbevan.provider.data.healthy.response.GetShopFirstClassRes
import com.renbevan.tcjk.R

class ShopMenuPageAdapter(private val activity: Activity,
                          private var secondMenuDatas: ArrayList<GetShopFirstClassRes>,
                          private var updateData: Boolean) : PagerAdapter() {

    private val mInflater: LayoutInflater = LayoutInflater.from(activity)
    /**
     * Each inner list is one page of at most ten entries, kept in input order.
     */
    private var displaySecondMenuDatas : ArrayList<ArrayList<GetShopFirstClassRes>> = arrayListOf()

    init {
        // This is the ceiling of size/10: 23 entries give 2 full pages plus 1 page for the
        // remaining 3, so 3 pages. An empty list gives 0 pages, and getCount returns 0.
        var numPages = secondMenuDatas.size / 10
        if (secondMenuDatas.size % 10 > 0) numPages ++
        if (numPages >= 1) {
            for (i in 0 until numPages) {
                displaySecondMenuDatas.add(arrayListOf())
            }
        }

        // 将数据按照每十个条目分组
        for(i in secondMenuDatas.indices) {
            // Entry i goes to page i/10, so entries 0–9 fill page 0 and entry 20 starts page 2.
            // The pages created above cover every index.
            displaySecondMenuDatas[i / 10].add(secondMenuDatas[i])
        }

        if (updateData) {
            updateData = false
            notifyDataSetChanged()
        }
    }

    override fun getCount(): Int = displaySecondMenuDatas.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context = container.context
        val view = mInflater.inflate(R.layout.layout_second_menu_page, null)
        val secondMenuPage = view.findViewById<RecyclerView>(R.id.second_menu_page)
        // With five columns, a full page of ten entries lays out as two rows of five.
        secondMenuPage.layoutManager = GridLayoutManager(context, 5)
        val space = ScreenUtil.dp2px(context!!, 12f)
        secondMenuPage.addItemDecoration(GridSpacingItemDecoration(5, space, false))
        val list = displaySecondMenuDatas[position]
        secondMenuPage.adapter = ShopMenuAdapter(list)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        // instantiateItem returns the page view itself as the key, so an identity check matches a
        // page to its view.
        return view === o
    }
}
