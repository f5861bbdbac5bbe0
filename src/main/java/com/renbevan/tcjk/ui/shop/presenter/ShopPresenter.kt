/*
 * Connects a shop screen to HealthyRepository: each public method passes its arguments to a
 * repository call and hands the resulting stream to submit, together with an observer that reports
 * back to the IShopView held in mRootView. Every observer is built from the same three values:
 * mContext cast to Activity, lifecycleProvider and mRootView. Because of that cast, the presenter
 * only works when its context is an Activity. Calls that return data use DefaultObserver and
 * forward the value to the view method of the same name, while calls with no payload use
 * DefaultEmptyObserver. The only state is the lazily created repository, so the presenter itself
 * imposes no call order.
 */
package com.renbevan.tcjk.ui.shop.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.ShopAddCarReq
import com.renbevan.provider.data.healthy.request.ShopCheckPayReq
import com.renbevan.provider.data.healthy.request.ShopDeleteCarReq
import com.renbevan.provider.data.healthy.response.AddressDetailRes
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.AdvertizimentRes2
import com.renbevan.provider.data.healthy.response.DefaultAddressRes
import com.renbevan.provider.data.healthy.response.GetShopFirstClassRes
import com.renbevan.provider.data.healthy.response.GetShopRecommendRes
import com.renbevan.provider.data.healthy.response.ShopCheckPayRes
import com.renbevan.provider.data.healthy.response.ShopCreateOrderRes
import com.renbevan.provider.data.healthy.response.ShopGetCarsRes
import com.renbevan.provider.data.healthy.response.ShopGoodRes
import com.renbevan.provider.data.healthy.response.ShopSearchRes
import com.renbevan.provider.repository.healthy.HealthyRepository

/**
 * The type argument fixes mRootView to IShopView, which lets each success lambda call
 * shop-specific view methods directly.
 */
