/*
 * Like BaseDialog, but built on BaseMvpDialogFragment with a presenter type T. Subclasses give
 * getLayoutId and initView. initView runs from onViewCreated once the inflated view is attached,
 * and onStart sizes the transparent window.
 */
package com.renbevan.tcjk.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.renbevan.mvplibrary.presenter.BasePresenter
import com.renbevan.mvplibrary.ui.dialog.BaseMvpDialogFragment
import com.renbevan.tcjk.R

/**
 * A dialog fragment with a presenter: it shows the layout getLayoutId names in a window of
 * getWidth x getHeight and calls initView once the view exists.
 */
abstract class BaseDialogFragment<T : BasePresenter<*>> : BaseMvpDialogFragment<T>() {

    abstract fun getLayoutId(): Int

    abstract fun initView()

    open fun getWidth(): Int = resources.getDimension(R.dimen.dp_260).toInt()

    /**
     * WRAP_CONTENT lets the layout decide the height unless a subclass overrides it.
     */
    open fun getHeight(): Int = WindowManager.LayoutParams.WRAP_CONTENT

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called after the base class's onViewCreated, so initView always finds the inflated view.
        initView()
    }

    override fun onStart() {
        super.onStart()
        // The background is made transparent so the layout's own shape shows, and width and height
        // come from the overridable getters.
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = window.attributes
            params.width = getWidth()
            params.height = getHeight()
            window.attributes = params
        }
    }
}
