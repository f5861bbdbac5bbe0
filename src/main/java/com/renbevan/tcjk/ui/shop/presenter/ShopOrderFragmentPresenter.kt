/*
 * Drives a paged order list for a fragment and runs per-order actions. Paging state lives in
 * pageNum. refreshData resets it to 1, moreData requests the next page, and each successful
 * response advances it. Cancel, confirm-receipt and delete calls echo the caller's list position
 * back, so the view updates only that row.
 */
package com.renbevan.tcjk.ui.shop.presenter

import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.data.healthy.response.ShopGetOrderDetailsRes
import com.renbevan.provider.repository.healthy.HealthyRepository

class ShopOrderFragmentPresenter(fragment: BaseFragment) :
        BaseFragmentPresenter<IShopOrderFragmentView>(fragment) {
    private val healthyService by lazy { HealthyRepository() }
    /**
     * The page size is fixed at 20 orders per request.
     */
    private val pageSize: Int = 20
    /**
     * This field is public. It holds the next page to request, not the last page loaded.
     */
    var pageNum: Int = 1

    /**
     * The position is not sent to the server. It is only returned to the view on success.
     */
    fun shopCancelOrder(req: ShopGetOrderDetailsRes,position: Int) {
        healthyService.shopCancelOrder(req)
                .submit(DefaultEmptyObserver(mContext, lifecycleProvider, mRootView) {
                    mRootView.shopCancelOrder(position)
                })
    }

    fun shopSureReceive(req: ShopGetOrderDetailsRes,position: Int) {
        healthyService.shopSureReceive(req)
                .submit(DefaultEmptyObserver(mContext, lifecycleProvider, mRootView) {
                    mRootView.shopSureReceive(position)
                })
    }

    fun shopDeleteOrder(req: ShopGetOrderDetailsRes, position: Int) {
        healthyService.shopDeleteOrder(req)
                .submit(DefaultEmptyObserver(mContext, lifecycleProvider, mRootView) {
                    mRootView.shopDeleteOrder(position)
                })
    }


    fun shopGetOrderList(type: String?, status: String) {
        // status "0" is sent as no status filter
        healthyService.shopGetOrderList(pageNum, pageSize, type, if (status == "0") null else status)
                .submit(DefaultObserver(mContext, lifecycleProvider, mRootView) {
                    // An empty first page means there are no orders at all, so the view gets
                    // setVisibility(0) and no list callback.
                    if(pageNum==1&&it.list.isNullOrEmpty()){
                        mRootView.setVisibility(0)
                    }else{
                        // An empty later page is still passed on, null or empty, without changing
                        // visibility, so the view can tell the list has ended.
                        if (it.list.isNullOrEmpty()) {
                            mRootView.shopGetOrderList(it.list)
                        } else {
                            mRootView.setVisibility(1)
                            mRootView.shopGetOrderList(it.list)
                        }
                    }
                    // This runs after every successful response, even an empty one. For example,
                    // after a refresh the first response sets pageNum to 2, so the next moreData
                    // requests page 2.
                    pageNum++
                })
    }

    /**
     * The way and position values are not sent to the server. They are passed through to the view
     * with the fetched details.
     */
    fun shopGetOrderDetails(orderNum: String,way:String,position: Int) {
        healthyService.shopGetOrderDetails(orderNum)
                .submit(DefaultObserver(mContext, lifecycleProvider, mRootView) {
                    mRootView.shopGetOrderDetails(it,way,position)
                })
    }

    /**
     * Resetting pageNum before fetching makes the response take the first-page branch, which
     * includes the empty-state check.
     */
    fun refreshData(type: String?, status: String) {
        pageNum = 1
        shopGetOrderList(type, status)
    }

    fun moreData(type: String?, status: String) {
        shopGetOrderList(type, status)
    }
}
