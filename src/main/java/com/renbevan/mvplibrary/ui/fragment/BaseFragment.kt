/*
 * Provides an abstract fragment base with no presenter. Subclasses supply a layout resource id
 * through setContentLayout and set up their views in initView, which runs once onActivityCreated
 * has finished its superclass work. A loading dialog is built in onCreate from the fragment's
 * context and destroyed in onPause. Subclasses may override navigationBarColor to choose the
 * navigation bar color resource and icon tint.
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
 * <p>
 *  没有任何的Mvp功能，用于Fragment基类
 * </p>
 */
abstract class BaseFragment : PermissionFragment() {

    /**
     * LayoutInflater
     */
    protected var mInflater: LayoutInflater? = null
    /**
     * 加载提示框
     */
    protected var mProgressLoadingDialog: ProgressLoadingDialog? = null

    var mImmersionBar: ImmersionBar? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mProgressLoadingDialog = ProgressLoadingDialog.create(this.context!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates the subclass layout without a parent; the container argument is not used.
        return inflater.inflate(setContentLayout(), null, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    /**
     * 布局资源ID
     */
    abstract fun setContentLayout(): Int

    /**
     * 初始化视图
     */
    abstract fun initView()

    open fun navigationBarColor(immersionBar: ImmersionBar): Int {
        immersionBar.navigationBarDarkIcon(true)
        return R.color.common_white
    }

    override fun onPause() {
        super.onPause()
        if (mProgressLoadingDialog != null) {
            mProgressLoadingDialog!!.destroy()
        }
    }
}
