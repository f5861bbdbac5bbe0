/*
 * Loads the list of activities on sale and checks whether payment for one activity went through,
 * passing each outcome to the fragment's view. Both calls use a lazily created HealthyRepository
 * and submit through DefaultObserver, which is bound to the presenter's context, lifecycle
 * provider and view; its overrides decide which result reaches the view.
 */
package com.renbevan.tcjk.ui.main.presenter

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.data.healthy.response.OfferLoveActiveRes
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.toast.ToastUtils

class OfferLovePresenter(fragment: BaseFragment) : BaseFragmentPresenter<IOfferLoveView>(fragment) {

    private val healthyServiceImpl by lazy { HealthyRepository() }

    /**
     * 在售活动列表
     */
    fun fetchActives() {
        healthyServiceImpl.selectActivity()
                .submit(object : DefaultObserver<OfferLoveActiveRes>(mContext
                        , lifecycleProvider
                        , mRootView, onSuccess = { mRootView.updataActives(it) }) {
                    // Null data and errors both end in updataActives(null), so every outcome other
                    // than success reaches the view through the same callback.
                    override fun onDataNull() {
                        mRootView.updataActives(null)
                    }

                    override fun onErrorMessage(errorMessage: String) {
                        mRootView.updataActives(null)
                    }
                })

    }

    /**
     * 检测是否支付成功
     */
    fun activeCheckPay(activityId: Long) {
        healthyServiceImpl.activeCheckPay(activityId)
                .submit(object : DefaultObserver<String>(mContext
                        , lifecycleProvider
                        , mRootView, {}) {
                    override fun onErrorMessage(errorMessage: String) {
                    }

                    // An empty payload is reported to the view as code 0 with no data.
                    override fun onDataNull() {
                        mRootView.updataCheckPay(0, null)
                    }

                    // Only code 701 is forwarded here, with its data; this method passes no other
                    // code on to the view.
                    override fun onOtherCode(code: Int, data: String?) {
                        if (code == 701) {
                            mRootView.updataCheckPay(code, data)
                        }
                    }

                    // Code 701 is handled through onOtherCode, so its message is not shown as a
                    // toast; any other coded error shows a toast.
                    override fun onErrorMessage(code: Int, errorMessage: String) {
                        if (code != 701) {
                            ToastUtils.show(errorMessage)
                        }
                    }

                })
    }
}
