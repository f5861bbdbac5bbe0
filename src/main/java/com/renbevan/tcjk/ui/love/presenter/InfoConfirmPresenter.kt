/*
 * Runs the info-confirm network calls for an activity order and hands results to the
 * IInfoConfirmView. All but the release call go through submit with a DefaultObserver bound to the
 * context, lifecycle provider and root view, whose lambda forwards successful data. Some calls
 * override observer hooks: the pay check answers on a null payload, order creation refetches the
 * top list on code 702, and the pay-state query turns failures into state 1. One lazily created
 * repository serves every call.
 */
package com.renbevan.tcjk.ui.love.presenter

import com.google.gson.Gson
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.rx.ServiceCodeEnum
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.common.EmptyResp
import com.renbevan.provider.data.healthy.request.ActiveCreateOrderReq
import com.renbevan.provider.data.healthy.request.ActiveReleaseReq
import com.renbevan.provider.data.healthy.response.ActiveCreateOrderRes
import com.renbevan.provider.data.healthy.response.ActiveDoneeRes
import com.renbevan.provider.repository.healthy.HealthyRepository

import io.reactivex.schedulers.Schedulers

import retrofit2.HttpException

class InfoConfirmPresenter(activity: BaseActivity) : BaseActivityPresenter<IInfoConfirmView>(activity) {

    private val healthyServiceImpl by lazy { HealthyRepository() }

    fun fetchTopEgith() {
        healthyServiceImpl.topEight().submit(object : DefaultObserver<List<ActiveDoneeRes>>(
            mContext, lifecycleProvider, mRootView, {
                mRootView.updataTopEgith(it)
            }
        ) {})
    }

    fun activeReleaseAll(activeReleaseReq: ActiveReleaseReq) {
        // Fire-and-forget on the io scheduler: both handlers are empty, so neither a result nor an
        // error reaches the view.
        healthyServiceImpl.activeReleaseAll(activeReleaseReq).subscribeOn(Schedulers.io()).subscribe({}, {})
    }

    fun activeCheckPay(activityId: Long) {
        healthyServiceImpl.activeCheckPay(activityId).submit(object : DefaultObserver<String>(
            mContext, lifecycleProvider, mRootView, {
            }
        ) {
            // The success lambda is empty, so the view hears only when the observer reports a null
            // payload.
            override fun onDataNull() {
                mRootView.updataCheckPay()
            }
        })
    }

    fun activeCreateOrder(activeCreateOrderReq: ActiveCreateOrderReq) {
        healthyServiceImpl.activeCreateOrder(activeCreateOrderReq).submit(object : DefaultObserver<ActiveCreateOrderRes>(
            mContext, lifecycleProvider, mRootView, {
                mRootView.updataCreateOrder(it)
            }
        ) {
            override fun onOtherCode(code: Int, data: ActiveCreateOrderRes?) {
                // Code 702 refetches the top-eight list instead of the default handling; every
                // other code goes to the base observer.
                if (code == 702) {
                    fetchTopEgith()
                } else {
                    super.onOtherCode(code, data)
                }
            }
        })
    }

    fun getCountWithOutGive() {
        healthyServiceImpl.getCountWithOutGive().submit(object : DefaultObserver<Int>(
            mContext, lifecycleProvider, mRootView, {
                mRootView.updataCountWithOutGive(it)
            }
        ) {})
    }

    fun getOrderPayState(orderNum: String) {
        healthyServiceImpl.getOrderPayState(orderNum).submit(object : DefaultObserver<Int>(mContext, lifecycleProvider, mRootView, {
            mRootView.updataOrderState(it)
        }) {
            override fun onOtherCode(code: Int, data: Int?) {
                // Base handling runs first, then the view gets state 1 for any unexpected service
                // code.
                super.onOtherCode(code, data)
                mRootView.updataOrderState(1)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if (e is HttpException) {
                    // For HTTP errors the error body is read as EmptyResp to get its status.
                    val response = e.response()
                    val str = response?.errorBody()?.string()
                    try {
                        val errorResp = Gson().fromJson<EmptyResp>(str, EmptyResp::class.java)
                        val code = errorResp.status
                        when (code) {
                            ServiceCodeEnum.CODE_ACCESS_TOKEN_EXPIRED,
                            ServiceCodeEnum.CODE_ACCESS_TOKEN_VALIDATE_ERROR,
                            ServiceCodeEnum.CODE_ACCESS_REFRESH_TOKEN_VALIDATE_ERROR,
                            ServiceCodeEnum.CODE_LIMIT -> {
                                // token and rate-limit errors leave the order state unchanged
                            }
                            else -> {
                                mRootView.updataOrderState(1)
                            }
                        }
                    } catch (e: Exception) {
                        // Reached when the body is not valid JSON, or is absent or empty, since
                        // fromJson then returns null and reading status throws; the raw text, or
                        // an empty string, goes to onError.
                        view?.onError(str ?: "")
                    }
                } else {
                    // Any non-HTTP error also reports state 1.
                    mRootView.updataOrderState(1)
                }
            }
        })
    }
}
