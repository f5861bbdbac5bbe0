/*
 * Pages through goods by second-level class, with one ShopGoodsFragment per entry in codes; each
 * fragment is built from the shared firstClassId and that entry's classifyId, and the entry's
 * classifyName is the page title.
 */
package com.renbevan.tcjk.ui.shop.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.renbevan.provider.data.healthy.response.GetShopFirstClassRes
import com.renbevan.tcjk.ui.shop.fragment.ShopGoodsFragment

open class ShopSecondFragmentAdapter(manager: FragmentManager,
                                     private val codes: ArrayList<GetShopFirstClassRes>,
                                     private val firstClassId: String
) : FragmentStatePagerAdapter(manager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return codes.size
    }

    override fun getItem(position: Int): Fragment {
        // Position must lie within codes.
        return ShopGoodsFragment.newInstance(firstClassId, codes[position].classifyId)
    }

    override fun getPageTitle(position: Int): CharSequence {
        return codes[position].classifyName
    }
}
