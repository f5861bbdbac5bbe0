/*
 * Fetches one page of a shop category's goods from the repository and passes the result to the
 * IShopView it manages. The repository is created lazily on the first request, and all paging and
 * filter values are forwarded unchanged.
 */
package com.renbevan.tcjk.ui.shop.presenter

import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.repository.healthy.HealthyRepository

class ShopFragmentPresenter(fragment: BaseFragment) :
        BaseFragmentPresenter<IShopView>(fragment) {

    private val healthyService by lazy { HealthyRepository() }

    fun getShopSecondClassGoods(pageNum: Int, pageSize: Int, price: String, firstClassifyId: String, secondClassifyId: String, sell: String) {
        healthyService.getShopSecondClassGoods(pageNum, pageSize, price, firstClassifyId, secondClassifyId, sell)
                .submit(DefaultObserver(mContext, lifecycleProvider, mRootView) {
                    mRootView.getShopSecondClassGoods(it)
                })
    }
}
