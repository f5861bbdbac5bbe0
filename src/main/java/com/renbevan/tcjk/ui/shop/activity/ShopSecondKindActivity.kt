/*
 * Shows the goods of one first-level shop category as second-level tabs, with a cart badge and two
 * sort buttons. onCreate wires the views and loads the cart count, then asks ShopPresenter for the
 * sub-categories of the firstClassifyId extra. The presenter answers through getShopSecondClass
 * and getShopCarCount. Sort choices and cart refreshes travel over LiveDataBus keys that other
 * screens also use.
 */
package com.renbevan.tcjk.ui.shop.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.GetShopFirstClassRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.shop.adapter.ShopSecondFragmentAdapter
import com.renbevan.tcjk.ui.shop.presenter.IShopView
import com.renbevan.tcjk.ui.shop.presenter.ShopPresenter
import com.renbevan.tcjk.util.LiveDataBus
import kotlinx.android.synthetic.main.activity_shop_second_kind.*

/**
 * @des 二级分类
 */
@InitPresenter(values = [ShopPresenter::class])
class ShopSecondKindActivity : BaseMvpActivity<ShopPresenter>(),
    IShopView {

    // Stays null until getShopSecondClass builds it from the loaded sub-categories.
    private var mShopSecondFragmentAdapter: ShopSecondFragmentAdapter? = null
    var mTypeDataList = ArrayList<GetShopFirstClassRes>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()

        initData()
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_shop_second_kind
    }
    override fun keepStatusBarHeight(): Boolean {
        return false
    }
    override fun getShopSecondClass(res: List<GetShopFirstClassRes>) {
        // The entry titled 全部, with its other fields empty, is added first so it becomes tab and
        // page 0, ahead of the server's sub-categories.
        mTypeDataList.add(GetShopFirstClassRes("", "", "全部", ""))
        mTypeDataList.addAll(res)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            tab_title.layoutDirection = ViewPager.LAYOUT_DIRECTION_LTR
        } else {
            ViewCompat.setLayoutDirection(tab_title, ViewPager.LAYOUT_DIRECTION_LTR)
        }
        mShopSecondFragmentAdapter =
            ShopSecondFragmentAdapter(supportFragmentManager, mTypeDataList,intent.getStringExtra("firstClassifyId"))
        // Keeps every page but the current one loaded. With 4 sub-categories the list holds 5
        // entries and the limit is 4; an empty response gives 0, which ViewPager raises to its
        // minimum of 1.
        vp_goods.offscreenPageLimit = mTypeDataList.size - 1
        vp_goods.adapter = mShopSecondFragmentAdapter
        // The tab strip takes its tabs from the pager's adapter, so it is bound only after the
        // adapter is set.
        tab_title.setViewPager(vp_goods)
    }

    override fun getShopCarCount(res: Long) {
        // A count of 0 hides the badge instead of showing 0.
        if (res == 0L){
            tv_buyCarCount.visibility = View.GONE
        }else{
            tv_buyCarCount.visibility = View.VISIBLE
            tv_buyCarCount.text = res.toString()
        }

    }

    private fun initData() {
        mPresenter.getShopSecondClass(intent.getStringExtra("firstClassifyId"))


    }

    private fun initView() {
        // Any post on this key, whatever its value, makes the presenter reload the cart count. The
        // observer is tied to this activity's lifecycle.
        LiveDataBus.get().with(LiveDataBus.KEY_SHOP_COUNT_UPDATE, Boolean::class.java)
            .observe(this, Observer {
                mPresenter.getShopCarCount()
            })
        var title_name = intent.getStringExtra("firstClassifyName")
        title_name?.let {
            tv_title.text = it
        }
        // First load of the badge; later loads come from the bus observer above.
        mPresenter.getShopCarCount()
        iv_search.singleClick {
            startActivity(Intent(this, ShopSearchActivity::class.java))
        }
        rl_shopCar.singleClick {
            startActivity(Intent(this, ShopCarActivity::class.java))
        }
        tv_price.singleClick {
            // Only one sort button is selected at a time. Price posts true and sales count posts
            // false on the sort key, so listeners can tell which one was picked.
            tv_price.isSelected = true
            tv_saleCount.isSelected = false
            LiveDataBus.get().with(LiveDataBus.KEY_SHOP_SORT_NOTIFI)
                .value = true
        }
        tv_saleCount.singleClick {
            tv_price.isSelected = false
            tv_saleCount.isSelected = true
            LiveDataBus.get().with(LiveDataBus.KEY_SHOP_SORT_NOTIFI)
                .value = false
        }
    }

}