class ShopPresenter(activity: BaseActivity) :
    BaseActivityPresenter<IShopView>(activity) {
    //健康

    private val healthyService: HealthyRepository by lazy { HealthyRepository() }

    /**
     * 获取广告
     */
    fun getAdByType2(advertType: String) {
        // The advert type is passed through unchanged, and the parsed response reaches the view's
        // getAdByType2 as is.
        submit(
            healthyService.getAdByType2(advertType), DefaultObserver(
                mContext as Activity,
                lifecycleProvider,
                mRootView,
                onSuccess = {
                    mRootView.getAdByType2(it)
                })
        )
    }

    /**
     * 获取默认地址
     */
    fun getDefaultAddress() {
        // An anonymous DefaultObserver subclass is used here so that a missing address can reach
        // the view through its own path.
        submit(healthyService.getDefaultAddress(), object : DefaultObserver<DefaultAddressRes>(
            mContext as Activity,
            lifecycleProvider,
            mRootView,
            onSuccess = {
                mRootView.getDefaultAddress(it)
            }) {
            // When the observer reports null data, the view is told through getDefaultAddressNull,
            // which is separate from the success callback above.
            override fun onDataNull() {
                mRootView.getDefaultAddressNull()
            }
        })
    }

    /**
     * 搜索商品
     */
    fun shopSearchGood(pageNum: Int, pageSize: Int, name: String) {
        // Page number and size go to the repository unchanged, and the presenter keeps no paging
        // state. The caller must track pages itself, for example calling with 1 and then 2 to load
        // the next page.
        submit(
            healthyService.shopSearchGood(pageNum, pageSize, name), DefaultObserver(
                mContext as Activity, lifecycleProvider, mRootView, onSuccess = {
                    mRootView.shopSearchGood(it)
                }
            )
        )
    }

    /**
     * 商品详情
     */
    fun shopGetGoodDetails(commodityId: String, areaId: String) {
        submit(
            healthyService.shopGetGoodDetails(
                commodityId,
                areaId
            ), DefaultObserver(
                mContext as Activity, lifecycleProvider, mRootView, onSuccess = {
                    mRootView.shopGetGoodDetails(it)
                }
            )
        )
    }

    /**
     * 获取购物车
     */
    fun shopGetShopCar(userId: String, areaId: String) {
        submit(
            healthyService.shopGetShopCar(userId, areaId), DefaultObserver(
                mContext as Activity,
                lifecycleProvider,
                mRootView,
                onSuccess = {
                    mRootView.shopGetShopCar(it)
                })
        )
    }

    /**
     * 编辑购物车
     */
    fun shopEditShopCar(
        shopEditCarReq: ShopGoodRes,
        position1: Int,
        position2: Int,
        num: Long
    ) {
        // position1, position2 and num are not sent to the server. The lambdas capture them so the
        // view can match the outcome to the edited row: positions 0 and 3 with quantity 5 come
        // back as 0, 3 and 5.
        submit(
            healthyService.shopEditShopCar(shopEditCarReq), object :
                DefaultEmptyObserver(
                    mContext as Activity, lifecycleProvider, mRootView, onSuccess = {
                        mRootView.shopEditShopCar(position1, position2, num)
                    }
                ) {
                // The code argument is ignored, so the view gets the same three values as the
                // request on every such outcome.
                override fun onOtherCode(code: Int) {
                    mRootView.shopEditShopCarFail(position1, position2, num)
                }
            }
        )
    }

    /**
     * 添加购物车
     */
    fun shopAddShopCar(shopAddCarReq: ShopAddCarReq) {
        // The empty observer delivers no body, so the view only learns that the add succeeded.
        submit(
            healthyService.shopAddShopCar(shopAddCarReq),
            DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView, onSuccess = {
                mRootView.shopAddShopCar()
            }))
    }

    /**
     * 删除购物车
     */
    fun shopDeleteCar(commodityMongoDTOList: ShopDeleteCarReq) {
        // The whole ShopDeleteCarReq goes out as one request, and the view is not told which items
        // were removed.
        submit(
            healthyService.shopDeleteCar(commodityMongoDTOList),
            DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView, onSuccess = {
                mRootView.shopDeleteCar()
            }))
    }

    /**
     * 获取商品一级分类
     */
    fun getShopFirstClass() {
        submit(
            healthyService.getShopFirstClass(),
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, onSuccess = {
                mRootView.getShopFirstClass(it)
            })
        )
    }

    /**
     * 获取商品广告
     */
    fun getAdByCode(code: String) {
        submit(
            healthyService.getAdByCode(code),
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, onSuccess = {
                mRootView.getAdByCode(it)
            })
        )
    }

    /**
     * 获取推荐商品
     */
    fun getShopRecommend(pageNum: Int, pageSize: Int) {
        // As with search, paging values are forwarded unchanged and the view receives each page
        // separately.
        submit(
            healthyService.getShopRecommend(pageNum, pageSize),
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, onSuccess = {
                mRootView.getShopRecommend(it)
            })
        )
    }

    /**
     * 商品二级分类
     */
    fun getShopSecondClass(firstClassifyId: String) {
        submit(
            healthyService.getShopSecondClass(firstClassifyId),
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, onSuccess = {
                mRootView.getShopSecondClass(it)
            })
        )
    }


    /**
     * 商品校验
     */
    fun shopCheckPay(shopCheckPayReq: ShopCheckPayReq) {
        // shopCheckPay and shopSubmitOrder both take ShopCheckPayReq, so one request object can
        // serve both calls. This presenter does not force the check to run first.
        submit(
            healthyService.shopCheckPay(shopCheckPayReq),
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, onSuccess = {
                mRootView.shopCheckPay(it)
            })
        )
    }

    /**
     *  购物车总数量
     */
    fun getShopCarCount() {
        submit(
            healthyService.getShopCarCount(),
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, onSuccess = {
                mRootView.getShopCarCount(it)
            })
        )
    }

    /**
     *  提交订单
     */
    fun shopSubmitOrder(shopSubmitOrderReq: ShopCheckPayReq) {
        submit(
            healthyService.shopSubmitOrder(shopSubmitOrderReq),
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, onSuccess = {
                mRootView.shopSubmitOrder(it)
            })
        )
    }

    /**
     * 获取商品地址详情
     */
    fun getAddressDetail(consigneeAddressId: String) {
        submit(
            healthyService.getAddressDetail(consigneeAddressId),
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, onSuccess = {
                mRootView.getAddressDetail(it)
            })
        )
    }

    /**
     * 获取 Nzt token
     */
    fun getNztToken() {
        // The repository method is nztToken and the view callback is updataNztToken, and the
        // result is forwarded unchanged.
        submit(
            healthyService.nztToken(),
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, onSuccess = {
                mRootView.updataNztToken(it)
            })
        )
    }

}
