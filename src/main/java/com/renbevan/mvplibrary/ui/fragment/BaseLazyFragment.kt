/*
 * Implements presenter-free lazy loading on the older user-visible-hint mechanism.
 * onActivityCreated builds the loading dialog, sets mIsPrepared and calls loadData. After that,
 * each visible hint calls onVisible, which defaults to loadData, and each hidden hint calls
 * onInvisible. Subclasses supply the layout id and may call initImmersionBar to style the system
 * bars.
 */
package com.renbevan.mvplibrary.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.gyf.immersionbar.ImmersionBar
import com.renbevan.basemodule.R
import com.renbevan.basemodule.widgets.dialog.ProgressLoadingDialog

/**
 *
 * 描述：不带MVP的懒加载基类
 *
 */
abstract class BaseLazyFragment : PermissionFragment() {

    var mImmersionBar: ImmersionBar? = null
    /**
     * 加载提示框
     */
    protected var mProgressLoadingDialog: ProgressLoadingDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(setContentLayout(), null, false)
    }

    /**
     * 第一次加载
     */
    protected var mIsFirstLoadData = true

    /**
     * 界面初始化完毕
     */
    protected var mIsPrepared: Boolean = false

    /**
     * 界面是否可见状态
     */
    protected var mIsVisible: Boolean = false


    protected var mnflater: LayoutInflater? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    open fun navigationBarColor(immersionBar: ImmersionBar): Int {
        immersionBar.navigationBarDarkIcon(true)
        return R.color.common_white
    }

    /**
     * 内容布局
     */
    abstract fun setContentLayout(): Int

    /**
     * 第一次加载数据
     */
    open fun loadData() {
    }

    /**
     * 不可见的的时候操作
     */
    open fun onInvisible() {
        //don't handle anything
    }

    /**
     * when fragment had start, the method on visible work
     * 可见的的时候操作,
     */
    open fun onVisible() {
        loadData()
    }

    open fun isUseImmersionBar(): Boolean {
        return true
    }
    /**
     * 当前Fragment是否需要设置为全屏样式
     */
    open fun isFullScreen(): Boolean {
        return false
    }

    /**
     * Can be called before onCreate or before the views exist, so onVisible, and through it
     * loadData, only runs once the fragment is prepared.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Branches on the property the superclass just stored. Example: a pager page marked
        // visible before onCreate records mIsVisible = true and skips onVisible. It gets its first
        // loadData from onActivityCreated, then loads again through onVisible after each
        // hide-and-show.
        if (userVisibleHint) {
            mIsVisible = true
            if (mIsPrepared) {
                onVisible()
            }
        } else {
            mIsVisible = false
            onInvisible()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mProgressLoadingDialog = ProgressLoadingDialog.create(this.context!!)
        // Set before loadData, which runs here whether or not the fragment is visible.
        mIsPrepared = true
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog is released only when the fragment is destroyed, not on pause.
        if (mProgressLoadingDialog != null) {
            mProgressLoadingDialog!!.destroy()
        }
    }

    /**
     * ImmersionBar初始化
     */
    fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this).apply {
            fitsSystemWindows(false)
            // navigationBarColor(this) also switches this builder to dark navigation icons before
            // its returned color resource is applied.
            navigationBarColor(navigationBarColor(this))
            statusBarDarkFont(false, 0.2f)
            transparentStatusBar()
            init()
        }
    }
}
