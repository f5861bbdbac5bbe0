/*
 * Calls the abstract firstOnResume on the first onResume only; isFirstOnResume is cleared before
 * the call, so later resumes skip it.
 */
package com.renbevan.mvplibrary.ui.fragment

/**
 *
 * @description: Fragment懒加载，第一次onResume时回调firstOnResume
 */
abstract class BaseLazyFragment2 : BaseFragment() {

    protected var isFirstOnResume = true

    override fun onResume() {
        super.onResume()

        // 仅在第一次onResume时执行
        if (isFirstOnResume) {

            isFirstOnResume = false
            firstOnResume()
        }
    }

    abstract fun firstOnResume()

}
