/*
 * Base bottom sheet fragment that inflates a subclass layout, hands it to bindView, and after the
 * sheet is laid out sets the peek height, dim amount and bottom gravity of the window. The public
 * fields are read at set points, so they must be set before show: cancelOutside and heightPrecent
 * in onCreateView, heightPrecent and dimAmount again when the posted setup runs.
 */
package com.renbevan.basemodule.widgets.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.renbevan.basemodule.R

abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment(){
    companion object {
        private const val DEFAULT_DIM = 0.5f
        private const val TAG = "base_bottom_dialog"
    }

    var mRootView: View? = null
    var mFragmentManager: FragmentManager? = null
    var cancelOutside:Boolean = true

    /**
     * A fraction of the display height; zero or below leaves the root at wrap content and the peek
     * height unchanged.
     */
    var heightPrecent: Float = -1f

    var fragmentTag: String = TAG

    var dimAmount: Float = DEFAULT_DIM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onStart() {
        super.onStart()
        //获得bottomsheet对应的view
        //注意需要等到该view加载完成后再做view的max height的设置
        val parent = view
        // Posting waits until the view sits inside the sheet's CoordinatorLayout, which
        // setPeetHeight reaches through view.parent to get the BottomSheetBehavior.
        parent?.post {
            setPeetHeight()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.setCanceledOnTouchOutside(cancelOutside)
        mRootView = inflater.inflate(getLayoutRes(), container, false)
        // Root height is the display height times heightPrecent when it is above 0, otherwise
        // wrap content. For example, 1920 × 0.5 gives
        // 960.
        mRootView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if (heightPrecent > 0) getScreenHeight(activity!!) else ViewGroup.LayoutParams.WRAP_CONTENT)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindView(mRootView!!)
    }

    //设置显示高度和透明度
    private fun setPeetHeight() {
        var behavior:  BottomSheetBehavior<*> = ((view?.parent as View).layoutParams as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<*>
        val attributes = dialog?.window?.attributes
        if (heightPrecent > 0) {
            // With heightPrecent 0.8 on a 2000px display the peek height is 1600px, equal to the
            // root height set in onCreateView.
            behavior.peekHeight = getScreenHeight(context!!)
        }
        attributes?.dimAmount = dimAmount
        attributes?.gravity=Gravity.BOTTOM
        dialog?.window!!.attributes = attributes
    }


    fun show(fragmentManager: FragmentManager) {
        mFragmentManager = fragmentManager
        // The isAdded check stops a second show of an already added fragment; the fragment is
        // tagged with fragmentTag.
        if (!isAdded) {
            show(fragmentManager, fragmentTag)
        }
    }

    open fun bindView(v: View) {}

    abstract fun getLayoutRes(): Int

    /**
     * Returns the display height already multiplied by heightPrecent, not the raw height.
     */
    private fun getScreenHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return (wm.defaultDisplay.height * heightPrecent).toInt()
    }

}
