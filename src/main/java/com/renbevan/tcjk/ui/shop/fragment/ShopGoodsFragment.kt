/*
 * Shows one category's goods as a paged two-column grid. ShopFragmentPresenter loads the pages and
 * hands them back through getShopSecondClassGoods. Refresh resets to page 1 and load-more advances
 * the page. Results go into mGoodsList, the same list the adapter reads. A sort event on
 * LiveDataBus reorders the loaded items in place and sets mSortWay, so that each later page is
 * sorted the same way before it is appended.
 */
package com.renbevan.tcjk.ui.shop.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.example.photopicker.view.GridSpacingItemDecoration
import com.renbevan.basemodule.ext.CommonExt
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.response.GetShopRecommendRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.shop.adapter.ShopGoodsAdapter
import com.renbevan.tcjk.ui.shop.presenter.IShopView
import com.renbevan.tcjk.ui.shop.presenter.ShopFragmentPresenter
import com.renbevan.tcjk.util.LiveDataBus
import kotlinx.android.synthetic.main.shop_goods_frag_layout.*

@InitPresenter(ShopFragmentPresenter::class)
class ShopGoodsFragment: BaseMvpFragment<ShopFragmentPresenter>(), IShopView {
    // Being lazy, the adapter captures whatever list mGoodsList holds when it is first read, so
    // mGoodsList must be assigned before that.
    private val mShopGoodsAdapter: ShopGoodsAdapter by lazy { ShopGoodsAdapter(R.layout.item_shop_goods, mGoodsList) }

    lateinit var mGoodsList : ArrayList<Any>
    private var mIsCanLoadMore = true
    var mPageSize =20
    var mPageIndex = 1
    // 1: by sales descending, then price; 2: by price ascending, then sales descending
    var mSortWay: Int = -1

    companion object {
        private const val KEY_FIRST_CLASS = "medicine_first_class"
        private const val KEY_MEDICINE_TYPE_CODE = "medicine_type_code"

        @JvmStatic
        fun newInstance(firstClass:String?, medicineTypeCode:String?): ShopGoodsFragment {
            val fragment = ShopGoodsFragment()
            val bundle = Bundle()
            bundle.putString(KEY_FIRST_CLASS,firstClass)
            bundle.putString(KEY_MEDICINE_TYPE_CODE,medicineTypeCode)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView() {
        // True sorts by price ascending (mSortWay 2); false sorts by sales descending (mSortWay
        // 1). The sorted copy is written back into the same list instance, so the adapter keeps
        // seeing it.
        LiveDataBus.get().with(LiveDataBus.KEY_SHOP_SORT_NOTIFI, Boolean::class.java).observe(this, Observer {
            mGoodsList?.let { goodsList ->
                val list = if (it) {
                    mSortWay = 2
                    (goodsList as? ArrayList<GetShopRecommendRes.Data>)?.sortedWith(
                        compareBy<GetShopRecommendRes.Data> { it.salesPrice }.thenByDescending { it.salesNum }
                    )
                } else {
                    mSortWay = 1
                    (goodsList as? ArrayList<GetShopRecommendRes.Data>)?.sortedWith(
                        compareByDescending<GetShopRecommendRes.Data> { it.salesNum }.thenBy { it.salesPrice }
                    )
                }
                goodsList.clear()
                goodsList.addAll(list!!)
            }
            mShopGoodsAdapter.notifyDataSetChanged()
        })
        // This must come before initGrid on the next line, because that call first reads the lazy
        // adapter, which captures this list.
        mGoodsList = ArrayList()
        RecyclerViewUtil.initGrid(activity!!, rv_goods, mShopGoodsAdapter, 2)
        val decoration = GridSpacingItemDecoration(2, CommonExt.getDp2Px(resources, R.dimen.dp_4), false)
        rv_goods.addItemDecoration(decoration)
        arguments?.apply {
            smartRefreshLayout.setOnRefreshListener {
                mIsCanLoadMore = true
                mPageIndex = 1
                // Refresh also reopens load-more, because a previous short page may have closed
                // it.
                mPresenter.getShopSecondClassGoods(mPageIndex, mPageSize, "", getString(KEY_FIRST_CLASS)?:"", getString(KEY_MEDICINE_TYPE_CODE)?:"", "")
            }
            smartRefreshLayout.setOnLoadMoreListener {
                if (mIsCanLoadMore) {
                    // The page index is advanced before the request, so the response handler sees
                    // the new page.
                    mPageIndex++
                    mPresenter.getShopSecondClassGoods(mPageIndex, mPageSize ,"", getString(KEY_FIRST_CLASS)?:"", getString(KEY_MEDICINE_TYPE_CODE)?:"", "")
                } else {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
            mPresenter.getShopSecondClassGoods(mPageIndex, mPageSize, "", getString(KEY_FIRST_CLASS)?:"", getString(KEY_MEDICINE_TYPE_CODE)?:"", "")
        }
    }

    override fun setContentLayout(): Int = R.layout.shop_goods_frag_layout

    override fun getShopSecondClassGoods(res: GetShopRecommendRes) {
        // A page shorter than mPageSize ends paging. For example, 12 items sets this false, while
        // 20 items keeps load-more open.
        mIsCanLoadMore = res.list.size >= mPageSize
        // Only the first page decides between the empty view and the list, and only it clears the
        // old items.
        if (mPageIndex == 1) {
            if (res.list.isNullOrEmpty()){
                layout_empty.visibility = View.VISIBLE
                smartRefreshLayout.visibility = View.GONE
            } else{
                layout_empty.visibility = View.GONE
                smartRefreshLayout.visibility = View.VISIBLE
            }
            mGoodsList.clear()
        }
        // The current sort applies only to the items in this page, which are then added after the
        // items already loaded.
        when (mSortWay) {
            1 -> mGoodsList.addAll(res.list?.sortedWith(
                compareByDescending<GetShopRecommendRes.Data> { it.salesNum }.thenBy { it.salesPrice }
            )?: listOf())
            2 -> mGoodsList.addAll(res.list?.sortedWith(
                compareBy<GetShopRecommendRes.Data> { it.salesPrice }.thenByDescending { it.salesNum }
            )?: listOf())
            else -> mGoodsList.addAll(res.list)
        }

        mShopGoodsAdapter.notifyDataSetChanged()
        // Both indicators close after a 2000 ms delay; the safe calls allow for the view being
        // gone.
        smartRefreshLayout?.finishLoadMore(2000)
        smartRefreshLayout?.finishRefresh(2000)
    }

}
