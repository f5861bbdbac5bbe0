/*
 * Declares the callbacks a screen offers the rx observers for loading, failures and missing data.
 * Only showLoading, dismissLoading and onError(BaseException) must be implemented; the rest
 * default to empty bodies.
 */
package com.renbevan.mvplibrary.presenter.view

import com.renbevan.provider.rx.BaseException

interface BaseView {
    /**
     * 显示加载对话框
     */
    fun showLoading()

    /**
     * Called by DefaultObserver and DefaultObserverForExpertCheck for any non-success status,
     * after their toast.
     */
    fun onErrorMessage(code: Int,errorMessage: String){}

    fun onError(errorMessage: String){}
    fun onError(throwable: BaseException)

    /**
     * 隐藏加载
     */
    fun dismissLoading()

    /**
     * 初始化 View
     */
    fun initActivityView(){}

    /**
     * 初始化数据
     */
    fun initActivityDatas(){}

    /**
     * 数据 null
     */
    fun onDataNull(){}

    /**
     * 设置无数据视图
     */
    fun setNoDataView(){}
}
