/*
 * Base for bottom-anchored dialog fragments that also serve as a BaseView with no-op loading and
 * error handlers. onCreate applies the user_BottomDialog style; onCreateView drops the title,
 * applies cancelOutside and inflates the subclass's getLayoutRes into mRootView; onActivityCreated
 * then passes that view to bindView. onStart sizes the window: full width, at the bottom, dimmed
 * by dimAmount, and either a heightPrecent fraction of the screen height or wrap-content.
 * Subclasses must set these fields before the callback that reads them.
 */
package com.renbevan.tcjk.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.DialogFragment

import com.renbevan.mvplibrary.presenter.BasePresenter
import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.rx.BaseException
import com.renbevan.tcjk.R
import com.trello.rxlifecycle2.components.support.RxDialogFragment

abstract class BaseCustomBottomBackgroundDialog<T : BasePresenter<*>> : RxDialogFragment(),
    BaseView {

    lateinit var mRootView: View


    override fun showLoading() {
    }

    override fun dismissLoading() {

    }

    override fun onError(throwable: BaseException) {
    }

    companion object {
        private const val DEFAULT_DIM = 0.3f
        private const val TAG = "base_bottom_dialog"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置Dialog样式
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.user_BottomDialog);
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // requestFeature has to run before the window gets its content, hence here and not in
        // onStart; the !! throws if the fragment has no dialog.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(cancelOutside)
        val view = inflater.inflate(getLayoutRes(), container, false)
        mRootView = view
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // mRootView was assigned in onCreateView, which runs before this, so the lateinit is
        // initialised.
        bindView(mRootView)
    }

    /**
     * Never assigned here, so a subclass must set it before any read or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPresenter : T

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        val lp = window!!.attributes
        lp.dimAmount = dimAmount
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        // A positive heightPrecent gives a fixed height, e.g. 0.5 on a 1920-px display gives 960
        // px; the default -1, or 0, falls back to WRAP_CONTENT.
        lp.height = if (heightPrecent > 0) {
            getScreenHeight(context!!)
        } else {
            ViewGroup.LayoutParams.WRAP_CONTENT
        }
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp
    }

    /**
     * 高度占屏幕的比例
     */

    var heightPrecent: Float = -1f

    /**
     * Scales the default display height by heightPrecent and truncates toward zero, e.g. 0.33 ×
     * 1920 = 633.6 becomes 633.
     */
    private fun getScreenHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outSize = wm.defaultDisplay
        return (outSize.height * heightPrecent).toInt()
    }

    /**
     * 获取屏幕宽度
     */
    private fun getScreenWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outSize = wm.defaultDisplay
        return (outSize.width * 0.9).toInt()
    }

    /**
     * 自动 显示/隐藏 软键盘
     */
    protected fun toggleSoftInput() {
        // HIDE_NOT_ALWAYS lets a toggle hide the keyboard only when it was not shown with
        // SHOW_FORCED.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * 显示软键盘
     */
    protected fun showSoftInput(view: View) {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, 0)
    }

    var fragmentTag: String = TAG

    /**
     * Read once in onCreateView, so it must be set before the view is created.
     */
    var cancelOutside: Boolean = true
    /**
     * Read in onStart each time the dialog starts; 0.3 unless overridden.
     */
    var dimAmount: Float = DEFAULT_DIM
    abstract fun getLayoutRes(): Int
    /**
     * Receives the root view inflated from getLayoutRes, from onActivityCreated.
     */
    abstract fun bindView(v: View)
}
